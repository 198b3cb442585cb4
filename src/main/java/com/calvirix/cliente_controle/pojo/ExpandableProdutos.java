/*
 * Wraps a titled list of ProdutoVO as an ExpandableGroup, which the expandable RecyclerView
 * library can show under one collapsible header.
 */
package com.calvirix.cliente_controle.pojo;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class ExpandableProdutos extends ExpandableGroup<ProdutoVO> {
    public ExpandableProdutos(String title, List<ProdutoVO> items) {
        super(title, items);
    }
}
