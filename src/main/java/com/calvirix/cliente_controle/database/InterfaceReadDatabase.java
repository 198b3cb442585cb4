/*
 * One-method contract: read() takes no arguments and returns an untyped Object.
 */
package com.calvirix.cliente_controle.database;

public interface InterfaceReadDatabase {
    Object read();
}
