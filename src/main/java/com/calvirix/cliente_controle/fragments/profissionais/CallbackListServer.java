/*
 * Callback that hands over a list of professionals; the list fragment implements it.
 */
package com.calvirix.cliente_controle.fragments.profissionais;

import br.com.calvirix.despesas.model.ProfessionalVO;

import java.util.List;

public interface CallbackListServer {
    public void responseList(List<ProfessionalVO> list);
}
