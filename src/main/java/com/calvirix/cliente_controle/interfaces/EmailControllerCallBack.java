/*
 * Declares sendEmail, which takes a NetworkRequestListener as its only argument.
 */
package com.calvirix.cliente_controle.interfaces;

import com.calvirix.cliente_controle.server.network.NetworkRequestListener;

public interface EmailControllerCallBack {
    void sendEmail(NetworkRequestListener networkRequestListener);
}
