/*
 * Callback with separate no-argument success and error notifications.
 */
package com.calvirix.cliente_controle.server.network;

public interface FirebaseListener {

    void onSuccess();

    void onError();

}
