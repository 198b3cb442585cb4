package com.calvirix.cliente_controle.pojo;

/**
 * Empty class with no fields or methods.
 */
public class Pessoa {
}
