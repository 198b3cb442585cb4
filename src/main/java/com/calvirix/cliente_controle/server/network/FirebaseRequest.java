/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.calvirix.cliente_controle.server.network;

public class FirebaseRequest {

}
