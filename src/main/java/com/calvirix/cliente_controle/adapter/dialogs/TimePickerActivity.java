/*
 * Shows 24-hour time picker dialogs for either a single time field or a start/end pair of fields,
 * and writes the chosen times back into those EditTexts. Constructing it registers it as the click
 * listener of each field. A click records which field was tapped in DIALOG_SHOWING and opens a
 * dialog seeded from the stored values. onTimeSet stores the pick and calls updateDisplay, which
 * in pair mode keeps the end after the start, and picking a start moves the end to one hour later.
 * An optional SetHoraListener then receives the picked time as "HH:mm".
 */
package com.calvirix.cliente_controle.adapter.dialogs;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.utils.Send;

public class TimePickerActivity implements
        View.OnClickListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Last picked or parsed time; it seeds the dialog in single-field mode and is what the
     * listener receives.
     */
    private int hora;
    private int minutos;
    /**
     * Start and end as {hour, minute}; both stay at 0:00 when the single-field constructor is
     * used.
     */
    private int[] horaTimerPicker = new int[2];
    private int[] horaTerminoTimerPicker = new int[2];
    private Context _context_timepicket;
    EditText _edtHora;
    EditText _edtTermino;
    /**
     * 2 while the start field is being edited, 1 for the end field, otherwise 0, the single-field
     * default.
     */
    private int DIALOG_SHOWING;
    private SetHoraListener setHoraListener;

    public TimePickerActivity(Context context, EditText edtHora) {
        this._edtHora = edtHora;
        _edtHora.setOnClickListener(this);
        this._context_timepicket = context;
        // The letters A, M and P are stripped before splitting, so "09:30 AM" parses as hour 9,
        // minute 30; an empty field leaves 00:00.
        if (!edtHora.getText().toString().equalsIgnoreCase("")) {
            String[] string = edtHora.getText().toString().replaceAll("[AMP]", "").trim().split(":");
            hora = Integer.parseInt(string[0]);
            minutos = Integer.parseInt(string[1]);
        }
    }

    public TimePickerActivity(Context context, EditText edtHora, EditText edtTermino, SetHoraListener setHoraListener) {
        this._edtHora = edtHora;
        this._edtTermino = edtTermino;
        _edtHora.setOnClickListener(this);
        _edtTermino.setOnClickListener(this);

        this._context_timepicket = context;
        this.setHoraListener = setHoraListener;
        // Both fields must already hold "HH:mm" text, otherwise parseInt or the index into the
        // split array throws.
        String[] date = edtHora.getText().toString().split(":");
        String[] dateFim = edtTermino.getText().toString().split(":");
        horaTimerPicker[0] = Integer.parseInt(date[0]);
        horaTimerPicker[1] = Integer.parseInt(date[1]);
        horaTerminoTimerPicker[0] = Integer.parseInt(dateFim[0]);
        horaTerminoTimerPicker[1] = Integer.parseInt(dateFim[1]);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edtHoraAgendamento:
                DIALOG_SHOWING = 2;
                showTimePicker();
                break;
            case R.id.edtHoraTermino:
                DIALOG_SHOWING = 1;
                showTimePicker();
                break;
            // Any other view id reuses the current DIALOG_SHOWING, which is 0 unless a start or
            // end click set it earlier.
            default:
                showTimePicker();
                break;
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int mHour, int mMinute) {
        this.hora = mHour;
        this.minutos = mMinute;

        switch (DIALOG_SHOWING) {
            case 1: {
                horaTerminoTimerPicker[0] = mHour;
                horaTerminoTimerPicker[1] = mMinute;
                break;
            }
            case 2: {
                horaTimerPicker[0] = mHour;
                horaTimerPicker[1] = mMinute;

                // The end defaults to one hour after the start, wrapping past midnight, so a start
                // of 23:15 gives an end of 00:15.
                horaTerminoTimerPicker[0] = ((mHour + 1) >= 24) ? 0 : (mHour + 1);
                horaTerminoTimerPicker[1] = mMinute;
                break;
            }
        }

        updateDisplay();
    }

    private void updateDisplay() {
        if (this._edtTermino != null) {
            switch (DIALOG_SHOWING) {
                case 1: {
                    // Only hours are compared, not days, so an end of 00:30 picked after a start
                    // of 22:00 counts as before the start and moves the start to 23:30.
                    if (horaTimerPicker[0] <= horaTerminoTimerPicker[0]) {
                        if (horaTimerPicker[0] == horaTerminoTimerPicker[0]) {
                            // Equal hours fall back to minutes: start 10:10 with end 10:40 keeps
                            // both, while an end of 10:05 moves the start to 09:05.
                            if (horaTimerPicker[1] < horaTerminoTimerPicker[1]) {
                                this._edtTermino.setText(String.format("%02d:%02d", horaTerminoTimerPicker[0], horaTerminoTimerPicker[1]).replaceAll("[AMP]", "").trim());
                            } else {
                                // end not after start: move start to one hour before end
                                horaTimerPicker[0] = (horaTerminoTimerPicker[0] == 0) ? 23 : (horaTerminoTimerPicker[0] - 1);
                                horaTimerPicker[1] = horaTerminoTimerPicker[1];
                                // All three branches write the start hour already stored in
                                // horaTimerPicker[0]: 23 for an end at hour 0, 0 for hour 1, and
                                // otherwise the end hour minus one.
                                if (horaTerminoTimerPicker[0] == 0) {
                                    _edtHora.setText(String.format("%02d:%02d", 23, horaTerminoTimerPicker[1]));
                                    this._edtTermino.setText(String.format("%02d:%02d", horaTerminoTimerPicker[0], horaTerminoTimerPicker[1]));
                                } else {
                                    if (horaTerminoTimerPicker[0] == 1) {
                                        _edtHora.setText(String.format("%02d:%02d", 0, horaTerminoTimerPicker[1]));
                                        this._edtTermino.setText(String.format("%02d:%02d", horaTerminoTimerPicker[0], horaTerminoTimerPicker[1]));
                                    } else {
                                        _edtHora.setText(String.format("%02d:%02d", horaTerminoTimerPicker[0] - 1, horaTerminoTimerPicker[1]));
                                        this._edtTermino.setText(String.format("%02d:%02d", horaTerminoTimerPicker[0], horaTerminoTimerPicker[1]));
                                    }
                                }
                            }
                        } else {
                            this._edtTermino.setText(String.format("%02d:%02d", horaTerminoTimerPicker[0], horaTerminoTimerPicker[1]).replaceAll("[AMP]", "").trim());
                        }
                    } else {
                        // end before start: move start to one hour before end
                        horaTimerPicker[0] = (horaTerminoTimerPicker[0] == 0) ? 23 : (horaTerminoTimerPicker[0] - 1);
                        horaTimerPicker[1] = horaTerminoTimerPicker[1];
                        if (horaTerminoTimerPicker[0] == 0) {
                            _edtHora.setText(String.format("%02d:%02d", 23, horaTerminoTimerPicker[1]));
                            this._edtTermino.setText(String.format("%02d:%02d", horaTerminoTimerPicker[0], horaTerminoTimerPicker[1]));
                        } else {
                            if (horaTerminoTimerPicker[0] == 1) {
                                _edtHora.setText(String.format("%02d:%02d", 0, horaTerminoTimerPicker[1]));
                                this._edtTermino.setText(String.format("%02d:%02d", horaTerminoTimerPicker[0], horaTerminoTimerPicker[1]));
                            } else {
                                _edtHora.setText(String.format("%02d:%02d", horaTerminoTimerPicker[0] - 1, horaTerminoTimerPicker[1]));
                                this._edtTermino.setText(String.format("%02d:%02d", horaTerminoTimerPicker[0], horaTerminoTimerPicker[1]));
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    this._edtHora.setText(String.format("%02d:%02d", horaTimerPicker[0], horaTimerPicker[1])
                            .replaceAll("[AMP]", "").trim());

                    // Its minute comes from the start, which equals the end's because onTimeSet
                    // has just set both from the same pick.
                    this._edtTermino.setText(String.format("%02d:%02d", horaTerminoTimerPicker[0], horaTimerPicker[1]));
                    break;
                }
            }

        } else {
            // Without an end field, the picked time passes through Send.getPeriodoHora before it
            // is shown.
            this._edtHora.setText(Send.getPeriodoHora(String.format("%02d:%02d", hora, minutos)));
        }

        // Runs after the fields are updated and reports the raw pick, not an adjusted start.
        if (setHoraListener != null) {
            setHoraListener.getHora(String.format("%02d:%02d", hora, minutos));
        }
    }

    private void showTimePicker() {
        switch (DIALOG_SHOWING) {
            case 1: {
                // Each case opens a new dialog in 24-hour mode with this object as its listener,
                // so onTimeSet receives the result.
                new TimePickerDialog(_context_timepicket, this, horaTerminoTimerPicker[0], horaTerminoTimerPicker[1], true).show();
                break;
            }
            case 2: {
                new TimePickerDialog(_context_timepicket, this, horaTimerPicker[0], horaTimerPicker[1], true).show();
                break;
            }
            default: {
                new TimePickerDialog(_context_timepicket, this, hora, minutos, true).show();
            }
        }
    }

    /**
     * Callback that receives the chosen time as a zero-padded "HH:mm" string.
     */
    public interface SetHoraListener {
        public void getHora(String hora);
    }
}
