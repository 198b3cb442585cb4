/*
 * One-method contract: write() takes no arguments and returns a boolean.
 */
package com.calvirix.cliente_controle.database;

public interface InterfaceWriteDatabase {
    boolean write();
}
