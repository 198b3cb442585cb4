/*
 * Pulls the signed-in account's Firebase Realtime Database collections into local storage. Each
 * collection is read from the node collection/UID and saved through the matching DAO or business
 * class. For clients, expenses and instalments, reconciled records are also written back to the
 * server. Most imports check for a UID, attach a value listener from a short-lived thread, copy
 * the snapshot on a new worker thread, then remove the listener so the read happens once. Imports
 * chain: tasks start products and services, products start stock and categories, services start
 * categories and commissions, commissions start units, clients start loyalty cards and their
 * settings, budgets and posts start likes. Callers learn of completion through FirebaseListener
 * callbacks, which run on worker threads.
 */
package com.calvirix.cliente_controle.server.dataserve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.OrcamentosBusiness;
import com.calvirix.cliente_controle.business.PostBusiness;
import com.calvirix.cliente_controle.chat.Message;
import com.calvirix.cliente_controle.chat.MessageBusiness;
import com.calvirix.cliente_controle.dao.AlarmesDAO;
import com.calvirix.cliente_controle.dao.CardDAO;
import com.calvirix.cliente_controle.dao.CategoriasDAO;
import com.calvirix.cliente_controle.dao.ClientesDAO;
import com.calvirix.cliente_controle.dao.ComissaoDAO;
import com.calvirix.cliente_controle.dao.DespesasDAO;
import com.calvirix.cliente_controle.dao.EstoqueDAO;
import com.calvirix.cliente_controle.dao.ParcelaDAO;
import com.calvirix.cliente_controle.dao.ProdutosDAO;
import com.calvirix.cliente_controle.dao.RatingDAO;
import com.calvirix.cliente_controle.dao.RecibosDao;
import com.calvirix.cliente_controle.dao.ServicosDao;
import com.calvirix.cliente_controle.dao.SmsDao;
import com.calvirix.cliente_controle.dao.UnidadeMedidaDAO;
import com.calvirix.cliente_controle.pojo.CardVO;
import com.calvirix.cliente_controle.pojo.CategoriaVO;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.ComissaoVO;
import com.calvirix.cliente_controle.pojo.DespesasVO;
import com.calvirix.cliente_controle.pojo.EstoqueVO;
import com.calvirix.cliente_controle.pojo.LikedPost;
import com.calvirix.cliente_controle.pojo.OrcamentoVO;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.Post;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.Ratings;
import com.calvirix.cliente_controle.pojo.RecibosVO;
import com.calvirix.cliente_controle.pojo.ServicoVO;
import com.calvirix.cliente_controle.pojo.UnidadeMedidaVO;
import com.calvirix.cliente_controle.pojo.sms.SmsVo;
import com.calvirix.cliente_controle.server.FirebaseSingleton;
import com.calvirix.cliente_controle.server.insert.InsertFireStore;
import com.calvirix.cliente_controle.server.network.FirebaseListener;
import com.calvirix.cliente_controle.utils.NotificationBuilder;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import br.com.calvirix.personalclientes.business.LikesPostsBusiness;

/**
 * Keeps no data of its own. Local state lives in the DAOs; the instance holds only the context,
 * the handler, an optional spinner and the three listeners that the reconciling imports must
 * detach.
 */
public class ServerToLocal {

    /**
     * Used to build every DAO, to read SharedPreferences and to send broadcasts. With an Activity
     * context it also lets importClientesServ find its spinner.
     */
    private Context context;
    /**
     * Set only when the context is an Activity. importClientesServ looks up R.id.progress_bar in
     * it and shows it through Send.showView.
     */
    private SpinKitView progress;
    /**
     * May be null. importTarefasServ checks it before posting its broadcast, but importRatingsServ
     * posts through it without a check.
     */
    private Handler handler;
    /**
     * Kept in fields because the worker threads remove these listeners through the field, not
     * through this. Starting the same reconciling import twice on one instance replaces the field,
     * so the earlier worker would detach the later listener.
     */
    ValueEventListener listenerClientes, listenerParcelas, listenerDespesas;

    /**
     * Both constructors store the two arguments unchanged. The handler is the thread on which
     * broadcasts and rating notifications are posted.
     */
    public ServerToLocal(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Chosen over the Context overload when the argument's static type is Activity. It stores the
     * same two fields, and the instanceof check in importClientesServ works the same for either
     * overload.
     */
    public ServerToLocal(Activity context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Builds the path collection/UID under the root reference, so each account reads and writes
     * its own subtree. Callers check the UID for null before it is used here as a child key.
     */
    @NonNull
    private DatabaseReference getDB(String colection) {
        return FirebaseSingleton.getInstance().getDatabase().child(colection).child(PreferenceDefaultApp.getInstance().getUID());
    }

    /**
     * Reconciles clients in both directions. Server records missing locally are inserted. Records
     * already stored locally are deleted or refreshed according to the deletion marker, the device
     * id and the sync counter, then queued to be written back to the server. The caller's listener
     * fires after the local pass but before those write-backs, and the method then starts the
     * loyalty-card and card-settings imports.
     */
    public void importClientesServ(final FirebaseListener listener) {
        // The null-UID check runs before getDB, as in the other imports. Moving the check
        // after any other work would make that work run even when no account is signed in.
        if (PreferenceDefaultApp.getInstance().getUID() == null) {
            return;
        }
        // Resolved once and captured by both threads, so the later removeEventListener call
        // targets the same reference the listener was added to.
        DatabaseReference db = getDB("clientes");
        try {
            // Created on the calling thread and shared with the worker, which performs every
            // lookup, insert, update and delete.
            final ClientesDAO clientesDAO = new ClientesDAO(context);
            // The spinner exists only for Activity contexts; with a plain Context no view is
            // touched.
            if (context instanceof Activity) {
                progress = ((Activity) context).findViewById(R.id.progress_bar);
                Send.showView(progress);
            }
            // This thread only attaches the listener. Firebase delivers onDataChange on the main
            // thread, so the copying work is moved to another worker below.
            new Thread(() -> {
                // Collects the records that must be written back. It belongs to this call's single
                // listener and is read only after the loop ends.
                final ArrayList<ClienteVo> sync = new ArrayList<>();
                // The assignment inside the argument runs before addValueEventListener is called,
                // so listenerClientes is set before any callback can arrive. The worker later uses
                // it to make this a one-shot read.
                db.addValueEventListener(listenerClientes = new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // A new worker per snapshot keeps the DAO calls off the main thread.
                        new Thread(() -> {
                            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                // Children that cannot be mapped to a ClienteVo yield null and are
                                // skipped.
                                ClienteVo clientesServices = postSnapshot.getValue(ClienteVo.class);
                                if (clientesServices != null) {
                                    try {
                                        // Looks up the local row by the server id; null means this
                                        // device has no stored copy of the client.
                                        ClienteVo clientesLocal = clientesDAO.verifyIdAsync(clientesServices.getId());
                                        if (clientesLocal == null) {
                                            // An item_excluido of 3 is the deletion marker. A
                                            // record deleted on the server and absent locally is
                                            // neither inserted nor written back.
                                            if (clientesServices.getItem_excluido() != 3)
                                                clientesDAO.insertToLocal(clientesServices);
                                        } else {
                                            try {
                                                // Deleted on the server but present locally. With a
                                                // counter above 1, the local row is deleted and the
                                                // counter drops by one before the record is written
                                                // back. At 1 or less, duplicate_server becomes 3, so
                                                // updateClientesServer removes the node. Example:
                                                // counter 3 gives a local delete and a write-back
                                                // with 2; counter 1 removes the node and leaves the
                                                // local row.
                                                if (clientesServices.getItem_excluido() == 3) {
                                                    if (clientesServices.getNumber_sincronized() > 1) {
                                                        clientesDAO.deleteToLocal(clientesServices);
                                                        clientesServices.setNumber_sincronized(clientesServices.getNumber_sincronized() - 1);
                                                    } else {
                                                        clientesServices.setDuplicate_server(3);
                                                    }
                                                    sync.add(clientesServices);
                                                } else if (!clientesServices.getDevicedID().equalsIgnoreCase(PreferenceDefaultApp.getInstance().getDeviceID()) && clientesServices.getDuplicate_server() != 1) {
                                                    // Same counter rule as for deletions: above 1, the
                                                    // local row is refreshed and the counter
                                                    // decremented; at 1 or less, only the flag is set.
                                                    // Either way duplicate_server 1 is written back, so
                                                    // a later pass skips the record until the flag
                                                    // changes.
                                                    if (clientesServices.getNumber_sincronized() > 1) {
                                                        clientesServices.setDuplicate_server(1);
                                                        clientesDAO.updateToLocal(clientesServices);
                                                        clientesServices.setNumber_sincronized(clientesServices.getNumber_sincronized() - 1);
                                                    } else {
                                                        clientesServices.setDuplicate_server(1);
                                                    }
                                                    sync.add(clientesServices);
                                                }
                                            } catch (Exception e) {
                                                // An error here loses only this record; the loop
                                                // continues with the next child.
                                                Log.d("DEBUG-TAG", String.valueOf(e.getMessage()));
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.d("DEBUG-TAG", String.valueOf(e.getMessage()));
                                    }
                                }
                            }
                            // Ends the one-shot read. Without it, every later change under
                            // clientes would rerun this whole pass.
                            db.removeEventListener(listenerClientes);
                            // Success is reported before the write-backs below start, so callers
                            // may see the local data before the server is updated.
                            if (listener != null) {
                                listener.onSuccess();
                            }
                            // Chains the loyalty-card records and their shared settings after
                            // clients, with no listener of their own.
                            importCardsServ(null);
                            importConfigCardsServ();
                            // Each queued record is written back or removed, as decided by
                            // duplicate_server in updateClientesServer.
                            for (int i = 0; i < sync.size(); i++) {
                                updateClientesServer(sync.get(i));
                            }
                        }).start();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // Only logged; the caller's listener gets no callback when this read is
                        // cancelled.
                        Send.showLog("importClientesServ =>  " + databaseError.getMessage());
                    }


                });
            }).start();

        } catch (Exception e) {
        }
    }

    /**
     * Fetches tasks through InsertFireStore.Companion.getTasks on a worker thread, then broadcasts
     * ReceptorImportData, reports to the caller, and chains alarms, products and services. Any
     * exception in that sequence instead broadcasts on the main looper and reports onError, so a
     * broadcast is attempted on both paths.
     */
    public void importTarefasServ(final FirebaseListener listener) {
        if (PreferenceDefaultApp.getInstance().getUID() == null) {
            return;
        }
        try {
            new Thread(() -> {
                try {
                    // The steps below run only once this call has returned without throwing.
                    InsertFireStore.Companion.getTasks(context);
                    try {
                        // With no handler, nothing is posted here and no exception arises, so the
                        // fallback below is not used.
                        if (handler != null) {
                            handler.post(() -> {
                                Intent itRcv = new Intent("ReceptorImportData");
                                itRcv.addCategory(Intent.CATEGORY_DEFAULT);
                                context.sendBroadcast(itRcv);
                            });
                        }
                    } catch (Exception e) {
                        try {
                            // Fallback used if posting through the given handler throws. It builds
                            // a Handler for the current worker thread, and any failure there is
                            // swallowed.
                            new Handler().post(() -> {
                                Intent itRcv = new Intent("ReceptorImportData");
                                itRcv.addCategory(Intent.CATEGORY_DEFAULT);
                                context.sendBroadcast(itRcv);
                            });
                        } catch (Exception e2) {
                        }
                    }

                    // Reached whether or not a broadcast went out.
                    if (listener!=null){
                        listener.onSuccess();
                    }
                    // The chained loads start only after the task fetch succeeded, and they report
                    // to no listener.
                    importAlarmesServ();
                    importProdutosServ(null);
                    importServicosServ(null);
                } catch (Exception e) {
                    try {
                        // The error path posts to the main looper directly instead of using the
                        // given handler.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            Intent itRcv = new Intent("ReceptorImportData");
                            itRcv.addCategory(Intent.CATEGORY_DEFAULT);
                            context.sendBroadcast(itRcv);
                        });
                    } catch (Exception e2) {
                    }
                    if (listener != null) {
                        listener.onError();
                    }
                }

            }).start();

        } catch (Exception e) {
        }
    }

    /**
     * Writes one reconciled client to clientes/UID/id. A duplicate_server of 3 deletes the node;
     * any other value replaces it with the object's current fields, including a decremented
     * counter. The id must be non-null because it becomes the child key.
     */
    final void updateClientesServer(ClienteVo clientes) {
        DatabaseReference db = getDB("clientes");
        DatabaseReference upd = db.child(clientes.getId().toString());
        if (clientes.getDuplicate_server() == 3) {
            upd.removeValue();
        } else {
            upd.setValue(clientes);
        }
    }

    /**
     * Same rule for instalments, keyed by get_id and testing getDuplicate_serve for 3.
     */
    final void updateParcelasServer(ParcelaVO parcelas) {
        DatabaseReference db = getDB("parcelas");
        DatabaseReference upd = db.child(parcelas.get_id().toString());
        if (parcelas.getDuplicate_serve() == 3) {
            upd.removeValue();
        } else {
            upd.setValue(parcelas);
        }
    }

    /**
     * Same rule for expenses under despesas/UID, keyed by getId and testing getDuplicate_server
     * for 3.
     */
    final void updateDespesasServer(DespesasVO despesas) {
        DatabaseReference db = getDB("despesas");
        DatabaseReference upd = db.child(despesas.getId().toString());
        if (despesas.getDuplicate_server() == 3) {
            upd.removeValue();
        } else {
            upd.setValue(despesas);
        }
    }


    /**
     * One-shot import of services. Deletion markers remove local rows; every other record is
     * flagged with duplicate_server 1 and updated or inserted by id. The caller hears onSuccess
     * before the listener is removed, then categories and commissions load with no listener.
     */
    public void importServicosServ(final FirebaseListener listener) {
        if (PreferenceDefaultApp.getInstance().getUID() == null) {
            return;
        }
        final DatabaseReference db = getDB("servicos");
        try {
            final ServicosDao servicosDAO = new ServicosDao(context);
            new Thread(() -> db.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    new Thread(() -> {
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            ServicoVO servicoServer = postSnapshot.getValue(ServicoVO.class);
                            if (servicoServer != null) {
                                // Unlike the client import, server records here are never written
                                // back, so the server copy stays as it is.
                                if (servicoServer.getItem_excluido() == 3) {
                                    servicosDAO.deleteToLocal(servicoServer);
                                } else {
                                    // The flag is set before saving, so the stored row carries
                                    // duplicate_server 1.
                                    servicoServer.setDuplicate_server(1);
                                    // verifyID chooses update for ids already known locally and
                                    // insert for new ones.
                                    if (servicosDAO.verifyID(servicoServer.get_id())) {
                                        servicosDAO.updateToLocal(servicoServer);
                                    } else {
                                        servicosDAO.insertToLocal(servicoServer);
                                    }
                                }
                            }
                        }
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        // Inside this lambda, this still names the anonymous listener, because
                        // lambdas do not rebind it, so the right listener is detached.
                        db.removeEventListener(this);
                        // Categories also load after products, so a tasks import starts the
                        // category import twice.
                        importCategoriasServ();
                        importComissoesServ();
                    }).start();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // Cancellation does reach the caller here, unlike in the client import.
                    if (listener != null) {
                        listener.onError();
                    }
                    Send.showLog("importServicosServ =>  " + databaseError.getMessage());
                }
            })).start();
        } catch (Exception e) {
        }
    }

    /**
     * Only constructs an AlarmesDAO with the context and discards it; any exception from that
     * constructor is ignored.
     */
    public void importAlarmesServ() {
        try {
            new AlarmesDAO(context);
        } catch (Exception e) {
        }
    }

    /**
     * One-shot import of SMS records from the node named by GlobalValues.TABLE_SMS, using the same
     * delete-or-upsert rule as services. onSuccess fires after the listener is removed, and
     * nothing is chained.
     */
    public void importSmsServ(final FirebaseListener listener) {
        if (PreferenceDefaultApp.getInstance().getUID() == null) {
            return;
        }
        final DatabaseReference db = getDB(GlobalValues.TABLE_SMS);
        try {
            final SmsDao smsDAO = new SmsDao(context);
            new Thread(() -> db.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    new Thread(() -> {
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            SmsVo smsServer = postSnapshot.getValue(SmsVo.class);
                            if (smsServer != null) {
                                // Deletion marker 3 removes the local copy; other records get
                                // duplicate_server 1 and are updated or inserted by get_id.
                                if (smsServer.getItem_excluido() == 3) {
                                    smsDAO.deleteToLocal(smsServer);
                                } else {
                                    smsServer.setDuplicate_server(1);
                                    if (smsDAO.verifyID(smsServer.get_id())) {
                                        smsDAO.updateToLocal(smsServer);
                                    } else {
                                        smsDAO.insertToLocal(smsServer);
                                    }
                                }
                            }
                        }
                        db.removeEventListener(this);
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }).start();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    if (listener != null) {
                        listener.onError();
                    }
                    Send.showLog("importSmsServ =>  " + databaseError.getMessage());
                }
            })).start();

        } catch (Exception e) {
        }
    }

    /**
     * Imports receipts from the receypt node. Unlike the other imports, the listener is attached
     * on the calling thread, and each mapped record is logged as JSON before it is saved. The try
     * inside onDataChange surrounds only creating and starting the worker, so its onError path
     * runs when that fails, not when a record fails inside the loop.
     */
    public void importRecibosServ(final FirebaseListener listenerRequest) {
        if (PreferenceDefaultApp.getInstance().getUID() == null) {
            return;
        }
        final DatabaseReference db = getDB("receypt");
        try {
            final RecibosDao reciboDAO = new RecibosDao(context);
            db.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    try {
                        new Thread(() -> {
                            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                RecibosVO reciboServer = postSnapshot.getValue(RecibosVO.class);
                                // Runs before the null check, so Gson also logs a record that
                                // failed to map, as the text null.
                                Send.showLog(new Gson().toJson(reciboServer));
                                if (reciboServer != null) {
                                    if (reciboServer.getItem_excluido() == 3) {
                                        reciboDAO.deleteToLocal(reciboServer);
                                    } else {
                                        // Receipts use setDuplicate_serve and getId, where
                                        // services use setDuplicate_server and get_id.
                                        reciboServer.setDuplicate_serve(1);
                                        if (reciboDAO.verifyID(reciboServer.getId())) {
                                            reciboDAO.updateToLocal(reciboServer);
                                        } else {
                                            reciboDAO.insertToLocal(reciboServer);
                                        }
                                    }
                                }
                            }
                            // this is the ValueEventListener here, so the listener can be detached
                            // from inside the worker.
                            db.removeEventListener(this);
                            if (listenerRequest != null) {
                                listenerRequest.onSuccess();
                            }
                        }).start();
                    } catch (Exception e) {
                        Send.showLog(e.getMessage());
                        if (listenerRequest != null) {
                            listenerRequest.onError();
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Send.showLog("importRecibosServ =>  " + databaseError.getMessage());
                    if (listenerRequest != null) {
                        listenerRequest.onError();
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Loyalty-card import with the delete-or-upsert rule. The whole loop sits in one try, so a
     * record that throws ends the pass early and skips the listener removal and the success
     * callback. The listener then stays attached and runs again on the next change.
     */
    public void importCardsServ(final FirebaseListener listener) {
        if (PreferenceDefaultApp.getInstance().getUID() == null) {
            return;
        }
        final DatabaseReference db = getDB("cartao_fidelidade");
        try {
            final CardDAO cardDAO = new CardDAO(context);
            new Thread(() -> db.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    new Thread(() -> {
                        try {
                            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                CardVO cardServer = postSnapshot.getValue(CardVO.class);
                                if (cardServer != null) {
                                    if (cardServer.getItem_excluido() == 3) {
                                        cardDAO.deleteToLocal(cardServer);
                                    } else {
                                        cardServer.setDuplicate_server(1);
                                        if (cardDAO.verifyID(cardServer.get_id())) {
                                            cardDAO.updateToLocal(cardServer);
                                        } else {
                                            cardDAO.insertToLocal(cardServer);
                                        }
                                    }
                                }
                            }
                            db.removeEventListener(this);
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        } catch (Exception e) {
                        }
                    }).start();

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    if (listener != null) {
                        listener.onError();
                    }
                    Send.showLog("importCardsServ =>  " + databaseError.getMessage());
                }
            })).start();

        } catch (Exception e) {
        }
    }

    /**
     * Copies the single map at config_cards/UID into the prf_defaut_cartao preferences. The copy
     * runs directly on the Firebase callback thread with no worker. The finally block detaches the
     * listener whether the copy succeeds, fails or finds nothing.
     */
    public void importConfigCardsServ() {
        if (PreferenceDefaultApp.getInstance().getUID() == null) {
            return;
        }
        final DatabaseReference db = getDB("config_cards");
        try {
            // Opened on the calling thread; the callback only edits it.
            final SharedPreferences prf = context.getSharedPreferences("prf_defaut_cartao", Context.MODE_PRIVATE);
            new Thread(() -> db.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    try {
                        // The node must be a map whose values are strings. A non-string value
                        // throws ClassCastException, which the catch logs.
                        Map<String, Object> pref = (Map<String, Object>) dataSnapshot.getValue();
                        if (pref != null) {
                            // Each key is applied in its own edit, so if a later key fails, the
                            // keys before it stay saved.
                            prf.edit().putString("pref_contato_estabelecimento", (String) pref.get("pref_contato_estabelecimento")).apply();
                            prf.edit().putString("pref_title_promo", (String) pref.get("pref_title_promo")).apply();
                            prf.edit().putString("pref_nome_estabelecimento", (String) pref.get("pref_nome_estabelecimento")).apply();
                            prf.edit().putString("pref_desc_promo", (String) pref.get("pref_desc_promo")).apply();
                            prf.edit().putString("pref_logo_promo", (String) pref.get("pref_logo_promo")).apply();
                            // An absent valorBase is saved as an empty string rather than removed.
                            prf.edit().putString("valorBase", pref.get("valorBase") != null ? (String) pref.get("valorBase") : "").apply();
                            // Numbers arrive as strings and are parsed. A typePromo of "2" stores
                            // 2, an absent one stores 0, and a non-numeric one throws
                            // NumberFormatException, which stops the copy at this key.
                            prf.edit().putInt("typePromo", pref.get("typePromo") != null ? Integer.valueOf((String) pref.get("typePromo")) : 0).apply();
                            prf.edit().putInt("pref_dias_promo", pref.get("pref_dias_promo") != null ? Integer.valueOf((String) pref.get("pref_dias_promo")) : 0).apply();
                            prf.edit().putInt("pontuacaoTotal", pref.get("pontuacaoTotal") != null ? Integer.valueOf((String) pref.get("pontuacaoTotal")) : 0).apply();
                            prf.edit().putInt("spinner_dia_positon_cartao_fidel", pref.get("spinner_dia_positon_cartao_fidel") != null ? Integer.valueOf((String) pref.get("spinner_dia_positon_cartao_fidel")) : 0).apply();
                            prf.edit().putInt("pontoBase", pref.get("pontoBase") != null ? Integer.valueOf((String) pref.get("pontoBase")) : 0).apply();
                            prf.edit().putInt("pref_theme_card", pref.get("pref_theme_card") != null ? Integer.valueOf((String) pref.get("pref_theme_card")) : 0).apply();
                            // Written only after every key above was copied without an exception.
                            prf.edit().putBoolean("pref_promo_config", true).apply();
                            // The card settings get duplicate_server 2 after an import, whereas
                            // the record imports set 1.
                            prf.edit().putInt("duplicate_server", 2).apply();
                        }
                    } catch (Exception e) {
                        Send.showLog(e.getMessage());
                    } finally {
                        db.removeEventListener(this);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Send.showLog("importConfigCardsServ =>  " + databaseError.getMessage());
                }
            })).start();
        } catch (Exception e) {
        }
    }

    /**
     * Reconciles expenses like importClientesServ does. It inserts missing records that are not
     * deleted, deletes or refreshes local ones by the counter rule, and writes each touched record
     * back. It takes no listener and chains nothing; the sync list is created per call, outside
     * the worker.
     */
    public void importDespesasServ() {
        if (PreferenceDefaultApp.getInstance().getUID() == null) {
            return;
        }
        final DatabaseReference db = getDB("despesas");
        try {
            final List<DespesasVO> sync = new ArrayList<>();
            final DespesasDAO despesaDAO = new DespesasDAO(context);
            new Thread(() -> db.addValueEventListener(listenerDespesas = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    new Thread(() -> {
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            DespesasVO despesasVO = postSnapshot.getValue(DespesasVO.class);
                            if (despesasVO != null) {
                                try {
                                    // getById does the job that verifyIdAsync does for clients:
                                    // null means there is no local row.
                                    DespesasVO despesaLocal = despesaDAO.getById(despesasVO.getId());
                                    if (despesaLocal == null) {
                                        if (despesasVO.getItem_excluido() != 3) {
                                            despesaDAO.insertToLocal(despesasVO);
                                        }
                                    } else {
                                        try {
                                            // With a counter above 1, the expense is deleted
                                            // locally and pushed back with the counter minus one.
                                            // Otherwise duplicate_server is set to 3, so
                                            // updateDespesasServer deletes the node. Example:
                                            // counter 2 becomes 1 on the server, and the next
                                            // device that still holds the expense removes the
                                            // node.
                                            if (despesasVO.getItem_excluido() == 3) {
                                                if (despesasVO.getNumber_sincronized() > 1) {
                                                    despesaDAO.deleteToLocal(despesasVO);
                                                    despesasVO.setNumber_sincronized(despesasVO.getNumber_sincronized() - 1);
                                                } else {
                                                    despesasVO.setDuplicate_server(3);
                                                }
                                                sync.add(despesasVO);
                                            } else if (!despesasVO.getDevicedID().equalsIgnoreCase(PreferenceDefaultApp.getInstance().getDeviceID())) {
                                                if (despesasVO.getDuplicate_serve() != 1) {
                                                    if (despesasVO.getNumber_sincronized() > 1) {
                                                        despesasVO.setDuplicate_server(1);
                                                        despesaDAO.updateToLocal(despesasVO);
                                                        despesasVO.setNumber_sincronized(despesasVO.getNumber_sincronized() - 1);
                                                    } else {
                                                        despesasVO.setDuplicate_server(1);
                                                    }
                                                    sync.add(despesasVO);
                                                }
                                            }
                                        } catch (Exception e) {
                                            Log.d("DEBUG-TAG", String.valueOf(e.getMessage()));
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.d("DEBUG-TAG", String.valueOf(e.getMessage()));
                                }
                            }
                        }
                        // Detaches the listener through the field, then pushes each queued record;
                        // nothing is reported to any caller.
                        db.removeEventListener(listenerDespesas);
                        for (int i = 0; i < sync.size(); i++) {
                            updateDespesasServer((sync.get(i)));
                        }
                    }).start();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Send.showLog("importDespesasServ =>  " + databaseError.getMessage());
                }
            })).start();

        } catch (Exception e) {
        }
    }

    /**
     * Instalment version of the same reconciliation, using getById, get_id, setDuplicate_serve and
     * updateParcelasServer. Like the expense import, it reports to no listener and chains nothing.
     */
    public void importParcelasServ() {
        if (PreferenceDefaultApp.getInstance().getUID() == null) {
            return;
        }
        final DatabaseReference db = getDB("parcelas");
        try {
            final ParcelaDAO parcelasDAO = new ParcelaDAO(context);
            new Thread(() -> {
                // Created inside the attaching thread, one list per call.
                final ArrayList<ParcelaVO> sync = new ArrayList<>();
                db.addValueEventListener(listenerParcelas = new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        new Thread(() -> {
                            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                ParcelaVO parcelasVO = postSnapshot.getValue(ParcelaVO.class);
                                if (parcelasVO != null) {
                                    try {
                                        ParcelaVO parcelaLocal = parcelasDAO.getById(parcelasVO.get_id());
                                        if (parcelaLocal == null) {
                                            if (parcelasVO.getItem_excluido() != 3) {
                                                parcelasDAO.insertToLocal(parcelasVO);
                                            }
                                        } else {
                                            try {
                                                // Example: an instalment deleted elsewhere with
                                                // counter 3 is deleted here and written back with 2.
                                                // With counter 1, it gets duplicate_serve 3 and
                                                // updateParcelasServer removes the node.
                                                if (parcelasVO.getItem_excluido() == 3) {
                                                    if (parcelasVO.getNumber_sincronized() > 1) {
                                                        parcelasDAO.deleteToLocal(parcelasVO);
                                                        parcelasVO.setNumber_sincronized(parcelasVO.getNumber_sincronized() - 1);
                                                    } else {
                                                        parcelasVO.setDuplicate_serve(3);
                                                    }
                                                    sync.add(parcelasVO);
                                                } else if (!parcelasVO.getDevicedID().equalsIgnoreCase(PreferenceDefaultApp.getInstance().getDeviceID())) {
                                                    // Skips records an earlier pass already flagged with
                                                    // 1, so each foreign change is handled once until
                                                    // the flag changes.
                                                    if (parcelasVO.getDuplicate_serve() != 1) {
                                                        if (parcelasVO.getNumber_sincronized() > 1) {
                                                            parcelasVO.setDuplicate_serve(1);
                                                            parcelasDAO.updateToLocal(parcelasVO);
                                                            parcelasVO.setNumber_sincronized(parcelasVO.getNumber_sincronized() - 1);
                                                        } else {
                                                            parcelasVO.setDuplicate_serve(1);
                                                        }
                                                        sync.add(parcelasVO);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                Log.d("DEBUG-TAG", String.valueOf(e.getMessage()));
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.d("DEBUG-TAG", String.valueOf(e.getMessage()));
                                    }
                                }
                            }
                            // Removal goes through listenerParcelas, which is assigned inside the
                            // addValueEventListener argument and so is set before any callback.
                            db.removeEventListener(listenerParcelas);
                            for (int i = 0; i < sync.size(); i++) {
                                updateParcelasServer((sync.get(i)));
                            }
                        }).start();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Send.showLog("importParcelasServ =>  " + databaseError.getMessage());
                    }
                });
            }).start();
        } catch (Exception e) {
        }
    }

    /**
     * Product import with the delete-or-upsert rule. After the listener is removed, the caller
     * hears onSuccess, then stock and categories load with no listener.
     */
    public void importProdutosServ(final FirebaseListener listener) {
        if (PreferenceDefaultApp.getInstance().getUID() == null) {
            return;
        }
        final DatabaseReference db = getDB("produtos");
        try {
            final ProdutosDAO produtosDAO = new ProdutosDAO(context);
            new Thread(() -> db.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    new Thread(() -> {
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            ProdutoVO produtoServer = postSnapshot.getValue(ProdutoVO.class);
                            if (produtoServer != null) {
                                if (produtoServer.getItem_excluido() == 3) {
                                    produtosDAO.deleteToLocal(produtoServer);
                                } else {
                                    produtoServer.setDuplicate_serve(1);
                                    if (produtosDAO.verifyID(produtoServer.get_id())) {
                                        produtosDAO.updateToLocal(produtoServer);
                                    } else {
                                        produtosDAO.insertToLocal(produtoServer);
                                    }
                                }
                            }
                        }
                        db.removeEventListener(this);
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        // Both chained imports start one after the other without waiting, and
                        // their completion is not reported.
                        importEstoqueServ();
                        importCategoriasServ();
                    }).start();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    if (listener != null) {
                        listener.onError();
                    }

                    Send.showLog("importProdutosServ =>  " + databaseError.getMessage());
                }
            })).start();

        } catch (Exception exception) {
        }

    }


    /**
     * Same category import as the no-argument overload below, but it reports to the caller:
     * onSuccess before the listener is removed, and onError on cancellation.
     */
    public void importCategoriasServ(final FirebaseListener listener) {
        if (PreferenceDefaultApp.getInstance().getUID() == null) {
            return;
        }
        final DatabaseReference db = getDB("categoria");
        try {
            final CategoriasDAO categoriaDao = new CategoriasDAO(context);
            new Thread(() -> db.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    new Thread(() -> {
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            CategoriaVO categoriaServer = postSnapshot.getValue(CategoriaVO.class);
                            if (categoriaServer != null) {
                                if (categoriaServer.getItem_excluido() == 3) {
                                    categoriaDao.deleteToLocal(categoriaServer);
                                } else {
                                    categoriaServer.setDuplicate_serve(1);
                                    if (categoriaDao.verifyID(categoriaServer.getId())) {
                                        categoriaDao.updateToLocal(categoriaServer);
                                    } else {
                                        categoriaDao.insertToLocal(categoriaServer);
                                    }
                                }
                            }
                        }
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        db.removeEventListener(this);
                    }).start();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Send.showLog("importCategoriasServ =>  " + databaseError.getMessage());
                    if (listener != null) {
                        listener.onError();
                    }
                }
            })).start();

        } catch (Exception e) {
        }
    }

    /**
     * Listener-free overload used by the product and service chains; it only logs cancellation.
     */
    public void importCategoriasServ() {
        if (PreferenceDefaultApp.getInstance().getUID() == null) {
            return;
        }
        final DatabaseReference db = getDB("categoria");
        try {
            final CategoriasDAO categoriaDao = new CategoriasDAO(context);
            new Thread(() -> db.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    new Thread(() -> {
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            CategoriaVO categoriaServer = postSnapshot.getValue(CategoriaVO.class);
                            if (categoriaServer != null) {
                                if (categoriaServer.getItem_excluido() == 3) {
                                    categoriaDao.deleteToLocal(categoriaServer);
                                } else {
                                    categoriaServer.setDuplicate_serve(1);
                                    if (categoriaDao.verifyID(categoriaServer.getId())) {
                                        categoriaDao.updateToLocal(categoriaServer);
                                    } else {
                                        categoriaDao.insertToLocal(categoriaServer);
                                    }
                                }
                            }
                        }
                        db.removeEventListener(this);

                    }).start();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Send.showLog("importCategoriasServ =>  " + databaseError.getMessage());
                }
            })).start();
        } catch (Exception e) {
        }
    }

    /**
     * Stock import with the delete-or-upsert rule keyed by getId. It reports nothing and chains
     * nothing; in this class it is started from importProdutosServ.
     */
    public void importEstoqueServ() {
        if (PreferenceDefaultApp.getInstance().getUID() == null) {
            return;
        }
        final DatabaseReference db = getDB("estoque");
        try {
            final EstoqueDAO estoqueDAO = new EstoqueDAO(context);
            new Thread(() -> db.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    new Thread(() -> {
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            EstoqueVO estoqueServer = postSnapshot.getValue(EstoqueVO.class);
                            if (estoqueServer != null) {
                                if (estoqueServer.getItem_excluido() == 3) {
                                    estoqueDAO.deleteToLocal(estoqueServer);
                                } else {
                                    estoqueServer.setDuplicate_serve(1);
                                    if (estoqueDAO.verifyID(estoqueServer.getId())) {
                                        estoqueDAO.updateToLocal(estoqueServer);
                                    } else {
                                        estoqueDAO.insertToLocal(estoqueServer);
                                    }
                                }
                            }
                        }
                        db.removeEventListener(this);

                    }).start();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Send.showLog("importEstoqueServ =>  " + databaseError.getMessage());
                }
            })).start();

        } catch (Exception e) {
        }
    }


    /**
     * Live chat sync for one conversation, under UID/idChat in the chat database. The listener is
     * not removed here: it stays attached, reprocesses the whole conversation on each change, and
     * is returned so the caller can detach it. Returns null when building the query or attaching
     * throws. It does not check the UID first.
     */
    public ValueEventListener importMessagesChat(final String idChat, final FirebaseListener listenerRequest){
        try{
            Query db = FirebaseSingleton.getInstance().getDatabaseChat().child(PreferenceDefaultApp.getInstance().getUID()).child(idChat);
            // Shared by every snapshot this listener receives.
            final MessageBusiness messageBusiness = new MessageBusiness();
            ValueEventListener valueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    new Thread(() -> {
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            Message message = postSnapshot.getValue(Message.class);
                            if (message != null) {
                                // messages without text and without image are ignored
                                if ((message.getBody() == null || message.getBody().equalsIgnoreCase("")) && (message.getImgURL() == null || message.getImgURL().equalsIgnoreCase(""))){
                                    continue;
                                }
                                // Deletion marker 3 removes the message. Anything else goes to
                                // insertOrUpdate, so repeated snapshots pass the same messages to
                                // it again.
                                if (message.getItem_excluido() == 3) {
                                    messageBusiness.delete(message);
                                } else {
                                    messageBusiness.insertOrUpdate(message);
                                }
                            }
                        }

                        // Fires once per snapshot, not once per call, because the listener stays
                        // attached.
                        if(listenerRequest != null){
                            listenerRequest.onSuccess();
                        }
                    }).start();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // Cancellation is passed to the caller as onSuccess; no onError is sent from
                    // here.
                    if (listenerRequest != null) {
                        listenerRequest.onSuccess();
                    }
                }
            };
            db.addValueEventListener(valueEventListener);
            return valueEventListener;
        }catch (Exception e){
            // Nothing was attached in this case, so the caller has no listener to detach.
            return null;
        }
    }


    /**
     * Commission import with the delete-or-upsert rule keyed by get_id, followed by the
     * units-of-measure import.
     */
    public void importComissoesServ() {
        if (PreferenceDefaultApp.getInstance().getUID() == null) {
            return;
        }
        final DatabaseReference db = getDB("comissoes");
        try {
            final ComissaoDAO categoriaDao = new ComissaoDAO(context);
            new Thread(() -> db.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    new Thread(() -> {
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            ComissaoVO comissaoVO = postSnapshot.getValue(ComissaoVO.class);
                            if (comissaoVO != null) {
                                if (comissaoVO.getItem_excluido() == 3) {
                                    categoriaDao.deleteToLocal(comissaoVO);
                                } else {
                                    comissaoVO.setDuplicate_serve(1);
                                    if (categoriaDao.verifyID(comissaoVO.get_id())) {
                                        categoriaDao.updateToLocal(comissaoVO);
                                    } else {
                                        categoriaDao.insertToLocal(comissaoVO);
                                    }
                                }
                            }
                        }
                        db.removeEventListener(this);

                    }).start();
                    // Runs on the callback thread right after the worker starts, so units load
                    // alongside commissions rather than after them.
                    importUnidadeMedidaServ();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Send.showLog("importComissoesServ =>  " + databaseError.getMessage());
                }
            })).start();
        } catch (Exception e) {
        }

    }

    /**
     * Units-of-measure import with the same rule, keyed by getId; it reports nothing.
     */
    public void importUnidadeMedidaServ() {
        if (PreferenceDefaultApp.getInstance().getUID() == null) {
            return;
        }
        final DatabaseReference db = getDB("uni_medida");
        try {
            final UnidadeMedidaDAO medidaDAO = new UnidadeMedidaDAO(context);
            new Thread(() -> db.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    new Thread(() -> {
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            UnidadeMedidaVO unidadeMedidaVO = postSnapshot.getValue(UnidadeMedidaVO.class);
                            if (unidadeMedidaVO != null) {
                                if (unidadeMedidaVO.getItem_excluido() == 3) {
                                    medidaDAO.deleteToLocal(unidadeMedidaVO);
                                } else {
                                    unidadeMedidaVO.setDuplicate_serve(1);
                                    if (medidaDAO.verifyID(unidadeMedidaVO.getId())) {
                                        medidaDAO.updateToLocal(unidadeMedidaVO);
                                    } else {
                                        medidaDAO.insertToLocal(unidadeMedidaVO);
                                    }
                                }
                            }
                        }
                        db.removeEventListener(this);

                    }).start();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Send.showLog("importUnidadeMedidaServ =>  " + databaseError.getMessage());
                }
            })).start();

        } catch (Exception e) {
        }
    }

    /**
     * Budget import through OrcamentosBusiness. Deletion markers go to delete; other records are
     * flagged and passed to saveLocal. The caller's listener is handed to the likes import, so it
     * hears onSuccess once the likes finish, and hears nothing if this read is cancelled.
     */
    public void importOrcamentosServ(final FirebaseListener listener) {
        if (PreferenceDefaultApp.getInstance().getUID() == null) {
            return;
        }
        final DatabaseReference db = getDB("orcamentos");

        try {
            new Thread(() -> db.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    new Thread(() -> {
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            OrcamentoVO orcamentoVO = postSnapshot.getValue(OrcamentoVO.class);
                            if (orcamentoVO != null) {
                                if (orcamentoVO.getItem_excluido() == 3) {
                                    OrcamentosBusiness.Companion.delete(orcamentoVO);
                                } else {
                                    orcamentoVO.setDuplicate_serve(1);
                                    OrcamentosBusiness.Companion.saveLocal(orcamentoVO);
                                }
                            }
                        }
                        // The likes import starts before this listener is removed, and the
                        // caller's completion depends on that second read.
                        importLikesPostsServ(listener);
                        db.removeEventListener(this);

                    }).start();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Send.showLog("importOrcamentosServ =>  " + databaseError.getMessage());

                }
            })).start();

        } catch (Exception e) {
        }
    }


    /**
     * Post import through PostBusiness, with the same hand-off to the likes import as budgets. A
     * caller that runs both imports with listeners starts the likes import twice and gets two
     * callbacks.
     */
    public void importPostsServ(final FirebaseListener listener) {
        if (PreferenceDefaultApp.getInstance().getUID() == null) {
            return;
        }
        final DatabaseReference db = getDB("Posts");

        try {
            new Thread(() -> db.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    new Thread(() -> {
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            Post post = postSnapshot.getValue(Post.class);
                            if (post != null) {
                                if (post.getItem_excluido() == 3) {
                                    PostBusiness.Companion.delete(post);
                                } else {
                                    post.setDuplicate_serve(1);
                                    // A post that fails to save is skipped without logging, so the
                                    // rest of the batch still loads.
                                    try {
                                        PostBusiness.Companion.savePostLocal(post);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                        importLikesPostsServ(listener);
                        db.removeEventListener(this);

                    }).start();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Send.showLog("importPostServ =>  " + databaseError.getMessage());

                }
            })).start();

        } catch (Exception e) {
        }
    }

    /**
     * Likes import from LikesPost. Marker 3 deletes by id; other records are flagged and passed to
     * insertOrUpdate. It completes the listeners passed in by the budget and post imports.
     */
    public void importLikesPostsServ(final FirebaseListener listener) {
        if (PreferenceDefaultApp.getInstance().getUID() == null) {
            return;
        }
        final DatabaseReference db = getDB("LikesPost");

        try {
            new Thread(() -> db.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    new Thread(() -> {
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            LikedPost likedPost = postSnapshot.getValue(LikedPost.class);
                            if (likedPost != null) {
                                if (likedPost.getItem_excluido() == 3) {
                                    // Deletion passes only the id, whereas the other imports pass
                                    // the whole record.
                                    LikesPostsBusiness.Companion.delete(likedPost.getId());
                                } else {
                                    likedPost.setDuplicate_serve(1);
                                    LikesPostsBusiness.Companion.insertOrUpdate(likedPost);
                                }
                            }
                        }

                        db.removeEventListener(this);
                        if(listener!=null){
                            listener.onSuccess();
                        }

                    }).start();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Send.showLog("importLikePostServ =>  " + databaseError.getMessage());
                    // On cancellation, onError reaches whoever started the budget or post import.
                    if(listener!=null) listener.onError();

                }
            })).start();

        } catch (Exception e) {
        }
    }


    /**
     * Rating import keyed by getId_tarefas, with no deletion marker. Ratings already stored
     * locally are updated; new ones are inserted and announced with a notification.
     */
    public void importRatingsServ(final FirebaseListener listener) {
        if (PreferenceDefaultApp.getInstance().getUID() == null) {
            return;
        }
        final DatabaseReference db = getDB("ratings");
        try {
            final RatingDAO ratingDao = new RatingDAO(context);
            new Thread(() -> db.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    new Thread(() -> {
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            Ratings ratings = postSnapshot.getValue(Ratings.class);
                            if (ratings != null) {
                                // The task id is the lookup key, not a rating id of its own.
                                if (ratingDao.verifyID(ratings.getId_tarefas())) {
                                    ratingDao.updateToLocal(ratings);
                                } else {
                                    ratingDao.insertToLocal(ratings);
                                    // Posted through the constructor's handler, so the
                                    // notification is built on that handler's thread. This path
                                    // needs a non-null handler.
                                    handler.post(() -> new NotificationBuilder(context).buildNotificationRating(ratings));
                                }
                            }
                        }
                        // Updates produce no notification, so re-importing known ratings raises
                        // none.
                        db.removeEventListener(this);
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }).start();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    if (listener != null) {
                        listener.onError();
                    }
                    Send.showLog("importRatingsServ =>  " + databaseError.getMessage());

                }
            })).start();

        } catch (Exception e) {
        }
    }


}
