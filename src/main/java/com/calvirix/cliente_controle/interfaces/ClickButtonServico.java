/*
 * Callbacks that pass a list position to editarServico or excluirServico, a ServicoVO on checkbox
 * selection, a recibo string, or a SparseBooleanArray of selected items.
 */
package com.calvirix.cliente_controle.interfaces;

import android.util.SparseBooleanArray;

import com.calvirix.cliente_controle.pojo.ServicoVO;

public interface ClickButtonServico {
    void editarServico(int position);
    void excluirServico(int position);
    void selectedChecBox(ServicoVO servicoVO);
    void selectRecibo(String recibo);
    void selectItem(SparseBooleanArray selectedItems);
}
