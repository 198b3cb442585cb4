/*
 * Opens from an appointment alarm. It looks up the appointment by the id in the intent and shows
 * its name, time span, services and photo. The dismiss button only closes the screen.
 */
package com.calvirix.cliente_controle.adapter;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;

/** Alarm screen for the appointment whose id is in the extra GlobalValues.ID_TAREFAS. */
public class DialogNotification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getTheme(this));
        super.onCreate(savedInstanceState);
        // These flags let the screen show above the lock screen and switch the display on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // A missing extra falls back to id 0; when no appointment is found, the activity closes
        // before any layout is set.
        TarefasVO vo = new TarefasBusiness(this).getTarefaByID(getIntent().getIntExtra(GlobalValues.ID_TAREFAS, 0));
        if (vo == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_dialog_notification);
        ((TextView) findViewById(R.id.txtNome)).setText(vo.getNome());
        ((TextView) findViewById(R.id.txtDataHora)).setText(vo.getHora() + " - " + vo.getHoratermino());
        ((TextView) findViewById(R.id.txtServicos)).setText(vo.getServico());
        FrescoCustom.setImageFresco(vo.getFoto(), findViewById(R.id.imv));
        findViewById(R.id.btnDispensar).setOnClickListener(v -> finish());
    }
}
