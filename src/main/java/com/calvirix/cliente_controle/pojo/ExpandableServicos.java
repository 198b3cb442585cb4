/*
 * Wraps a titled list of ServicoVO as an ExpandableGroup, which the expandable RecyclerView
 * library can show under one collapsible header.
 */
package com.calvirix.cliente_controle.pojo;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class ExpandableServicos extends ExpandableGroup<ServicoVO> {

    public ExpandableServicos(String title, List<ServicoVO> items) {
        super(title, items);
    }
}
