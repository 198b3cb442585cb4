/*
 * Robolectric tests for the professionals team, the owner's profile, settings, backup and
 * subscription, each run as the signed-in owner over a fresh local database. Screens are reached
 * as a user would reach them: the home drawer leads to settings, a settings row leads to the
 * professionals list, and next builds whatever activity the previous screen started. Asynchronous
 * work is awaited either by idling the main looper or by polling with waitFor, and server reads
 * the Firebase database back for checks. The helpers register, byName and row are shared by most
 * professional tests, to add a person through the form and to find that person in storage or on
 * screen.
 */
package com.calvirix.cliente_controle.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.TestSupport;
import com.calvirix.cliente_controle.activity.ConfigActivity;
import com.calvirix.cliente_controle.activity.ListCentralSMS;
import com.calvirix.cliente_controle.activity.MainActivity;
import com.calvirix.cliente_controle.activity.ProfileActivity;
import com.calvirix.cliente_controle.activity.ProfissionaisActivity;
import com.calvirix.cliente_controle.activity.PurchaseKt;
import com.calvirix.cliente_controle.activity.RelatoriosActivity;
import com.calvirix.cliente_controle.activity.ApuracaoActivity;
import com.calvirix.cliente_controle.activity.professional.MainProfessionalActivity;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.calendar.AllInOneActivity;
import com.calvirix.cliente_controle.dao.ProfessionalDAO;
import com.calvirix.cliente_controle.fragments.despesas.ListDespesas;
import com.calvirix.cliente_controle.fragments.profissionais.CardProfileActivity;
import com.calvirix.cliente_controle.pojo.ProfileVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.server.FirebaseSingleton;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.PreferenceReceypt;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import br.com.calvirix.despesas.model.ProfessionalVO;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TeamTest {
    /**
     * Both fields are set in signIn before each test; uid keys the Profiles node that tests read
     * back from the server.
     */
    private Application app;
    private String uid;

    @Before
    public void signIn() throws Exception {
        app = TestSupport.signedInOwner();
        TestSupport.freshDatabase();
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 1200 times, each time sleeping 50 ms of real time and advancing the main looper
     * by 100 ms, so both background threads and posted callbacks make progress. The final
     * assertion fails the test if the condition still does not hold after about a minute of
     * sleeping.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Turns the last intent an activity started into a live activity of the named class, and fails
     * if nothing was started; idle lets its startup work finish.
     */
    private static Activity next(Activity from) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        Activity a = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        idle();
        return a;
    }

    private static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return home;
    }

    private static Activity config() throws Exception {
        MainActivity home = home();
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_config, 0);
        return next(home);
    }

    /**
     * The RecyclerView is measured and laid out at 1080 by 5000 pixels first, so that it creates
     * row views. Only rows that fit in that height are searched, and a missing text fails the test
     * rather than returning null.
     */
    private static View row(View rv, int textId, String text) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        for (int i = 0; i < ((ViewGroup) rv).getChildCount(); i++) {
            View row = ((ViewGroup) rv).getChildAt(i);
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) return row;
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Settings rows are matched by the localized title string of the option.
     */
    private static void option(Activity config, int title) {
        row(config.findViewById(R.id.rv), R.id.txtTitle, config.getString(title)).performClick();
        idle();
    }

    /**
     * Accepts an activity or a view; for an activity, the search starts at its window's decor
     * view. It returns the first view found with the text, or null when none has it.
     */
    private static View button(Object where, String text) {
        ArrayList<View> found = new ArrayList<>();
        (where instanceof Activity ? ((Activity) where).getWindow().getDecorView() : (View) where).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Collects EditTexts depth first in child order, so index 0 is the first field in the tree.
     */
    private static void edits(View v, ArrayList<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) edits(((ViewGroup) v).getChildAt(i), out);
    }

    private static Activity professionals() throws Exception {
        Activity config = config();
        option(config, R.string.config_profissionais);
        return next(config);
    }

    /**
     * Fills the form with an e-mail built from the lower-cased name, a fixed profession and shop,
     * and spinner position 1, then invites and confirms the dialog. Tests that do not check SMS
     * pass an empty phone.
     */
    private static void register(Activity pros, String name, String phone) {
        pros.findViewById(R.id.btn_new_add).performClick();
        idle();
        ((EditText) pros.findViewById(R.id.edtNomeProfissonal)).setText(name);
        ((EditText) pros.findViewById(R.id.edtProfissao)).setText("Manicure");
        ((EditText) pros.findViewById(R.id.edtEmailProfissional)).setText(name.toLowerCase() + "@salao.com.br");
        ((EditText) pros.findViewById(R.id.edtFoneProfissional)).setText(phone);
        ((EditText) pros.findViewById(R.id.edtNomeEstabelecimento)).setText("Salao Bela");
        ((Spinner) pros.findViewById(R.id.spnNivelProfessional)).setSelection(1);
        pros.findViewById(R.id.btnConvidar).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        idle();
    }

    /**
     * Scans the local professionals table for an exact name and returns null when it is absent,
     * which the deletion and import tests rely on.
     */
    private ProfessionalVO byName(String name) {
        for (ProfessionalVO p : new ProfessionalDAO(app).getAll()) if (p.getNomeProfessional().equals(name)) return p;
        return null;
    }

    /**
     * Reads the value at the child path by attaching a listener, idling the main looper so
     * callbacks delivered there can run, and then detaching. It returns null when no snapshot
     * arrived during that idle or when the read was cancelled, so callers poll with waitFor.
     */
    private static Object server(String... path) {
        DatabaseReference ref = FirebaseSingleton.getInstance().getDatabase();
        for (String p : path) ref = ref.child(p);
        Object[] value = new Object[1];
        ValueEventListener listener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        ref.removeEventListener(listener);
        return value[0];
    }

    @Test
    public void registerProfessionalSendsCredentialsBySms() throws Exception {
        Activity pros = professionals();
        register(pros, "Joana", "11987654321");
        ProfessionalVO joana = byName("Joana");
        // The generated password must be exactly eight digits.
        assertTrue(joana.getPassword().matches("\\d{8}"));
        // row throws when no row has the text, so this line checks that the list shows Joana.
        row(pros.findViewById(R.id.rv), R.id.txtTitle, "Joana");
        // Jobs under the SCHEDULER_SMS tag are run directly through the job library's proxy, using
        // the pending request for each job id, instead of waiting for the scheduler.
        for (JobRequest request : JobManager.instance().getAllJobRequestsForTag("SCHEDULER_SMS")) {
            JobProxy.Common common = new JobProxy.Common(app, new JobCat("test"), request.getJobId());
            common.executeJobRequest(common.getPendingRequest(true, true), null);
        }
        idle();
        String sms = "";
        // Joins the payloads of every SEND_SMS broadcast into one string, so the check passes
        // whichever message holds the phone and the password.
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if ("br.com.calvirix.SEND_SMS".equals(i.getAction())) sms += i.getBundleExtra("data").getString("obj_serializable");
        assertTrue(sms, sms.contains("11987654321") && sms.contains("Senha: " + joana.getPassword()));
    }

    @Test
    public void editProfessionalFromItsRowChangesOnlyThatOne() throws Exception {
        Activity pros = professionals();
        register(pros, "Joana", "");
        register(pros, "Bia", "");
        // The image inside the row opens the edit form in place for that professional, while a tap
        // on the row itself opens the profile card.
        row(pros.findViewById(R.id.rv), R.id.txtTitle, "Joana").findViewById(R.id.imv).performClick();
        idle();
        EditText name = pros.findViewById(R.id.edtNomeProfissonal);
        assertEquals("Joana", name.getText().toString());
        name.setText("Joana Lima");
        // Saving the edit reuses the invite button; the renamed Joana and the untouched Bia must
        // both be stored, and the list must show the new name.
        pros.findViewById(R.id.btnConvidar).performClick();
        idle();
        assertNotNull(byName("Joana Lima"));
        assertNotNull(byName("Bia"));
        row(pros.findViewById(R.id.rv), R.id.txtTitle, "Joana Lima");
    }

    @Test
    public void deleteProfessionalByLongPress() throws Exception {
        Activity pros = professionals();
        register(pros, "Joana", "");
        register(pros, "Bia", "");
        // A long press alone removes the professional, without a dialog being answered, and the
        // removal happens asynchronously, which is why waitFor is used.
        row(pros.findViewById(R.id.rv), R.id.txtTitle, "Joana").performLongClick();
        waitFor(() -> byName("Joana") == null);
        assertNotNull(byName("Bia"));
        // A newly built list shows only the one remaining professional, so the deletion reached
        // storage and not just the old adapter.
        Activity again = Robolectric.buildActivity(ProfissionaisActivity.class).setup().get();
        idle();
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void professionalCardShowsItsTabs() throws Exception {
        Activity pros = professionals();
        register(pros, "Joana", "");
        row(pros.findViewById(R.id.rv), R.id.txtTitle, "Joana").performClick();
        Activity card = next(pros);
        assertEquals(CardProfileActivity.class, card.getClass());
        assertEquals("Joana", ((TextView) card.findViewById(R.id.txtNomeProfessional)).getText().toString());
        // The tab strip's first child holds one view per tab. Tapping the one at index 2 must move
        // the pager to page 2, whose fragment is the expense list.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) card.findViewById(R.id.slidTabs)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(2).performClick();
        idle();
        assertEquals(2, ((ViewPager) card.findViewById(R.id.vp)).getCurrentItem());
        assertTrue(((FragmentActivity) card).getSupportFragmentManager().getFragments().get(2) instanceof ListDespesas);
    }

    @Test
    public void pickProfessionalForAnAppointment() throws Exception {
        // Registering goes through settings, so a new home is built afterwards to start the
        // appointment.
        register(professionals(), "Joana", "");
        MainActivity home = home();
        home.findViewById(R.id.btnNovoAgendamento).performClick();
        Activity agendar = next(home);
        agendar.findViewById(R.id.viewSelectProfessional).performClick();
        idle();
        // The picker dialog lists the professionals in its own RecyclerView.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rv), R.id.txtTitle, "Joana").performClick();
        idle();
        ((EditText) agendar.findViewById(R.id.edtNome)).setText("Carla");
        agendar.findViewById(R.id.btnGerarRecibo).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        idle();
        TarefasVO carla = null;
        for (TarefasVO t : new TarefasBusiness(app).getListAll()) if ("Carla".equals(t.getNome())) carla = t;
        // The saved appointment must carry the chosen professional's uid.
        assertEquals(byName("Joana").get_uIDProfessional(), carla.get_uidprofessional());
        // Opening the tally screen for that appointment must show the professional's name in its
        // selector.
        Activity tally = Robolectric.buildActivity(ApuracaoActivity.class, new Intent(app, ApuracaoActivity.class)
                .setAction("action_tarefa").putExtra(GlobalValues.ID, carla.get_idtarefas())).setup().get();
        idle();
        assertEquals("Joana", ((TextView) tally.findViewById(R.id.viewSelectProfessional).findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void professionalHomeOpensItsScreens() throws Exception {
        // Preferences are written before the professional home is built, so it starts with is_adm
        // 1 and the user name Joana.
        PreferenceDefaultApp.getPreferences().edit().putInt("is_adm", 1).putString("name_user", "Joana").commit();
        Activity home = Robolectric.buildActivity(MainProfessionalActivity.class).setup().get();
        idle();
        // Buttons are found by their visible labels and paired by index with the screen each must
        // open.
        String[] buttons = {"Agenda", "Relatórios", "Central de SMS", "Minha conta"};
        Class<?>[] screens = {AllInOneActivity.class, RelatoriosActivity.class, ListCentralSMS.class, ProfileActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            button(home, buttons[i]).performClick();
            Activity screen = next(home);
            assertEquals(screens[i], screen.getClass());
            assertFalse(screen.isFinishing());
        }
        button(home, "Sair").performClick();
        idle();
        // The logout dialog is answered through its Sim button. Two seconds of looper time let the
        // sign-out finish before the user, the finishing state and the Logout intent are checked.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sim").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(home.isFinishing());
        assertEquals("Logout", shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void editMyProfile() throws Exception {
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        idle();
        ((EditText) profile.findViewById(R.id.edtNome)).setText("Maria Souza");
        ((EditText) profile.findViewById(R.id.edtProfissao)).setText("Cabeleireira");
        ((EditText) profile.findViewById(R.id.edtNomeEstabelecimento)).setText("Salao Bela");
        profile.findViewById(R.id.btnSalvarPerfil).performClick();
        // The save reaches the server asynchronously, so the name is polled; the shop name and the
        // local profession preference are checked once the name has arrived.
        waitFor(() -> "Maria Souza".equals(server("Profiles", uid, "name_user")));
        assertEquals("Salao Bela", server("Profiles", uid, "nomeestabelecimento"));
        assertEquals("Cabeleireira", PreferenceDefaultApp.getInstance().getProfissao());
    }

    @Test
    public void changeProfilePhotoFromTheDrawer() throws Exception {
        MainActivity home = home();
        // The photo in the drawer header starts a chooser. Its result is delivered as though a
        // picker returned a file URI to a 64 by 48 PNG written to the cache.
        View photo = ((NavigationView) home.findViewById(R.id.navigationView)).getHeaderView(0).findViewById(R.id.imv);
        photo.performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File picture = new File(app.getCacheDir(), "foto.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Polls until the stored image address is a file URI, then checks that the preference
        // holds the same string and that the file it points to is not empty.
        waitFor(() -> String.valueOf(server("Profiles", uid, "image_profile")).startsWith("file:"));
        String url = (String) server("Profiles", uid, "image_profile");
        assertEquals(url, PreferenceDefaultApp.getInstance().getImageProfile());
        assertTrue(new File(Uri.parse(url).getPath()).length() > 0);
    }

    @Test
    public void everySettingOpensWhatItNames() throws Exception {
        Activity config = config();
        // Each of these options opens a dialog whose content shows the option's own title; each
        // dialog is dismissed before the next option is tapped.
        int[] dialogs = {R.string.config_backup_import, R.string.config_linhas_recibo, R.string.config_modelos_sms};
        for (int title : dialogs) {
            option(config, title);
            Dialog d = ShadowDialog.getLatestDialog();
            assertNotNull(config.getString(title), button(d.getWindow().getDecorView(), config.getString(title)));
            d.dismiss();
        }
        // The theme option shows the colour buttons. Business hours opens in place inside
        // containerConfig, and back closes it before the professionals option starts its own
        // screen.
        option(config, R.string.config_tema);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_purple));
        option(config, R.string.config_horario);
        assertEquals(View.VISIBLE, config.findViewById(R.id.containerConfig).getVisibility());
        config.onBackPressed();
        idle();
        option(config, R.string.config_profissionais);
        assertEquals(ProfissionaisActivity.class, next(config).getClass());
    }

    @Test
    public void chosenThemeAppliesOnTheNextScreen() throws Exception {
        Activity config = config();
        int before = ThemeUtils.getColorPrimary(config);
        option(config, R.string.config_tema);
        // Choosing a colour finishes settings and starts it again. The new screen must show the
        // fixed primary colour and differ from the colour read before the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_purple).performClick();
        idle();
        assertTrue(config.isFinishing());
        Activity again = next(config);
        assertEquals(ConfigActivity.class, again.getClass());
        assertEquals(0xFF6A1B9A, ThemeUtils.getColorPrimary(again));
        assertTrue(before != ThemeUtils.getColorPrimary(again));
    }

    @Test
    public void businessHoursSavedFromSettings() throws Exception {
        Activity config = config();
        option(config, R.string.config_horario);
        View hours = config.findViewById(R.id.containerConfig);
        ((EditText) hours.findViewWithTag("SAM1")).setText("07:30");
        ((CheckBox) hours.findViewWithTag("C0")).setChecked(true);
        // After saving, the stored hours are JSON whose entry with index 1 has the typed start
        // time, and the same string must appear in the server profile.
        config.findViewById(R.id.fabSaveConfig).performClick();
        idle();
        String saved = PreferenceDefaultApp.getInstance().getFuncionamento();
        assertTrue(saved.contains("\"index\":1,\"startTimeAM\":\"07:30\""));
        assertEquals(saved, server("Profiles", uid, "funcionamento"));
    }

    @Test
    public void receiptHeaderLinesFromSettings() throws Exception {
        Activity config = config();
        option(config, R.string.config_linhas_recibo);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<EditText> lines = new ArrayList<>();
        // Fields are taken in tree order, so the first three EditTexts map to receipt lines one to
        // three.
        edits(dialog.getWindow().getDecorView(), lines);
        lines.get(0).setText("Salao Bela");
        lines.get(1).setText("Rua das Flores, 10");
        lines.get(2).setText("(11) 4000-1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        PreferenceReceypt receipt = PreferenceReceypt.getInstance(app);
        assertEquals("Salao Bela|Rua das Flores, 10|(11) 4000-1234", receipt.getLineOne() + "|" + receipt.getLineTwoo() + "|" + receipt.getLineThree());
    }

    @Test
    public void backupExportAndImport() throws Exception {
        // Storage permissions are granted because the backup file is written under external
        // storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        register(professionals(), "Joana", "");
        Activity config = config();
        option(config, R.string.config_backup_export);
        // Export gets five seconds of looper time, after which the database copy must exist and be
        // non-empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        File backup = new File(Environment.getExternalStorageDirectory(), "AgendaClientes/BackupTabelas/usuarios.db");
        assertTrue(backup.length() > 0);
        assertEquals("Backup Criado com Sucesso!", ShadowToast.getTextOfLatestToast());
        // Bia is added only after the export, so restoring that backup must bring back Joana and
        // leave no Bia, which shows the import replaces the table with the exported copy.
        register(professionals(), "Bia", "");
        config = config();
        option(config, R.string.config_backup_import);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Tabela Restaurada com Sucesso!", ShadowToast.getTextOfLatestToast());
        assertNotNull(byName("Joana"));
        assertNull(byName("Bia"));
    }

    @Test
    public void subscriptionScreenFromTheDrawer() throws Exception {
        MainActivity home = home();
        ((NavigationView) home.findViewById(R.id.navigationView)).getHeaderView(0).findViewById(R.id.btnPremium).performClick();
        Activity purchase = next(home);
        assertEquals(PurchaseKt.class, purchase.getClass());
        // The screen is expected to show its no-plans text and an empty plan list.
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.txtSemPlanos).getVisibility());
        assertEquals(0, ((ViewGroup) purchase.findViewById(R.id.listPlanos)).getChildCount());
    }

    @Test
    public void expiredTrialSendsTheAdminFromHomeToSubscription() throws Exception {
        // Writes a profile with is_adm 0 and an end date of yesterday, then one of today. Only the
        // past date must send a newly built home to the subscription screen, so an end date of
        // today does not redirect.
        DatabaseReference serverProfile = FirebaseSingleton.getInstance().getDatabase().child("Profiles").child(uid);
        try {
            for (int days : new int[]{-1, 0}) {
                ProfileVO profile = new ProfileVO(app);
                profile.setIs_adm(0);
                profile.setDatatermino_new(LocalDate.now().plusDays(days).toString());
                serverProfile.setValue(profile);
                // The profile is also passed through the server insert call with an empty callback
                // before home is built.
                ServerMethodos.getInstance(app).getInsertToServer().inserProfileServ(0, (ok, msg) -> { });
                idle();
                Intent next = shadowOf(home()).getNextStartedActivity();
                assertEquals(days < 0, next != null && next.getComponent().getClassName().equals(PurchaseKt.class.getName()));
            }
        } finally {
            // The server profile is removed even when an assertion fails, so it cannot affect
            // later tests.
            serverProfile.removeValue();
        }
    }
}
