/*
 * Groups a list of TarefasVO under a header string for an expandable recycler list, and keeps its
 * own reference to the items so it can scan their payment status. getPaymentPandente walks that
 * list. Equality and hashing combine the local title field with the header text held by the
 * superclass.
 */
package com.calvirix.cliente_controle.pojo;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class TarefasExpandable extends ExpandableGroup<TarefasVO> {

    private TarefasExpandable title;
    private List<TarefasVO> list;

    public TarefasExpandable(String title, List<TarefasVO> items) {
        super(title, items);
        // Keeps the same list reference that was passed to the superclass, so later changes to
        // that list are seen here. A null items list makes getPaymentPandente throw.
        this.list = items;
    }

    public void setTitle(TarefasExpandable title) {
        this.title = title;
    }

    /**
     * Stops at the first item whose payment status is 2. For example, statuses [1, 2, 0] return
     * true at the second item. An empty list returns false.
     */
    public boolean getPaymentPandente(){
        boolean isPandente = false;

        for (TarefasVO agendavo : list) {
            if(agendavo.getStatuspagamentos() == 2){
                isPandente = true;
                break;
            }
        }

        return isPandente;
    }

    /**
     * Hash and equality use the title field, which the constructor never sets, together with the
     * header text held by the superclass.
     */
    @Override
    public int hashCode() {
        int hashcode = 0;
        hashcode = hashcode + (title == null ? 0 : title.hashCode());
        hashcode = 31 * hashcode + (getTitle() == null ? 0 : getTitle().hashCode());
        return hashcode;
    }

    @Override
    public boolean equals(Object obj) {

        if ( !( obj instanceof TarefasExpandable ) ) {
            return false;
        }

        TarefasExpandable other = (TarefasExpandable)obj;
        boolean rel = true;

        if ( this.title == null && other.title != null ) {
            rel = false;
        } else if ( this.title != null && !this.title.equals( other.title ) ) {
            rel = false;
        }

        // Compares the superclass header text null-safely. Two null headers count as equal.
        if ( getTitle() == null ? other.getTitle() != null : !getTitle().equals( other.getTitle() ) ) {
            rel = false;
        }

        return rel;
    }
}
