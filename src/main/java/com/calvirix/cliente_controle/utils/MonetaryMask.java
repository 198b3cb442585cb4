/*
 * Reformats an EditText as a currency amount on each edit. All typed digits are read as cents and
 * shown again behind the default currency symbol, and the new text is passed to an optional
 * listener. Only onTextChanged does any work; MoneyValue parses the text and formats the value.
 */
package com.calvirix.cliente_controle.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MonetaryMask implements TextWatcher {
    final EditText campo;
    private String current = "";
    private TextWatcherListener textWatcherListener;

    public String getCurrent() {
        return current;
    }

    private String formatedFinal = "";

    public MonetaryMask(EditText campo, TextWatcherListener textWatcherListener) {

        this.campo = campo;
        this.textWatcherListener = textWatcherListener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // The text is compared with the last stored value, which is kept without the symbol or
            // spaces.
            if (!s.toString().equals(current)) {
                // The watcher is detached so that setText does not call this method again, and it
                // is attached again afterwards. For example, typing 5 after "€1,23" gives
                // "€1,235", which parses to 12.35 and is shown as "€12,35".
                campo.removeTextChangedListener(this);
                String formatted = MoneyValue.convertDoubleToString(MoneyValue.convertPriceToDouble(s.toString()));
                current = formatted.replace(" ", "").trim();
                formatedFinal = MoneyValue.getSimbolDefault() + formatted;
                campo.setText(formatedFinal);
                // Keeps the cursor at the end so the next digit is appended to the cents.
                campo.setSelection(campo.length());
                campo.addTextChangedListener(this);
                if (textWatcherListener != null) {
                    textWatcherListener.onChange(formatedFinal, this);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            campo.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }


    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface TextWatcherListener {
        void onChange(String number, TextWatcher textWatcher);
    }

}
