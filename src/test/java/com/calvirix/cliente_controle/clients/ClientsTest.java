/*
 * Robolectric tests that drive the client screens the way a user does: open the home screen, tap
 * through to forms and lists, type, tap and check what is saved through ClientesBusiness. Each
 * test starts from the signed-in state prepared in setUp. Work the app finishes off the main
 * thread is awaited with waitFor, which polls a condition while idling the main looper. The
 * private helpers open activities from the intents that taps start, find views by id or by shown
 * text, and force layout so RecyclerView rows exist before they are read. A small contacts
 * provider backs the import test, and a local HTTP server answers the CEP lookup.
 */
package com.calvirix.cliente_controle.clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.TestSupport;
import com.calvirix.cliente_controle.activity.AgendarActivity;
import com.calvirix.cliente_controle.activity.CadastroClientes;
import com.calvirix.cliente_controle.activity.ListAnivers;
import com.calvirix.cliente_controle.activity.ListarClientes;
import com.calvirix.cliente_controle.activity.ListarHistoricoClientes;
import com.calvirix.cliente_controle.activity.MainActivity;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.dao.ClientesDAO;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.services_receivers.ServiceDateModified;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.PhoneNumberFormatter;
import com.calvirix.cliente_controle.utils.Send;
import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Clients: register, edit/delete, search, history, birthdays, contacts import, CEP, quick-add. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class ClientsTest {
    /**
     * The test application after signed-in setup; used for strings, permissions and the content
     * resolver.
     */
    private Application app;
    private ClientesBusiness clients;

    /**
     * Runs before each test, so every test starts signed in with calendar access and the intro
     * already marked as seen.
     */
    @Before
    public void setUp() {
        app = TestSupport.signedInOwner();
        // Loads the phone masks that make a typed number such as 11912345678 show as
        // (11)91234-5678, as the tests assert.
        PhoneNumberFormatter.getInstance(app).generatePhoneMasks();
        // Created after sign-in so that reads and saves go through the signed-in state.
        clients = new ClientesBusiness(app);
    }

    @Test
    public void registerClientFromHomeSavesAndUploads() throws Exception {
        // The form is opened from the intent that the clients list's new button starts, not built
        // directly, so the same path as a user's is covered.
        CadastroClientes form = open(CadastroClientes.class, next(list(), R.id.btn_new_add));
        type(form, R.id.edtNomeCliente, "Ana Souza");
        type(form, R.id.edtCelCliente, "11912345678");
        type(form, R.id.edtEmailCliente, "ana@mail.com");
        // Typed as eight digits; the field masks it to dd/MM/yyyy and the saved record holds it as
        // yyyy-MM-dd, as the next asserts check.
        type(form, R.id.edtAniver, "15031990");
        assertEquals("(11)91234-5678", text(form, R.id.edtCelCliente));
        assertEquals("15/03/1990", text(form, R.id.edtAniver));
        form.findViewById(R.id.btnConvidar).performClick();
        // Saving runs asynchronously; the test waits until the row exists and its duplicate_server
        // flag is 1, the state it takes as uploaded.
        waitFor(() -> client("Ana Souza") != null && client("Ana Souza").getDuplicate_server() == 1);
        ClienteVo saved = client("Ana Souza");
        assertEquals("(11)91234-5678", saved.getCel());
        assertEquals("1990-03-15", saved.getDatanasc());
        assertEquals("ana@mail.com", saved.getEmail());
        // Confirming the dialog shown after the save closes the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void emptyNameIsRefused() {
        CadastroClientes form = open(CadastroClientes.class, new Intent(app, CadastroClientes.class));
        type(form, R.id.edtCelCliente, "11955554444");
        form.findViewById(R.id.btnConvidar).performClick();
        // With no name, the save is refused with a field error and a dialog showing the
        // required-field text.
        assertNotNull(((EditText) form.findViewById(R.id.edtNomeCliente)).getError());
        assertEquals(app.getString(R.string.campo_obrigatorio), text(ShadowDialog.getLatestDialog(), R.id.message));
        // No saved client may carry the masked form of the typed number, which proves nothing was
        // stored.
        for (ClienteVo vo : clients.getListAll(null)) assertFalse(vo.getCel().equals("(11)95555-4444"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void searchEditAndDeleteClients() throws Exception {
        seed("Bruna Lima", "");
        seed("Carla Dias", "");
        ListarClientes list = list();
        // Queries must be lower case, because search compares them against lower-cased row names.
        RecyclerView rv = search(list, "bruna lima");
        assertEquals(1, rv.getAdapter().getItemCount());
        row(rv, 0).performClick();
        // Tapping a row opens an options dialog; the edit option is found by its label text, not
        // by an id.
        clickText(ShadowDialog.getLatestDialog(), app.getString(R.string.editar));
        CadastroClientes form = open(CadastroClientes.class, shadowOf(list).getNextStartedActivity());
        assertEquals("Bruna Lima", text(form, R.id.edtNomeCliente));
        type(form, R.id.edtNomeCliente, "Bruna Lima Souza");
        form.findViewById(R.id.btnConvidar).performClick();
        waitFor(() -> client("Bruna Lima Souza") != null && client("Bruna Lima Souza").getDuplicate_server() == 1);
        // Renaming updates the same record rather than adding a second one, so the old name is
        // gone.
        assertNull(client("Bruna Lima"));

        rv = search(list, "carla");
        // The id is read before deletion, because the record cannot be looked up by name
        // afterwards.
        int id = client("Carla Dias").getId();
        // A long press asks for confirmation; the positive button then deletes the client.
        row(rv, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertNull(client("Carla Dias"));
        // Local deletion is immediate; the lookup by server id is polled until it finds nothing.
        waitFor(() -> new ClientesDAO(app).getByIdServer(id) == null);
    }

    @Test
    public void visitHistoryListsTheClientsAppointmentsAndDetails() throws Exception {
        ClienteVo client = seed("Daniela Reis", "");
        TarefasVO visit = new TarefasVO();
        visit.set_idtarefas(Send.generateRandomID());
        visit.set_idcontatos(client.getId());
        visit.setNome("Daniela Reis");
        visit.setServico("Corte e escova");
        visit.setDataagendada("2024-05-10");
        visit.setHora("10:00");
        // Saved directly through TarefasBusiness, so the history screen has exactly one
        // appointment for this client.
        visit.setStatusagendamento(2);
        assertTrue(new TarefasBusiness(app).saveInDB(visit));
        ListarClientes list = list();
        row(search(list, "daniela"), 0).performClick();
        clickText(ShadowDialog.getLatestDialog(), app.getString(R.string.historico_cliente));
        Intent history = shadowOf(list).getNextStartedActivity();
        // The history screen receives the client's id as an int extra under KEY_OBJECT; 0 is
        // returned when the extra is missing, and no seeded id matches it.
        assertEquals((int) client.getId(), history.getIntExtra(GlobalValues.KEY_OBJECT, 0));
        ListarHistoricoClientes screen = open(ListarHistoricoClientes.class, history);
        RecyclerView rv = screen.findViewById(com.calvirix.cliente_control.R.id.rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        // The click is done on the row's root view, which is the view that opens the details
        // dialog.
        row(rv, 0).findViewById(com.calvirix.cliente_control.R.id.root).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Daniela Reis", text(details, R.id.txtNome));
        assertEquals("Corte e escova", text(details, R.id.txtObs));
    }

    @Test
    public void birthdaysBadgeListAndDailyNotification() throws Exception {
        LocalDate today = LocalDate.now();
        // One client has a birthday today and the other six months from now; only the first may
        // appear in the list and the notification.
        seed("Elisa Prado", today.withYear(1992).toString());
        seed("Fabio Rocha", today.plusMonths(6).withYear(1985).toString());
        MainActivity main = home();
        NavigationView nav = main.findViewById(R.id.navigationView);
        // The birthdays menu item carries an action view, checked here as the badge.
        assertNotNull(nav.getMenu().findItem(R.id.nav_Aniversariantes).getActionView());
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_Aniversariantes));
        ListAnivers anivers = open(ListAnivers.class, shadowOf(main).getNextStartedActivity());
        List<String> names = names(anivers.findViewById(R.id.rv));
        assertTrue(names.toString(), names.contains("Elisa Prado"));
        assertFalse(names.contains("Fabio Rocha"));

        Intent daily = null;
        // Drains every started service and keeps the last ServiceDateModified intent, since other
        // services may have been started as well.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if (ServiceDateModified.class.getName().equals(i.getComponent().getClassName())) daily = i;
        assertNotNull("MyAplication schedules the daily check", daily);
        // Runs the service's start command by hand, as the system would after it was started.
        Robolectric.buildService(ServiceDateModified.class, daily).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Fires only the alarms whose pending intent carries the greetings action; other scheduled
        // alarms are left alone.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            if (alarm.operation != null && "ACTION_GERA_FELICITACOES".equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
                alarm.operation.send();
        // Runs the work posted by the alarm so that its notification exists before the check.
        shadowOf(Looper.getMainLooper()).idle();
        boolean notified = false;
        for (android.app.Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            notified |= String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).contains("Elisa Prado");
        assertTrue(notified);
    }

    @Test
    public void importClientsFromPhoneContacts() throws Exception {
        // Registered under the contacts authority so that the picked URI resolves to the row
        // inserted below.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ContentValues contact = new ContentValues();
        contact.put(Phone.DISPLAY_NAME, "Gabriela Nunes");
        contact.put(Phone.NUMBER, "(11) 98888-7777");
        // The first insert gets index 0, so the returned URI ends in id 0.
        Uri picked = app.getContentResolver().insert(Phone.CONTENT_URI, contact);
        ListarClientes list = list();
        // The same contact is picked twice; the check after the loop expects one client, so a
        // repeated import must not add a duplicate.
        for (int round = 0; round < 2; round++) {
            list.findViewById(R.id.btnImportContacts).performClick();
            Intent picker = shadowOf(list).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, picker.getAction());
            shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
            waitFor(() -> client("Gabriela Nunes") != null && client("Gabriela Nunes").getDuplicate_server() == 1);
        }
        // The number is kept as the contact stored it, spaces included, not re-masked.
        assertEquals("(11) 98888-7777", client("Gabriela Nunes").getCel());
        assertEquals(1, named("Gabriela Nunes").size());
        assertTrue(names(list.findViewById(R.id.rv)).contains("Gabriela Nunes"));
    }

    @Test
    public void cepLookupFillsTheAddress() throws Exception {
        List<String> asked = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is then read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ws/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            // Only a path that contains the known CEP gets an address; any other CEP gets the
            // error body, still with status 200.
            byte[] body = (exchange.getRequestURI().getPath().contains("01001000")
                    ? "{\"cep\":\"01001-000\",\"logradouro\":\"Praça da Sé\",\"bairro\":\"Sé\",\"localidade\":\"São Paulo\",\"uf\":\"SP\"}"
                    : "{\"erro\":true}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Points the lookup at the local server; the recorded request path below shows the request
        // reached it.
        System.setProperty("viacep.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/ws/");
        try {
            CadastroClientes form = open(CadastroClientes.class, new Intent(app, CadastroClientes.class));
            type(form, com.calvirix.cliente_control.R.id.edtCep, "01001000");
            // The field shows the CEP masked with a hyphen, while the request path uses the bare
            // eight digits.
            assertEquals("01001-000", text(form, com.calvirix.cliente_control.R.id.edtCep));
            form.findViewById(com.calvirix.cliente_control.R.id.btnBuscarCep).performClick();
            waitFor(() -> "Sé".equals(text(form, com.calvirix.cliente_control.R.id.edtBairro)));
            assertEquals("/ws/01001000/json/", asked.get(0));
            assertEquals("Praça da Sé", text(form, com.calvirix.cliente_control.R.id.edtEndereco));
            assertEquals("São Paulo", text(form, com.calvirix.cliente_control.R.id.edtcity));
            assertEquals("SP", text(form, com.calvirix.cliente_control.R.id.edtUf));

            // An unknown CEP shows the error toast and leaves the address filled by the first
            // lookup unchanged.
            type(form, com.calvirix.cliente_control.R.id.edtCep, "99999999");
            form.findViewById(com.calvirix.cliente_control.R.id.btnBuscarCep).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(app.getString(R.string.body_alert_error), ShadowToast.getTextOfLatestToast());
            assertEquals("Sé", text(form, com.calvirix.cliente_control.R.id.edtBairro));
        } finally {
            // Stopping the server and clearing the property keep later tests from reaching this
            // server.
            server.stop(0);
            System.clearProperty("viacep.url");
        }
    }

    @Test
    public void quickAddClientInsideScheduling() throws Exception {
        AgendarActivity agendar = open(AgendarActivity.class, next(home(), R.id.btnNovoAgendamento));
        type(agendar, com.calvirix.cliente_control.R.id.edtNome, "Helena Matos");
        // Typing a name that is not yet a client shows a popup offering to register it; its option
        // is found by label.
        clickText(shadowOf(app).getLatestPopupWindow().getContentView(), "Cadastrar");
        Dialog quick = ShadowDialog.getLatestDialog();
        // The quick-add dialog opens with the name already typed on the scheduling screen.
        assertEquals("Helena Matos", text(quick, com.calvirix.cliente_control.R.id.edtNome));
        type(quick, R.id.edtCel, "11977776666");
        quick.findViewById(R.id.btnCadastrar).performClick();
        waitFor(() -> client("Helena Matos") != null && client("Helena Matos").getDuplicate_server() == 1);
        assertEquals("(11)97777-6666", client("Helena Matos").getCel());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        // Confirming after the save dismisses the quick-add dialog as well.
        assertFalse(quick.isShowing());
    }

    /** The device's contacts provider, as far as the picker reads it: rows of contact data by id. */
    public static class Contacts extends ContentProvider {
        /**
         * Rows in insert order; a row's index is the id used in its URI.
         */
        private final List<ContentValues> data = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            data.add(values);
            // The id appended to the URI is the new row's index, so the first row is id 0.
            return ContentUris.withAppendedId(uri, data.size() - 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Reads the single row named by the URI's id; selection and sort order are not used.
            ContentValues row = data.get((int) ContentUris.parseId(uri));
            List<Object> values = new ArrayList<>();
            // Copies just the projected columns, in projection order, into a one-row cursor.
            for (String column : projection) values.add(row.get(column));
            cursor.addRow(values);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Returns null for the type and zero for delete and update, so those calls change
            // nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Each call builds a new home screen and opens the clients list from it.
     */
    private ListarClientes list() {
        return open(ListarClientes.class, next(home(), R.id.btnClientes));
    }

    private MainActivity home() {
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the intent the tap started, or null if the tap started no activity.
     */
    private static Intent next(Activity screen, int button) {
        screen.findViewById(button).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private ClienteVo seed(String name, String birthday) {
        // A random id gives each seeded client a distinct key; birthday may be empty.
        ClienteVo vo = new ClienteVo(Send.generateRandomID(), name, birthday, "", "");
        // Marked active, since the app's lists are expected to show only active clients.
        vo.setIs_active(1);
        assertTrue(clients.saveInDB(vo));
        return vo;
    }

    private List<ClienteVo> named(String name) {
        List<ClienteVo> found = new ArrayList<>();
        // A linear scan over every client, matching the name exactly and case-sensitively.
        for (ClienteVo vo : clients.getListAll(null)) if (vo.getNome().equals(name)) found.add(vo);
        return found;
    }

    private ClienteVo client(String name) {
        // Looks the name up twice, so this returns the first match or null when there is none.
        return named(name).isEmpty() ? null : named(name).get(0);
    }

    private static RecyclerView search(ListarClientes list, String query) throws InterruptedException {
        ((SearchView) list.findViewById(R.id.searchFilter)).setQuery(query, false);
        RecyclerView rv = list.findViewById(R.id.rv);
        // Done once every shown row is bound and contains the query; the names are lower-cased but
        // the query is not, so a capital letter in it never matches.
        waitFor(() -> names(rv).size() == rv.getAdapter().getItemCount() && names(rv).stream().allMatch(n -> n.toLowerCase().contains(query)));
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // Layout is forced first, because a view holder exists only for rows that have been laid
        // out.
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(RecyclerView rv) {
        layout(rv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Client rows show the name in txtRazaoSmall; other lists fall back to txtNome.
            TextView name = rv.getChildAt(i).findViewById(R.id.txtRazaoSmall);
            if (name == null) name = rv.getChildAt(i).findViewById(com.calvirix.cliente_control.R.id.txtNome);
            names.add(name.getText().toString());
        }
        return names;
    }

    private static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed 1080 by 4000 size gives the list room to bind its rows even though no window
        // ever lays it out.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    private static void clickText(Object where, String label) {
        // For a dialog the search starts at its window's decor view, so every view in the dialog
        // is searched.
        View root = where instanceof Dialog ? ((Dialog) where).getWindow().getDecorView() : (View) where;
        layout(root);
        View found = find(root, label);
        assertNotNull("no view shows " + label, found);
        while (!found.hasOnClickListeners()) found = (View) found.getParent();
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String label) {
        // Depth-first; the first shown TextView whose text equals the label exactly wins.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), label);
                if (hit != null) return hit;
            }
        return null;
    }

    private static View view(Object where, int id) {
        return where instanceof Dialog ? ((Dialog) where).findViewById(id) : ((Activity) where).findViewById(id);
    }

    private static void type(Object where, int id, String value) {
        ((EditText) view(where, id)).setText(value);
        // Idling runs the posted text watchers, so masks are applied before the next step reads
        // the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Object where, int id) {
        return ((TextView) view(where, id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 10 ms pauses, about five seconds, running the main looper
        // each round so posted results land.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold when the time runs out.
        assertTrue(done.getAsBoolean());
    }
}
