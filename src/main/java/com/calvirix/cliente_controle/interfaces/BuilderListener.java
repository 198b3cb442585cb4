/*
 * Declares one callback, build, which returns a boolean to its caller.
 */
package com.calvirix.cliente_controle.interfaces;

public interface BuilderListener {
    public boolean build();
}
