/*
 * Builds SMS records for tasks, clients, professionals, loyalty cards and charges, stores them
 * through SmsDao and hands each one to the Evernote job scheduler under the "SCHEDULER_SMS" tag.
 * Each send path that gets past its checks fills an SmsVo, usually inserts it while its duplicate
 * status is 0, then calls createPendingIntentSMS. That method schedules the job, stores the
 * returned job id and switches the status to 2, so the follow-up save is an update. Pending rows
 * read back from the database are rescheduled the same way, and the stored job id is what job
 * cancellation uses.
 */
package com.calvirix.cliente_controle.business;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import br.com.calvirix.despesas.model.ProfessionalVO;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.calvirix.cliente_controle.dao.ClientesDAO;
import com.calvirix.cliente_controle.dao.SmsDao;
import com.calvirix.cliente_controle.pojo.CardVO;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.pojo.sms.FormateSmsPattern;
import com.calvirix.cliente_controle.pojo.sms.SmsPattern;
import com.calvirix.cliente_controle.pojo.sms.SmsVo;
import com.calvirix.cliente_controle.utils.AlarmManangerSingleton;
import com.calvirix.cliente_controle.utils.Base64Custom;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.PreferenceSMS;
import com.calvirix.cliente_controle.utils.Send;
import com.google.gson.Gson;

import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class SMSBusiness {

    /**
     * DAO for the SMS table; every SMS read, insert, update and delete in this class goes through
     * it.
     */
    private SmsDao smsDao;
    /**
     * Used to build DAOs, formatters and preferences, for the premium check, and as the context of
     * the broadcast PendingIntents.
     */
    private Context context;

    public SMSBusiness(Context c) {
        this.context = c;
        smsDao = new SmsDao(c);
    }

    public List<SmsVo> getSmsByTarefa(int idTarefa) {

        return smsDao.getByTarefas(idTarefa);
    }

    /**
     * REAGENDA TODOS OS SMS PENDENTES
     */
    public void getSMSpending() {

        // An empty result skips the loop and only closes the cursor. Only the columns copied below
        // are read, so fields such as model and job id are not restored from the row.
        Cursor c = smsDao.getPendingSms();
        if (c.moveToFirst()) {
            do {
                SmsVo smsVo = new SmsVo();
                smsVo.set_id(c.getInt(c.getColumnIndex("_id")));
                smsVo.setNome(c.getString(c.getColumnIndex("nome")));
                smsVo.set_idtarefas(c.getInt(c.getColumnIndex("_idTarefa")));
                smsVo.setNumberCel(c.getString(c.getColumnIndex("telefone")));
                smsVo.setDataagendada(c.getString(c.getColumnIndex("dataagendada")));
                smsVo.setHora(c.getString(c.getColumnIndex("hora")));
                smsVo.setBody_sms(c.getString(c.getColumnIndex("body_sms")));
                smsVo.setMills_sms(c.getLong(c.getColumnIndex("mills")));
                smsVo.setType_sms(c.getInt(c.getColumnIndex("type_sms")));
                smsVo.setStatus_invit_sms(c.getInt(c.getColumnIndex("status_invite_sms")));
                // Each rebuilt row gets a new job; createPendingIntentSMS then writes the new job
                // id back to the row as an update.
                createPendingIntentSMS(smsVo);

            } while (c.moveToNext());
        }
        c.close();
    }

    public List<SmsVo> getAllFromStatus(int status) {
        return smsDao.getListFilter(status);
    }

    public void deleteSmsDuplicates(List<SmsVo> listSmsVos) {
        for (SmsVo smsVo : listSmsVos) {
            // Jobs are cancelled first, while each SmsVo still carries its job id, and then the
            // rows are removed in one DAO call.
            cancelSmsActives(smsVo);
        }
        smsDao.deleteSMSDuplicate(listSmsVos);
    }


    public void sendSmsScheduler(TarefasVO tarefa, SmsPattern pMsgPattern) {

        // The start must match the period format; Joda throws IllegalArgumentException otherwise,
        // and nothing catches it here.
        LocalDateTime dataInicial = DateUtilsJoda.formatPeriodo.parseLocalDateTime(tarefa.getPeriodo_inicial());
        // periodo 0 offsets backwards from the task start and any other periodo offsets forwards
        // from the task end, or from its start when the task has no end time.
        LocalDateTime dataFinal;
        // An end value that the format rejects falls back to the start, so the forward offset is
        // measured from the start.
        try {
            dataFinal = DateUtilsJoda.formatPeriodo.parseLocalDateTime(tarefa.getPeriodo_final());
        } catch (IllegalArgumentException e) {
            dataFinal = dataInicial;
        }
        FormateSmsPattern formateSmsPattern = new FormateSmsPattern(context, tarefa);

        SmsVo smsVo = new SmsVo();
        // The random id becomes the row id, and the scheduled job carries it inside the serialized
        // SmsVo.
        smsVo.set_id(Send.generateRandomID());
        smsVo.set_idtarefas(tarefa.get_idtarefas());
        smsVo.setNumberCel(tarefa.getTelefone());
        smsVo.setNome(tarefa.getNome());
        smsVo.setStatus_invit_sms(0);
        smsVo.setType_sms(1);
        smsVo.setModel(pMsgPattern.getModel());
        smsVo.setDuplicate_server(0);
        // Placeholders in the pattern body are filled from this task through the formatter.
        smsVo.setBody_sms(PreferenceSMS.formaterPatternSMS(pMsgPattern.getBody(), formateSmsPattern));


        // getTime holds a millisecond offset as text. Zero or negative means send at once: mills
        // stays 0, and the shown date and hour are the task start. A non-numeric value throws
        // NumberFormatException.
        if (Long.parseLong(pMsgPattern.getTime()) <= 0) {
            smsVo.setMills_sms(0L);
            smsVo.setDataagendada(DateUtilsJoda.formatDate.print(dataInicial));
            smsVo.setHora(DateUtilsJoda.formatHour.print(dataInicial));

        } else {

            Long timeGerad;
            // periodo 0: antes do início
            if (pMsgPattern.getPeriodo() == 0) {
                // Example: with a start of 10:00 and time "3600000", periodo 0 gives 09:00; the
                // same offset with periodo 1 and an end of 11:00 gives 12:00. Both conversions use
                // the default time zone.
                timeGerad = dataInicial.toDateTime(DateTimeZone.getDefault()).getMillis() - Long.parseLong(pMsgPattern.getTime());
            } else {
                timeGerad = dataFinal.toDateTime(DateTimeZone.getDefault()).getMillis() + (Long.parseLong(pMsgPattern.getTime()));
            }

            smsVo.setMills_sms(timeGerad);
            smsVo.setDataagendada(DateUtilsJoda.formatDate.print(timeGerad));
            smsVo.setHora(DateUtilsJoda.formatHour.print(timeGerad));
        }

        // Inserted first with duplicate status 0; createPendingIntentSMS then updates the same row
        // with the job id.
        saveInDB(smsVo);
        createPendingIntentSMS(smsVo);
    }

    /**
     * Sends at once (mills 0) to a client. Unless pIgnoreRewardNewSMS is true, a premium user's
     * pTypeMsg is replaced by 5 when the client uid is empty and by 6 otherwise.
     */
    public void sendSms(String pBody, ClienteVo clienteVo, int pTypeMsg, Boolean pIgnoreRewardNewSMS) {

        int typeMsg = pTypeMsg;
        if (!pIgnoreRewardNewSMS) {

            //check Permission to SMS recompensa
            if (Send.userIsPremium(context)) {

                if (clienteVo.getUid().equalsIgnoreCase(""))
                    typeMsg = 5;
                else
                    typeMsg = 6;
            }
        }

        SmsVo smsVo = new SmsVo();

        smsVo.set_id(Send.generateRandomID());
        smsVo.set_idtarefas(0);
        smsVo.setNumberCel(clienteVo.getCel());
        smsVo.setNome(clienteVo.getNome());
        smsVo.set_idcliente(clienteVo.getId());
        smsVo.setStatus_invit_sms(0);
        smsVo.setType_sms(1);
        smsVo.setDuplicate_server(0);
        smsVo.setBody_sms(pBody);
        smsVo.setModel(typeMsg);
        smsVo.setMills_sms(0L);
        smsVo.setDataagendada(DateUtilsJoda.formatDate.print(LocalDateTime.now(DateTimeZone.getDefault())));
        smsVo.setHora(DateUtilsJoda.formatHour.print(LocalDateTime.now(DateTimeZone.getDefault())));

        // Only models 1, 3, 4, 6 and 7 are inserted. A premium send to a client without uid gets
        // model 5, so nothing is inserted here, yet it is still scheduled and then saved as an
        // update by createPendingIntentSMS.
        if (typeMsg == 1 || typeMsg == 3 || typeMsg == 4 || typeMsg == 7 || typeMsg == 6)
            saveInDB(smsVo);

        createPendingIntentSMS(smsVo);
    }

    /*SEND SMS FOR PROFESSIONAL*/
    public void sendSms(String pBody, ProfessionalVO professionalVO, int pTypeMsg, Boolean pIgnoreRewardNewSMS) {


        // Same steps as the client overload, but with no premium override; the professional id
        // goes into the client id field.
        int typeMsg = pTypeMsg;


        SmsVo smsVo = new SmsVo();
        smsVo.set_id(Send.generateRandomID());
        smsVo.set_idtarefas(0);
        smsVo.setNumberCel(professionalVO.getCel());
        smsVo.setNome(professionalVO.getNomeProfessional());
        smsVo.set_idcliente(professionalVO.getId());
        smsVo.setStatus_invit_sms(0);
        smsVo.setType_sms(1);
        smsVo.setDuplicate_server(0);
        smsVo.setBody_sms(pBody);
        smsVo.setModel(typeMsg);
        smsVo.setMills_sms(0L);
        smsVo.setDataagendada(DateUtilsJoda.formatDate.print(LocalDateTime.now(DateTimeZone.getDefault())));
        smsVo.setHora(DateUtilsJoda.formatHour.print(LocalDateTime.now(DateTimeZone.getDefault())));

        if (typeMsg == 1 || typeMsg == 3 || typeMsg == 4 || typeMsg == 7 || typeMsg == 6)
            saveInDB(smsVo);

        createPendingIntentSMS(smsVo);
    }

    /**
     * Marks the SMS as CPKEY and keeps pTypeMsg as given, with no premium override.
     */
    public void sendSmsCPKEY(String pBody, ClienteVo clienteVo, int pTypeMsg, boolean pIgnoreRewardNewSMS) {

        SmsVo smsVo = new SmsVo();
        smsVo.setCPKEY(true);
        smsVo.set_id(Send.generateRandomID());
        smsVo.set_idtarefas(0);
        smsVo.setNumberCel(clienteVo.getCel());
        smsVo.setNome(clienteVo.getNome());
        smsVo.set_idcliente(clienteVo.getId());
        smsVo.setStatus_invit_sms(0);
        smsVo.setType_sms(1);
        smsVo.setDuplicate_server(0);
        smsVo.setBody_sms(pBody);
        smsVo.setModel(pTypeMsg);
        smsVo.setMills_sms(0L);
        smsVo.setDataagendada(DateUtilsJoda.formatDate.print(LocalDateTime.now(DateTimeZone.getDefault())));
        smsVo.setHora(DateUtilsJoda.formatHour.print(LocalDateTime.now(DateTimeZone.getDefault())));

        if (pTypeMsg == 1 || pTypeMsg == 3 || pTypeMsg == 4 || pTypeMsg == 7 || pTypeMsg == 6)
            saveInDB(smsVo);

        createPendingIntentSMS(smsVo);
    }

    //    PROCESSAMENTO SMS
    public void sendKeyCP(ClienteVo clienteVo, Boolean ignorePremium) {

        // Mensagem preparada
        sendSms(PreferenceSMS.getInstance(context).formatteBodyKeyPremium(
                PreferenceSMS.getInstance(context).getBodyInfoCpKey(), clienteVo),
                clienteVo, 1, ignorePremium);

        // Mensagem com o código enviado em seguida separado
        sendSmsCPKEY(Base64Custom.generateKeyCP(clienteVo), clienteVo, 1, ignorePremium);
    }

    /**
     * Reuses the caller's SmsVo with its id and duplicate status. With mills set to 0 the job
     * starts now, and createPendingIntentSMS stores the new job id.
     */
    public void reSendSms(SmsVo smsVo) {
        smsVo.setMills_sms(0);
        smsVo.setDataagendada(DateUtilsJoda.formatDate.print(LocalDateTime.now(DateTimeZone.getDefault())));
        smsVo.setHora(DateUtilsJoda.formatHour.print(LocalDateTime.now(DateTimeZone.getDefault())));
        createPendingIntentSMS(smsVo);
    }

    /*SEND SMS CARDFIDELITY*/
    public void sendSmsCardFidelity(CardVO cardVO, String body, boolean pIgnoreRewardNewSMS) {

        // A missing client or an empty phone number means nothing is built, saved or scheduled.
        ClientesDAO clientesDAO = new ClientesDAO(context);
        ClienteVo clienteVo = clientesDAO.getById(cardVO.get_idcliente());
        if (clienteVo != null) {

            if (!clienteVo.getCel().equalsIgnoreCase("")) {

                SmsVo smsVo = new SmsVo();

                smsVo.set_id(Send.generateRandomID());
                smsVo.set_idcliente(clienteVo.getId());
                smsVo.setDataagendada(LocalDateTime.now(DateTimeZone.getDefault()).toString(DateUtilsJoda.formatDate));
                smsVo.setHora(LocalDateTime.now(DateTimeZone.getDefault()).toString(DateUtilsJoda.formatHour));
                smsVo.setNumberCel(clienteVo.getCel());
                smsVo.setNome(cardVO.getNomecliente());
                smsVo.setStatus_invit_sms(0);
                smsVo.setType_sms(1);
                smsVo.setModel(1);
                smsVo.setDuplicate_server(0);
                smsVo.setBody_sms(body);
                // Mills is set to the current instant. In createPendingIntentSMS the delay is this
                // value minus a slightly later clock reading, which is zero or negative, so the
                // job starts immediately.
                smsVo.setMills_sms(LocalDateTime.now(DateTimeZone.getDefault()).toDateTime().getMillis());

                // Model was set to 1 just above, so this check always passes and the row is
                // inserted.
                if (smsVo.getModel() == 1 ||
                        smsVo.getModel() == 3 ||
                        smsVo.getModel() == 4 ||
                        smsVo.getModel() == 7 ||
                        smsVo.getModel() == 6)
                    saveInDB(smsVo);
                Log.d("DEBUG-TAG", new Gson().toJson(smsVo));
                createPendingIntentSMS(smsVo);
            }
        }
    }

    //SEND SMS PROFESSIONAL
    public void sendSmsProfessional(ProfessionalVO professionalVO, String body) {

        // No client id and no model are set, and the row is inserted without the model check the
        // other senders use.
        SmsVo smsVo = new SmsVo();

        smsVo.set_id(Send.generateRandomID());
        smsVo.setDataagendada(LocalDateTime.now(DateTimeZone.getDefault()).toString(DateUtilsJoda.formatDate));
        smsVo.setHora(LocalDateTime.now(DateTimeZone.getDefault()).toString(DateUtilsJoda.formatHour));
        smsVo.setNumberCel(professionalVO.getCel());
        smsVo.setNome(professionalVO.getNomeProfessional());
        smsVo.setStatus_invit_sms(0);
        smsVo.setType_sms(1);
        smsVo.setDuplicate_server(0);
        smsVo.setBody_sms(body);
        // As with the card SMS, a mills of now leads to an immediate start rather than an exact
        // delay.
        smsVo.setMills_sms(LocalDateTime.now(DateTimeZone.getDefault()).toDateTime().getMillis());

        saveInDB(smsVo);

        createPendingIntentSMS(smsVo);

    }

    /**
     * SEND SMS DE COBRANÇA
     * pOBJby pode ser passado um TarefaVO ou um ParcelaVO
     */

    public void sendSmsCobranca(Object pOBJby) {
        TarefasVO tarefaVO = null;

        // Charges use model 1, or model 6 for premium users; both pass the insert check below.
        int typeMsg = 1;
        if (Send.userIsPremium(context)) {
            typeMsg = 6;
        }

        LocalDateTime localDueDate = null;
        FormateSmsPattern formateSmsPattern = null;


        // Any argument that is neither TarefasVO nor ParcelaVO reaches the else branch and fails
        // the cast with ClassCastException.
        if (pOBJby instanceof TarefasVO) {
            tarefaVO = (TarefasVO) pOBJby;
            localDueDate = LocalDateTime.parse(tarefaVO.getDataagendada(), DateUtilsJoda.formatDate);
            // The charged amount is set to the pending amount on the caller's object before the
            // formatter is built from it.
            tarefaVO.setValorcobrado(tarefaVO.getValorpendente());
            formateSmsPattern = new FormateSmsPattern(context, tarefaVO);
        } else {
            ParcelaVO parcelaVO = (ParcelaVO) pOBJby;
            // Installment path: phone, name and client id come from the task looked up by id,
            // while the formatter and due date come from the installment.
            tarefaVO = new TarefasBusiness(context).getTarefaByID(parcelaVO.get_idtarefa());
            formateSmsPattern = new FormateSmsPattern(context, parcelaVO);
            localDueDate = LocalDateTime.parse(parcelaVO.getDate_operation(), DateUtilsJoda.formatDate);

        }

        String body = "";

        // A due date strictly after now picks the preference body with key 11. A due date now or
        // earlier picks key 10. Both sides are converted in the default time zone.
        if (localDueDate.toDateTime().getMillis() > LocalDateTime.now(DateTimeZone.getDefault()).toDateTime().getMillis()) // Em dia
            body = PreferenceSMS.getInstance(context).getBodyPrefs(11).getBody();
        else
            body = PreferenceSMS.getInstance(context).getBodyPrefs(10).getBody();


        // When an installment's task lookup returns null, no SMS is built, though the due date was
        // already parsed and compared.
        if (tarefaVO != null) {
            SmsVo smsVo = new SmsVo();

            smsVo.set_id(Send.generateRandomID());
            smsVo.set_idcliente(tarefaVO.get_idcontatos());
            smsVo.setDataagendada(LocalDateTime.now(DateTimeZone.getDefault()).toString(DateUtilsJoda.formatDate));
            smsVo.setHora(LocalDateTime.now(DateTimeZone.getDefault()).toString(DateUtilsJoda.formatHour));
            smsVo.setNumberCel(tarefaVO.getTelefone());
            smsVo.setNome(tarefaVO.getNome());
            smsVo.setStatus_invit_sms(0);
            smsVo.setType_sms(1);
            smsVo.setDuplicate_server(0);
            smsVo.setBody_sms(PreferenceSMS.formaterPatternSMS(body, formateSmsPattern));
            // Mills 0 makes createPendingIntentSMS start the job immediately.
            smsVo.setMills_sms(0L);
            smsVo.setModel(typeMsg);


            if (smsVo.getModel() == 1 ||
                    smsVo.getModel() == 3 ||
                    smsVo.getModel() == 4 ||
                    smsVo.getModel() == 7 ||
                    smsVo.getModel() == 6)
                saveInDB(smsVo);
            createPendingIntentSMS(smsVo);
        }
    }


    /**
     * Insere, atualiza ou remove conforme o status de duplicação
     */

    public boolean saveInDB(SmsVo smsVo) {

        // Dispatches on duplicate status: 0 inserts, 2 updates, 3 calls deleteToServer. Any other
        // value writes nothing and returns false; otherwise the DAO's boolean is returned.
        switch (smsVo.getDuplicate_serve()) {
            case 0:
                return smsDao.insertToLocal(smsVo);

            case 2:
                return smsDao.updateToLocal(smsVo);

            case 3:
                return smsDao.deleteToServer(smsVo);

            default:
                return false;
        }
    }


    /**
     * Criar sms em tempo de execução ou agendado
     */
    private void createPendingIntentSMS(SmsVo smsVo) {

        PersistableBundleCompat bundleCompat = new PersistableBundleCompat();
        // The SmsVo is serialized here, so the job's copy carries the job id and duplicate status
        // from before the two setters below.
        bundleCompat.putString("obj_serializable", new Gson().toJson(smsVo));

        JobRequest.Builder requestBuilder = new JobRequest.Builder("SCHEDULER_SMS");

//        SEND TO SMS ALARM 
        if (smsVo.getMills_sms() > 0) {
            // The delay is relative to the current clock. Mills of now plus 60000 gives
            // setExact(60000), and a time already past starts the job now.
            long timeSMS = smsVo.getMills_sms() - System.currentTimeMillis();
            if (timeSMS <= 0L) // Mensagem muito antiga, executar agora.
                requestBuilder.startNow();
            else
                requestBuilder.setExact(timeSMS);
        } else // Definir agora
            requestBuilder.startNow();

        requestBuilder.setExtras(bundleCompat);

        // schedule() returns the job id; storing it lets cancelSmsActives find this job later.
        smsVo.setId_scheduler(requestBuilder.build().schedule());
        // Status 2 makes the save below an update, so a row already inserted with status 0 is not
        // inserted twice.
        smsVo.setDuplicate_server(2);

        saveInDB(smsVo);
    }


    //modo de cancelar os alarmes de sms em execução.
    private void cancelSmsActives( SmsVo smsVo) {
        // Cancels the job whose id createPendingIntentSMS stored on this SmsVo.
        JobManager.instance().cancel(smsVo.getId_scheduler());
    }

    // CANCELA OS ALARMES DOS SMS PENDENTES DA DB (MODO ANTIGO).
    public void cancelSmsActivesOLD() {
        Cursor c = smsDao.getPendingSms();
        if (c.moveToFirst()) {
            do {

                SmsVo smsVo = new SmsVo();
                smsVo.set_id(c.getInt(c.getColumnIndex("_id")));
                smsVo.setNome(c.getString(c.getColumnIndex("nome")));
                smsVo.set_idtarefas(c.getInt(c.getColumnIndex("_idTarefa")));
                smsVo.setNumberCel(c.getString(c.getColumnIndex("telefone")));
                smsVo.setDataagendada(c.getString(c.getColumnIndex("dataagendada")));
                smsVo.setHora(c.getString(c.getColumnIndex("hora")));
                smsVo.setBody_sms(c.getString(c.getColumnIndex("body_sms")));
                smsVo.setMills_sms(c.getLong(c.getColumnIndex("mills")));
                smsVo.setType_sms(c.getInt(c.getColumnIndex("type_sms")));
                smsVo.setStatus_invit_sms(c.getInt(c.getColumnIndex("status_invite_sms")));

                Bundle bundle = new Bundle();
                bundle.putParcelable("obj_serializable", smsVo);

                // The broadcast PendingIntent is rebuilt with the same action and with the row id
                // as request code, which is what alarm cancellation matches on; extras are not
                // part of that match.
                Intent it = new Intent("br.com.calvirix.SEND_SMS");
                it.putExtra("data", bundle);

                int _id = smsVo.get_id();
                // FLAG_CANCEL_CURRENT also cancels any existing matching PendingIntent before this
                // one is created.
                PendingIntent pi = PendingIntent.getBroadcast(context, _id, it, PendingIntent.FLAG_CANCEL_CURRENT);

                AlarmManangerSingleton.getInstance(context).cancelAllAlarms(pi);


            } while (c.moveToNext());
        }
        c.close();

    }


    /**
     * Criar sms em tempo de execução ou agendado
     * Esse método restaura os SMS pendentes da DB
     */
    public void addSmsActivesOLD() {
        // Rebuilds each pending row the same way as getSMSpending and schedules it again as a job,
        // storing the new job id.
        Cursor c = smsDao.getPendingSms();
        if (c.moveToFirst()) {
            do {

                SmsVo smsVo = new SmsVo();
                smsVo.set_id(c.getInt(c.getColumnIndex("_id")));
                smsVo.setNome(c.getString(c.getColumnIndex("nome")));
                smsVo.set_idtarefas(c.getInt(c.getColumnIndex("_idTarefa")));
                smsVo.setNumberCel(c.getString(c.getColumnIndex("telefone")));
                smsVo.setDataagendada(c.getString(c.getColumnIndex("dataagendada")));
                smsVo.setHora(c.getString(c.getColumnIndex("hora")));
                smsVo.setBody_sms(c.getString(c.getColumnIndex("body_sms")));
                smsVo.setMills_sms(c.getLong(c.getColumnIndex("mills")));
                smsVo.setType_sms(c.getInt(c.getColumnIndex("type_sms")));
                smsVo.setStatus_invit_sms(c.getInt(c.getColumnIndex("status_invite_sms")));

                createPendingIntentSMS(smsVo);


            } while (c.moveToNext());
        }
        c.close();
    }


}
