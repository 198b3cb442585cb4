/*
 * Base activity that wraps every subclass screen in a shared shell, chosen by whether the user is
 * an admin. Admins get a drawer layout with a navigation menu, a notification drawer, sync
 * controls and a plan header; everyone else gets a simpler relative layout. setContentView drives
 * the setup: it applies the theme, lets isADM build the shell and toolbar, then inflates the
 * subclass layout into the activity_content frame. Subclasses turn features on or off by
 * overriding useMenuNotify, useDrawer and useToolbar. Unread notification counts go from
 * NotificationBusiness through refreshBadgeNotification into badgeCount and the toolbar badge, and
 * a sync starts ImportDataService while ReceptorImportData ends it by calling stopSincronization.
 */
package com.calvirix.cliente_controle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.barryzhang.temptyview.TEmptyView;
import com.barryzhang.temptyview.TViewUtil;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.NotificationsAdapter;
import com.calvirix.cliente_controle.business.NotificationBusiness;
import com.calvirix.cliente_controle.business.ParcelaBusiness;
import com.calvirix.cliente_controle.chat.ListDialogsMessages;
import com.calvirix.cliente_controle.dao.ClientesDAO;
import com.calvirix.cliente_controle.dao.NotificationDAO;
import com.calvirix.cliente_controle.dao.TarefasDAO;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.NotificationVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.server.dataserve.ImportDataService;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.server.update.UpdateImageProfile;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;
import com.calvirix.cliente_controle.utils.images_works.PikerImageDevice;
import com.calvirix.cliente_controle.utils.images_works.PikerImageDeviceActivity;
import com.calvirix.cliente_controle.utils.images_works.Source;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.pixplicity.generate.Rate;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Implements the navigation item listener so setUpNavView can register the activity itself as the
 * drawer menu handler.
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private NavigationView navigationView;
    private NavigationView navigationViewNotification;
    private RecyclerView rvNotifications;
    /**
     * Holds either a DrawerLayout (admin shell) or a RelativeLayout (professional shell), assigned
     * in isADM; the instanceof check in setUpNavView and the DrawerLayout casts below depend on
     * which one it is.
     */
    public ViewGroup fullLayout;
    Toolbar toolbar;
    RelativeLayout btnPremium;
    RelativeLayout layoutPremium, layoutFree, layoutPro;
    Menu menuNotifyBadge;
    /**
     * Unread notification count shown on the toolbar badge; it is loaded from NotificationBusiness
     * and decremented locally by item clicks, never below zero.
     */
    private int badgeCount;
    SharedPreferences preferences;
    private ParcelaBusiness parcelaBusiness;

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }


    /**
     * Order matters: the theme is set before anything is inflated, and isADM must run before
     * fullLayout is used because it creates it in both branches. The subclass layout is inflated
     * into the shell's activity_content frame with attachToRoot true, and only then is the whole
     * shell handed to the superclass.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        preferences = PreferenceDefaultApp.getPreferences();
        preferences.edit();


            // Called before any inflation so the shell and subclass views resolve the chosen
            // theme's attributes.
            setTheme(ThemeUtils.getTheme(this));

            isADM();

        // fullLayout is never null here because isADM assigns it in both of its branches.
        FrameLayout frameLayout = (FrameLayout) fullLayout.findViewById(R.id.activity_content);
        getLayoutInflater().inflate(layoutResID, frameLayout, true);
        super.setContentView(fullLayout);


        // Premium is true if either of the two preference flags is true; a missing key counts as
        // false.
        GlobalValues.IS_PREMIUM = preferences.getBoolean("ksp", false) || preferences.getBoolean("kspm", false);

        FirebaseAuth.getInstance();

        // The change listener is given to the application only when none is set yet, so the first
        // screen with useMenuNotify true keeps it and later screens do not replace it.
        if(useMenuNotify()) {
            if( ((MyAplication) getApplicationContext()).getListenerChangeDB() == null){
                ((MyAplication) getApplicationContext()).setListenerChangeDB(listenerChangeDB);
            }
        }

        // Sets a global default empty view showing plain text only; refreshBadgeNotification binds
        // its own builder with different text to the notification list.
        TEmptyView.init(TViewUtil.EmptyViewBuilder.getInstance(this)
                .setShowText(true)
                .setEmptyText("NO DATA")
                .setShowButton(false)
                .setShowIcon(false)
        );



    }

    /**
     * Wraps the base context so that view inflation in this activity passes through ViewPump.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Static, so the last sync date and time are shared by every BaseActivity screen; they stay
     * null until stopSincronization first runs.
     */
    public static String dataSincronization;
    public static String horaSincronization;
    TextView txtSincronization;
    ProgressBar imvSincronization;
    LinearLayout btnSincronization;
    NotificationBusiness notificationBusiness;
    SimpleDraweeView imageViewFoto, imvMyFace, imageViewBackground;
    KonfettiView konfettiLayout;
    ActionBarDrawerToggle drawerToggle;
    TextView txtEmailProfile, txtNomeProfile;
    private TextView txtIsOpen;

    /**
     * Inner class so it can reach this activity's views. On any broadcast it ends the sync
     * display, and any exception thrown while doing so is logged rather than propagated out of
     * onReceive.
     */
    public class ReceptorImportData extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                stopSincronization();
            } catch (Exception e) {
                e.printStackTrace();
                Send.showLog(e.toString());
            }

        }
    }

    /**
     * Hides the spinner, stores the current local date as two-digit day, two-digit month and
     * four-digit year, stores the time using DateUtilsJoda.formatHour, and writes both into the
     * text_sincronization template. It then calls onResume so the screen reloads its data after
     * the import.
     */
    public void stopSincronization() {
        Send.hideView(imvSincronization);
        dataSincronization = DateTimeFormat.forPattern("dd" + "/" + "MM" + "/" + "yyyy").print(LocalDateTime.now(DateTimeZone.getDefault()));
        horaSincronization = DateUtilsJoda.formatHour.print(LocalDateTime.now(DateTimeZone.getDefault()));

        txtSincronization.setText(String.format(getResources().getString(R.string.text_sincronization), dataSincronization, horaSincronization));
        onResume();

    }

    /**
     * Marks every unread notification (status 0) as read (status 1), using the same
     * duplicateServer value of 2 as an item click, and saves each one; notifications that are
     * already read are not saved again. The badge is then recomputed from the stored data.
     */
    public void marcarComoLidoNotifications(){
        List<NotificationVO> list = notificationBusiness.getListAll();
        for (NotificationVO vo : list) {
            if (vo.getStatus() == 0) {
                vo.setStatus(1);
                vo.setDuplicateServer(2);
                notificationBusiness.saveInDB(vo);
            }
        }

        refreshBadgeNotification();
    }

    /**
     * Builds the shell. The admin branch inflates activity_base and looks up both drawers, their
     * headers, the sync controls and the plan layouts. The professional branch inflates
     * activity_base_professional and leaves all those fields null. Both layouts must contain
     * R.id.toolbar, because the lookup after the branch runs in either case.
     */
    public void isADM() {

        if (PreferenceDefaultApp.getInstance().userIsADM()) {

            fullLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_base, null);
            navigationView = (NavigationView) fullLayout.findViewById(R.id.navigationView);
            navigationViewNotification = (NavigationView) fullLayout.findViewById(R.id.nav_view_notification);

            // The notification header is inflated in code, so txtIsOpen and imvMyFace exist only
            // after this line; onCreateOptionsMenu depends on txtIsOpen.
            View headerView1 = navigationViewNotification.inflateHeaderView(R.layout.nav_header_notification_drawer);
            txtIsOpen = (TextView) headerView1.findViewById(R.id.txtIsOpen);
            imvMyFace = (SimpleDraweeView) headerView1.findViewById(R.id.imvMyFace);
            FrescoCustom.setImageFrescoDrawable(imvMyFace, R.drawable.myface1);

            rvNotifications = (RecyclerView) navigationViewNotification.findViewById(R.id.rvNotifications);
            // Vertical list with 10-unit spacing between notification cards; its adapter is set
            // later by refreshBadgeNotification.
            rvNotifications.setLayoutManager(new LinearLayoutManager(this));

            SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(10, 10);
            rvNotifications.addItemDecoration(spacingItemDecoration);

            konfettiLayout = fullLayout.findViewById(R.id.konfettiLayout);

            View headerView = navigationView.inflateHeaderView(R.layout.nav_header_drawer);
            btnPremium = (RelativeLayout) headerView.findViewById(R.id.btnPremium);
            layoutPremium = (RelativeLayout) headerView.findViewById(R.id.layoutPremium);
            layoutFree = (RelativeLayout) headerView.findViewById(R.id.layoutFree);
            layoutPro = (RelativeLayout) headerView.findViewById(R.id.layoutPro);

            txtEmailProfile = headerView.findViewById(R.id.txtEmailPerfil);
            txtNomeProfile = headerView.findViewById(R.id.txtNomePerfil);

            imageViewFoto = headerView.findViewById(R.id.imv);
            imageViewBackground = headerView.findViewById(R.id.imvBackground);

            txtSincronization = navigationView.findViewById(R.id.txtSincronization);
            imvSincronization = navigationView.findViewById(R.id.spin_kit);
            btnSincronization = navigationView.findViewById(R.id.btnSincronization);

            // When online, shows the last sync time from the shared statics, which may still be
            // null on first launch; when offline, shows the offline message instead.
            txtSincronization.setText(Send.isOnline(this) ? String.format(getResources().getString(R.string.text_sincronization), BaseActivity.dataSincronization, BaseActivity.horaSincronization) : "Você está offline");

            // On the UI thread it starts the import service and the spinner. A background thread
            // then reads every stored task and sends each one to the server with a first argument
            // of 0, keeping database and network work off the main thread.
            txtSincronization.setOnClickListener(v -> {

                startSincronization();
                new Thread(() -> {
                    TarefasDAO tarefasDAO = new TarefasDAO(BaseActivity.this);
                    List<TarefasVO> list = tarefasDAO.getAll();

                    ServerMethodos serverMethodos = ServerMethodos.getInstance(BaseActivity.this);
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            serverMethodos.setTarefasToServer(0, list.get(i));
                        }
                    }

                }).start();
            });

            // Opens the purchase screen from the plan button in the header.
            btnPremium.setOnClickListener(v -> startActivity(new Intent(BaseActivity.this, PurchaseKt.class)));


            // The same stored profile image fills both the avatar and the header background.
            FrescoCustom.setImageFresco(PreferenceDefaultApp.getInstance().getImageProfile(), imageViewFoto);
            FrescoCustom.setImageFresco(PreferenceDefaultApp.getInstance().getImageProfile(), imageViewBackground);

            // Runs only after btnPremium and the three plan layouts have been found, because it
            // writes to all of them.
            enableFunctionPremium();

        } else {
            fullLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_base_professional, null);

        }
        toolbar = (Toolbar) fullLayout.findViewById(R.id.toolbar);

        // When useToolbar is false the toolbar is hidden and not installed as the action bar,
        // which also skips the up-button branch in setUpNavView.
        if (useToolbar()) {
            setSupportActionBar(toolbar);
        } else {
            toolbar.setVisibility(View.GONE);
        }

        setUpNavView();
    }

    /**
     * Copies COLORFUL_COLORS into a list and streams rectangles and circles from a line just above
     * the top edge. The line runs from x = -50 to twice the view width, with directions 0 to 359
     * degrees, speed 1 to 5, and a 3-second fading life. At 300 particles per second for 8000 ms
     * that is about 2400 particles. konfettiLayout is set only in the admin shell.
     */
    public void startKonfetti() {
        List<Integer> colorsK = new ArrayList<>();
        for (int color : ColorTemplate.COLORFUL_COLORS) {
            colorsK.add(color);
        }

        konfettiLayout.build()
                .addColors(colorsK)
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(3000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 5f))
                .setPosition(-50f, konfettiLayout.getWidth() * 2f, -50f, -50f)
                .streamFor(300, 8000L);
    }


    /**
     * Acts only on the drawer shell, registering this activity as the menu handler. With useDrawer
     * true it attaches a hamburger toggle, and syncState makes the icon match the drawer's current
     * open state. Otherwise, when a toolbar is in use, it shows the up arrow and hides the title.
     */
    protected void setUpNavView() {
        if (fullLayout instanceof DrawerLayout) {

            navigationView.setNavigationItemSelectedListener(this);
            if (useDrawer()) {
                // Create an ActionBarDrawerToggle that will handle opening/closing of the drawer:
                drawerToggle = new ActionBarDrawerToggle(this, (DrawerLayout) fullLayout, toolbar,
                        R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                ((DrawerLayout) fullLayout).addDrawerListener(drawerToggle);

                drawerToggle.syncState();
            } else if (useToolbar() && getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);

            }
        }
    }

    /**
     * Hook that defaults to off. Subclasses return true to get the bell menu, the notification
     * drawer and the database change listener, all of which use views that only the admin shell
     * creates.
     */
    public boolean useMenuNotify() {
        return false;
    }

    /**
     * Called by NotificationDAO when notification data changes; it checks useMenuNotify again
     * before touching the badge views.
     */
    NotificationDAO.ListenerChangeDB listenerChangeDB = () -> {

        if (useMenuNotify()) {
            refreshBadgeNotification();
        }
    };

    /**
     * With notifications on, it creates NotificationBusiness with the change listener and wires
     * the header text to toast the unread count and then mark everything read. It inflates
     * menu_main and stores the menu before refreshing, because refreshCountNotifications looks up
     * the bell item in that stored menu. Otherwise it locks the end drawer closed so it cannot be
     * swiped open; the lookup is null-checked because the professional layout may not have
     * drawer_layout.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (useMenuNotify()) {

            notificationBusiness = new NotificationBusiness(this, listenerChangeDB);

            txtIsOpen.setOnClickListener(v -> {
                Toast.makeText(this, notificationBusiness.getNewsNotification() + "", Toast.LENGTH_SHORT).show();
                marcarComoLidoNotifications();
            });

            getMenuInflater().inflate(R.menu.menu_main, menu);
            this.menuNotifyBadge = menu;
            refreshBadgeNotification();

        } else {
            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Requires notificationBusiness, txtIsOpen, rvNotifications and menuNotifyBadge, so it works
     * only after onCreateOptionsMenu has run in the admin shell. Each call re-reads the unread
     * count, shows the header text only when that count is above 0, rebuilds the adapter from the
     * full list and rebinds the empty view.
     */
    void refreshBadgeNotification() {

        badgeCount = notificationBusiness.getNewsNotification();
        txtIsOpen.setVisibility(notificationBusiness.getNewsNotification() > 0 ? View.VISIBLE : View.GONE);
        refreshCountNotifications();

        // A click marks the item read and saves it. Only when the save succeeds is the local badge
        // lowered, with a floor of zero, and the icon redrawn; for example, 3 becomes 2. The list
        // itself is not rebuilt here.
        ListenerRecycler listenerRecycler = new ListenerRecycler() {
            @Override
            public void clickListener(Object item, View v) {


                NotificationVO notifyVO = (NotificationVO) item;
                notifyVO.setStatus(1);
                notifyVO.setDuplicateServer(2);
                boolean salvo = notificationBusiness.saveInDB(notifyVO);
                if (salvo) {

                    if (badgeCount > 0) {
                        badgeCount--;
                    }

                    refreshCountNotifications();
                }
            }

            @Override
            public void longClickListener(Object item, View v) {

            }
        };

        NotificationsAdapter notificationsAdapter = new NotificationsAdapter(this, notificationBusiness.getListAll(), listenerRecycler);
        rvNotifications.setAdapter(notificationsAdapter);

        // When the adapter has no items, the list shows the empty_notifications text at size 16 in
        // gray.
        TViewUtil.EmptyViewBuilder.getInstance(this)
                .setEmptyText(BaseActivity.this.getString(R.string.empty_notifications))
                .setEmptyTextSize(16)
                .setEmptyTextColor(Color.GRAY)
                .bindView(rvNotifications);
    }


    /**
     * Any count above 0 draws a red badge with the number; at 0 a blue style with a null count
     * shows the plain bell. It relies on menuNotifyBadge holding the action_notification item from
     * menu_main.
     */
    public void refreshCountNotifications() {

        if (badgeCount > 0) {

            ActionItemBadge.update(this, menuNotifyBadge.findItem(R.id.action_notification), ContextCompat.getDrawable(this, R.drawable.ic_notifications_white_24dp), ActionItemBadge.BadgeStyles.RED, badgeCount);
        } else {

            ActionItemBadge.update(this, menuNotifyBadge.findItem(R.id.action_notification), ContextCompat.getDrawable(this, R.drawable.ic_notifications_white_24dp), ActionItemBadge.BadgeStyles.BLUE, null);
        }
    }

    /**
     * The bell item exists only when menu_main was inflated, and that happens only when
     * useMenuNotify is true; its handler opens the end drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.action_notification) {
            ((DrawerLayout) fullLayout).openDrawer(Gravity.END);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Maps each drawer menu id to a screen, the rating dialog, app sharing, a chat contact or a
     * web page. After any item, including unknown ids, it closes the start drawer and returns true
     * so the item counts as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            ((DrawerLayout) fullLayout).openDrawer(GravityCompat.START);
        } else if (id == R.id.nav_Agenda) {
            startActivity(new Intent(this, ListDialogsMessages.class));
        } else if (id == R.id.nav_avaliar) {

            new Rate.Builder(this)
                    .build()
                    .showRatingDialog();
        } else if (id == R.id.nav_portifolio) {
            startActivity(new Intent(this, PortifolioActivity.class));
        } else if (id == R.id.nav_Apuracao) {
            startActivity(new Intent(this, ListApuracao.class));
        } else if (id == R.id.nav_Pagamentos_Pendentes) {
            startActivity(new Intent(this, ListPendentesActivity.class));
        } else if (id == R.id.nav_Aniversariantes) {
            startActivity(new Intent(this, ListAnivers.class));
        } else if (id == R.id.nav_compartilhar) {
            // Hands a store link to Send.sharedApp for sharing.
            new Send(this, this).sharedApp(" https://play.google.com/store/apps/details?id=com.example.app&hl=pt_BR ");
        } else if (id == R.id.nav_orcamentos) {
            startActivity(new Intent(this, ListOrcamento.class));
        } else if (id == R.id.nav_config) {
            startActivity(new Intent(this, ConfigActivity.class));
        } else if (id == R.id.nav_sms) {
            startActivity(new Intent(this, ListCentralSMS.class));
        } else if (id == R.id.nav_Despesas) {
            startActivity(new Intent(this, DespesasActivity.class));
        } else if (id == R.id.nav_servico) {
            startActivity(new Intent(this, ListProdutosAndServicos.class));
        } else if (id == R.id.nav_ratings) {
            startActivity(new Intent(this, ListRatings.class));
        } else if (id == R.id.nav_cartao_fidelidade) {
            startActivity(new Intent(this, ListCartaoFidelidade.class));
        } else if (id == R.id.nav_recibos) {
            startActivity(new Intent(this, ListRecibo.class));
        } else if (id == R.id.nav_send_email) {
            // Opens a chat with a fixed contact number through Send, with an empty initial
            // message.
            Send.openWhatsappContact(this, "+5500000000000", "");
        } else if (id == R.id.nav_Finanças) {
            startActivity(new Intent(this, MeusGanhos.class));
        } else if (id == R.id.navRelatorios) {
            startActivity(new Intent(this, RelatoriosActivity.class));
        } else if (id == R.id.nav_curtir_pagina) {

            // An ACTION_VIEW intent with a web URL lets the system choose which app opens the
            // page.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://www.facebook.com/example-page/"));
            startActivity(i);
        }
        ((DrawerLayout) fullLayout).closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Sets or clears the badge views on three drawer items. The DAO counts come back as strings
     * and are compared with "0" ignoring case, so any other value, including an empty string,
     * shows a badge. Pending payments turn red when there are new pending payments or any overdue
     * installments; the Apuracao and birthday items turn green.
     */
    public void infoNewTask() {
        TarefasDAO tarefasDAO = new TarefasDAO(this);
        ClientesDAO clientesDAO = new ClientesDAO(this);

        parcelaBusiness = new ParcelaBusiness(this);

        if (!tarefasDAO.getnNovasPgPendentes().equalsIgnoreCase("0") || parcelaBusiness.getParcelasVencidas().size() > 0) {
            navigationView.getMenu().findItem(R.id.nav_Pagamentos_Pendentes).setActionView(R.layout.bagde_red);
        } else {
            navigationView.getMenu().findItem(R.id.nav_Pagamentos_Pendentes).setActionView(null);
        }

        if (!tarefasDAO.getNovasAgPendentes().equalsIgnoreCase("0")) {
            navigationView.getMenu().findItem(R.id.nav_Apuracao).setActionView(R.layout.bagde_green);
        } else {
            navigationView.getMenu().findItem(R.id.nav_Apuracao).setActionView(null);
        }
        if (!clientesDAO.getNovasAnivers().equalsIgnoreCase("0")) {
            navigationView.getMenu().findItem(R.id.nav_Aniversariantes).setActionView(R.layout.bagde_green);
        } else {
            navigationView.getMenu().findItem(R.id.nav_Aniversariantes).setActionView(null);
        }
    }

    /**
     * Hook that defaults to on; returning false replaces the hamburger toggle with an up arrow.
     */
    protected boolean useDrawer() {
        return true;
    }

    /**
     * Hook that defaults to on; returning false hides the toolbar.
     */
    protected boolean useToolbar() {
        return true;
    }

    /**
     * Only in the admin shell, where navigationView is set, it refreshes the header name and
     * email, wires the avatar to the image picker and updates the drawer badges. Exceptions are
     * printed rather than rethrown.
     */
    @Override
    protected void onStart() {

        try {
            if (navigationView != null) {
                txtNomeProfile.setText(PreferenceDefaultApp.getInstance().getNameUser());
                txtEmailProfile.setText(PreferenceDefaultApp.getInstance().getEmailUser());
                updateImageProfile(imageViewFoto, 1);
                infoNewTask();
            }

            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not change the image right away; it installs a click listener. The click opens a
     * gallery-or-camera picker with cropping and loads the result into the view. It then saves the
     * chosen path under img_profile and runs UpdateImageProfile with the same view.
     */
    public void updateImageProfile(SimpleDraweeView simpleDraweeView, int req) {


        simpleDraweeView.setOnClickListener(view -> {
            PikerImageDeviceActivity.create(BaseActivity.this)
                    .actionPiker(Source.GALLERY_AND_CAMERA)
                    .isCropActive(true)
                    .load(simpleDraweeView)
                    .savePath(path -> {
                        PreferenceDefaultApp.getPreferences().edit().putString("img_profile", path).apply();
                        new UpdateImageProfile(BaseActivity.this, simpleDraweeView).execute();
                    });
        });

    }

    /**
     * Premium is applied first and pro second; because updateBtnPro does nothing when the user is
     * premium, the premium look always wins.
     */
    public void enableFunctionPremium() {

        updateBtnPremium(Send.userIsPremium(this));
        updateBtnPro(Send.userIsPro(this));

    }


    /**
     * Premium shows an orange button, the premium layout and the expiration date. The date is read
     * from the dexp preference as yyyy-MM-dd and printed in the medium date style, so a missing or
     * differently formatted value makes the parse throw. Non-premium shows the accent colour and
     * the free layout.
     */
    public void updateBtnPremium(boolean premium) {

        if (premium) {
            BaseActivity.this.btnPremium.setBackgroundColor(ContextCompat.getColor(this, R.color.laranja));
            TextView txtDateExpiration = btnPremium.findViewById(R.id.txtDateExpiration);
            LocalDateTime dateTime = LocalDateTime.parse(PreferenceDefaultApp.getPreferences().getString("dexp", ""), DateTimeFormat.forPattern("yyyy-MM-dd"));
            DateTimeFormatter dataFormated = DateTimeFormat.mediumDate();
            txtDateExpiration.setText(dataFormated.print(dateTime));
            Send.hideView(layoutFree);
            Send.hideView(layoutPro);
            Send.showView(layoutPremium);

        } else {
            BaseActivity.this.btnPremium.setBackgroundColor(ThemeUtils.getColorAccent(this));
            Send.hideView(layoutPremium);
            Send.showView(layoutFree);
            Send.hideView(layoutPro);

        }
    }

    /**
     * When pro is true and the user is not premium, the button turns royal blue and the pro layout
     * replaces the others. When pro is false, whatever updateBtnPremium set stays in place.
     */
    public void updateBtnPro(boolean pro) {

        if (pro) {
            if (!Send.userIsPremium(this)) {
                BaseActivity.this.btnPremium.setBackgroundColor(ContextCompat.getColor(this, R.color.azulRoyal));
                Send.hideView(layoutFree);
                Send.hideView(layoutPremium);
                Send.showView(layoutPro);

            }
        }
    }

    /**
     * Forwards every result to PikerImageDevice so the picker started in updateImageProfile
     * receives its image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PikerImageDevice.onResultActivity(requestCode, resultCode, data);
    }

    /**
     * Shows the syncing text and spinner only in the admin shell, but starts ImportDataService in
     * every case.
     */
    public void startSincronization() {


        if (navigationView != null) {
            txtSincronization.setText(R.string.sincronizando);

            imvSincronization.setVisibility(View.VISIBLE);
        }
        Intent i = new Intent(this, ImportDataService.class);

        i.setClass(this, ImportDataService.class);
        startService(i);


    }

    /**
     * Does nothing when online. When offline it switches the sync text to the offline message and
     * shows a snackbar over the content frame for 60000 ms (60 seconds).
     */
    public void showSnackLostNetwork() {

        if (!Send.isOnline(this)) {

            BaseActivity.this.txtSincronization.setText("Você está offline");

            Snackbar snackbar = Snackbar.make(BaseActivity.this.findViewById(R.id.activity_content), getResources().getString(R.string.lost_network), 60000);
            // The action's listener is empty; tapping a Snackbar action dismisses the bar, so
            // "Fechar" simply closes it.
            snackbar.setAction("Fechar", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).setActionTextColor(ContextCompat.getColor(BaseActivity.this, R.color.laranja));
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            // Raised to 5 lines so a long lost_network message is not cut off at the default line
            // limit.
            textView.setMaxLines(5);  // show multiple line
            snackbar.show();
        }
    }
}
