/*
 * Subclasses Gson's TypeToken so the full generic type ArrayList<ProdutoSelectedVO> survives
 * erasure and can be handed to Gson to read JSON into such a list.
 */
package com.calvirix.cliente_controle.activity;

import com.calvirix.cliente_controle.pojo.ProdutoSelectedVO;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ApuracaoActivity$4 extends TypeToken<ArrayList<ProdutoSelectedVO>> {

    final com.calvirix.cliente_controle.activity.ApuracaoActivity apuracaoActivity;

    ApuracaoActivity$4(com.calvirix.cliente_controle.activity.ApuracaoActivity apuracaoActivity) {
        this.apuracaoActivity = apuracaoActivity;
    }
}
