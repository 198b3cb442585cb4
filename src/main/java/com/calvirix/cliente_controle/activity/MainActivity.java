/*
 * Home dashboard activity. On creation it binds the views, uploads locally stored tasks to the
 * server one time, registers a broadcast receiver, shows the free-trial countdown (or hides it for
 * premium users) and sets up the app-wide rate prompt. Each resume does four things: it sends
 * non-premium users whose free time has run out to the purchase screen, refreshes the greeting and
 * today's earnings, reloads the star histogram and reloads the month's income and expense summary.
 * The last two load from DAOs on worker threads, store the results in fields and apply them
 * through runOnUiThread. While registered on EventBus, each NotificationVO becomes a snackbar
 * whose action opens a screen chosen by the notification title.
 */
package com.calvirix.cliente_controle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.calendar.AllInOneActivity;
import com.calvirix.cliente_controle.chat.ChatListActivity;
import com.calvirix.cliente_controle.dao.DespesasDAO;
import com.calvirix.cliente_controle.dao.RatingDAO;
import com.calvirix.cliente_controle.dao.TarefasDAO;
import com.calvirix.cliente_controle.pojo.NotificationVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.onurkagan.ksnack_lib.KSnack.KSnack;
import com.pixplicity.generate.Rate;

import info.hoang8f.widget.FButton;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtNome, txtDiaExpired, txtInfoExpired, txtTotalGanhosHoje;
    private ImageButton btnServico, btnClientes, btnAdd, btnAgenda, btnRelatorio;
    private LinearLayout parentViewDays, viewGroupButtons;
    private RelativeLayout viewGroupMenu;
    private FButton btnAddScheduler, btnAddBlockScheduler;
    private CardView viewDateExpired;
    private AlertDialogGif.Builder alertNewUser;
    /**
     * Stops onResume from rebuilding the welcome dialog chain on every resume; set after the chain
     * starts and cleared only when the user follows it through to ProfileActivity.
     */
    private boolean dialogNewUser = false;
    private TarefasDAO tarefasDAO;
    private DespesasDAO despesasDAO;
    /**
     * Maps returned by TarefasDAO.getReceitasFromDate and written by getPrevMonth's worker thread;
     * only the keys "pontuacaoTotal", "valorPendente" and "valorCobrado" are read from them.
     */
    private Map<String, Float> listConcluido, listPendentes;
    private double despesasPagas, despesasPendentes, receitasPendentes;
    /**
     * Boxed because it receives the Float from listConcluido through a double cast; it is written
     * on the worker thread and read inside the UI lambda.
     */
    private Double receitasRecebidas;
    private TextView mTxtSaldoAtualReceita, mTxtSaldoPrevistoReceita, mTxtSaldoAtualDespesa, mTxtSaldoPrevistoDespesa;

    private RoundCornerProgressBar mProgressFiveStar, mProgressFourStar,
            mProgressThreeStar, mProgressTwooStar, mProgressOneStar;
    private TextView mTxtTotalRating, mTxtQntRating;

    /**
     * Star counts keyed by the GlobalValues star constants, plus the average and number of ratings
     * in mapMedia, all filled by initProgressRating's worker thread.
     */
    private Map<Integer, Integer> mapNumbersStars;
    private Map<Integer, Double> mapMedia;
    private Integer fiveStar, fourStar, threeStar, twoStar, oneeStar;
    /**
     * The instance lives in MyAplication, so its trigger count keeps adding up across recreations
     * of this activity.
     */
    private Rate mRateDialog;

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here lets event() receive NotificationVO posts from the default bus.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean useMenuNotify() {
        return true;
    }

    @Subscribe
    public void event(final NotificationVO notificationVO) {
        // EventBus's default delivery runs the subscriber on the posting thread, so the snackbar
        // is built on the UI thread.
        runOnUiThread(() -> {

            String idButton = notificationVO.getTitle();
            // No-op default, so titles that match none of the cases still get a "Mostrar" action
            // that does nothing.
            View.OnClickListener listener = v -> {
            };
            switch (idButton) {
                case "category_chat":
                    // The notification uid goes along as the "client_obj" extra for the chat list.
                    listener = v -> startActivity(new Intent(MainActivity.this, ChatListActivity.class)
                            .putExtra("client_obj", notificationVO.getUid()));
                    break;
                case "category_liked_post":
                    listener = v -> startActivity(new Intent(MainActivity.this, PortifolioActivity.class));
                    break;
                case "category_request_scheduler":
                    listener = v -> startActivity(new Intent(MainActivity.this, AllInOneActivity.class));
                    break;
            }

            new KSnack(MainActivity.this)
                    .setAction("Mostrar", listener)
                    .setMessage(notificationVO.getMesage())
                    .setTextColor(R.color.white)
                    .setBackColor(R.color.gray)
                    .setButtonTextColor(R.color.white)
                    .setDuration(9000)   //O tempo que o KSnack estará sendo exibido
                    .show();


        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        initView();

        tarefasDAO = new TarefasDAO(this);
        despesasDAO = new DespesasDAO(this);

        //envia as tarefas locais ao servidor uma única vez
        if (!PreferenceDefaultApp.getInstance().isUpdateVersionFinal()) {
            List<TarefasVO> list = tarefasDAO.getAll();
            ServerMethodos methodos = ServerMethodos.getInstance(this);

            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    methodos.setTarefasToServer(0, list.get(i));
                }
            }

            // This is set even when the list is empty, so later launches never query or upload the
            // tasks again.
            PreferenceDefaultApp.getInstance().setUpdateVersionFinal();

        }


        // Listens for the "ReceptorImportData" action in the default category.
        ReceptorImportData receptorImportData = new ReceptorImportData();

        /** Registrando o receptor para receber o broadcast **/
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ReceptorImportData");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(receptorImportData, intentFilter);

        TextView txtVersion = findViewById(R.id.txtVersion);
        // If reading the version fails, the version label keeps its layout text.
        try {
            String versionApp = com.calvirix.cliente_controle.calendar.Utils.getVersionCode(this);
            txtVersion.setText("v." + versionApp);
        } catch (Exception e) {
        }
        if (!Send.userIsPremium(this)) {
            // The free-period string is shown as the day count and then parsed. For example "0" or
            // "-2" turns the card orange (#ffa600), swaps in the expired text and hides the day
            // counter, while "5" leaves the card unchanged.
            txtDiaExpired.setText(Send.getPeriodoFree());

            if (Integer.parseInt(txtDiaExpired.getText().toString()) <= 0) {
                viewDateExpired.setCardBackgroundColor(Color.parseColor("#ffa600"));
                txtInfoExpired.setText(R.string.info_days_expired);
                Send.hideView(parentViewDays);
            }

        } else
            Send.hideView(viewDateExpired);


        btnServico = findViewById(R.id.btnServicos);
        btnClientes = findViewById(R.id.btnClientes);
        btnAdd = findViewById(R.id.btnAdd);
        btnAgenda = findViewById(R.id.btnAgenda);
        btnRelatorio = findViewById(R.id.btnRelatorios);

        //show snackbar lost network connection
        showSnackLostNetwork();

        startSincronization();

        // The rate dialog is built only once per application instance, with trigger and repeat
        // counts of 10 and a minimum install time of 5. Every later onCreate reuses it.
        if (((MyAplication) getApplication()).getmRateDialog() == null)
            ((MyAplication) getApplication()).setmRateDialog(new Rate.Builder(this)
                    .setMessage(String.format(getString(R.string.please_rate), PreferenceDefaultApp.getInstance().getNameUser()))
                    .setTriggerCount(10)
                    .setRepeatCount(10)
                    .setMinimumInstallTime(5)
                    .build());

        mRateDialog = ((MyAplication) getApplication()).getmRateDialog();
        // Check for count, installation time & previous rating before showing the Rate
        // Prompt.
        // Increment success count
        mRateDialog.count();
        try {
            mRateDialog.showRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // onResume calls this again, so on a first start the ratings load twice.
        initProgressRating();


        // The expiry notice is shown only when three or fewer free-period days remain and
        // userIsPremiumManual is true. For example "2" shows it when that check passes.
        if (Integer.parseInt(Send.getPeriodoFree()) <= 3) {
            if (Send.userIsPremiumManual(this)) {
                showDialogPremium();
            }
        }

    }

    /**
     * Shows a Portuguese notice naming the date from Send.getDateExpiration. The builder is built
     * and shown at once, with a single confirm button.
     */
    void showDialogPremium() {
        AlertDialogGif.Builder builder = new AlertDialogGif.Builder(this);
        builder.setTitle("Assinatura Premium")
                .setMessage("Sua chave Premium irá expirar em " + Send.getDateExpiration() + ", renove-a e continue encantando seus clientes")
                .setType(TypeAlert.ALERT_INFO).setPositiveBtnText(R.string.confirm_button).build().show();

    }

    /**
     * Shows 0.0 and 0 right away. A worker thread then loads the average and star counts from
     * RatingDAO and finds the largest count to use as the shared maximum of all five bars, so the
     * most frequent star fills its bar. The UI thread then writes the labels and bars.
     */
    void initProgressRating() {

        //format result
        final DecimalFormat df = new DecimalFormat("0.0");
        //format result

        mTxtTotalRating.setText(df.format(0));
        mTxtQntRating.setText(String.valueOf(0));

        final RatingDAO ratingDAO = new RatingDAO(this);

        new Thread(() -> {

            mapMedia = ratingDAO.getMediaRAtings();
            mapNumbersStars = ratingDAO.getCountStars();

            //distribuir
            fiveStar = mapNumbersStars.get(GlobalValues.FIVE_STARS);
            fourStar = mapNumbersStars.get(GlobalValues.FOUR_STARS);
            threeStar = mapNumbersStars.get(GlobalValues.THREE_STARS);
            twoStar = mapNumbersStars.get(GlobalValues.TWO_STARS);
            oneeStar = mapNumbersStars.get(GlobalValues.ONE_STARS);

            //define max value
            int maxValue;
            if (oneeStar > twoStar) {
                maxValue = oneeStar;
            } else {
                maxValue = twoStar;
            }

            if (maxValue < threeStar) {
                maxValue = threeStar;
            }

            if (maxValue < fourStar) {
                maxValue = fourStar;
            }

            if (maxValue < fiveStar) {
                maxValue = fiveStar;
            }
            //define max value

            final int valMax = maxValue;

            runOnUiThread(() -> {

                // With an empty average map nothing below runs, so the zeros set before the thread
                // stay on screen.
                if (mapMedia.size() > 0) {

                    double mMedia = 0, mCount = 0;

                    // a quantidade só é lida quando a média está disponível
                    try {
                        // A missing entry gives null, and unboxing null throws; the empty catch
                        // then leaves the value at 0.
                        mMedia = mapMedia.get(GlobalValues.MEDIA_RATINGS);

                        try {
                            mCount = mapMedia.get(GlobalValues.NUMBER_RATINGS);
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                    }

                    mTxtTotalRating.setText(df.format(mMedia));
                    // The count is cast to int for display, so 12.0 shows as "12".
                    mTxtQntRating.setText(String.valueOf((int) mCount));

                    mProgressFiveStar.setMax(valMax);
                    mProgressFiveStar.setProgress(fiveStar);
                    mProgressFiveStar.setBackgroundResource(R.drawable.bg_progress_ratings);


                    mProgressFourStar.setMax(valMax);
                    mProgressFourStar.setProgress(fourStar);
                    mProgressFourStar.setBackgroundResource(R.drawable.bg_progress_ratings);


                    mProgressThreeStar.setMax(valMax);
                    mProgressThreeStar.setProgress(threeStar);
                    mProgressThreeStar.setBackgroundResource(R.drawable.bg_progress_ratings);


                    mProgressTwooStar.setMax(valMax);
                    mProgressTwooStar.setProgress(twoStar);
                    mProgressTwooStar.setBackgroundResource(R.drawable.bg_progress_ratings);


                    mProgressOneStar.setMax(valMax);
                    mProgressOneStar.setProgress(oneeStar);
                    mProgressOneStar.setBackgroundResource(R.drawable.bg_progress_ratings);

                }

            });
        }).start();


    }

    @Override
    protected void onResume() {
        super.onResume();

        // For a non-premium user whose free time has ended, the purchase screen opens and the
        // return skips the whole refresh. Coming back runs this check again.
        if (!Send.userIsPremium(this)) {

            if (Send.timeFreeExpired(this)) {
                startActivity(new Intent(this, PurchaseKt.class));
                return;
            }
        }


        txtNome.setText(String.format(getString(R.string.hellow_user), PreferenceDefaultApp.getInstance().getNameUser()));

        initProgressRating();

        try {
            // Any exception while reading or converting today's "pontuacaoTotal" shows a formatted
            // zero instead.
            txtTotalGanhosHoje.setText(MoneyValue.formatMonetaryLocale(Double.valueOf(tarefasDAO.getReceitasToDay().get("pontuacaoTotal"))));
        } catch (Exception e) {
            txtTotalGanhosHoje.setText(MoneyValue.formatMonetaryLocale(Double.valueOf(0)));
        }

        getPrevMonth();

        // checkNewUser is evaluated on every resume, but the flag keeps the dialog chain from
        // starting a second time while it is still in progress.
        if (!dialogNewUser && Send.checkNewUser(this)) {
            checknewUser();
            dialogNewUser = true;
        }

    }

    /**
     * Builds a two-step, non-cancellable chain. Positive on the welcome dialog replaces it with
     * the incomplete-registration dialog. Positive there opens ProfileActivity and clears
     * dialogNewUser, so a later resume can start the chain again if checkNewUser is still true.
     * Negative there starts the logout dialog.
     */
    @SuppressLint("StringFormatInvalid")
    public void checknewUser() {

        if (Send.checkNewUser(this)) {

            alertNewUser = new AlertDialogGif.Builder(MainActivity.this)
                    .setType(TypeAlert.ALERT_INFO)
                    .setTitle(getString(R.string.bem_vindo))
                    .setMessage(String.format(getString(R.string.body_alert_new_user), PreferenceDefaultApp.getInstance().getNameUser()))
                    .setPositiveBtnText(R.string.fui_next_default)
                    .isCancellable(false)
                    .OnPositiveClicked(() -> {
                        alertNewUser.dismiss();

                        // The field is reassigned, so the inner lambdas' dismiss() acts on this
                        // second dialog, not on the welcome one.
                        alertNewUser = new AlertDialogGif.Builder(MainActivity.this)
                                .setType(TypeAlert.ALERT_INFO)
                                .setTitle(getString(R.string.title_alert_cadastro_incompleto))
                                .setMessage(getString(R.string.body_alert_cadastro_incompleto))
                                .setPositiveBtnText(R.string.fui_next_default)
                                .isCancellable(false)
                                .OnPositiveClicked(() -> {
                                    startActivity(new Intent(MainActivity.this, ProfileActivity.class));
                                    alertNewUser.dismiss();
                                    dialogNewUser = false;
                                })
                                .setNegativeBtnText(R.string.exit)
                                .OnNegativeClicked(() -> {
                                    Send send = new Send(MainActivity.this);
                                    send.dialogLogout();
                                });
                        alertNewUser.build();
                    });
            alertNewUser.build();

        }

    }

    /**
     * A worker thread reads income and expenses for the current date. The TarefasDAO call with 2
     * fills listConcluido and the call with 1 fills listPendentes. Projected income is received +
     * pending + charged, so 500 + 200 + 100 shows 800. Projected expenses are paid + pending.
     */
    private void getPrevMonth() {

        new Thread(() -> {

            listConcluido = tarefasDAO.getReceitasFromDate(Calendar.getInstance(), 2);
            listPendentes = tarefasDAO.getReceitasFromDate(Calendar.getInstance(), 1);
            despesasPagas = despesasDAO.getSumTotalDespesas(Calendar.getInstance());
            despesasPendentes = despesasDAO.getSumTotalDespesasPendentes(Calendar.getInstance());
            // The Float from the map is widened to double and then autoboxed into the Double
            // field.
            receitasRecebidas = (double) listConcluido.get("pontuacaoTotal");
            receitasPendentes = Double.valueOf(listPendentes.get("valorPendente")) + Double.valueOf(listPendentes.get("valorCobrado"));

            runOnUiThread(() -> {
                mTxtSaldoAtualReceita.setText(String.format(getString(R.string.prev_month_atual),
                        MoneyValue.formatMonetaryLocale(receitasRecebidas)));

                mTxtSaldoPrevistoReceita.setText(String.format(getString(R.string.prev_moth_prevista),
                        MoneyValue.formatMonetaryLocale(receitasRecebidas + receitasPendentes)));

                mTxtSaldoAtualDespesa.setText(String.format(getString(R.string.prev_month_atual),
                        MoneyValue.formatMonetaryLocale(despesasPagas)));

                mTxtSaldoPrevistoDespesa.setText(String.format(getString(R.string.prev_moth_prevista),
                        MoneyValue.formatMonetaryLocale(despesasPagas + despesasPendentes)));
            });

        }).start();


    }

    /**
     * Back closes the innermost open element first. The slide-up menu animates down for 300 ms and
     * is hidden when the animation ends; otherwise the start drawer closes, then the end drawer.
     * Only when none is open does a dialog ask to finish the activity.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (viewGroupMenu.getVisibility() == View.VISIBLE) {

            YoYo.with(Techniques.SlideOutDown)
                    .onEnd(animator -> Send.hideView(viewGroupMenu))
                    .duration(300)
                    .playOn(viewGroupButtons);

        } else if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {

            AlertDialogGif.Builder builder = new AlertDialogGif.Builder(this);
            builder.setTitle(R.string.navigation_drawer_close);
            builder.setMessage(R.string.alert_info_close_app);
            builder.setPositiveBtnText(R.string.sim_button);
            builder.setNegativeBtnText(R.string.cancel_button);
            builder.OnPositiveClicked(this::finish);
            builder.OnNegativeClicked(builder::dismiss);
            builder.build();
            builder.show();

        }

    }

    /**
     * The "view_type_scheduler" preference chooses the schedule screen: true opens ListTarefas,
     * and the default false opens AllInOneActivity.
     */
    public void clickAgenda(View v) {
        startActivity(PreferenceDefaultApp.getPreferences().getBoolean("view_type_scheduler", false)
                ? new Intent(MainActivity.this, ListTarefas.class) : new Intent(MainActivity.this, AllInOneActivity.class));
    }

    public void clickClientes(View v) {
        startActivity(new Intent(MainActivity.this, ListarClientes.class));
    }

    public void clickRelatorio(View v) {
        startActivity(new Intent(MainActivity.this, RelatoriosActivity.class));
    }

    /**
     * The animation plays only when the menu is hidden, so repeated taps don't replay it. The menu
     * is made visible as the slide starts, so the buttons appear while they move.
     */
    public void clickAdd(View v) {

        if (viewGroupMenu.getVisibility() != View.VISIBLE) {

            YoYo.with(Techniques.SlideInUp)
                    .onStart(animator -> Send.showView(viewGroupMenu))
                    .duration(300)
                    .playOn(viewGroupButtons);
        }

    }

    public void clickServico(View v) {
        startActivity(new Intent(MainActivity.this, ListProdutosAndServicos.class));
    }

    /**
     * Must run right after setContentView, because the rest of onCreate and onResume writes to
     * these fields.
     */
    private void initView() {

        txtNome = findViewById(com.calvirix.cliente_control.R.id.txtNome);
        txtDiaExpired = findViewById(R.id.txtDiaExpired);
        viewDateExpired = findViewById(R.id.viewDateExpired);
        txtInfoExpired = findViewById(R.id.txtInfoExpired);
        txtTotalGanhosHoje = findViewById(R.id.txtTotalGanhosHoje);
        parentViewDays = findViewById(R.id.parentViewDays);
        viewGroupMenu = findViewById(R.id.viewGroupMenu);
        btnAddScheduler = findViewById(R.id.btnNovoAgendamento);
        btnAddBlockScheduler = findViewById(R.id.btnNovoBloqueio);
        viewGroupButtons = findViewById(R.id.viewGroupButtons);

        // Opens the scheduling screen with action "floating_button" and extra "Bloqueio Agenda
        // Cliente"=1. The button below sends the same action without the extra. Both hide the menu
        // right after starting the activity.
        btnAddBlockScheduler.setOnClickListener(view -> {
            Intent intentA1 = new Intent(this, AgendarActivity.class);
            intentA1.setAction("floating_button");
            intentA1.putExtra("Bloqueio Agenda Cliente", 1);
            startActivity(intentA1);

            Send.hideView(viewGroupMenu);
        });

        btnAddScheduler.setOnClickListener(view -> {
            Intent intentA1 = new Intent(MainActivity.this, AgendarActivity.class);
            intentA1.setAction("floating_button");
            startActivity(intentA1);

            Send.hideView(viewGroupMenu);
        });


        mProgressFiveStar = findViewById(R.id.progressFiveStar);
        mProgressFourStar = findViewById(R.id.progressFourStar);
        mProgressThreeStar = findViewById(R.id.progressThreeStar);
        mProgressTwooStar = findViewById(R.id.progressTwooStar);
        mProgressOneStar = findViewById(R.id.progressOneStar);

        mTxtSaldoAtualReceita = findViewById(R.id.txtSaldoAtualReceita);
        mTxtSaldoPrevistoReceita = findViewById(R.id.txtSaldoPrevistoReceita);
        mTxtSaldoAtualDespesa = findViewById(R.id.txtSaldoAtualDespesa);
        mTxtSaldoPrevistoDespesa = findViewById(R.id.txtSaldoPrevistoDespesa);

        mTxtTotalRating = findViewById(R.id.txtTotalRating);
        mTxtQntRating = findViewById(R.id.txtQntRating);

    }

    @Override
    public void onClick(View view) {

        view.getId();

    }

}
