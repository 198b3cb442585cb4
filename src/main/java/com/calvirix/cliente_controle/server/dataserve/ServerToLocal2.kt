package com.calvirix.cliente_controle.server.dataserve

import android.app.Activity
import android.content.Context
import android.os.Handler
import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.chat.MessageBusiness
import com.calvirix.cliente_controle.dao.CardDAO
import com.calvirix.cliente_controle.dao.CategoriasDAO
import com.calvirix.cliente_controle.dao.ClientesDAO
import com.calvirix.cliente_controle.dao.ComissaoDAO
import com.calvirix.cliente_controle.dao.DespesasDAO
import com.calvirix.cliente_controle.dao.EstoqueDAO
import com.calvirix.cliente_controle.dao.ParcelaDAO
import com.calvirix.cliente_controle.dao.ProdutosDAO
import com.calvirix.cliente_controle.dao.RatingDAO
import com.calvirix.cliente_controle.dao.RecibosDao
import com.calvirix.cliente_controle.dao.ServicosDao
import com.calvirix.cliente_controle.dao.SmsDao
import com.calvirix.cliente_controle.dao.TarefasDAO
import com.calvirix.cliente_controle.dao.UnidadeMedidaDAO
import com.calvirix.cliente_controle.database.FirebaseSingleton
import com.calvirix.cliente_controle.server.network.FirebaseListener
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp
import com.calvirix.cliente_controle.utils.Send
import com.github.ybq.android.spinkit.SpinKitView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each import method reads the node under the current user's uid, so every method returns without
 * registering anything when PreferenceDefaultApp has no uid yet.
 */
class ServerToLocal2 {
    var handler: Handler? = null
    var context: Context
    var progress: SpinKitView? = null
    /**
     * Kept as fields, while the other listeners are passed inline, so the registered clientes and
     * tarefas listeners stay reachable from this instance after registration; they are lateinit
     * and only set once the matching import method gets past the uid check.
     */
    lateinit var listenerClientes: ValueEventListener
    lateinit var listenerTarefas: ValueEventListener

    /**
     * Both constructors store the same values; when the context is an Activity, importClientesServ
     * can find and show the progress view in its layout.
     */
    constructor(context: Activity, handler: Handler?) {
        this.context = context
        this.handler = handler
    }

    constructor(context: Context, handler: Handler?) {
        this.context = context
        this.handler = handler
    }

    /**
     * importa clientes locais caso ocorra desistala o aplicativo
     * esses clientes são adicionados ao banco local.
     *
     */
    fun importClientesServ(listenerRequest: FirebaseListener?) {
        // Without a logged-in uid there is no per-user node to read, so nothing is registered and
        // listenerRequest is never called.
        if (PreferenceDefaultApp.getInstance().uid == null)  return
        val reference: DatabaseReference = FirebaseSingleton.DB_CLIENTES
            .child(PreferenceDefaultApp.getInstance().uid)
        // sincronizar dados do servidor para local
        try {
            val dao = ClientesDAO(context)
            // A plain Context has no view tree, so the progress view is only looked up and shown
            // when running inside an Activity; otherwise progress stays null.
            if (context is Activity) {
                progress = (context as Activity).findViewById<SpinKitView>(R.id.progress_bar)
                Send.showView(progress)
            }

            // This instance is passed in, so the listener can reach the object that started the
            // import, including the progress view set above.
            listenerClientes = ClientesServListener(this, dao, reference, listenerRequest)
            // addValueEventListener fires once with the current data and again on every later
            // change, until the listener is removed.
            reference.addValueEventListener(listenerClientes)

        } catch (e: Exception) {

        }
    }

    /**
     * importa tarefas locais caso ocorra desistala o aplicativo
     * estas tarefas são adicionados ao banco local.
     *
     */
    fun importTarefasServ(listenerRequest: FirebaseListener?) {
        if (PreferenceDefaultApp.getInstance().uid == null)  return
        val reference: DatabaseReference = FirebaseSingleton.DB_TAREFAS.child(PreferenceDefaultApp.getInstance().uid)
        // sincronizar dados do servidor para local
        try {
            val dao = TarefasDAO(context)
            listenerTarefas = TarefasValueListener(this, dao, reference, listenerRequest)
            reference.addValueEventListener(listenerTarefas)

        } catch (_: Exception) { }
    }

    /**
     * importa os serviços locais caso ocorra desistala o aplicativo
     * estas tarefas são adicionados aos serviços locais.
     *
     */
    fun importServicosServ(listenerRequest: FirebaseListener?) {
        if (PreferenceDefaultApp.getInstance().uid == null) return

        val reference: DatabaseReference = FirebaseSingleton.DB_SERVICOS
            .child(PreferenceDefaultApp.getInstance().uid)

        // sincronizar dados do servidor para local
        try {
            val dao = ServicosDao(context)
            reference.addValueEventListener(ImportServicosServListener(this, dao, listenerRequest, reference ))
        } catch (_: Exception) { }
    }

    /**
     * importa as parcelas locais caso ocorra desistala o aplicativo
     * estas parcelas são adicionadas ao banco local.
     *
     */
    fun importParcelasServ() {

        if (PreferenceDefaultApp.getInstance().uid == null) return
        // Unlike the other imports, this one keeps no reference for the listener and has no
        // listenerRequest, so the caller gets no completion callback here.
        val query: Query = FirebaseSingleton.DB_PARCELAS.child(PreferenceDefaultApp.getInstance().uid)
        // sincronizar dados do servidor para local
        try {
            val dao = ParcelaDAO(context)
            query.addValueEventListener(ImportParcelasListener(dao))
        } catch (_: Exception) { }
    }

    /**
     * importa produto locais caso ocorra desistala o aplicativo
     * estes produtos são adicionados ao produto local.
     *
     */
    fun importProdutosServ(listenerRequest: FirebaseListener?) {

        if (PreferenceDefaultApp.getInstance().uid == null) return
        val reference = FirebaseSingleton.DB_PRODUCTS.child(PreferenceDefaultApp.getInstance().uid)

        // sincronizar dados do servidor para local
        try {
            val dao = ProdutosDAO(context)
            reference.addValueEventListener(ImportProdutosListener(this, dao, reference, listenerRequest))
        } catch (_: Exception) {

        }
    }

    /**
     * Importa categorias locais
     * caso o aplicativo seja desinstalado
     * estas categorias são adicionadas ao aplicativo local.
     *
     */
    fun importCategoriasServ(listenerRequest: FirebaseListener?) {
        if (PreferenceDefaultApp.getInstance().uid == null) return
        val reference = FirebaseSingleton.DB_CATEGORY.child(PreferenceDefaultApp.getInstance().uid)

        // sincronizar dados do servidor para local
        try {
            val dao = CategoriasDAO(context)
            reference.addValueEventListener(CategoriasServListener1(dao, listenerRequest, reference))
        } catch (_: Exception) {

        }
    }

    /**
     * Importa categorias sem listener
     * caso o aplicativo seja desinstalado
     * estas categorias são adicionadas ao aplicativo local.
     *
     */
    fun importCategoriasServ() {
        if (PreferenceDefaultApp.getInstance().uid == null) return
        val reference = FirebaseSingleton.DB_CATEGORY.child(PreferenceDefaultApp.getInstance().uid)

        // sincronizar dados do servidor para local
        try {
            val dao = CategoriasDAO(context)
            reference.addValueEventListener(CategoriasServListener2(dao, reference))
        } catch (_: Exception) {

        }
    }

    /**
     * Importa Estoque quando
     * caso o aplicativo seja desinstalado
     * estas informações são adicionados ao aplicativo local.
     *
     */
    fun importEstoqueServ() {
        if (PreferenceDefaultApp.getInstance().uid == null) return
        val reference = FirebaseSingleton.DB_ESTOQUE.child(PreferenceDefaultApp.getInstance().uid)

        // sincronizar dados do servidor para local
        try {
            val dao = EstoqueDAO(context)
            reference.addValueEventListener(EstoqueListener(dao, reference))
        } catch (e: Exception) {
        }
    }


    /**
     * Importa SMS quando
     * caso o aplicativo seja desinstalado
     * estas informações são adicionados ao aplicativo local.
     *
     */
    fun importSmsServ(listenerRequest: FirebaseListener?) {
        if (PreferenceDefaultApp.getInstance().uid == null) return
        val reference = FirebaseSingleton.DB_SMS.child(PreferenceDefaultApp.getInstance().uid)

        // sincronizar dados do servidor para local
        try {
            val dao = SmsDao(context)
            reference.addValueEventListener(ImportSmsServListener(dao, reference, listenerRequest))

        } catch (_: Exception) { }
    }

    /**
     * Importa recibos
     * por no canso o aplicativo seja desistalado
     * estes recibos são adicionados.
     *
     */
    fun importRecibosServ(listenerRequest: FirebaseListener?) {
        if (PreferenceDefaultApp.getInstance().uid == null) return

        val reference = FirebaseSingleton.DB_RECIBOS.child(PreferenceDefaultApp.getInstance().uid)
        // sincronizar dados do servidor para local
        try {
            val dao = RecibosDao(context)
            reference.addValueEventListener(ImportRecibosServListener(dao, reference, listenerRequest))

        } catch (_: Exception) { }
    }

    /**
     * Importa cartões fidelidade
     * por no canso o aplicativo seja desistalado
     * os cartões são adicionados.
     *
     */
    fun importCardsServ(listenerRequest: FirebaseListener?) {
        if (PreferenceDefaultApp.getInstance().uid == null) return

        val reference = FirebaseSingleton.DB_CARTAO_FIDELIDADE.child(PreferenceDefaultApp.getInstance().uid)
        // sincronizar dados do servidor para local
        try {
            val dao = CardDAO(context)
            reference.addValueEventListener(CardsServListener(dao, reference, listenerRequest))
        } catch (_: Exception) { }
    }

    /**
     * Importa configurações do cartão fidelidade
     * por no canso o aplicativo seja desistalado
     * as configuraçoes dos cartões são adicionados.
     *
     */
    fun importConfigCardsServ() {
        if (PreferenceDefaultApp.getInstance().uid == null) return

        val reference = FirebaseSingleton.DB_CONFIG_CARTAO_FIDELIDADE.child(PreferenceDefaultApp.getInstance().uid)
        // sincronizar dados do servidor para local
        try {
            // Loyalty card settings are written to the shared preferences file "prf_defaut_cartao"
            // in private mode (0) instead of to a DAO.
            val shared = context.getSharedPreferences("prf_defaut_cartao", 0)

            reference.addValueEventListener(ConfigCardsListener(shared, reference))
        } catch (_: Exception) {

        }
    }

    /**
     * despesas
     *
     */
    fun importDespesasServ() {
        if (PreferenceDefaultApp.getInstance().uid == null) return
        val reference: DatabaseReference = FirebaseSingleton.DB_DESPESAS.child(PreferenceDefaultApp.getInstance().uid)
        // sincronizar dados do servidor para local
        try {
            val dao = DespesasDAO(context)
            reference.addValueEventListener(DespesasListener(this, dao, reference))

        } catch (_: Exception) { }
    }

    /**
     * comissoes
     *
     */
    fun importComissoesServ() {
        if (PreferenceDefaultApp.getInstance().uid == null) return
        val reference: DatabaseReference = FirebaseSingleton.DB_COMISSOES.child(PreferenceDefaultApp.getInstance().uid)
        // sincronizar dados do servidor para local
        try {
            val dao = ComissaoDAO(context)
            reference.addValueEventListener(ComissoesListener(this, dao, reference))

        } catch (_: Exception) { }
    }

    /**
     * Importa Unidades de Medidas
     * por no canso o aplicativo seja desistalado
     * as unidades de medidas são adicionados.
     *
     */
    fun importUnidadeMedidaServ() {
        if (PreferenceDefaultApp.getInstance().uid == null) return
        val reference: DatabaseReference = FirebaseSingleton.DB_UNI_MEDIDA.child(PreferenceDefaultApp.getInstance().uid)
        // sincronizar dados do servidor para local
        try {
            val dao = UnidadeMedidaDAO(context)
            reference.addValueEventListener(UnidadeMedidaValueListener(dao, reference))
        } catch (_: Exception) { }
    }

    /**
     * Importa orcamentos
     * por no canso o aplicativo seja desistalado
     * os orcamentos são adicionados.
     *
     */
    fun importOrcamentosServ(listenerRequest: FirebaseListener?) {
        if (PreferenceDefaultApp.getInstance().uid == null) return
        val reference: DatabaseReference = FirebaseSingleton.DB_ORCAMENTOS.child(PreferenceDefaultApp.getInstance().uid)
        try {

            // The data is handled by an anonymous listener here instead of a named listener class;
            // it removes itself after the first snapshot, so this acts as a one-time read.
            reference.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // The snapshot is processed on Dispatchers.IO, so database writes stay off the
                    // main thread; that coroutine is not awaited, so the likes import below can
                    // start before the budgets are saved.
                    CoroutineScope(Dispatchers.IO).launch {
                        importOrcamentosData(dataSnapshot)
                    }

                    // The likes import is chained to the first budget snapshot, so when and
                    // whether listenerRequest is called depends on that import rather than on this
                    // one.
                    importLikesPostsServ(listenerRequest)

                    // Removing the listener inside onDataChange stops later server changes from
                    // starting duplicate imports; the snapshot already handed to the coroutine is
                    // still processed.
                    reference.removeEventListener(this)
                }

                // A cancelled read is only logged; listenerRequest is not called on this path.
                override fun onCancelled(databaseError: DatabaseError) {
                    Send.showLog("importOrcamentosServ =>  "+databaseError.message)
                }

            })


        } catch (_: Exception) {

        }
    }
    /**
     * Importa posts
     * por no canso o aplicativo seja desistalado
     * os posts são adicionados.
     *
     */
    fun importPostsServ(listenerRequest: FirebaseListener?) {
        if (PreferenceDefaultApp.getInstance().uid == null) return
        val reference: DatabaseReference = FirebaseSingleton.DB_POSTS.child(PreferenceDefaultApp.getInstance().uid)

        try {
            reference.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {

                    // Same order as the budget import: processing runs in the background, likes
                    // are requested right away, then the listener removes itself after the first
                    // snapshot.
                    CoroutineScope(Dispatchers.IO).launch {
                        importPostsData(dataSnapshot)
                    }

                    // importLikesPostsServ can be reached from both the budget and the post
                    // imports, so if both run, a likes listener is registered twice.
                    importLikesPostsServ(listenerRequest)

                    reference.removeEventListener(this)
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    Send.showLog("importPostServ =>  "+databaseError.message)
                }

            })

        } catch (_: Exception) { }
    }

    /**
     * importar curtidas posts
     *
     * @param listenerRequest
     */
    fun importLikesPostsServ(listenerRequest: FirebaseListener?) {
        if (PreferenceDefaultApp.getInstance().uid == null) return
        val reference: DatabaseReference = FirebaseSingleton.DB_LIKES.child(PreferenceDefaultApp.getInstance().uid)

        try {
            // The listener gets the reference so it can remove itself, and listenerRequest is
            // passed down to it.
            reference.addValueEventListener(ImportLikesPostsListener(reference, listenerRequest))


        } catch (_: Exception) { }
    }

    /**
     * Importa ratings
     * por no canso o aplicativo seja desistalado
     * os ratings são adicionados.
     *
     */
    fun importRatingsServ(listenerRequest: FirebaseListener?) {
        if (PreferenceDefaultApp.getInstance().uid == null) return
        val reference: DatabaseReference = FirebaseSingleton.DB_RATINGS.child(PreferenceDefaultApp.getInstance().uid)
        try {
            val dao = RatingDAO(context)
            reference.addValueEventListener(ImportRatingsServListener(dao, reference, listenerRequest))

        } catch (_: Exception) { }
    }

    /**
     * Not tied to the logged-in uid: it reads the chat node of the given client uid, and the
     * listener is returned so the caller can remove it later.
     */
    fun importMessagesChat(uidCLiente: String, listenerRequest: FirebaseListener): ValueEventListener? {
        try {
            val reference: Query = FirebaseSingleton.DB_CHAT.child(uidCLiente)
            val listener = ImportMessagesChatListener(MessageBusiness(), listenerRequest)
            reference.addValueEventListener(listener)
            return listener
        } catch (e: Exception) {
        }
        // Null means registration threw; a non-null return only means the listener was registered,
        // not that any data arrived.
        return null
    }
}
