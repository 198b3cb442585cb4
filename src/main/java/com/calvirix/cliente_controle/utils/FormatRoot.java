package com.calvirix.cliente_controle.utils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Price text as the money masks write it (MoneyValue) to a number and back.
 */
public class FormatRoot {

    /**
     * Reads "R$ 1.234,56" or a plain "0" with the separators MoneyValue formats with; unreadable
     * text gives 0.
     */
    public static double convertPrice(String price) {
        // When the currency symbol equals Germany's, the euro format parses the text; otherwise
        // the number format of the app locale does.
        boolean euroPattern = MoneyValue.currency.getSymbol().equalsIgnoreCase(MoneyValue.currency.getSymbol(Locale.GERMANY));
        NumberFormat format = euroPattern ? MoneyValue.DINHEIRO_EURO : NumberFormat.getNumberInstance(PreferenceDefaultApp.getLocaleDefault());
        try {
            // The symbol is dropped, then everything except digits, '.', ',' and '-'. Under a ','
            // decimal locale, "R$ 1.234,56" becomes "1.234,56" and then 1234.56. price must not be
            // null.
            return format.parse(price.replace(MoneyValue.getSimbolDefault(), "").replaceAll("[^\\d.,-]", "")).doubleValue();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatPrice(double price) {
        return MoneyValue.formatMonetaryLocale(price);
    }
}
