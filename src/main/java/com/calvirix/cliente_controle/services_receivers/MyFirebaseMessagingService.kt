/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed token is stored in the default
 * preferences and a server request is queued. Each data message is routed by its category value to
 * one of three handlers. Each handler builds a NotificationVO from a random id, a body, a title
 * and the current time formatted by DateUtilsJoda.formatPeriodo, and saves it with
 * NotificationBusiness. Only after saving does it replace the title with the category string and
 * post the object on the default EventBus, so subscribers can tell the kinds apart. Any exception
 * while handling a message is logged through FirebaseSingleton and printed, and never rethrown.
 */
package com.calvirix.cliente_controle.services_receivers

import com.lordano.xtension.extensions.tryOrIgnore
import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.business.ClientesBusiness
import com.calvirix.cliente_controle.business.NotificationBusiness
import com.calvirix.cliente_controle.business.PostBusiness
import com.calvirix.cliente_controle.pojo.NotificationVO
import com.calvirix.cliente_controle.server.FirebaseSingleton
import com.calvirix.cliente_controle.server.network.ServerMethodos
import com.calvirix.cliente_controle.services_receivers.NotificationStatics.Companion.CATEGORY_CHAT
import com.calvirix.cliente_controle.services_receivers.NotificationStatics.Companion.CATEGORY_LIKE_POST
import com.calvirix.cliente_controle.services_receivers.NotificationStatics.Companion.CATEGORY_NEW_REQUEST_SCHEDULER
import com.calvirix.cliente_controle.services_receivers.NotificationStatics.Companion.KEY_BODY
import com.calvirix.cliente_controle.services_receivers.NotificationStatics.Companion.KEY_CATEGORY
import com.calvirix.cliente_controle.services_receivers.NotificationStatics.Companion.KEY_NAME
import com.calvirix.cliente_controle.services_receivers.NotificationStatics.Companion.KEY_TITLE
import com.calvirix.cliente_controle.utils.DateUtilsJoda
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTimeUtils
import org.joda.time.LocalDateTime
import java.util.Objects
import kotlin.random.Random

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        // The new token is kept under "token", where request 51 reads it for the upload.
        PreferenceDefaultApp.getPreferences()
            .edit().putString("token", token).apply()
        ServerMethodos.getInstance(applicationContext)
            .setRequestServList(51)
        // The token is saved and the request is queued before the superclass call.
        super.onNewToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            // A message with no category, or a category not listed here, falls through to the
            // empty else branch and is dropped.
            when (remoteMessage.data[KEY_CATEGORY]) {
                // A chat notification is built only when "is_online" is false, and a missing
                // preference defaults to false, so it counts as offline.
                CATEGORY_CHAT ->
                    if (!PreferenceDefaultApp.getPreferences().getBoolean("is_online", false)) {
                        val business = ClientesBusiness(applicationContext)
                        // The key here is "id_contato". If it is missing, requireNonNull throws,
                        // and a non-numeric value makes toInt throw. The catch block below handles
                        // both.
                        val clienteDono = business.getById(Objects.requireNonNull(remoteMessage.data["id_contato"])!!.toInt())
                        val body: String
                        // An empty body means the chat message carried no text. It gets the
                        // formatted image string with the contact's name; otherwise the name is
                        // prefixed, so "oi" from Ana becomes "[Ana]: oi".
                        if (Objects.requireNonNull(remoteMessage.data["body"])!!
                                .contentEquals("")
                        ) {
                            body = String.format(getString(R.string.body_new_image_chat), clienteDono.nome)
                        } else {
                            body = "[" + clienteDono.nome + "]: " + Objects.requireNonNull(remoteMessage.data["body"])!!
                        }
                        // The id is drawn from 0 up to Int.MAX_VALUE exclusive. This is the only
                        // branch that also passes the contact's uid.
                        val mNotification: NotificationVO = NotificationVO(
                            Random.nextInt(Int.MAX_VALUE),
                            body,
                            Objects.requireNonNull<String?>(remoteMessage.data[KEY_TITLE])!!,
                            DateUtilsJoda.formatPeriodo.print(LocalDateTime(DateTimeUtils.currentTimeMillis())),
                            0,
                            clienteDono.uid
                        )
                        val bBusiness = NotificationBusiness(this)
                        bBusiness.saveInDB(mNotification)
                        // The title is swapped after saveInDB returns, and the posted event
                        // carries the category string instead of the message title.
                        mNotification.setTitle(CATEGORY_CHAT)
                        EventBus.getDefault().post(mNotification)
                    }

                CATEGORY_NEW_REQUEST_SCHEDULER -> {
                    val business = ClientesBusiness(applicationContext)
                    // This category reads the contact id from "idcontatos", not the "id_contato"
                    // key used by chat.
                    val clienteDono = business.getById(
                        Objects.requireNonNull(remoteMessage.data["idcontatos"])!!.toInt()
                    )
                    val body = String.format(getString(R.string.body_new_scheduler), clienteDono.nome)
                    val mNotification: NotificationVO = NotificationVO(
                        Random.nextInt(Int.MAX_VALUE),
                        body,
                        getString(R.string.title_new_req_scheduler),
                        DateUtilsJoda.formatPeriodo.print(LocalDateTime(DateTimeUtils.currentTimeMillis())),
                        0
                    )
                    val bBusiness = NotificationBusiness(this)
                    bBusiness.saveInDB(mNotification)
                    mNotification.setTitle(CATEGORY_NEW_REQUEST_SCHEDULER)
                    EventBus.getDefault().post(mNotification)
                }

                CATEGORY_LIKE_POST -> {
                    // The post id is parsed as a Long, and the lookup result is nullable.
                    val postDono = PostBusiness.getByID(Objects.requireNonNull(remoteMessage.data["idpost"])!!.toLong())
                    postDono?.imgURL
                    val body: String
                    val title: String
                    // A type of exactly "1" selects the like strings. Any other value takes the
                    // comment branch, and a missing type throws.
                    if (Objects.requireNonNull(remoteMessage.data["type"])!!.contentEquals("1")) {
                        title = getString(R.string.new_like)
                        body = String.format(getString(R.string.body_new_like), remoteMessage.data[KEY_NAME])
                    } else {
                        title = getString(R.string.new_coments)
                        // An empty comment body leaves the notification body empty instead of
                        // formatting the name with nothing.
                        if (Objects.requireNonNull(remoteMessage.data[KEY_BODY])!!.contentEquals("")) {
                            body = ""
                        } else {
                            body = String.format(getString(R.string.body_new_coments), remoteMessage.data[KEY_NAME], remoteMessage.data[KEY_BODY])
                        }
                    }
                    val mNotification: NotificationVO = NotificationVO(
                        Random.nextInt(Int.MAX_VALUE),
                        body,
                        title,
                        DateUtilsJoda.formatPeriodo.print(LocalDateTime(DateTimeUtils.currentTimeMillis())),
                        0
                    )
                    val bBusiness = NotificationBusiness(this)
                    bBusiness.saveInDB(mNotification)
                    // As in the other branches, the category overwrites the title only after
                    // saving.
                    mNotification.setTitle(CATEGORY_LIKE_POST)
                    EventBus.getDefault().post(mNotification)
                }

                else -> {}
            }
        } catch (e: Exception) {
            // tryOrIgnore wraps the remote log so that a failure while logging cannot escape the
            // catch block.
            tryOrIgnore { FirebaseSingleton.getInstance().saveLog(MyFirebaseMessagingService::class.java.getName(), "onMessageReceived", e.message) }
            e.printStackTrace()
        }
    }
}
