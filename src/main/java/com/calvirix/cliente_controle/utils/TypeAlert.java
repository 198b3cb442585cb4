/*
 * Fixed set of seven alert kinds, such as success, error, warning and delete.
 */
package com.calvirix.cliente_controle.utils;

public enum TypeAlert {

    ALERT_SUCCESS,
    ALERT_ERROR,
    ALERT_WARNING,
    ALERT_PROGRESS,
    ALERT_INFO,
    ALERT_DELETE,
    ALERT_DEFAULT

}
