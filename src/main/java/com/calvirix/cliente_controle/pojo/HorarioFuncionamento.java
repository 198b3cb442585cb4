/*
 * Supplies the weekly business hours as a list of HorarioFuncionamentoVO. The constructor reads a
 * JSON string from PreferenceDefaultApp and builds a default week. getFuncionamentos returns the
 * list parsed from that JSON when it holds at least one entry; otherwise it returns the defaults.
 * The JSON is read only once, in the constructor, so later changes to the preference are not seen
 * by an existing instance.
 */
package com.calvirix.cliente_controle.pojo;

import android.content.Context;

import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HorarioFuncionamento {

    private List<HorarioFuncionamentoVO> funcionamentosTemp = new ArrayList<>();
    private List<HorarioFuncionamentoVO> funcionamentos;
    private String funcionamentoJson;

    public HorarioFuncionamento(Context c){
        funcionamentos = new ArrayList<>();
        funcionamentoJson = PreferenceDefaultApp.getInstance().getFuncionamento();

        // Default week of seven entries, indices 0 to 6, each open 07:00 to 12:00 and 13:00 to
        // 18:00. Only indices 0 and 6 are marked closed.
        funcionamentosTemp.add(new HorarioFuncionamentoVO(0,"07:00","12:00","13:00","18:00",true));
        funcionamentosTemp.add(new HorarioFuncionamentoVO(1,"07:00","12:00","13:00","18:00",false));
        funcionamentosTemp.add(new HorarioFuncionamentoVO(2,"07:00","12:00","13:00","18:00",false));
        funcionamentosTemp.add(new HorarioFuncionamentoVO(3,"07:00","12:00","13:00","18:00",false));
        funcionamentosTemp.add(new HorarioFuncionamentoVO(4,"07:00","12:00","13:00","18:00",false));
        funcionamentosTemp.add(new HorarioFuncionamentoVO(5,"07:00","12:00","13:00","18:00",false));
        funcionamentosTemp.add(new HorarioFuncionamentoVO(6,"07:00","12:00","13:00","18:00",true));


    }

    public List<HorarioFuncionamentoVO> getFuncionamentos() {

        // An empty string skips parsing entirely and falls back to the defaults.
        if(!funcionamentoJson.equalsIgnoreCase("")){
            // The JSON is parsed once here to test for entries and again below for the return
            // value, so each successful call returns a freshly built list.
            if(convertFromJson(funcionamentoJson).size()>0) {
                return new Gson().fromJson(funcionamentoJson, new TypeToken<List<HorarioFuncionamentoVO>>() {
                }.getType());
            }else{
                // Returns the shared funcionamentosTemp instance itself, so a caller's changes to
                // this list persist in later calls on the same object.
                return funcionamentosTemp;
            }
        }else{
            return funcionamentosTemp;
        }

    }

    private List<HorarioFuncionamentoVO> convertFromJson(String funcionamentos){
        // Also stores the parsed list in the funcionamentos field as a side effect of each call.
        return this.funcionamentos = new Gson().fromJson(funcionamentos, new TypeToken<List<HorarioFuncionamentoVO>>() {
        }.getType());
    }

}
