/*
 * Central constants for the server layer: public page addresses, a WhatsApp sending endpoint,
 * integer request codes for insert, update and delete operations per entity, and the Firebase node
 * name for tasks. Two static helpers build shareable links by joining the stored user id and a
 * record id with #, encoding that string with Base64Custom and appending the result to a page
 * address. FormateSmsPattern uses them to put rating and loyalty card links into messages.
 */
package com.calvirix.cliente_controle.server;

import android.content.Context;

import com.calvirix.cliente_controle.utils.Base64Custom;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;

import org.jetbrains.annotations.NotNull;

public class ConstantesVolley {
    /**
     * Both page addresses end in a slash after a hash fragment, so the encoded token appended by
     * the helpers becomes the last segment of the fragment.
     */
    public static final String URL_CARD_USER = "https://scheduler-app.example/#/card-user/";
    public static final String URL_RATING = "https://scheduler-app.example/#/rating-scheduler/";
    /**
     * These hold only a scheme, so any use has to append host and path.
     */
    public static final String URL_FOTO_SERVER_EXTERNO = "https://";
    public static final String URL_FOTO_SERVER = "http://";
    public static final String URL_WHATS_APP_SEND = "https://functions-backend.example/sendWhatsApp";

    /**
     * Request codes tell which entity and operation a request concerns; the numbers in this block
     * run from 5 to 18 without gaps.
     */
    public static final int INSERT_CLIENTES_REQUEST = 5;
    public static final int INSERT_TAREFAS_REQUEST = 6;
    public static final int INSERT_CARTAO_REQUEST = 7;
    public static final int INSERT_RECIBOS_REQUEST = 8;
    public static final int INSERT_SERVICOS_REQUEST = 9;
    public static final int INSERT_ALARMES_REQUEST = 10;
    public static final int UPDATE_SERVICOS_REQUEST = 11;
    public static final int UPDATE_CARTAO_REQUEST = 12;
    public static final int DELETE_CLIENTES_REQUEST = 13;
    public static final int DELETE_TAREFAS_REQUEST = 14;
    public static final int DELETE_ALARMES_REQUEST = 15;
    public static final int DELETE_SERVICOS_REQUEST = 16;
    public static final int DELETE_CARTAO_REQUEST = 17;
    public static final int DELETE_RECIBOS_REQUEST = 18;

    /**
     * Codes from 20 upward skip 19, 21, 23 and 25; 26 marks an email sent through the server
     * rather than an entity change.
     */
    public static final int INSERT_CONFIG_CARD_REQUEST = 20;
    public static final int INSERT_SMS_REQUEST = 22;
    public static final int DELETE_SMS_REQUEST = 24;
    public static final int SEND_EMAIL_FOR_SERVER = 26;
    public static final int INSERT_PROFESSIONAL_REQUEST = 27;
    public static final int UPDATE_PROFISSIONAIS_REQUEST = 28;
    public static final int DELETE_PROFISSIONAIS_REQUEST = 29;
    public static final int INSERT_PRODUTO_REQUEST = 30;
    public static final int UPDATE_PRODUTO_REQUEST = 31;
    public static final int DELETE_PRODUTO_REQUEST = 32;
    public static final int INSERT_DESPESAS_REQUEST = 33;
    public static final int UPDATE_DESPESAS_REQUEST = 34;
    public static final int DELETE_DESPESAS_REQUEST = 35;
    public static final int INSERT_CATEGORIA_REQUEST = 36;
    public static final int UPDATE_CATEGORIA_REQUEST = 37;
    public static final int DELETE_CATEGORIA_REQUEST = 38;
    public static final int INSERT_UNIDADE_MEDIDA_REQUEST = 39;
    public static final int UPDATE_UNIDADE_MEDIDA_REQUEST = 40;
    public static final int DELETE_UNIDADE_MEDIDA_REQUEST = 41;
    public static final int INSERT_ESTOQUE_REQUEST = 42;
    public static final int UPDATE_ESTOQUE_REQUEST = 43;
    public static final int DELETE_ESTOQUE_REQUEST = 44;
    public static final int INSERT_FORNECEDORES_REQUEST = 45;
    public static final int UPDATE_FORNECEDORES_REQUEST = 46;
    public static final int DELETE_FORNECEDORES_REQUEST = 47;
    public static final int INSERT_RECEITAS_REQUEST = 48;
    public static final int UPDATE_RECEITAS_REQUEST = 49;
    public static final int DELETE_RECEITAS_REQUEST = 50;
    public static final int UPDATE_PROFILE_REQUEST = 51;
    public static final int UPDATE_TOKEN_REQUEST = 52;
    public static final int INSERT_PARCELAS_REQUEST = 53;
    public static final int UPDATE_PARCELAS_REQUEST = 54;
    public static final int DELETE_PARCELAS_REQUEST = 55;

    public static final int INSERT_COMISSOES_REQUEST = 56;
    public static final int UPDATE_COMISSOES_REQUEST = 57;
    public static final int DELETE_COMISSOES_REQUEST = 58;

    public static final int UPDATE_RECIBOS_REQUEST = 59;
    public static final int UPDATE_SMS_REQUEST = 60;



    /**
     * Generic operation kinds, kept apart from the per-entity request codes above.
     */
    public static final int INSERT = 0;
    public static final int UPDATE = 2;
    public static final int DELETE = 3;

    /**
     * Update codes for tasks, alarms and clients use the low numbers 1, 2 and 4, below the other
     * request codes.
     */
    public static final int UPDATE_TAREFAS_REQUEST = 2;
    public static final int UPDATE_ALARMES_REQUEST = 4;
    public static final int UPDATE_CLIENTES_REQUEST = 1;

    public static final String getnerateLinkRating(Context mContext, int _idtarefa) {
        // For a UID of abc and task id 42 the encoded string is abc#42, so the link carries both
        // the account and the task.
        String idUser = PreferenceDefaultApp.getInstance().getUID()+"#"+_idtarefa;
        String cryptography = Base64Custom.encode(idUser);
        return URL_RATING + cryptography;
    }

    public static final String getnerateLinkCardLoyalt(Context mContext, int _idCliente) {
        // Same scheme as the rating link, with the client id after the # and the card page as
        // base.
        String idUser = PreferenceDefaultApp.getInstance().getUID()+"#"+_idCliente;
        String cryptography = Base64Custom.encode(idUser);
        return URL_CARD_USER + cryptography;
    }


    /**
     * Name of the tasks node under the primary database root.
     */
    @NotNull
    public final static  String DOC_TAREFAS = "tarefas";
}
