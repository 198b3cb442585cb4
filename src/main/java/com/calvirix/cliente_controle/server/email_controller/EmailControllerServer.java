/*
 * Collects the values an outgoing message needs into string maps, either a professional's
 * invitation details or a payment reminder for a task or an installment. Reminder data comes from
 * three sources: app preferences for the establishment's name, email, phone and logo; the task,
 * taken directly or found through the installment's task id; and the client record linked to that
 * task. The task and client business objects are built once in the constructor and reused by both
 * reminder methods.
 */
package com.calvirix.cliente_controle.server.email_controller;

import android.content.Context;

import br.com.calvirix.despesas.model.ProfessionalVO;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;

import ir.pkokabi.alertview.AlertView;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class EmailControllerServer {

    /**
     * Kept for the error alert created when building reminder parameters fails.
     */
    private Context context;
    private TarefasBusiness tarefasBusiness;
    private ClientesBusiness clientesBusiness;

    public EmailControllerServer(Context context) {
        this.context = context;
        tarefasBusiness = new TarefasBusiness(context);
        clientesBusiness = new ClientesBusiness(context);
    }


    /**
     * Maps the professional's email, names, phone and password, plus the logged-in user's email
     * from preferences, under fixed keys.
     */
    public void invitConvitProfessional(Context context, final ProfessionalVO professionalVO) {
        final Map<String, String> mapParams = new HashMap<>();
        mapParams.put("emailDestinatrio", professionalVO.getEmail());
        mapParams.put("nomeProfessional", professionalVO.getNomeProfessional());
        mapParams.put("nomeEstabelecimento", professionalVO.getNomeEstabelecimento());
        mapParams.put("emailEstabelecimento", PreferenceDefaultApp.getInstance().getEmailUser());
        mapParams.put("cel", professionalVO.getCel());
        mapParams.put("password", professionalVO.getPassword());



    }

    public void invitLembreteParcela(Object objeto) {
        final Map<String, String> mapParams = new HashMap<>();

        try {
            // A TarefasVO supplies its own date and pending value. Any other object is cast to
            // ParcelaVO, so a different type throws ClassCastException and null throws
            // NullPointerException at get_idtarefa, and both end in the catch below.
            if (objeto instanceof TarefasVO) {
                TarefasVO tarefasVO = (TarefasVO) objeto;
                // The recipient address comes from the client linked to the task, not from the
                // task itself.
                ClienteVo clienteVo = clientesBusiness.getById(tarefasVO.get_idcontatos());

                mapParams.put("pref_nome_estabelecimento", PreferenceDefaultApp.getInstance().getNameEstabelecimento());
                mapParams.put("email_user", PreferenceDefaultApp.getInstance().getEmailUser());
                mapParams.put("cel", PreferenceDefaultApp.getInstance().getNumberCel());
                mapParams.put("url_logo", PreferenceDefaultApp.getInstance().getImageProfile());
                mapParams.put("name_cliente", tarefasVO.getNome());
                mapParams.put("email_destinatario", clienteVo.getEmail());
                // DateTime.parse reads the stored value as ISO-8601 before formatDate prints it
                // again; a value in another format throws IllegalArgumentException and ends in the
                // catch.
                mapParams.put("data_vencimento", DateUtilsJoda.formatDate.print(DateTime.parse(tarefasVO.getDataagendada())));
                mapParams.put("valor_pendente", MoneyValue.formatMonetaryLocale(tarefasVO.getValorpendente()));


            } else {
                // Installment branch: the task is fetched by the installment's task id only to
                // reach the client name and contact, while the due date and amount come from the
                // installment.
                ParcelaVO paracelaTarefasVo = (ParcelaVO) objeto;
                TarefasVO tarefasVO = tarefasBusiness.getTarefaByID(paracelaTarefasVo.get_idtarefa());
                ClienteVo clienteVo = clientesBusiness.getById(tarefasVO.get_idcontatos());

                mapParams.put("pref_nome_estabelecimento", PreferenceDefaultApp.getInstance().getNameEstabelecimento());
                mapParams.put("email_user", PreferenceDefaultApp.getInstance().getEmailUser());
                mapParams.put("cel", PreferenceDefaultApp.getInstance().getNumberCel());
                mapParams.put("url_logo", PreferenceDefaultApp.getInstance().getImageProfile());
                mapParams.put("name_cliente", tarefasVO.getNome());
                mapParams.put("email_destinatario", clienteVo.getEmail());
                mapParams.put("data_vencimento", DateUtilsJoda.formatDate.print(DateTime.parse(paracelaTarefasVo.getDate_operation())));
                mapParams.put("valor_pendente", MoneyValue.formatMonetaryLocale(paracelaTarefasVo.getValue_price()));





            }
        } catch (Exception e) {
            // Any failure in either branch only creates an AlertView with the error title, and the
            // partly filled map is discarded.
            new AlertView(context, context.getString(R.string.title_alert_error), 0);
        }

    }

    /**
     * Builds the same eight keys from the same sources, with the same branching, as
     * invitLembreteParcela, including the fallback cast to ParcelaVO and the alert on failure.
     */
    public void invitLembreteCobranca(Object objeto) {
        final Map<String, String> mapParams = new HashMap<>();

        try {
            if (objeto instanceof TarefasVO) {
                TarefasVO tarefasVO = (TarefasVO) objeto;
                ClienteVo clienteVo = clientesBusiness.getById(tarefasVO.get_idcontatos());

                mapParams.put("pref_nome_estabelecimento", PreferenceDefaultApp.getInstance().getNameEstabelecimento());
                mapParams.put("email_user", PreferenceDefaultApp.getInstance().getEmailUser());
                mapParams.put("cel", PreferenceDefaultApp.getInstance().getNumberCel());
                mapParams.put("url_logo", PreferenceDefaultApp.getInstance().getImageProfile());
                mapParams.put("name_cliente", tarefasVO.getNome());
                mapParams.put("email_destinatario", clienteVo.getEmail());
                // In the task branch the task's scheduled date is used as the due date.
                mapParams.put("data_vencimento", DateUtilsJoda.formatDate.print(DateTime.parse(tarefasVO.getDataagendada())));
                mapParams.put("valor_pendente", MoneyValue.formatMonetaryLocale(tarefasVO.getValorpendente()));





            } else {
                ParcelaVO paracelaTarefasVo = (ParcelaVO) objeto;
                TarefasVO tarefasVO = tarefasBusiness.getTarefaByID(paracelaTarefasVo.get_idtarefa());
                ClienteVo clienteVo = clientesBusiness.getById(tarefasVO.get_idcontatos());

                mapParams.put("pref_nome_estabelecimento", PreferenceDefaultApp.getInstance().getNameEstabelecimento());
                mapParams.put("email_user", PreferenceDefaultApp.getInstance().getEmailUser());
                mapParams.put("cel", PreferenceDefaultApp.getInstance().getNumberCel());
                mapParams.put("url_logo", PreferenceDefaultApp.getInstance().getImageProfile());
                mapParams.put("name_cliente", tarefasVO.getNome());
                mapParams.put("email_destinatario", clienteVo.getEmail());
                mapParams.put("data_vencimento", DateUtilsJoda.formatDate.print(DateTime.parse(paracelaTarefasVo.getDate_operation())));
                mapParams.put("valor_pendente", MoneyValue.formatMonetaryLocale(paracelaTarefasVo.getValue_price()));



            }
        } catch (Exception e) {
            new AlertView(context, context.getString(R.string.title_alert_error), 0);
        }

    }

}
