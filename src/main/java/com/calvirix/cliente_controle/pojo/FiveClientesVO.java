/*
 * A plain holder with no logic; the total is a double amount and is not formatted here.
 */
package com.calvirix.cliente_controle.pojo;

/**
 * A client among those who spent most in a period, with the total spent.
 */
public class FiveClientesVO {

    private String nome;
    private String telefone;
    private String pathImage;
    /**
     * The sum the client spent in the period, in plain currency units.
     */
    private double valueTotal;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getPathImage() {
        return pathImage;
    }

    public void setPathImage(String pathImage) {
        this.pathImage = pathImage;
    }

    public double getValueTotal() {
        return valueTotal;
    }

    public void setValueTotal(double valueTotal) {
        this.valueTotal = valueTotal;
    }
}
