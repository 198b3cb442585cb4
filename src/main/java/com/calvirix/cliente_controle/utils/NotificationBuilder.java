/*
 * Turns app events into stored notification records and on-screen alerts for TarefasVO tasks,
 * apuracao, ProdutoVO products, SmsVo messages, Ratings, parcelas, server messages and ClienteVo
 * aniver entries. Most builder methods fill a NotificationVO with an ID, a creation timestamp,
 * status 0 and duplicateServer 0, then store it through NotificationBusiness.saveInDB. In some
 * methods the save result decides whether an alert is shown. In others the alert is shown
 * regardless, or nothing is displayed at all. On API 26 and up, display goes through
 * NotificationUtils and its channel; older devices build the alert with PugNotification.
 */
package com.calvirix.cliente_controle.utils;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;

import br.com.goncalves.pugnotification.notification.PugNotification;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.ListAnivers;
import com.calvirix.cliente_controle.activity.ListApuracao;
import com.calvirix.cliente_controle.activity.ListRatings;
import com.calvirix.cliente_controle.activity.MyAplication;
import com.calvirix.cliente_controle.adapter.DialogNotification;
import com.calvirix.cliente_controle.business.NotificationBusiness;
import com.calvirix.cliente_controle.calendar.AllInOneActivity;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.NotificationVO;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.Ratings;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.pojo.sms.SmsVo;
import com.calvirix.cliente_controle.utils.bubble_notification.BubbleNotificationService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class NotificationBuilder {

    /**
     * Holds the application context, not the caller's, so keeping this builder does not keep an
     * Activity alive; every lookup and alert here uses it except buildAlarme.
     */
    private Context context;
    /**
     * Stores each NotificationVO; the boolean from saveInDB gates display in
     * buildNotificationApuracao, buildNotificationEstoqueBaixo and buildNotificationAniver, and
     * gates the bubble step in buildNotificationScheduler.
     */
    private NotificationBusiness notificationBusiness;

    /**
     * The caller's application object must be a MyAplication or the cast throws
     * ClassCastException; NotificationBusiness gets the original context plus that application's
     * DB-change listener.
     */
    public NotificationBuilder(Context context) {
        this.context = context.getApplicationContext();
        this.notificationBusiness = new NotificationBusiness(context,
               ((MyAplication) context.getApplicationContext()).getListenerChangeDB());
    }

    /**
     * Shows the alert first and saves afterwards, so the on-screen notification appears even when
     * saveInDB returns false; only the bubble step waits for a successful save. The body is
     * formatted with the user name, task name, scheduled date and hour, and getDataagendada() must
     * be text that DateTime.parse accepts, otherwise IllegalArgumentException ends the method
     * before anything is shown or saved. Display and record each get a separate random ID.
     */
    @SuppressLint("StringFormatMatches")
    public void buildNotificationScheduler(TarefasVO tarefasVO, int notifcationID){
        // Android 8.0 (API 26) requires a notification channel, which NotificationUtils creates,
        // so newer devices take this branch and older ones the PugNotification branch.
        if (Build.VERSION.SDK_INT >= 26) {
            new NotificationUtils(context).
                    getAndroidChannelNotification(
                            Send.generateRandomID(),
                            R.string.tiker_notification_scheduler,
                            context.getResources().getString(R.string.body_notificaction_scheduler,
                                    PreferenceDefaultApp.getInstance().getNameUser(), tarefasVO.getNome(),
                                    DateTimeFormat.forPattern("dd/MM/yyyy").print(DateTime.parse(tarefasVO.getDataagendada())), tarefasVO.getHora()),
                            R.drawable.ic_clock_accent_24dp,
                            R.drawable.bubble_face,
                            R.string.tiker_notification_scheduler);
        } else {
            // This path prints the date with DateUtilsJoda.formatDate rather than the explicit
            // dd/MM/yyyy pattern and renders the body through Html.fromHtml for both the collapsed
            // and expanded text. Tapping opens AllInOneActivity. The vibration pattern waits 150
            // ms, buzzes 600 ms, waits 150 ms and buzzes 600 ms again.
            PugNotification.with(context)
                    .load()
                    .identifier(Send.generateRandomID())
                    .autoCancel(true)
                    .ticker(R.string.tiker_notification_scheduler)
                    .title(R.string.tiker_notification_scheduler)
                    .message(Html.fromHtml(context.getResources().getString(R.string.body_notificaction_scheduler,
                            PreferenceDefaultApp.getInstance().getNameUser(), tarefasVO.getNome(),
                            DateUtilsJoda.formatDate.print(DateTime.parse(tarefasVO.getDataagendada())), tarefasVO.getHora())))
                    .bigTextStyle(Html.fromHtml(context.getResources().getString(R.string.body_notificaction_scheduler,
                            PreferenceDefaultApp.getInstance().getNameUser(), tarefasVO.getNome(), DateUtilsJoda.formatDate.print(DateTime.parse(tarefasVO.getDataagendada())), tarefasVO.getHora())), null)
                    .smallIcon(R.drawable.ic_clock_accent_24dp)
                    .largeIcon(R.drawable.bubble_face)
                    .click(PendingIntent.getActivity(context, 0,
                            new Intent(context, AllInOneActivity.class), 0))
                    .vibrate(new long[]{150, 600, 150, 600})
                    .sound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .simple()
                    .build();
        }
        // The stored record keeps the plain formatted body, without Html.fromHtml, and its own
        // random ID, unrelated to the ID of the alert just shown.
        NotificationVO notificationVO = new NotificationVO();
        notificationVO.setId(Send.generateRandomID());
        notificationVO.setTitle(context.getString(R.string.tiker_notification_scheduler));
        // Records when the notification was generated, in DateUtilsJoda.formatPeriodo's format,
        // not the task's scheduled date.
        notificationVO.setDate_notification(DateUtilsJoda.formatPeriodo.print(DateTime.now()));
        notificationVO.setMesage(context.getResources().getString(R.string.body_notificaction_scheduler,
                PreferenceDefaultApp.getInstance().getNameUser(), tarefasVO.getNome(),
                DateUtilsJoda.formatDate.print(DateTime.parse(tarefasVO.getDataagendada())), tarefasVO.getHora()));
        // Status 0 and duplicateServer 0 are the starting values that every NotificationVO built
        // in this class receives.
        notificationVO.setStatus(0);
        notificationVO.setDuplicateServer(0);
        if(this.notificationBusiness.saveInDB(notificationVO))
            createBubbleNotification(notificationVO);
    }

    /**
     * Saves first and displays only when the save succeeds. The caller's notificationID becomes
     * the system notification ID, so calling again with the same ID replaces the earlier alert
     * instead of adding another.
     */
    public void buildNotificationApuracao(int notificationID){
        NotificationVO notificationVO = new NotificationVO();
        notificationVO.setId(Send.generateRandomID());
        notificationVO.setTitle(context.getString(R.string.tiker_notification_apuracao));
        notificationVO.setDate_notification(DateUtilsJoda.formatPeriodo.print(DateTime.now()));
        notificationVO.setMesage(context.getString(R.string.body_alert_apuracao));
        notificationVO.setStatus(0);
        notificationVO.setDuplicateServer(0);

        if(this.notificationBusiness.saveInDB(notificationVO)){
            if (Build.VERSION.SDK_INT >= 26) {
                new NotificationUtils(context).
                        getAndroidChannelNotification(notificationID, R.string.tiker_notification_apuracao,
                                context.getString(R.string.body_alert_apuracao), R.drawable.ic_clock_accent_24dp,
                                R.drawable.bubble_face, R.string.tiker_notification_apuracao);
            } else {
                // The ID is made non-negative by deleting the minus sign from its decimal text:
                // -42 becomes "42" and parses back to 42. Integer.MIN_VALUE would give 2147483648,
                // which does not fit in an int, so parseInt would throw NumberFormatException.
                PugNotification.with(context)
                        .load()
                        .identifier(Integer.parseInt(String.valueOf(notificationID).replace("-", "")))
                        .autoCancel(true)
                        .ticker(R.string.tiker_notification_apuracao)
                        .title(R.string.tiker_notification_apuracao)
                        .message(R.string.body_alert_apuracao)
                        .smallIcon(R.drawable.ic_clock_accent_24dp)
                        .largeIcon(R.drawable.bubble_face)
                        .click(PendingIntent.getActivity(context, 0,
                                new Intent(context, ListApuracao.class), 0))
                        .vibrate(new long[]{150, 600, 150, 600})
                        .sound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .simple()
                        .build();
            }
        }
    }

    /**
     * The body is formatted with the user name and produtoVO.getNome_produto(). The alert is
     * displayed only after a successful save, and each display gets a fresh random ID, so repeated
     * calls for the same product stack rather than replace.
     */
    public void buildNotificationEstoqueBaixo(ProdutoVO produtoVO){
        NotificationVO notificationVO = new NotificationVO();
        notificationVO.setId(Send.generateRandomID());
        notificationVO.setTitle(context.getString(R.string.title_alert_estoque_baixo));
        notificationVO.setDate_notification(DateUtilsJoda.formatPeriodo.print(DateTime.now()));
        notificationVO.setMesage(String.format(context.getString(R.string.body_alert_estoque_baixo),
                PreferenceDefaultApp.getInstance().getNameUser(), produtoVO.getNome_produto()));
        notificationVO.setStatus(0);
        notificationVO.setDuplicateServer(0);

        if(this.notificationBusiness.saveInDB(notificationVO)){
            if (Build.VERSION.SDK_INT >= 26) {
                new NotificationUtils(context).
                        getAndroidChannelNotification(Send.generateRandomID(),
                                R.string.title_alert_estoque_baixo,
                                String.format(context.getString(R.string.body_alert_estoque_baixo),
                                        PreferenceDefaultApp.getInstance().getNameUser(), produtoVO.getNome_produto()),
                                R.drawable.ic_info_accent_36dp, R.drawable.bubble_face,
                                R.string.title_alert_estoque_baixo);
            } else {
                // bigTextStyle carries the same text as message so the full body stays readable
                // when the alert is expanded; tapping opens ListApuracao.
                PugNotification.with(context)
                        .load()
                        .identifier(Send.generateRandomID())
                        .autoCancel(true)
                        .ticker(R.string.title_alert_estoque_baixo)
                        .title(R.string.title_alert_estoque_baixo)
                        .bigTextStyle(String.format(context.getString(R.string.body_alert_estoque_baixo),
                                PreferenceDefaultApp.getInstance().getNameUser(),
                                produtoVO.getNome_produto()))
                        .message(String.format(context.getString(R.string.body_alert_estoque_baixo),
                                PreferenceDefaultApp.getInstance().getNameUser(), produtoVO.getNome_produto()))
                        .smallIcon(R.drawable.ic_info_accent_36dp)
                        .largeIcon(R.drawable.bubble_face)
                        .click(PendingIntent.getActivity(context, 0,
                                new Intent(context, ListApuracao.class), 0))
                        .vibrate(new long[]{150, 600, 150, 600})
                        .sound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .simple()
                        .build();
            }
        }
    }

    /**
     * Only stores a record and never shows a system alert; the save result is not read. The record
     * ID is the SMS's own _id, not a random one, so two calls for the same SmsVo produce records
     * with the same ID.
     */
    public void buildNotificationInvitSMS(SmsVo smsVo){
       NotificationVO notificationVO = new NotificationVO();
       notificationVO.setId(smsVo.get_id());
       notificationVO.setTitle(context.getString(R.string.tiker_notification_sms));
       notificationVO.setDate_notification(DateUtilsJoda.formatPeriodo.print(DateTime.now()));
       notificationVO.setMesage(String.format(context.getResources().getString(R.string.body_notification_sms_success),
               PreferenceDefaultApp.getInstance().getNameUser(), smsVo.getNome(), smsVo.getBody_sms()));
       notificationVO.setStatus(0);
       notificationVO.setDuplicateServer(0);
       this.notificationBusiness.saveInDB(notificationVO);
    }

    /**
     * The record ID is the rated task's getId_tarefas() and its date is the rating's own
     * getDate_rating(), not the current time. The (int) cast drops any fraction of the star count,
     * so 4.5 stars shows as 4. The alert is displayed whether or not the save succeeded.
     */
    public void buildNotificationRating(Ratings ratings){
        NotificationVO notificationVO = new NotificationVO();
        notificationVO.setId(ratings.getId_tarefas());
        notificationVO.setTitle(String.format(context.getString(R.string.body_new_rating), (int)ratings.getStar_number()));
        notificationVO.setDate_notification(ratings.getDate_rating());
        notificationVO.setMesage(ratings.getComents());
        notificationVO.setStatus(0);
        notificationVO.setDuplicateServer(0);
        this.notificationBusiness.saveInDB(notificationVO);
        // This branch uses the String overload with a null content intent, so no tap action is set
        // here, while the older branch opens ListRatings.
        if (Build.VERSION.SDK_INT >= 26) {
            new NotificationUtils(context).
                    getAndroidChannelNotification(Send.generateRandomID(),
                            String.format(context.getString(R.string.body_new_rating), (int)ratings.getStar_number()),
                            ratings.getComents(),
                            R.drawable.ic_star_checked_24dp,
                            R.drawable.bubble_face,
                            String.format(context.getString(R.string.body_new_rating), (int)ratings.getStar_number()),
                            null);
        } else {
            PugNotification.with(context)
                    .load()
                    .identifier(Send.generateRandomID())
                    .autoCancel(true)
                    .ticker(String.format(context.getString(R.string.body_new_rating), (int)ratings.getStar_number()))
                    .title(String.format(context.getString(R.string.body_new_rating), (int)ratings.getStar_number()))
                    .message(ratings.getComents())
                    .bigTextStyle(ratings.getComents())
                    .smallIcon(R.drawable.ic_star_checked_24dp)
                    .largeIcon(R.drawable.bubble_face)
                    .click(PendingIntent.getActivity(context, 0,
                            new Intent(context, ListRatings.class), 0))
                    .vibrate(new long[]{150, 600, 150, 600})
                    .sound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .simple()
                    .build();
        }
    }

    /**
     * Stores the record and then displays the alert without checking the save result; the body is
     * formatted with the user name only.
     */
    public void buildNotificationParcelasaVencer(){
        NotificationVO notificationVO = new NotificationVO();
        notificationVO.setId(Send.generateRandomID());
        notificationVO.setTitle(context.getString(R.string.title_alert_parcela_a_vencer));
        notificationVO.setDate_notification(DateUtilsJoda.formatPeriodo.print(DateTime.now()));
        notificationVO.setMesage(String.format(context.getString(R.string.body_alert_parcela_a_vencer),
                PreferenceDefaultApp.getInstance().getNameUser()));
        notificationVO.setStatus(0);
        notificationVO.setDuplicateServer(0);
        this.notificationBusiness.saveInDB(notificationVO);
        // Titles are resolved with getString here because this NotificationUtils overload takes
        // text, not resource IDs.
        if (Build.VERSION.SDK_INT >= 26) {
            new NotificationUtils(context).
                    getAndroidChannelNotification(Send.generateRandomID(),
                            context.getString(R.string.title_alert_parcela_a_vencer),
                            String.format(context.getString(R.string.body_alert_parcela_a_vencer),
                                    PreferenceDefaultApp.getInstance().getNameUser()),
                            R.drawable.ic_money_accent_24dp,
                            R.drawable.bubble_face,
                            context.getString(R.string.title_alert_parcela_a_vencer), null);
        } else {
            PugNotification.with(context)
                    .load()
                    .identifier(Send.generateRandomID())
                    .autoCancel(true)
                    .ticker(context.getString(R.string.title_alert_parcela_a_vencer))
                    .title(context.getString(R.string.title_alert_parcela_a_vencer))
                    .message(String.format(context.getString(R.string.body_alert_parcela_a_vencer),
                            PreferenceDefaultApp.getInstance().getNameUser()))
                    .bigTextStyle(String.format(context.getString(R.string.body_alert_parcela_a_vencer),
                            PreferenceDefaultApp.getInstance().getNameUser()))
                    .smallIcon(R.drawable.ic_money_accent_24dp)
                    .largeIcon(R.drawable.bubble_face)
                    .click(PendingIntent.getActivity(context, 0,
                            new Intent(context, ListRatings.class), 0))
                    .vibrate(new long[]{150, 600, 150, 600})
                    .sound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .simple()
                    .build();
        }
    }

    /**
     * Follows the same order as buildNotificationParcelasaVencer: save without checking the
     * result, then display on whichever path matches the API level, using the parcelas_vencendo
     * strings for the alert.
     */
    public void buildNotificationParcelasVencidas(){
        NotificationVO notificationVO = new NotificationVO();
        notificationVO.setId(Send.generateRandomID());
        notificationVO.setTitle(context.getString(R.string.title_alert_parcela_a_vencer));
        notificationVO.setDate_notification(DateUtilsJoda.formatPeriodo.print(DateTime.now()));
        notificationVO.setMesage(String.format(context.getString(R.string.body_alert_parcela_a_vencer),
                PreferenceDefaultApp.getInstance().getNameUser()));
        notificationVO.setStatus(0);
        notificationVO.setDuplicateServer(0);
        this.notificationBusiness.saveInDB(notificationVO);
        if (Build.VERSION.SDK_INT >= 26) {
            new NotificationUtils(context).
                    getAndroidChannelNotification(Send.generateRandomID(),
                            context.getString(R.string.title_alert_parcelas_vencendo),
                            String.format(context.getString(R.string.body_alert_parcelas_vencendo),
                                    PreferenceDefaultApp.getInstance().getNameUser()),
                            R.drawable.ic_money_accent_24dp,
                            R.drawable.bubble_face,
                            context.getString(R.string.title_alert_parcelas_vencendo),
                            null);
        } else {
            // Each call gets a fresh random identifier, so repeated calls stack separate alerts;
            // tapping opens ListRatings.
            PugNotification.with(context)
                    .load()
                    .identifier(Send.generateRandomID())
                    .autoCancel(true)
                    .ticker(context.getString(R.string.title_alert_parcelas_vencendo))
                    .title(context.getString(R.string.title_alert_parcelas_vencendo))
                    .message(String.format(context.getString(R.string.body_alert_parcelas_vencendo),
                            PreferenceDefaultApp.getInstance().getNameUser()))
                    .bigTextStyle(String.format(context.getString(R.string.body_alert_parcelas_vencendo),
                            PreferenceDefaultApp.getInstance().getNameUser()))
                    .smallIcon(R.drawable.ic_money_accent_24dp)
                    .largeIcon(R.drawable.bubble_face)
                    .click(PendingIntent.getActivity(context, 0,
                            new Intent(context, ListRatings.class), 0))
                    .vibrate(new long[]{150, 600, 150, 600})
                    .sound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .simple()
                    .build();
        }
    }

    /**
     * Never stores a record and always builds the alert with PugNotification, on every API level,
     * using the caller's idNotification, so a repeated ID replaces the earlier alert. The body
     * string is formatted with the incoming message text.
     */
    @SuppressLint("StringFormatMatches")
    public void buildNotificationAlertServer(String message, String url_icon, int idNotification){

        try {
            // get() makes the calling thread wait until doInBackground finishes. A failed download
            // gives null rather than an exception, because FindIconServer catches IOException
            // itself; only interruption or a task failure reaches the catch blocks below, where
            // they are logged.
            Bitmap bitmap = new FindIconServer().execute(url_icon).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

            // Tapping opens AllInOneActivity; large icon and sound come from bundled resources and
            // the system default notification tone.
            PugNotification.with(context)
                    .load()
                    .identifier(idNotification)
                    .autoCancel(true)
                    .ticker(R.string.tiker_notification_server)
                    .title(R.string.title_notificaction_server)
                    .message(context.getResources().getString(R.string.body_notificaction_server, message))
                    .bigTextStyle(context.getResources().getString(R.string.body_notificaction_server, message))
                    .smallIcon(R.drawable.time)
                    .largeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.myface1))
                    .click(PendingIntent.getActivity(context, 0,
                            new Intent(context, AllInOneActivity.class), 0))
                    .vibrate(new long[]{150, 600, 150, 600})
                    .sound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .simple()
                    .build();
    }

    /**
     * Saves first and displays only on success. On older devices the client's own getId() is the
     * notification identifier, so a second alert for the same client replaces the first; on API 26
     * and up a random ID is used, so alerts for one client stack.
     */
    public void buildNotificationAniver(ClienteVo clienteVo){

        NotificationVO notificationVO = new NotificationVO();
        notificationVO.setId(Send.generateRandomID());
        notificationVO.setTitle(context.getString(R.string.tiker_notification_aniver));
        notificationVO.setDate_notification(DateUtilsJoda.formatPeriodo.print(DateTime.now()));
        notificationVO.setMesage(String.format(context.getResources().getString(R.string.body_notificaction_anivers),
                PreferenceDefaultApp.getInstance().getNameUser(), clienteVo.getNome()));
        notificationVO.setStatus(0);
        notificationVO.setDuplicateServer(0);
        if(this.notificationBusiness.saveInDB(notificationVO)){
            if (Build.VERSION.SDK_INT >= 26) {
                new NotificationUtils(context).
                        getAndroidChannelNotification(Send.generateRandomID(),
                                R.string.tiker_notification_aniver, String.format(context.getResources().getString(R.string.body_notificaction_anivers),
                                        PreferenceDefaultApp.getInstance().getNameUser(),
                                        clienteVo.getNome()),
                                R.drawable.aniver_vector, R.drawable.bubble_face,
                                R.string.tiker_notification_aniver);
            } else {
                // The ticker here uses R.string.aniversario while the title uses
                // tiker_notification_aniver, and the body is rendered through Html.fromHtml.
                PugNotification.with(context)
                        .load()
                        .identifier(clienteVo.getId())
                        .autoCancel(true)
                        .ticker(R.string.aniversario)
                        .title(R.string.tiker_notification_aniver)
                        .message(Html.fromHtml(String.format(context.getResources().getString(R.string.body_notificaction_anivers),
                                PreferenceDefaultApp.getInstance().getNameUser(), clienteVo.getNome())))
                        .bigTextStyle(Html.fromHtml(String.format(context.getResources().getString(R.string.body_notificaction_anivers),
                                PreferenceDefaultApp.getInstance().getNameUser(), clienteVo.getNome())), null)
                        .smallIcon(R.drawable.aniver_vector)
                        .largeIcon(R.drawable.bubble_face)
                        .click(PendingIntent.getActivity(context, 0,
                                new Intent(context, ListAnivers.class), 0))
                        .vibrate(new long[]{150, 600, 150, 600})
                        .sound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .simple()
                        .build();
            }
        }

    }

    /**
     * Uses the passed context, not the stored application context. Starting an Activity from a
     * non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which this intent sets.
     */
    public void buildAlarme(final Context context, final TarefasVO tarefasVO){
        Intent intent = new Intent(context, DialogNotification.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the task's _idtarefas goes into the intent, under GlobalValues.ID_TAREFAS; no other
        // tarefasVO field is passed to DialogNotification.
        intent.putExtra(GlobalValues.ID_TAREFAS, tarefasVO.get_idtarefas());
        context.startActivity(intent);
    }

    //Prepares the intent for the bubble notification service
    private void createBubbleNotification(NotificationVO notificationVO) {
        // The NotificationVO goes into a Bundle as a Serializable under GlobalValues.KEY_OBJECT,
        // and that Bundle is put into the intent under the same key. A receiver therefore needs
        // getBundleExtra followed by getSerializable to read it.
        Intent intent = new Intent(context, BubbleNotificationService.class);
        Bundle bundle = new Bundle();
        intent.setClass(context, BubbleNotificationService.class);
        bundle.putSerializable(GlobalValues.KEY_OBJECT,
                notificationVO);
        intent.putExtra(GlobalValues.KEY_OBJECT, bundle);
    }

    /**
     * Downloads one bitmap from the URL in strings[0] on AsyncTask's background thread; any
     * further arguments are ignored. A malformed URL (MalformedURLException is an IOException) or
     * a network error is logged and null is returned, and a response BitmapFactory cannot decode
     * also gives null. As a non-static inner class, each task holds a reference to its
     * NotificationBuilder.
     */
    @SuppressLint("StaticFieldLeak")
    public class FindIconServer extends AsyncTask<String, Void, Bitmap>{

        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Enables reading the response body, which getInputStream below depends on.
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                return BitmapFactory.decodeStream(input);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
