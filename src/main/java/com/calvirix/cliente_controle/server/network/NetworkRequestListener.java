/*
 * Callback that reports a request's outcome as a flag plus a message; it extends Serializable.
 */
package com.calvirix.cliente_controle.server.network;

import java.io.Serializable;

public interface NetworkRequestListener extends Serializable {

    void responseRequest(boolean success, String message);
}
