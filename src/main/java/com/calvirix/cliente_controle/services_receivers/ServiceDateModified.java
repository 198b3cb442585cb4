/*
 * Runs date-dependent checks when the job dispatcher starts the job: it marks overdue installments
 * and posts notifications, schedules birthday-greeting broadcasts, schedules a pending-scheduler
 * broadcast, and then registers JobCreatorScheduler with the JobManager. The fields hold the
 * business helpers, the current time and a Bundle that the private methods share, so onStartJob
 * must set them before calling those methods. Any exception thrown in the sequence skips the
 * remaining steps without a report, and false is returned either way, so the job counts as
 * finished.
 */
package com.calvirix.cliente_controle.services_receivers;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.evernote.android.job.JobManager;
import com.calvirix.cliente_controle.business.AlarmeBusiness;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.ParcelaBusiness;
import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.services_receivers.alarms.AlarmsReceiver;
import com.calvirix.cliente_controle.utils.AlarmManangerSingleton;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.NotificationBuilder;
import com.calvirix.cliente_controle.utils.jobs.JobCreatorScheduler;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

public class ServiceDateModified extends JobService {
    private LocalDateTime dateAtual;
    private Bundle bundle;
    private ParcelaBusiness parcelaBusiness;
    private ClientesBusiness clientesBusiness;
    private TarefasBusiness tarefasBusiness;

    @Override
    public boolean onStartJob(JobParameters job) {
        try{
            new SMSBusiness(getApplicationContext());
            new AlarmeBusiness(getApplicationContext());
            parcelaBusiness = new ParcelaBusiness(getApplicationContext());
            tarefasBusiness = new TarefasBusiness(getApplicationContext());
            clientesBusiness = new ClientesBusiness(getApplicationContext());

            // Read once, so every check in this run compares against the same moment in the
            // device's default time zone.
            dateAtual = LocalDateTime.now(DateTimeZone.getDefault());
            // One Bundle is reused for every birthday intent, and each client overwrites its
            // KEY_OBJECT entry.
            bundle = new Bundle();

            // Order matters: an exception in an earlier step prevents the later steps and the
            // JobCreatorScheduler registration.
            updateStatusParcelas();
            verifyAniversOfDay();
            verifyPendingApuration();

            loadingPendingAlrmaManager();
        }catch (Exception ex){

        }
        return false;
    }
    private void loadingPendingAlrmaManager(){
        JobManager.create(getApplicationContext()).addJobCreator(new JobCreatorScheduler());
    }

    private void updateStatusParcelas(){
        // Only one notification is posted, however many installments are about to fall due.
        if(parcelaBusiness.getParcelasaVencer().size() > 0){
            NotificationBuilder notificationBuilder = new NotificationBuilder(this);
            notificationBuilder.buildNotificationParcelasaVencer();
        }
        // Each overdue installment gets status_payment 1 and duplicate_serve 2 and is saved, but
        // the notification is posted only for the first; setRequestServList runs once after the
        // loop.
        if(parcelaBusiness.getParcelasVencidas().size() > 0){
            boolean isFirst = false;
            for (ParcelaVO parcela : parcelaBusiness.getParcelasVencidas()){
                parcela.setStatus_payment(1);
                parcela.setDuplicate_serve(2);
                parcelaBusiness.saveInDB(parcela);
                if(!isFirst){
                    NotificationBuilder notificationBuilder = new NotificationBuilder(ServiceDateModified.this);
                    notificationBuilder.buildNotificationParcelasVencidas();
                    isFirst = true;
                }
            }
            ServerMethodos.getInstance(getApplicationContext()).setRequestServList(54);
        }
    }
    private void verifyAniversOfDay(){
        // A copy of the list is iterated, so the list the business class returned is never changed
        // here.
        List<ClienteVo> listAniver = new ArrayList<>(clientesBusiness.getListAnivers());
        if(listAniver.size() > 0){
            for (ClienteVo clienteVo : listAniver){
                try{
                    // Only day and month are compared with today's, so the birth year is ignored;
                    // a value that fails to parse is caught here and skips only that client.
                    LocalDate localDateAniv = LocalDate.parse(clienteVo.getDatanasc(), DateTimeFormat.forPattern("yyyy-MM-dd"));
                    if(localDateAniv.getDayOfMonth() == dateAtual.getDayOfMonth() && localDateAniv.getMonthOfYear() == dateAtual.getMonthOfYear()){
                        Intent intent = new Intent("ACTION_GERA_FELICITACOES");
                        intent.setClass(ServiceDateModified.this, AlarmsReceiver.class);
                        bundle.putSerializable(GlobalValues.KEY_OBJECT,clienteVo);
                        intent.putExtra(GlobalValues.KEY_OBJECT,bundle);
                        // Using the client id as the request code keeps each client's
                        // PendingIntent separate, and FLAG_CANCEL_CURRENT replaces one left from
                        // an earlier run for the same id.
                        PendingIntent pending = PendingIntent.getBroadcast(getApplicationContext(), clienteVo.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManangerSingleton.getInstance(getApplicationContext()).invitPendingIntent(0L,pending);
                    }
                }catch (Exception ex){
                }
            }
        }
    }
    private void verifyPendingApuration(){
        if(tarefasBusiness.getPendingApuration()){
            Intent intent = new Intent("ACTION_PENDING_SCHEDULER");
            intent.setClass(ServiceDateModified.this, AlarmsReceiver.class);
            PendingIntent pending = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
            // nextInt(12) yields 0 to 11, so the alarm is set for now plus that many whole hours,
            // in epoch milliseconds; at 08:00, a draw of 5 gives 13:00.
            AlarmManangerSingleton.getInstance(getApplicationContext()).invitPendingIntent(dateAtual.plusHours(new Random().nextInt(12)).toDateTime().getMillis(),pending);
        }
    }
    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
