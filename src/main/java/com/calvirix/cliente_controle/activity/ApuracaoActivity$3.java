/*
 * Subclasses Gson's TypeToken so the full generic type ArrayList<ServicosSelectedVO> survives
 * erasure and can be handed to Gson to read JSON into such a list.
 */
package com.calvirix.cliente_controle.activity;

import com.calvirix.cliente_controle.pojo.ServicosSelectedVO;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ApuracaoActivity$3 extends TypeToken<ArrayList<ServicosSelectedVO>>  {

    final com.calvirix.cliente_controle.activity.ApuracaoActivity apuracaoActivity;

    ApuracaoActivity$3(com.calvirix.cliente_controle.activity.ApuracaoActivity apuracaoActivity) {
        this.apuracaoActivity = apuracaoActivity;
    }
}
