/*
 * Shows the stored loyalty cards in a list, one status at a time: status 1 for active cards and
 * status 2 for concluded ones. Tapping a card opens a menu where the user can view it, stamp it or
 * add points, or share it by SMS. A long press deletes the card after the user confirms. A
 * slide-in panel of clients lets the user either create cards from the saved promotion preferences
 * or send card links by SMS. Each change is saved locally through CardBusiness and
 * ClientesBusiness, and then a numeric code is passed to ServerMethodos.setRequestServList. Work
 * that runs in the background or in callbacks returns to the list through the shared Handler,
 * which calls refreshItens.
 */
package com.calvirix.cliente_controle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.AdapterLoyaltCards;
import com.calvirix.cliente_controle.adapter.cliente.ClientesAdapter;
import com.calvirix.cliente_controle.business.CardBusiness;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.dao.ClientesDAO;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.CardVO;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.sms.FormateSmsPattern;
import com.calvirix.cliente_controle.server.dataserve.ServerToLocal;
import com.calvirix.cliente_controle.server.network.FirebaseListener;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.LoyaltCardView;
import com.calvirix.cliente_controle.utils.PopupMenuCustom;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.PreferenceSMS;
import com.calvirix.cliente_controle.utils.RefreshLayoutView;
import com.calvirix.cliente_controle.utils.SearchViewCustom;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import info.hoang8f.widget.FButton;

import ir.pkokabi.alertview.AlertView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The activity itself handles taps on btnNewAdd and mBtnShare through onClick. Its own query
 * callbacks only satisfy the MaterialSearchView interface, because the toolbar search view gets a
 * separate anonymous listener in initSearchView.
 */
public class ListCartaoFidelidade extends BaseActivity implements MaterialSearchView.OnQueryTextListener, View.OnClickListener {


    private ImageButton btnStatusCards;
    private RecyclerView rvCards;
    private List<CardVO> listCards;
    private TextView txtStatusCards;
    /**
     * True while the list shows active cards (status 1) and false while it shows concluded cards
     * (status 2). Only changeStatusCards flips it.
     */
    private boolean STATUS_CARDS = true;
    private FloatingActionButton btnNewAdd;
    /**
     * Private preferences named "prf_defaut_cartao" that hold the promotion setup. saveCard reads
     * them to fill new cards, and onClick checks pref_promo_config in them before it opens the
     * new-card panel.
     */
    private SharedPreferences preferences;
    /**
     * Slide-in panel that holds the client list. While it is visible, the back button hides it
     * instead of leaving the screen.
     */
    private RelativeLayout mParentListProdutoSelected;
    private RecyclerView mRvClientesSelected;
    private FloatingActionButton mBtnSaveCards;
    private SearchView mSearchView;
    private ImageButton mBtnShare;
    /**
     * Each refreshItens call builds a new adapter, so the toolbar search always filters the list
     * that is currently shown.
     */
    private AdapterLoyaltCards adapterLoyaltCards;
    private CardBusiness cardBusiness;
    private ServerMethodos methodos;
    private SMSBusiness smsBusiness;
    private LoyaltCardView loyaltCardView;
    private ClientesBusiness clientesBusiness;
    private MaterialSearchView searchView;
    /**
     * Created in onCreate, so it is bound to the main looper. Anything posted to it runs on the UI
     * thread.
     */
    private Handler handler;
    /**
     * Two importers share the one handler. During pull-to-refresh, server imports the card
     * configuration and server2 imports the clients.
     */
    private ServerToLocal server, server2;
    private RelativeLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById returns null when no
        // content view has been set.
        setContentView(R.layout.list_activity_cartao_fidelidade);
        initView();

        preferences = getSharedPreferences("prf_defaut_cartao", MODE_PRIVATE);
        preferences.edit();
        smsBusiness = new SMSBusiness(this);

        cardBusiness = new CardBusiness(this);
        clientesBusiness = new ClientesBusiness(this);
        methodos = ServerMethodos.getInstance(this);
        listCards = new ArrayList<>(cardBusiness.getListAll());

        // Needs searchView, which initView assigns. Its filter calls use adapterLoyaltCards, which
        // the refreshItens(1) call below sets before any input can arrive.
        initSearchView();
        handler = new Handler();
        // Starts on the active list, to match the initial STATUS_CARDS value of true.
        refreshItens(1);

        server = new ServerToLocal(this, handler);
        server2 = new ServerToLocal(this, handler);

        // A pull-to-refresh runs both imports, but only a successful client import reloads the
        // list. onLoad reloads at once. Both paths load status 1, whichever list is showing.
        new RefreshLayoutView(this, new RefreshLayoutView.ListenerRefresh() {
            @Override
            public void onRefresh() {
                server.importConfigCardsServ();
                server2.importClientesServ(new FirebaseListener() {
                    @Override
                    public void onSuccess() {
                        // Posted through the handler so that the adapter swap happens on the UI
                        // thread.
                        handler.post(() -> refreshItens(1));
                    }

                    @Override
                    public void onError() {

                    }
                });
            }

            @Override
            public void onLoad() {
                handler.post(() -> refreshItens(1));
            }
        }).initLayout();

    }


    /**
     * Binds the views, sets up the list and connects the buttons. It must run after
     * setContentView.
     */
    private void initView() {

        searchView = findViewById(R.id.search_view);

        txtStatusCards = findViewById(R.id.txtStatusCards);
        btnNewAdd = findViewById(R.id.btn_new_add);

        rvCards = findViewById(R.id.rv);
        btnStatusCards = findViewById(R.id.btnFilter);
        container = findViewById(R.id.viewContainerRecycler);
        // RecyclerView shows no items until a layout manager is set.
        rvCards.setLayoutManager(new LinearLayoutManager(this));

        btnStatusCards.setOnClickListener(v -> changeStatusCards());
        // btnNewAdd and mBtnShare both go to onClick, which picks the action by view id.
        btnNewAdd.setOnClickListener(this);


        mBtnShare = findViewById(R.id.btnShare);
        mBtnShare.setOnClickListener(this);

        //parent view de clientes
        mSearchView = findViewById(R.id.src_view_produto);
        mRvClientesSelected = findViewById(R.id.rvClientesSelected);
        mParentListProdutoSelected = findViewById(R.id.parentListProdutoSelected);
        mRvClientesSelected.setLayoutManager(new LinearLayoutManager(this));
        mBtnSaveCards = findViewById(R.id.btnSaveCards);

        // onClick has no case for this button's id, so it does nothing until showDialogAddCliente
        // replaces this listener.
        mBtnSaveCards.setOnClickListener(this);


    }


    /**
     * Flips the status and animates the change. The label changes when the flip starts, and the
     * list reloads when it ends. For example, starting from true, the flag becomes false, the
     * label reads "Concluídos" and refreshItens(2) runs.
     */
    private void changeStatusCards() {
        STATUS_CARDS = !STATUS_CARDS;
        YoYo.with(Techniques.RubberBand).duration(1000).playOn(container);
        //dar um fadeout
        YoYo.with(Techniques.FlipInX).duration(1000).onStart(animator -> {

            // The list fades out while the label flips and fades back in at onEnd, after the new
            // adapter has been set.
            YoYo.with(Techniques.FadeOut).duration(800).playOn(rvCards);

            if (STATUS_CARDS)
                txtStatusCards.setText("Ativos");
            else
                txtStatusCards.setText("Concluídos");

        }).onEnd(animator -> {

            YoYo.with(Techniques.FadeIn).duration(800).playOn(rvCards);
            if (STATUS_CARDS)
                refreshItens(1);
            else
                refreshItens(2);

        }).playOn(txtStatusCards);


    }

    /**
     * Loads the cards that have the given status and shows them with a new adapter. A tap opens
     * showPopupMenu. A long press asks for confirmation and then deletes the card. Because the
     * adapter is new, any previous search filter no longer applies to the list.
     */
    public void refreshItens(int status) {

        listCards = cardBusiness.getListFromStatus(status);
        adapterLoyaltCards = new AdapterLoyaltCards(this, listCards, new ListenerRecycler() {
            @Override
            public void clickListener(Object obj, View view) {
                showPopupMenu((CardVO) obj);
            }

            @Override
            public void longClickListener(Object obj, View view) {
                CardVO card = (CardVO) obj;

                new AlertDialogGif.Builder(ListCartaoFidelidade.this)
                        .setType(TypeAlert.ALERT_DELETE)
                        .OnPositiveClicked(() -> {

                            // The card is not removed here. It is saved with duplicate_server set
                            // to 3, and code 17 is passed to setRequestServList only when that
                            // save succeeds.
                            card.setDuplicate_server(3);
                            boolean result = cardBusiness.saveInDB(card);
                            if (result) {

                                methodos.setRequestServList(17);
                                // The client's cartao_ativo goes back to 0 only for a card that is
                                // not concluded. A concluded card already had its client reset in
                                // dialogAddValue when it reached status 2.
                                if (card.getCartao_ativo() != 2) {
                                    ClienteVo vo = clientesBusiness.getById(card.get_idcliente());
                                    if (vo != null) {
                                        vo.setCartao_ativo(0);
                                        vo.setDuplicate_server(2);
                                        boolean resultCliente = clientesBusiness.saveInDB(vo);
                                        // Code 1 is sent only when the client record was saved.
                                        if (resultCliente)
                                            methodos.setRequestServList(1);
                                    }
                                }

                                // After a delete the list reloads as status 1, whichever status
                                // was showing.
                                refreshItens(1);
                                new AlertView(ListCartaoFidelidade.this, getString(R.string.body_alert_success_exclude), 2);
                            }

                        })
                        .OnNegativeClicked(() -> {
                        }).build();

            }
        });
        rvCards.setAdapter(adapterLoyaltCards);
    }


    /**
     * Both submit and every text change go to the filter of the current card adapter. Returning
     * true marks the query as handled. The toolbar is hidden while the search overlay is open and
     * shown again when it closes.
     */
    public void initSearchView() {


        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapterLoyaltCards.getFilter().filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapterLoyaltCards.getFilter().filter(newText);
                return true;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                Send.hideView(getToolbar());
            }

            @Override
            public void onSearchViewClosed() {
                Send.showView(getToolbar());

            }
        });

    }


    @Override
    public void onBackPressed() {
        if (searchView.isSearchOpen())
            searchView.closeSearch();
        else if (mParentListProdutoSelected.getVisibility() == View.VISIBLE) {
            hideDialogNewCards();
        } else
            super.onBackPressed();
    }

    private void hideDialogNewCards() {
        // The panel is hidden only in onEnd, so the slide-out animation stays visible until it
        // finishes.
        YoYo.with(Techniques.SlideOutUp).duration(500).onEnd(animation -> Send.hideView(mParentListProdutoSelected)).playOn(mParentListProdutoSelected);
    }

    /**
     * For a concluded card (cartao_ativo 2), the card view opens directly. Any other card gets a
     * menu with view, stamp or add points, and share.
     */
    private void showPopupMenu(CardVO cardVo) {

        if (cardVo.getCartao_ativo() == 2) {

            loyaltCardView = new LoyaltCardView(this);
            PopupMenuCustom popupCartoCliente = new PopupMenuCustom(this);
            // The card view built by LoyaltCardView.dialogCartao is shown as the content of the
            // popup.
            popupCartoCliente.addCustomView(loyaltCardView.dialogCartao(cardVo)).build().show();


        } else {

            PopupMenuCustom popup = new PopupMenuCustom(this);
            popup.setTitleColor(Color.WHITE);
            popup.setHeadViewColor(PopupMenuCustom.COLOR_PRIMARY_DARK);
            popup.setTitlePopup(getString(R.string.menu));
            popup.addButton(getString(R.string.visualizar), () -> {

                popup.dismiss();
                loyaltCardView = new LoyaltCardView(ListCartaoFidelidade.this);
                PopupMenuCustom popupCartoCliente = new PopupMenuCustom(this);
                popupCartoCliente.addCustomView(loyaltCardView.dialogCartao(cardVo)).build().show();

            }, R.drawable.ic_view_eyes_24dp);
            popup.addButton(getString(R.string.carimbar_pontuar), () -> dialogAddValue(cardVo), R.drawable.ic_check_circle_accent_36dp);
            popup.addButton(getString(R.string.compartilhar), () -> {


                // Sending SMS needs the SMS assistant to be installed. Without it, the
                // HelperAssistantSMS screen opens instead.
                if (Send.checkAssistantSMSinstalled(this)) {
                    // A single card is wrapped in a list so it can reuse shareLinkSMS. sendNow is
                    // false here, unlike the bulk share from the client panel.
                    List<CardVO> cardVOS = Collections.singletonList(cardVo);
                    shareLinkSMS(cardVOS, false);
                } else
                    startActivity(new Intent(this, HelperAssistantSMS.class));

            }, R.drawable.ic_share_accent_36dp);


            popup.build().show();


        }
    }


    /**
     * Edits cardVo in place. The starting visit count and points are kept so that Cancel and the
     * decrement button can restore them. Example with a visit card, qntimgview 10 and qntdiapromo
     * 4: two increments make 6, and then either Cancel or decrement sets it back to 4, not to 5.
     */
    public void dialogAddValue(CardVO cardVo) {

        final int defaut_visitas = cardVo.getQntdiapromo();
        final int default_pontos = cardVo.getPotuacaoatual();


        Dialog dialog = new Dialog(ListCartaoFidelidade.this, R.style.customDialog);
        // The dialog cannot be cancelled by tapping outside it or pressing back, so it closes only
        // through the Cancel and Save buttons.
        dialog.setCancelable(false);

        View view = LayoutInflater.from(ListCartaoFidelidade.this).inflate(R.layout.add_pontuation, null);
        FrameLayout layoutContainer = view.findViewById(R.id.layoutContent);

        // btnIncrement is cast to the FButton type.
        Button btnIncrement = (FButton) view.findViewById(R.id.btnIncrement);
        Button btnDecrement = view.findViewById(R.id.btnDecrement);
        Button btnCancelar = view.findViewById(R.id.btnCancelar);
        Button btnSalvar = view.findViewById(R.id.btnSalvar);

        dialog.setContentView(view);

        loyaltCardView = new LoyaltCardView(ListCartaoFidelidade.this);
        View viewCard = loyaltCardView.dialogCartao(cardVo);

        // Android throws IllegalStateException when addView gets a view that already has a parent,
        // so the card view is detached from any previous parent first.
        if (viewCard.getParent() != null) {
            ((ViewGroup) viewCard.getParent()).removeView(viewCard);
        }

        layoutContainer.addView(viewCard);


        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel restores the visit count and the points the dialog opened with.
                cardVo.setQntdiapromo(defaut_visitas);
                cardVo.setPotuacaoatual(default_pontos);
                dialog.dismiss();
            }
        });

        btnSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A visit card is concluded when its visit count equals qntimgview. A points card
                // is concluded when its points reach or pass pontuacaototal. Either way the card
                // is saved with duplicate_server 2 and code 12.
                if (cardVo.getTypepromo() == GlobalValues.TYPE_CARD_VISITA) {

                    // For example, 10 visits out of 10 sets cartao_ativo to 2. With 9 out of 10
                    // the card stays active.
                    if (cardVo.getQntdiapromo() == cardVo.getQntimgview()) {
                        cardVo.setCartao_ativo(2);
                    }
                    cardVo.setDuplicate_server(2);
                    cardBusiness.saveInDB(cardVo);
                    ServerMethodos.getInstance(ListCartaoFidelidade.this).setRequestServList(12);
                    // In this branch the dialog closes and code 12 is sent whatever saveInDB
                    // returns.
                    dialog.dismiss();


                    // When the card is concluded, its client's cartao_ativo is reset to 0 and code
                    // 1 is sent. The active list reloads, and the finished card is shown in an
                    // AlertDialog together with startKonfetti.
                    if (cardVo.getCartao_ativo() == 2) {

                        ClienteVo vo = clientesBusiness.getById(cardVo.get_idcliente());
                        if (vo != null) {
                            vo.setCartao_ativo(0);
                            vo.setDuplicate_server(2);
                            clientesBusiness.saveInDB(vo);
                            ServerMethodos.getInstance(ListCartaoFidelidade.this).setRequestServList(1);
                        }

                        refreshItens(1);
                        loyaltCardView = new LoyaltCardView(ListCartaoFidelidade.this);
                        AlertDialog dialog1 = new AlertDialog.Builder(ListCartaoFidelidade.this)
                                .setView(loyaltCardView.dialogCartao(cardVo))
                                .create();
                        dialog1.show();
                        startKonfetti();
                    }

                } else {
                    // Uses >= rather than equality, because points grow by pontobase and can pass
                    // the total.
                    if (cardVo.getPotuacaoatual() >= cardVo.getPontuacaototal())
                        cardVo.setCartao_ativo(2);

                    cardVo.setDuplicate_server(2);
                    boolean resultCard = cardBusiness.saveInDB(cardVo);
                    // The dialog closes only after a successful save. If the save fails, the
                    // dialog stays open with the edited values.
                    if (resultCard) {
                        ServerMethodos.getInstance(ListCartaoFidelidade.this).setRequestServList(12);
                        dialog.dismiss();
                    }

                    if (cardVo.getCartao_ativo() == 2) {
                        onStart();

                        // In this branch the client is read and written through
                        // ClientesDAO.updateToLocal, not through ClientesBusiness as in the visit
                        // branch.
                        ClientesDAO clientesDAO = new ClientesDAO(ListCartaoFidelidade.this);
                        ClienteVo vo = clientesDAO.getById(cardVo.get_idcliente());
                        vo.setCartao_ativo(0);
                        vo.setDuplicate_server(2);
                        clientesDAO.updateToLocal(vo);
                        ServerMethodos.getInstance(ListCartaoFidelidade.this).setRequestServList(1);

                        refreshItens(1);
                        loyaltCardView = new LoyaltCardView(ListCartaoFidelidade.this);
                        AlertDialog dialog1 = new AlertDialog.Builder(ListCartaoFidelidade.this)
                                .setView(loyaltCardView.dialogCartao(cardVo))
                                .create();
                        dialog1.show();
                        startKonfetti();
                    }
                }


            }
        });


        // Each tap adds one visit, up to qntimgview, or adds pontobase points while the points are
        // below the total. Then the container gets the card view for the new values.
        btnIncrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cardVo.getTypepromo() == GlobalValues.TYPE_CARD_VISITA) {
                    if (cardVo.getQntdiapromo() < cardVo.getQntimgview()) {
                        cardVo.setQntdiapromo(cardVo.getQntdiapromo() + 1);
                        layoutContainer.removeView(loyaltCardView.dialogCartao(cardVo));
                        layoutContainer.addView(loyaltCardView.dialogCartao(cardVo));
                    }
                } else {

                    if (cardVo.getPotuacaoatual() < cardVo.getPontuacaototal()) {
                        // Example: pontobase 5, total 20 and current points 17. The sum of 22 is
                        // capped to 20, and the remaining-points text is set to 0. Later taps then
                        // skip this branch, because 20 < 20 is false.
                        cardVo.setPotuacaoatual(cardVo.getPotuacaoatual() + cardVo.getPontobase());

                        if (cardVo.getPotuacaoatual() >= cardVo.getPontuacaototal()) {
                            cardVo.setPotuacaoatual(cardVo.getPontuacaototal());
                            TextView txtFaltam = layoutContainer.findViewById(R.id.txtPontosQueFaltam);
                            txtFaltam.setText(String.valueOf(0));
                        }

                        layoutContainer.removeView(loyaltCardView.dialogCartao(cardVo));
                        layoutContainer.addView(loyaltCardView.dialogCartao(cardVo));

                    }
                }


            }
        });

        // Decrement does not step back by one. It restores the values the dialog opened with. The
        // visit branch runs only while the count is above 0.
        btnDecrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A new LoyaltCardView is created on every decrement, and it also replaces the one
                // that increment uses afterwards.
                loyaltCardView = new LoyaltCardView(ListCartaoFidelidade.this);

                if (cardVo.getTypepromo() == GlobalValues.TYPE_CARD_VISITA) {
                    if (cardVo.getQntdiapromo() > 0) {
                        cardVo.setQntdiapromo(defaut_visitas);
                        layoutContainer.removeView(loyaltCardView.dialogCartao(cardVo));
                        layoutContainer.addView(loyaltCardView.dialogCartao(cardVo));
                    }
                } else {

                    cardVo.setPotuacaoatual(default_pontos);
                    layoutContainer.removeView(loyaltCardView.dialogCartao(cardVo));
                    layoutContainer.addView(loyaltCardView.dialogCartao(cardVo));

                }
            }
        });


        dialog.show();

    }


    /**
     * Runs on the calling (UI) thread. For each card it fills the SMS template read from
     * getBodyPrefs(98) with the card's data through FormateSmsPattern, then hands the result to
     * sendSmsCardFidelity. With an empty list the loop is skipped, but the panel still hides and
     * the sending alert still appears.
     */
    private void shareLinkSMS(List<CardVO> cards, Boolean sendNow) {

        AlertDialogGif.Builder alertDialogG = new AlertDialogGif.Builder(this);
        alertDialogG.setTitle(R.string.title_save_data);
        alertDialogG.setMessage(R.string.body_save_data);
        alertDialogG.setType(TypeAlert.ALERT_PROGRESS);
        alertDialogG.build();

        for (CardVO cardVO : cards) {

            //pegar o modelo do corpo do sms
            String bodySms = PreferenceSMS.getInstance(ListCartaoFidelidade.this)
                    .getBodyPrefs(98)
                    .getBody();

            //ajustar o modelo do corpo smns com as variaveis
            String body = PreferenceSMS.formaterPatternSMS(bodySms, new FormateSmsPattern(ListCartaoFidelidade.this, cardVO));
            // sendNow comes from the caller: false for a single card shared from the popup, true
            // for the bulk share from the panel.
            smsBusiness.sendSmsCardFidelity(cardVO, body, sendNow);
        }

        hideDialogNewCards();
        alertDialogG.dismiss();
        new AlertView(this, getString(R.string.enviando_mensagens), 2);
    }


    /**
     * Creates one card for each selected client whose cartao_ativo is 1. Every card takes its
     * promotion fields from the preferences, and the type (visits or points) follows typePromo.
     */
    private void saveCard(List<ClienteVo> listSelected) {

        AlertDialogGif.Builder alertDialogG = new AlertDialogGif.Builder(this);
        alertDialogG.setTitle(R.string.title_save_data);
        alertDialogG.setMessage(R.string.body_save_data);
        alertDialogG.setType(TypeAlert.ALERT_PROGRESS);
        alertDialogG.build();

        // The loop runs on a background thread; the progress dialog is closed and the success
        // alert shown on the UI thread through the handler once every card has been written.
        new Thread(() -> {
            for (ClienteVo cliente : listSelected) {
                if (cliente.getCartao_ativo() == 1) {

                    CardVO cardVO = new CardVO();

                    // A visit card stores its target number of visits from pref_dias_promo and
                    // starts at 0. A points card stores the base value, the total and the points
                    // per stamp, and starts at 0 points.
                    if (preferences.getInt("typePromo", 0) == GlobalValues.TYPE_CARD_VISITA) {
                        cardVO.setQntimgview(preferences.getInt("pref_dias_promo", 0));
                        cardVO.setQntdiapromo(0);
                    } else {
                        cardVO.setValorbase(Double.valueOf(preferences.getString("valorBase", "")));
                        cardVO.setPontuacaototal(preferences.getInt("pontuacaoTotal", 0));
                        cardVO.setPontobase(preferences.getInt("pontoBase", 0));
                        cardVO.setPotuacaoatual(0);

                    }
                    cardVO.set_idcliente(cliente.getId());
                    cardVO.setNomecliente(cliente.getNome());

                    cardVO.setTitulo_promo(preferences.getString("pref_title_promo", ""));
                    cardVO.setNomeproprietario(PreferenceDefaultApp.getInstance().getNameEstabelecimento());
                    cardVO.setDescpromo(preferences.getString("pref_desc_promo", ""));
                    // The issue date is today's date in yyyy-MM-dd form, using the device's
                    // default time zone.
                    cardVO.setDataemissao(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    cardVO.setTheme(preferences.getInt("pref_theme_card", 0));
                    cardVO.setContatoproprietario(PreferenceDefaultApp.getInstance().getNumberCel());


                    cardVO.setFoto(cliente.getFoto());
                    // New cards start with duplicate_server 0 and cartao_ativo 1.
                    cardVO.setDuplicate_server(0);
                    cardVO.setCartao_ativo(1);
                    cardVO.setLogoimage(PreferenceDefaultApp.getInstance().getImageProfile());
                    // pref_logo_promo is stored as a string. Boolean.parseBoolean returns true
                    // only for "true", ignoring case, which becomes 1. Any other value becomes 0.
                    cardVO.setPref_logo_promo(Boolean.parseBoolean(preferences.getString("pref_logo_promo", "false")) ? 1 : 0);
                    cardVO.setTypepromo(preferences.getInt("typePromo", 0));


                    boolean result = cardBusiness.saveInDB(cardVO);
                    // The client record is written again, with duplicate_server 2, only when its
                    // card was saved.
                    if (result) {

                        cliente.setCartao_ativo(1);
                        cliente.setDuplicate_server(2);
                        clientesBusiness.saveInDB(cliente);
                    }
                }
            }
            // Codes 7 and 1 are sent once after the loop, whatever the number of cards that were
            // saved.
            methodos.setRequestServList(7);
            methodos.setRequestServList(1);
            // Dialog and view work must run on the UI thread, so it goes through the main-looper
            // handler. The list reloads as status 1 when the user confirms the success alert.
            handler.post(() -> {
                alertDialogG.dismiss();
                hideDialogNewCards();
                new AlertDialogGif.Builder(ListCartaoFidelidade.this)
                        .setTitle(R.string.title_alert_sucess)
                        .setType(TypeAlert.ALERT_SUCCESS)
                        .setMessage(R.string.body_alert_success)
                        .isCancellable(false)
                        .OnPositiveClicked(() -> refreshItens(1))
                        .build();
            });
        }).start();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_loyalt_cards, menu);
        //config busca
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.nav_settings) {
            // Opens the promotion settings. The call to super still runs afterwards for every
            // item.
            startActivity(new Intent(this, ConfigCartaoFidelidade.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * These two methods return false, so the query is not treated as handled.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }


    @Override
    public void onClick(View v) {

        // Share opens the panel in mode 1 with the clients from getListCardsFromStatus(1). New
        // card opens it in mode 0 with getListCardsFromStatus(0), but only once pref_promo_config
        // is true.
        switch (v.getId()) {

            case R.id.btnShare:
                showDialogAddCliente(1, new ArrayList<>(clientesBusiness.getListCardsFromStatus(1)));
                break;

            case R.id.btn_new_add:

                //verificar se as configurações fora criadas
                if (preferences.getBoolean("pref_promo_config", false)) {
                    // The list is copied into a new ArrayList, so the panel's adapter and the save
                    // action work on their own list.
                    showDialogAddCliente(0, new ArrayList<>(clientesBusiness.getListCardsFromStatus(0)));

                } else {

                    //abrir dialog com aviso a necessidade de criar uma promo para utilizar os cartão
                    new AlertDialogGif.Builder(this)
                            .setTitle(getString(R.string.title_alert_config_promo))
                            .setType(TypeAlert.ALERT_INFO)
                            .setMessage(String.format(getString(R.string.body_alert_config_promo_card), PreferenceDefaultApp.getInstance().getNameUser()))
                            .setPositiveBtnText(R.string.configuracoes)
                            .OnPositiveClicked(() -> startActivity(new Intent(ListCartaoFidelidade.this, ConfigCartaoFidelidade.class)))
                            .build();

                }

                break;
        }

    }

    /**
     * Slides the client panel in and fills it. It then replaces the save button's listener
     * according to TYPE: 0 creates cards through saveCard, and any other value sends SMS links for
     * the listed clients. Each call overrides the listener set by the previous call.
     */
    private void showDialogAddCliente(int TYPE, List<ClienteVo> listCliente) {

        YoYo.with(Techniques.SlideInDown).duration(500).onStart(animation -> {
            // The panel is made visible when the animation starts, so the slide-in can be seen.
            Send.showView(mParentListProdutoSelected);
        }).playOn(mParentListProdutoSelected);


        // Taps and long presses on clients do nothing here. The adapter's last argument is true.
        ClientesAdapter adapterClientes = new ClientesAdapter(ListCartaoFidelidade.this, listCliente, new ListenerRecycler() {
            @Override
            public void clickListener(Object obj, View view) {
            }

            @Override
            public void longClickListener(Object obj, View view) {
            }
        }, true);


        mRvClientesSelected.setAdapter(adapterClientes);
        initSearchViewClientesSelected(adapterClientes);

        if (TYPE == 0) {
            mBtnSaveCards.setOnClickListener(v -> {
                saveCard(listCliente);
            });
        } else {

            mBtnSaveCards.setOnClickListener(v -> {

                if (Send.checkAssistantSMSinstalled(this)) {
                    List<CardVO> cards = new ArrayList<>();
                    // Only clients whose cartao_ativo is 1 are sent a link. Clients that
                    // getFromCliente finds no card for are skipped.
                    for (ClienteVo cliente : listCliente) {
                        if (cliente.getCartao_ativo() == 1) {
                            CardVO cardVO = cardBusiness.getFromCliente(cliente.getId());
                            if (cardVO != null)
                                cards.add(cardVO);
                        }
                    }

                    shareLinkSMS(cards, true);
                } else {
                    startActivity(new Intent(this, HelperAssistantSMS.class));
                }

            });

        }


    }


    /**
     * Filters the client adapter on every text change in the panel's own search view. Submit
     * returns false.
     */
    private void initSearchViewClientesSelected(ClientesAdapter adapterClientes) {

        SearchView mSearchview = mParentListProdutoSelected.findViewById(R.id.search_view_new_cards);
        SearchViewCustom.initSearchResView(this, mSearchview, new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapterClientes.getFilter().filter(newText);
                return true;
            }
        });

    }


}
