/*
 * Holds one rating record, made of a numeric id, two linked ids, a star score, a date string and a
 * comment, with plain accessors and no logic.
 */
package com.calvirix.cliente_controle.pojo;

public class Ratings {

    private int unique_id;
    private int id_cliente;
    private int id_tarefas;
    /**
     * A new rating starts at 5 stars until setStar_number changes it.
     */
    private double star_number = 5;
    private String date_rating;
    private String coments;

    /**
     * Exposed as getId/setId over unique_id and returned boxed from a primitive, so it is never
     * null; an unset id reads 0.
     */
    public Integer getId() {
        return unique_id;
    }

    public void setId(int id) {
        this.unique_id = id;
    }

    public int getId_cliente() {
        return id_cliente;
    }

    public int getId_tarefas() {
        return id_tarefas;
    }

    public void setId_tarefas(int id_tarefas) {
        this.id_tarefas = id_tarefas;
    }

    public void setId_cliente(int id_cliente) {
        this.id_cliente = id_cliente;
    }

    public double getStar_number() {
        return star_number;
    }

    public void setStar_number(double star_number) {
        this.star_number = star_number;
    }

    public String getDate_rating() {
        return date_rating;
    }

    public void setDate_rating(String date_rating) {
        this.date_rating = date_rating;
    }

    public String getComents() {
        return coments;
    }

    public void setComents(String coments) {
        this.coments = coments;
    }
}
