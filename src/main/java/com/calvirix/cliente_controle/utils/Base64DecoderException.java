/*
 * Checked exception with a no-argument constructor and a message constructor.
 */
package com.calvirix.cliente_controle.utils;

public class Base64DecoderException extends Exception {

    public Base64DecoderException() {
    }

    public Base64DecoderException(String s) {
        super(s);
    }
}
