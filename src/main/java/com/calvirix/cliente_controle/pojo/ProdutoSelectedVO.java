package com.calvirix.cliente_controle.pojo;

/**
 * A product picked for a booking, receipt or quote and its quantity; stored as Gson JSON lists.
 */
public class ProdutoSelectedVO {

    private int idProduto;
    private int qnt;

    /**
     * There are no setters, so a new quantity means a new object.
     */
    public ProdutoSelectedVO(int idProduto, int qnt) {
        this.idProduto = idProduto;
        this.qnt = qnt;
    }

    public int getIdProduto() {
        return idProduto;
    }

    public int getQnt() {
        return qnt;
    }
}
