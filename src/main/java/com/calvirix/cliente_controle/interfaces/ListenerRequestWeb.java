/*
 * Single callback that delivers a list of ClienteVo results to its implementer.
 */
package com.calvirix.cliente_controle.interfaces;

import com.calvirix.cliente_controle.pojo.ClienteVo;

import java.util.List;

public interface ListenerRequestWeb {
    public void OnFinishResultListClientes(List<ClienteVo> result);
}
