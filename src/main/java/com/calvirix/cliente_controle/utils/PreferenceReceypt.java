/*
 * Holds three text lines in the private "pref_receypt" SharedPreferences, with the instance
 * created lazily through getInstance on the application context. Each getter falls back to a value
 * from PreferenceDefaultApp, so that instance must exist before the getters run.
 */
package com.calvirix.cliente_controle.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class PreferenceReceypt {
    private static PreferenceReceypt INSTANCE;
    private SharedPreferences preferences;


    private PreferenceReceypt(@NonNull Context context) {
        preferences = context.getSharedPreferences("pref_receypt", Context.MODE_PRIVATE);
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static PreferenceReceypt getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new PreferenceReceypt(context.getApplicationContext());
        }
        return INSTANCE;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void setLineOne(String text) {
        preferences.edit().putString("cabecalho_recibo_linha1", text).apply();
    }

    public void setLineTwo(String text) {
        preferences.edit().putString("cabecalho_recibo_linha2", text).apply();
    }

    public void setLineThree(String text) {
        preferences.edit().putString("cabecalho_recibo_linha3", text).apply();
    }

    public String getLineOne() {
        // The fallback argument is evaluated on every call, even when the line is stored;
        // PreferenceDefaultApp.getInstance() returns null before init, which makes this throw.
        return preferences.getString("cabecalho_recibo_linha1", PreferenceDefaultApp.getInstance().getNameEstabelecimento());
    }

    public String getLineTwoo() {
        // The email fallback also runs on every call, so it can throw when "email_user" is not
        // stored and no Firebase user is signed in, even if this line has been saved.
        return preferences.getString("cabecalho_recibo_linha2", PreferenceDefaultApp.getInstance().getEmailUser());
    }

    public String getLineThree() {
        return preferences.getString("cabecalho_recibo_linha3", PreferenceDefaultApp.getInstance().getNumberCel());
    }
}
