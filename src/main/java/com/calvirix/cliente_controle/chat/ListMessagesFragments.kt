/*
 * Shows a chat between the signed-in establishment and one client, using a chatkit adapter fed
 * from locally stored messages and a Firebase Realtime Database node at chatRef/profile.id/client
 * uid. onCreateView loads the client and the local messages, watches the client's profile status
 * node to show a last-seen time or status text, marks pending local messages as read on the
 * server, shows the local list and then attaches this fragment as the child listener. Outgoing
 * text is written to Firebase and stored locally on success, while images go to Firebase Storage
 * first and then the download URL is written. onStart re-attaches and onStop detaches both
 * listeners, and onCreate must run first because it sets profile and messageBusiness.
 */
package com.calvirix.cliente_controle.chat

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lordano.xtension.extensions.async
import com.lordano.xtension.extensions.runOnUIThread
import com.lordano.xtension.extensions.showToast
import com.lordano.xtension.extensions.tryAndCatch
import com.lordano.xtension.extensions.tryOrIgnore
import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.business.ClientesBusiness
import com.calvirix.cliente_controle.pojo.ClienteIUser
import com.calvirix.cliente_controle.pojo.ClienteVo
import com.calvirix.cliente_controle.server.FirebaseSingleton
import com.calvirix.cliente_controle.utils.AlertDialogGif
import com.calvirix.cliente_controle.utils.DateUtilsJoda
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp
import com.calvirix.cliente_controle.utils.TypeAlert
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom
import com.calvirix.cliente_controle.utils.images_works.PikerImageDevice
import com.calvirix.cliente_controle.utils.images_works.PikerImageDeviceFragment
import com.calvirix.cliente_controle.utils.images_works.PikerImageDeviceListener
import com.calvirix.cliente_controle.utils.images_works.Source
import com.calvirix.cliente_controle.utils.images_works.WorkImage
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.UploadTask
import com.facebook.drawee.view.SimpleDraweeView
import com.squareup.picasso.Picasso
import com.stfalcon.chatkit.commons.ImageLoader
import com.stfalcon.chatkit.commons.models.IUser
import com.stfalcon.chatkit.messages.MessageInput
import com.stfalcon.chatkit.messages.MessagesList
import com.stfalcon.chatkit.messages.MessagesListAdapter
import com.stfalcon.chatkit.utils.DateFormatter
import java.io.File
import java.util.Date
import kotlin.math.abs
import kotlin.random.Random
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

/**
 * Acts as the adapter's date-header formatter, its load-more listener (left empty) and the child
 * listener for this conversation's Firebase node.
 */
class ListMessagesFragments : Fragment() , DateFormatter.Formatter, MessagesListAdapter.OnLoadMoreListener, ChildEventListener {

    private lateinit var messageBusiness: MessageBusiness
    private lateinit var adapter: MessagesListAdapter<Message>
    /**
     * The current user, whose id is both the first key under chatRef and the sender id that
     * chatkit treats as outgoing.
     */
    private lateinit var profile : IUser
    private lateinit var progressList: AlertDialogGif.Builder
    private lateinit var clienteVo: ClienteVo
    private lateinit var clienteIUser: ClienteIUser
    /**
     * Stays null until onCreateView runs, which is why onStart and onStop check it before use.
     */
    private var chatRef: DatabaseReference? = null
    private lateinit var profileClienteRef: DatabaseReference
    private var TOTAL_ITENS = 10
    /**
     * Messages already known to the screen: it starts as the local copy, and onChildAdded appends
     * each message it accepts and skips any message this list already contains.
     */
    private var list :ArrayList<Message> = arrayListOf()
    private var clienteBusiness:ClientesBusiness?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each getter reads the preferences again on every call, so the profile always reflects
        // the values stored at that moment.
        profile = object :IUser{
            override fun getAvatar(): String {
                return PreferenceDefaultApp.getInstance().imageProfile
            }

            override fun getName(): String {
                return PreferenceDefaultApp.getInstance().nameEstabelecimento
            }

            override fun getId(): String {
                return   PreferenceDefaultApp.getInstance().uid
            }

        }
        messageBusiness = MessageBusiness()
    }

    override fun onCreateView( inflater: LayoutInflater,  container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.list_messages, null)
        retainInstance = true
        clienteBusiness = ClientesBusiness(context)
        // The "client_obj" argument carries the client's uid, and the !! makes a missing arguments
        // bundle or unknown client fail here.
        clienteVo = clienteBusiness!!.getByUid(arguments!!.getString("client_obj"))
        clienteIUser = ClienteIUser(clienteVo)
        var status: String = ""
        view.txtNome.text = clienteVo.nome
        FrescoCustom.setImageFresco(clienteVo.foto, view.avatar)

        view.avatar.setOnClickListener {
            FrescoCustom.showImage(context, clienteVo.foto)
        }

        // Local messages are loaded before any listener is attached, so the screen can show
        // history before Firebase answers.
        val listLocalMenssages = messageBusiness.getFromUidChat(clienteIUser.id)
        list = ArrayList(listLocalMenssages)

        chatRef = FirebaseSingleton.getInstance().databaseChat
        // Assigned here, before it is registered at the status path below, and reused by onStart
        // and onStop to detach and re-attach it.
        statusListener = object : ValueEventListener {
            override fun onDataChange(ds: DataSnapshot) {
                // Any failure while formatting or setting the status hides the status line instead
                // of leaving stale text.
                tryAndCatch({
                    // a Long value is the last-seen time, anything else is shown as plain status text
                    if (ds.value is Long) {
                        // The Long is read as epoch millis, so a value from today gives the
                        // visto_por_utimo text with the today label and the short time, yesterday
                        // uses the yesterday label, and any older date passes an empty day label
                        // with only the time.
                        val data = LocalDateTime(ds.getValue(Long::class.java))
                        status =
                            if (DateUtilsJoda.isToday(data)) String.format(
                                getString(R.string.visto_por_utimo),
                                getString(R.string.today),
                                DateTimeFormat.shortTime().print(data)
                            ) else if (DateUtilsJoda.isYersTeday(data)) String.format(
                                getString(R.string.visto_por_utimo),
                                getString(R.string.yesterday),
                                DateTimeFormat.shortTime().print(data)
                            ) else String.format(
                                getString(R.string.visto_por_utimo),
                                "",
                                DateTimeFormat.shortTime().print(data)
                            )
                        view.txtStatus.text = status
                    } else {
                        view.txtStatus.text = ds.getValue(String::class.java)
                    }
                }, {
                    tryOrIgnore {
                        view.txtStatus.visibility = View.GONE
                    }
                })

            }

            override fun onCancelled(p0: DatabaseError) {

            }

        }

        // Listens to Profiles/<client uid>/status in the premium clients database, the same value
        // onDataChange parses.
        profileClienteRef = FirebaseSingleton.getInstance().databaseClientesPremium
            .child("Profiles")
            .child(clienteVo.uid)
            .child("status")

        profileClienteRef.addValueEventListener(statusListener)



        // Messages whose user id equals the preference uid are laid out by chatkit as outgoing,
        // and the rest as incoming.
        adapter = MessagesListAdapter<Message>(
            PreferenceDefaultApp.getInstance().uid,
            ImageLoader { imageView, url, payload ->
                if (!url.isNullOrEmpty()) {
                    // Only the client's own photo goes through WorkImage, and every other URL is
                    // loaded with Picasso, so a non-empty URL with a null client photo throws at
                    // this !!.
                    if (url.contentEquals(clienteVo.foto!!))
                        WorkImage.loadImagePicasso(url, imageView, true)
                    else
                        Picasso.get().load(url).into(imageView)
                }

            }
        )

        // Only image messages react to a click, by opening the full image viewer.
        adapter.setOnMessageClickListener {
            if (!it.imgURL.isNullOrEmpty())
            FrescoCustom.showImage(context, it.imgURL)
        }

        view.action_delete.setOnClickListener {
            this.deleteMessages(this.adapter.selectedMessages)
        }

        view.action_copy.setOnClickListener {
            this.copyMessages()
        }

        // The callback gets the selected count, so the delete and copy buttons are shown only
        // while at least one message is selected.
        adapter.enableSelectionMode {
            if (it > 0) {
                view.action_delete.visibility = View.VISIBLE
                view.action_copy.visibility = View.VISIBLE
            } else {
                view.action_delete.visibility = View.GONE
                view.action_copy.visibility = View.GONE
            }

        }
        adapter.setDateHeadersFormatter(this)
        adapter.setLoadMoreListener(this)
        view.messagesList.setAdapter(adapter)

        view.input.setAttachmentsListener {

            // The picker returns a local file path, which sendImage replaces with the Storage
            // download URL before the message is written.
            PikerImageDeviceFragment.create(this).actionPiker(Source.GALLERY_AND_CAMERA)
                .savePath(object :PikerImageDeviceListener{
                    override fun onSavePathListener(url: String?) {
                        val message = Message().apply {
                            // The random id doubles as the message's child key in Firebase and
                            // lies in the range from 0 up to, but not including, the current
                            // millis.
                            _id = Random.nextLong(0, abs(System.currentTimeMillis()))
                            profile = this@ListMessagesFragments.profile
                            // ServerValue.TIMESTAMP is a placeholder that the Firebase server
                            // replaces with its own time when the message is written.
                            timestamp = ServerValue.TIMESTAMP
                            body = ""
                            uid = this@ListMessagesFragments.profile.id
                            uidChat = clienteIUser.id
                            imgURL = url
                            // Sent messages are marked read on this side and unread (0) on the
                            // client's side.
                            statusRead = 1
                            statusReadCliente = 0
                        }
                        sendImage(message)
                    }

                })
        }

        view.input.setInputListener {
            val message = Message().apply {
                _id = Random.nextLong(0, abs(System.currentTimeMillis()))
                profile = this@ListMessagesFragments.profile
                body = it.toString()
                uid = this@ListMessagesFragments.profile.id
                uidChat = clienteIUser.id
                imgURL = null
                timestamp = ServerValue.TIMESTAMP
                statusRead = 1
                statusReadCliente = 0
            }
            sendMessageText(message)
            // Returning true tells MessageInput the input was accepted, so it clears the field.
            true
        }

        // Pending reads are sent before the list is shown and before the child listener is
        // attached.
        readPendentsMessages()
        loadMoreMessages()

        return view
    }

    /**
     * Each selected message gets item_excluido = 3 on the server, and only after a successful
     * update is it deleted locally and removed from the adapter on the UI thread. onChildAdded
     * skips that flag, so a re-attached listener does not bring the message back.
     */
    private fun deleteMessages(messages: List<Message>) {
        async {
            for (message in messages) {
                // the message is flagged as deleted on the server before it is removed locally
                chatRef!!.child(profile.id)
                    .child(clienteIUser.id)
                    .child(message._id.toString())
                    .updateChildren(hashMapOf("item_excluido" to 3))
                    .addOnCompleteListener {
                        if (it.isSuccessful) {
                            messageBusiness.delete(message)
                            runOnUIThread {
                                adapter.delete(message)
                            }
                        }
                    }
            }
        }
    }

    private fun copyMessages() {
        // The check is size != 1, so zero or several selected messages use the count text, for
        // example 3 selected gives more_cop_messages formatted with 3.
        if (1 > this.adapter.selectedMessages.size || 1 < this.adapter.selectedMessages.size) {
            context!!.showToast(
                String.format(
                    getString(R.string.more_cop_messages),
                    this.adapter.selectedMessages.size
                )
            )
        } else {
            context!!.showToast(
                getString(R.string.one_copy_message)
            )
        }
        // A message with a null body is copied as an empty string.
        this.adapter.copySelectedMessagesText(context!!, { m -> m!!.body ?: "" }, true)

    }

     /**
      * The adapter is not updated here: the bubble appears when onChildAdded receives the written
      * child, and the local store is updated only after the write succeeds.
      */
     private fun sendMessageText(message: Message) {
         chatRef!!.child(profile.id)
             .child(clienteVo.uid!!)
             .child(message._id.toString())
             .setValue(message)
             .addOnSuccessListener {
                 messageBusiness.insertOrUpdate(message)

             }
    }

    /**
     * The progress dialog is built and dismissed around a synchronous loop, and messages with id 0
     * are skipped. Each addToStart puts a message at the newest end, so the last element of the
     * list is shown as the newest.
     */
    private fun loadMoreMessages() {
        progressList =
            AlertDialogGif.Builder(context!!)
                .setTitle(R.string.loading)
                .setMessage(R.string.wait)
                .setType(TypeAlert.ALERT_PROGRESS)

        progressList.build()
        for (message in list) {
            if (message._id != 0L) {
                // The author is chosen by uid: this user's messages get the local profile and all
                // others get the client.
                if (message.uid!! == profile.id) {
                    message.profile = profile
                } else
                    message.profile = clienteIUser
                adapter.addToStart(
                    message,
                    true
                )
            }
        }
        progressList.dismiss()
        // Attaching here and again in onStart does not register twice, because onStart removes the
        // listener before adding it.
        chatRef!!.child(profile.id).child(clienteVo.uid!!).addChildEventListener(this)

    }

    /**
     * For each local message still pending in this chat, statusRead is set to 1 on the server and
     * then saved locally, only when that update succeeds.
     */
    private fun readPendentsMessages() {
        async {
            val messageLocalPendents = messageBusiness.getPendents(clienteIUser.id)
                for (message in messageLocalPendents) {
                    val postValues = hashMapOf(
                        "statusRead" to 1
                    )
                    chatRef!!.child(profile.id)
                        .child(clienteIUser.id)
                        .child(message._id.toString())
                        .updateChildren(postValues)
                        .addOnCompleteListener {
                            if (it.isSuccessful) {
                                message.statusRead = 1
                                messageBusiness.insertOrUpdate(message)
                            }
                        }

                }

            }

    }

    /**
     * The image is encoded, uploaded to Media/Chat and its download URL is written as imgURL under
     * the message id. The dialog closes after that write completes or as soon as the upload chain
     * fails, and the local store is left to onChildAdded.
     */
    fun sendImage(message: Message) {
        val progress = AlertDialogGif.Builder(activity)
            .setTitle(R.string.loading)
            .setMessage(R.string.wait)
            .setType(TypeAlert.ALERT_PROGRESS)
        progress.build()
        val bs = WorkImage.Encode_image(context, File(message.imgURL))
        // The file name uses the low 32 bits of the current millis, made non-negative by abs.
        val time = abs(System.currentTimeMillis().toInt())
        val mountainsRef = FirebaseSingleton.getInstance().storage
            .child("Media")
            .child("Chat")
            .child("$time.jpg")
        val uploadTask = mountainsRef.putBytes(bs)
        uploadTask.continueWithTask(object :
            Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
            override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri> {
                if (!task.isSuccessful) {
                    // Throwing here fails the continued task, so the completion listener goes to
                    // the failure branch and only dismisses the dialog.
                    throw task.exception!!
                }
                return mountainsRef.downloadUrl
            }

        }).addOnCompleteListener(object : OnCompleteListener<Uri> {
            override fun onComplete(task: Task<Uri>) {
                if (task.isSuccessful) {
                    val downloadUri = task.result
                    message.imgURL = downloadUri.toString()
                    chatRef!!.child(profile.id)
                        .child(clienteVo.uid!!)
                        .child(message._id.toString())
                        .setValue(message).addOnCompleteListener {
                            progress.dismiss()
                        }
                } else {
                    progress.dismiss()
                }
            }

        })
    }

    /**
     * Firebase calls this once for each existing child when the listener is attached and then for
     * each new one. A message is accepted only when it parses, its id is not 0, it is not flagged
     * with item_excluido 3 and the list does not already contain it. Each accepted message is
     * marked read, saved locally, remembered in the list and shown as the newest.
     */
    override fun onChildAdded(snapshot: DataSnapshot, p1: String?) {

        val message = snapshot.getValue(Message::class.java)
        if (message != null) {
            if (message._id != 0L) {
                if (message.item_excluido != 3 && !this.list.contains(message)) {
                    if (message.uid!! == this.profile.id) {
                        message.profile = this.profile
                    } else {
                        message.profile = this.clienteIUser
                    }
                    message.statusRead = 1

                    messageBusiness.insertOrUpdate(message)
                    this.list.add(message)
                    this.adapter.addToStart(message, true)

                }
            }
        }

    }

    /**
     * Declared here but always assigned in onCreateView before onStart or onStop can use it.
     */
    private lateinit var statusListener: ValueEventListener
    /**
     * Today's headers use the agenda_today text with formatHour, yesterday's use agenda_yesterday
     * with the short time, and every other day falls back to chatkit's day-month-year template.
     */
    override fun format(date: Date?): String {
        return when {
            DateFormatter.isToday(date) -> String.format(
                getString(R.string.agenda_today),
                DateUtilsJoda.formatHour.print(date!!.time)
            )
            DateFormatter.isYesterday(date) -> String.format(
                getString(R.string.agenda_yesterday),
                DateTimeFormat.shortTime().print(date!!.time)
            )
            else -> DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR)
        }
    }

    /**
     * Each listener is removed before it is added, so returning to the screen keeps exactly one
     * registration.
     */
    override fun onStart() {
        super.onStart()
        chatRef?.child(profile.id)?.child(clienteVo.uid!!)?.run {
            removeEventListener(this@ListMessagesFragments)
            addChildEventListener(this@ListMessagesFragments)
        }
        profileClienteRef.removeEventListener(statusListener)
        profileClienteRef.addValueEventListener(statusListener)
    }

    /**
     * Both listeners are removed here, and they are added again in onStart.
     */
    override fun onStop() {
        super.onStop()
        if (chatRef != null)
            chatRef!!.child(profile.id).child(clienteVo.uid!!).removeEventListener(this)
        profileClienteRef.removeEventListener(statusListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker results come back through the fragment, so they are handed to PikerImageDevice
        // here.
        PikerImageDevice.onResultActivity(requestCode, resultCode, data)
    }

    /**
     * Nothing is paged in, because loadMoreMessages already adds every local message at once.
     */
    override fun onLoadMore(page: Int, totalItemsCount: Int) {

    }

    override fun onCancelled(p0: DatabaseError) {

    }

    /**
     * Changes to and removals of children are ignored, so a message flagged as deleted after it is
     * shown stays visible until the screen is rebuilt.
     */
    override fun onChildChanged(snapshot: DataSnapshot, p1: String?) {

    }

    override fun onChildMoved(p0: DataSnapshot, p1: String?) {

    }

    override fun onChildRemoved(p0: DataSnapshot) {

    }
}

/**
 * Each access calls findViewById again on the given root view, and nothing is cached.
 */
private val View.txtNome get() = findViewById<TextView>(R.id.txtNome)
private val View.txtStatus get() = findViewById<TextView>(R.id.txtStatus)
private val View.avatar get() = findViewById<SimpleDraweeView>(R.id.avatar)
private val View.action_copy get() = findViewById<View>(R.id.action_copy)
private val View.action_delete get() = findViewById<View>(R.id.action_delete)
private val View.messagesList get() = findViewById<MessagesList>(R.id.messagesList)
private val View.input get() = findViewById<MessageInput>(R.id.input)
