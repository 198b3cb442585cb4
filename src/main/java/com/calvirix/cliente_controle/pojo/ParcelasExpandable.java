/*
 * Groups a list of ParcelaVO under a title string for the expandable RecyclerView library, reports
 * whether any entry in the group has status 0 or 1, and makes two groups equal and hash alike when
 * their titles match.
 */
package com.calvirix.cliente_controle.pojo;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class ParcelasExpandable extends ExpandableGroup<ParcelaVO> {
    
    
    /**
     * This field is never assigned, so it stays null. hashCode and equals use getTitle() instead.
     */
    private ParcelasExpandable title;
    private List<ParcelaVO> list;
    
    /**
     * items goes to the superclass and is also kept in list for getPaymentPandente.
     */
    public ParcelasExpandable(String title, List<ParcelaVO> items) {
        super(title, items);
        this.list = items;
        getTitle();
    }
    
    /**
     * Returns true at the first entry whose status is 0 or 1, e.g. statuses [2, 1] return true on
     * the second entry; an empty list returns false.
     */
    public boolean getPaymentPandente() {
        for (ParcelaVO parcelaVO : list) {
            if (parcelaVO.getStatus_payment() == 1 || parcelaVO.getStatus_payment() == 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (getTitle() != null ? getTitle().hashCode() : 0);
        return hash;
    }
    
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ParcelasExpandable)) {
            return false;
        }
        ParcelasExpandable other = (ParcelasExpandable) object;
        // Only titles are compared, so groups with the same title are equal even with different
        // items; two null titles are also equal.
        if ((getTitle() == null && other.getTitle() != null) || (getTitle() != null && !getTitle().equals(other.getTitle()))) {
            return false;
        }
        return true;
    }
}
