/*
 * Converts between currency text and doubles for the default locale that PreferenceDefaultApp
 * returns. If that currency's symbol matches its symbol under the German locale, amounts use
 * German grouping with dot thousands and comma decimals. Otherwise the platform currency format is
 * used. Parsing strips the symbol and every dot and comma, then divides by 100, so the text is
 * read as cents. Formatting removes the symbol and spaces.
 */
package com.calvirix.cliente_controle.utils;

import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Locale;

public class MoneyValue extends DecimalFormat {


    private static final DecimalFormatSymbols EURO = new DecimalFormatSymbols(Locale.GERMANY);
    /**
     * Always shows two decimals and groups thousands, so 1234.5 becomes "1.234,50".
     */
    public static final DecimalFormat DINHEIRO_EURO = new DecimalFormat("###,###,##0.00", EURO);
    public static final Currency currency = Currency.getInstance(PreferenceDefaultApp.getLocaleDefault());

    public static String formatMonetaryLocale(Double value) {
        if (currency.getSymbol().equalsIgnoreCase(currency.getSymbol(Locale.GERMANY))) {
            return currency.getSymbol() + DINHEIRO_EURO.format(value);
        } else {
            return DecimalFormat.getCurrencyInstance(PreferenceDefaultApp.getLocaleDefault()).format(value);
        }

    }


    /**
     * Takes a percentage of a total: total 200 and value 15 give 30.
     */
    public static Double convertFromPercecent(double total, double value) {
        return (total * value) / 100;
    }

    /**
     * Gives the percentage that a part is of a total: 30 of 200 gives 15. A total of zero follows
     * double division.
     */
    public static Double convertToPercecent(double total, double percent) {
        return (percent * 100) / total;
    }


    public static Double convertPriceToDouble(String string) {
        // Empty text becomes "0.0", which turns into "00" once the separators are removed, so it
        // parses to 0.0.
        String result = string.equalsIgnoreCase("") ? "0.0" : string;
        try {
            // For example, "€1.234,56" becomes "123456", which gives 1234.56. Any parse failure
            // falls through to the catch and returns 0.0.
            return Double.parseDouble(result.replace(Currency.getInstance(PreferenceDefaultApp.getLocaleDefault()).getSymbol(), "").replaceAll("[,.]", "")) / 100;
        } catch (Exception e) {
            result = "0.0";
            return Double.parseDouble(result.replace(Currency.getInstance(PreferenceDefaultApp.getLocaleDefault()).getSymbol(), "").replaceAll("[,.]", "")) / 100;
        }

    }

    public static String convertDoubleToString(Double value) {

        Currency currency = Currency.getInstance(PreferenceDefaultApp.getLocaleDefault());

        // This picks German grouping or the locale's own currency format, with the same test as
        // formatMonetaryLocale.
        if (currency.getSymbol().equalsIgnoreCase(currency.getSymbol(Locale.GERMANY))) {
            return DINHEIRO_EURO.format(value).replace(Currency.getInstance(PreferenceDefaultApp.getLocaleDefault()).getSymbol(), "").replace(" ", "");
        } else {
            return DecimalFormat.getCurrencyInstance(PreferenceDefaultApp.getLocaleDefault()).format(value).replace(Currency.getInstance(PreferenceDefaultApp.getLocaleDefault()).getSymbol(), "").replace(" ", "");
        }

    }

    /**
     * Shows a zero amount with its symbol as the placeholder.
     */
    public static void setHintValue(EditText view) {
        view.setHint(formatMonetaryLocale(0.0));
    }

    public static void setTextValue(TextView view) {
        view.setText(formatMonetaryLocale(0.0));
    }

    public static String getSimbolDefault() {
        return Currency.getInstance(PreferenceDefaultApp.getLocaleDefault()).getSymbol();
    }

}
