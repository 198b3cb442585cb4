/*
 * Builds a settings screen as a list of options, each pairing a title, description and icon with a
 * Runnable that the list's click callback runs. Most actions open a dialog built in code with
 * newForm and addField, and save straight to a preference or business class when the positive
 * button is tapped. Backup export and import go through withStorage, so the database work runs
 * only once storage permission is held. The working-hours option instead swaps a fragment into the
 * hidden container and shows the save button, and onBackPressed hides both again before the back
 * stack is popped.
 */
package com.calvirix.cliente_controle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.ConfigOptionsAdapter;
import com.calvirix.cliente_controle.adapter.sms.SmsInitAdapter;
import com.calvirix.cliente_controle.business.CardMachineBusiness;
import com.calvirix.cliente_controle.dao.TarefasDAO;
import com.calvirix.cliente_controle.database.ExportImportDB;
import com.calvirix.cliente_controle.fragments.intro.HorarioFragment;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.CardMachine;
import com.calvirix.cliente_controle.pojo.sms.SmsPattern;
import com.calvirix.cliente_controle.server.dataserve.ForceSincronizationService;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.PreferenceReceypt;
import com.calvirix.cliente_controle.utils.PreferenceSMS;
import com.calvirix.cliente_controle.utils.RequestPermissions;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;
import com.nabinbhandari.android.permissions.PermissionHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/** Settings: each option opens what the app has for it. */
public class ConfigActivity extends BaseActivity {

    // The template types PreferenceSMS stores.
    private static final int[] SMS_TYPES = {1, 2, 3, 5, 6, 8, 10, 98, 99};
    /**
     * mContainer hosts the working-hours fragment and mFabSave saves it; both are visible only
     * between showHorario and the next back press.
     */
    private View mContainer, mFabSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        mContainer = findViewById(R.id.containerConfig);
        mFabSave = findViewById(R.id.fabSaveConfig);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The order of this list is the order of rows on screen. Titles and descriptions are
        // resolved once here, so they use the locale in force when the activity was created.
        List<ConfigOptions> options = Arrays.asList(
                new ConfigOptions(getString(R.string.config_tema), getString(R.string.config_tema_desc), R.drawable.ic_view_eyes_24dp, () -> ThemeUtils.buid(this)),
                new ConfigOptions(getString(R.string.config_backup_export), getString(R.string.config_backup_export_desc), R.drawable.ic_backup_accent_36dp,
                        () -> withStorage(() -> new ExportImportDB(this).exportDB(this, ExportImportDB.DB_NAME))),
                new ConfigOptions(getString(R.string.config_backup_import), getString(R.string.config_backup_import_desc), R.drawable.ic_backup_accent_36dp, this::importBackup),
                new ConfigOptions(getString(R.string.config_linhas_recibo), getString(R.string.config_linhas_recibo_desc), R.drawable.ic_edit_accent_24dp, this::dialogReceiptLines),
                new ConfigOptions(getString(R.string.config_modelos_sms), getString(R.string.config_modelos_sms_desc), R.drawable.ic_chat_accent_24dp, this::dialogSmsTemplates),
                new ConfigOptions(getString(R.string.config_maquinas_cartao), getString(R.string.config_maquinas_cartao_desc), R.drawable.payment_credito, this::dialogCardMachines),
                new ConfigOptions(getString(R.string.config_horario), getString(R.string.config_horario_desc), R.drawable.ic_clock_accent_24dp, this::showHorario),
                new ConfigOptions(getString(R.string.config_profissionais), getString(R.string.config_profissionais_desc), R.drawable.myface1,
                        () -> startActivity(new Intent(this, ProfissionaisActivity.class))),
                new ConfigOptions(getString(R.string.config_agenda_lista), getString(R.string.config_agenda_lista_desc), R.drawable.calendar_check, this::switchAgendaView),
                new ConfigOptions(getString(R.string.config_forcar_sincronizacao), getString(R.string.config_forcar_sincronizacao_desc), R.drawable.ic_backup_accent_36dp, this::forceSincronization));
        // The adapter takes a Kotlin function, so the Java lambda has to return Unit.INSTANCE; the
        // click itself only runs the option's action.
        rv.setAdapter(new ConfigOptionsAdapter(this, options, option -> {
            option.action.run();
            return Unit.INSTANCE;
        }));
    }

    // MainActivity.clickAgenda opens the task list when this is true, else the calendar.
    private void switchAgendaView() {
        // Reads the current flag with false as the default and stores its inverse, so the very
        // first tap turns the list view on. apply writes in the background.
        boolean list = !PreferenceDefaultApp.getPreferences().getBoolean(GlobalValues.VIEW_TYPE_SCHEDULER, false);
        PreferenceDefaultApp.getPreferences().edit().putBoolean(GlobalValues.VIEW_TYPE_SCHEDULER, list).apply();
        Toast.makeText(this, list ? R.string.agenda_em_lista : R.string.agenda_em_calendario, Toast.LENGTH_SHORT).show();
    }

    private void forceSincronization() {
        // The DAO step runs synchronously on this thread before the service is started.
        new TarefasDAO(this).forceSincronization();
        startService(new Intent(this, ForceSincronizationService.class));
    }

    /**
     * Runs action at once when storage permission is already granted. Otherwise it asks for
     * permission with an explanation and runs action from onGranted; since only onGranted is
     * overridden, the action runs only after a grant.
     */
    private void withStorage(Runnable action) {
        if (RequestPermissions.checkPermissionExternalStorage(this)) {
            action.run();
        } else {
            RequestPermissions.requestPermissionExternalStorage(this, getString(R.string.permissao_backup), new PermissionHandler() {
                @Override
                public void onGranted() {
                    action.run();
                }
            });
        }
    }

    /**
     * Asks for confirmation before touching the database; the permission check comes only after
     * the positive button. The file read is DB_NAME inside PATH_DEFAULT plus BackupTabelas/ under
     * the external storage root. The negative callback is empty, so Cancel just closes the dialog.
     */
    private void importBackup() {
        new AlertDialogGif.Builder(this)
                .setType(TypeAlert.ALERT_WARNING)
                .setTitle(R.string.config_backup_import)
                .setMessage(R.string.body_confirm_import_backup)
                .setPositiveBtnText(R.string.sim_button)
                .setNegativeBtnText(R.string.cancel_button)
                .OnPositiveClicked(() -> withStorage(() -> new ExportImportDB(this).importDBManual(this,
                        new File(Environment.getExternalStorageDirectory(), GlobalValues.PATH_DEFAULT + "BackupTabelas/" + ExportImportDB.DB_NAME).getPath())))
                .OnNegativeClicked(() -> {
                })
                .build();
    }

    /**
     * Each field starts with the stored line. Nothing is written unless Save is tapped, and then
     * all three lines are written even if unchanged.
     */
    private void dialogReceiptLines() {
        PreferenceReceypt pref = PreferenceReceypt.getInstance(this);
        LinearLayout form = newForm();
        EditText one = addField(form, getString(R.string.linha_recibo, 1), pref.getLineOne(), InputType.TYPE_CLASS_TEXT);
        EditText two = addField(form, getString(R.string.linha_recibo, 2), pref.getLineTwoo(), InputType.TYPE_CLASS_TEXT);
        EditText three = addField(form, getString(R.string.linha_recibo, 3), pref.getLineThree(), InputType.TYPE_CLASS_TEXT);
        new AlertDialog.Builder(this).setTitle(R.string.config_linhas_recibo).setView(form)
                .setPositiveButton(R.string.salvar_button, (dialog, which) -> {
                    pref.setLineOne(one.getText().toString());
                    pref.setLineTwo(two.getText().toString());
                    pref.setLineThree(three.getText().toString());
                })
                .setNegativeButton(R.string.cancel_button, null)
                .show();
    }

    private void dialogSmsTemplates() {
        PreferenceSMS pref = PreferenceSMS.getInstance(this);
        List<SmsPattern> templates = new ArrayList<>();
        // One template per entry of SMS_TYPES, in that order, so the rows follow the array.
        for (int type : SMS_TYPES) {
            templates.add(pref.getBodyPrefs(type));
        }
        // The list is built in code and used as the dialog's view. rv is captured by the click
        // handler so that edits and removals can refresh it.
        RecyclerView rv = new RecyclerView(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new SmsInitAdapter(this, templates, new ListenerRecycler() {
            @Override
            public void clickListener(Object model, View view) {
                // A row reports its template; its close button the position it then removes.
                if (model instanceof SmsPattern) dialogSmsBody((SmsPattern) model, rv);
                else rv.post(() -> rv.getAdapter().notifyDataSetChanged());
            }

            @Override
            public void longClickListener(Object model, View view) {
            }
        }, SmsPattern::getBody));
        // The neutral button acts on the stored preferences only; OK just closes the dialog.
        new AlertDialog.Builder(this).setTitle(R.string.config_modelos_sms).setView(rv)
                .setNeutralButton(R.string.restaurar_padrao, (dialog, which) -> pref.restoreDefault())
                .setPositiveButton(R.string.ok_button, null)
                .show();
    }

    /**
     * Edits the SmsPattern object the list already holds. After setBody and editPref,
     * notifyDataSetChanged redraws the same row with the new text.
     */
    private void dialogSmsBody(SmsPattern pattern, RecyclerView rv) {
        LinearLayout form = newForm();
        EditText body = addField(form, "", pattern.getBody(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        new AlertDialog.Builder(this).setTitle(R.string.editar).setView(form)
                .setPositiveButton(R.string.salvar_button, (dialog, which) -> {
                    pattern.setBody(body.getText().toString());
                    PreferenceSMS.getInstance(this).editPref(pattern);
                    rv.getAdapter().notifyDataSetChanged();
                })
                .setNegativeButton(R.string.cancel_button, null)
                .show();
    }

    /**
     * Lists card machines by name, labelling any record with id 0 as a new machine; picking a row
     * opens its edit form. If the store cannot be read, the error is only logged and no dialog
     * opens.
     */
    private void dialogCardMachines() {
        List<CardMachine> machines;
        // ObjectBox cannot open where it has no native library.
        try {
            machines = CardMachineBusiness.Companion.getAll();
        } catch (RuntimeException e) {
            Send.showLog(e.toString());
            return;
        }
        // names is filled in list order, so the index a tap reports (which) selects the same
        // machine. For example, ids 0 and 5 give the new-machine label followed by the second
        // machine's name.
        String[] names = new String[machines.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = machines.get(i).getId() == 0 ? getString(R.string.nova_maquina) : machines.get(i).getName();
        }
        new AlertDialog.Builder(this).setTitle(R.string.config_maquinas_cartao)
                .setItems(names, (dialog, which) -> dialogCardMachine(machines.get(which)))
                .show();
    }

    private void dialogCardMachine(CardMachine machine) {
        int decimal = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        LinearLayout form = newForm();
        EditText name = addField(form, getString(R.string.hint_nome_maquina), machine.getName(), InputType.TYPE_CLASS_TEXT);
        EditText debito = addField(form, getString(R.string.hint_taxa_debito), String.valueOf(machine.getTaxaDebito()), decimal);
        EditText credito = addField(form, getString(R.string.hint_taxa_credito), String.valueOf(machine.getTaxaCredito()), decimal);
        EditText parcelado = addField(form, getString(R.string.hint_taxa_parcelado), String.valueOf(machine.getTaxaCreditoParcelado()), decimal);
        new AlertDialog.Builder(this).setTitle(R.string.config_maquinas_cartao).setView(form)
                .setPositiveButton(R.string.salvar_button, (dialog, which) -> {
                    // A new machine gets the current time in milliseconds as its id, so it no
                    // longer carries the new-machine label next time the list is built.
                    if (machine.getId() == 0) machine.setId(System.currentTimeMillis());
                    machine.setName(name.getText().toString());
                    machine.setTaxaDebito(toDouble(debito));
                    machine.setTaxaCredito(toDouble(credito));
                    machine.setTaxaCreditoParcelado(toDouble(parcelado));
                    // Marked as the server's copy, so a later edit replaces the local one.
                    machine.setDuplicate_serve(1);
                    // The completion callback does nothing; the dialog closes on the button either
                    // way.
                    CardMachineBusiness.Companion.update(this, machine, () -> Unit.INSTANCE);
                })
                .setNegativeButton(R.string.cancel_button, null)
                .show();
    }

    /**
     * Accepts a comma as the decimal separator: "2,5" becomes "2.5" and parses to 2.5. Empty or
     * non-numeric text such as "abc" yields 0 instead of throwing.
     */
    private static double toDouble(EditText editText) {
        try {
            return Double.parseDouble(editText.getText().toString().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // The fragment's click handler saves without a stepper.
    private void showHorario() {
        HorarioFragment fragment = new HorarioFragment();
        // replace puts a new fragment in containerConfig, and addToBackStack lets the back press
        // remove it again.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerConfig, fragment).addToBackStack(null).commit();
        Send.showView(mContainer);
        Send.showView(mFabSave);
        // The button is rebound each time, to the fragment instance just created.
        mFabSave.setOnClickListener(fragment);
    }

    @Override
    public void onBackPressed() {
        // Both views are hidden on every back press, even when no fragment is shown, before super
        // pops the back stack or finishes.
        Send.hideView(mContainer);
        Send.hideView(mFabSave);
        super.onBackPressed();
    }

    private LinearLayout newForm() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes pixels, not dp, so the inset looks smaller on denser screens.
        form.setPadding(48, 24, 48, 0);
        return form;
    }

    /**
     * Adds an EditText to form in call order and returns it, so the caller can read the value on
     * save. text is the starting value; the hint shows only while the field is empty.
     */
    private EditText addField(LinearLayout form, CharSequence hint, String text, int inputType) {
        EditText editText = new EditText(this);
        editText.setInputType(inputType);
        editText.setHint(hint);
        editText.setText(text);
        form.addView(editText);
        return editText;
    }

    /**
     * Row model for the settings list: display values behind getters, plus an action with no
     * getter. Only the click callback in onCreate runs the action, reading the private field
     * directly from the outer class.
     */
    public static class ConfigOptions {

        private final String title;
        private final String desc;
        private final int icon;
        private final Runnable action;

        ConfigOptions(String title, String desc, @DrawableRes int icon, Runnable action) {
            this.title = title;
            this.desc = desc;
            this.icon = icon;
            this.action = action;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public int getIcon() {
            return icon;
        }
    }
}
