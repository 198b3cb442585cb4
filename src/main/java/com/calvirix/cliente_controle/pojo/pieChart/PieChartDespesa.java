/*
 * Plain holder for one pie chart entry of expenses: a float total tied to a product, a category
 * and a Joda LocalDate, each set and read through matching getters and setters with no checks.
 */
package com.calvirix.cliente_controle.pojo.pieChart;

import com.calvirix.cliente_controle.pojo.CategoriaVO;
import com.calvirix.cliente_controle.pojo.ProdutoVO;

import org.joda.time.LocalDate;

public class PieChartDespesa extends PieChart {
    /**
     * Defaults to 0 when never set; float keeps only about seven significant digits.
     */
    private float total_value;
    private ProdutoVO produtoVO;
    private CategoriaVO categoriaVO;
    private LocalDate date;

    public ProdutoVO getProdutoVO() {
        return produtoVO;
    }

    public void setProdutoVO(ProdutoVO produtoVO) {
        this.produtoVO = produtoVO;
    }

    public CategoriaVO getCategoriaVO() {
        return categoriaVO;
    }

    public void setCategoriaVO(CategoriaVO categoriaVO) {
        this.categoriaVO = categoriaVO;
    }


    public float getTotal_value() {
        return total_value;
    }

    public void setTotal_value(float total_value) {
        this.total_value = total_value;
    }

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }
}
