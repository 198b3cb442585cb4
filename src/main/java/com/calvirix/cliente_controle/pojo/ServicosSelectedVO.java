/*
 * Pairs a service id with a selected flag and a quantity.
 */
package com.calvirix.cliente_controle.pojo;

public class ServicosSelectedVO {
    private int idServico;
    private boolean selected;
    private int qnt = 1;

    public ServicosSelectedVO(int idServico, boolean selected, int qnt) {
        this.idServico = idServico;
        this.selected = selected;
        this.qnt = qnt;
    }

    public int getIdServico() {
        return idServico;
    }

    public void setIdServico(int idServico) {
        this.idServico = idServico;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A zero quantity is read as 1 and written back, so a 0 passed to the constructor becomes 1 on
     * first read; negative values stay as they are.
     */
    public int getQnt() {
        if(qnt == 0){
            qnt = 1;
        }
        return qnt;
    }

    public void setQnt(int qnt) {
        this.qnt = qnt;
    }
}
