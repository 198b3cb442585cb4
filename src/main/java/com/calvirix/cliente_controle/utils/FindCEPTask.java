/*
 * Looks up the first CEP argument through ViaCEP on AsyncTask's background thread. Back on the
 * main thread, it passes the found address to the listener or shows an error toast.
 */
package com.calvirix.cliente_controle.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calvirix.cliente_controle.R;

import viacep.ViaCEP;

/**
 * Looks a CEP up through ViaCEP off the main thread and hands the address to the listener.
 */
public class FindCEPTask extends AsyncTask<String, Void, ViaCEP> {

    private final Context context;
    private final ListenerFindCep listener;

    public FindCEPTask(Context context, ListenerFindCep listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected ViaCEP doInBackground(String... cep) {
        try {
            // Only cep[0] is read. Any exception, such as a network failure, becomes a null
            // result, which leads to the toast instead of a callback.
            return ViaCEP.find(cep[0]);
        } catch (Exception e) {
            Send.showLog("FindCEPTask => " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(ViaCEP viaCEP) {
        if (viaCEP != null)
            listener.requestComplet(viaCEP);
        else
            Toast.makeText(context, R.string.body_alert_error, Toast.LENGTH_SHORT).show();
    }

    public interface ListenerFindCep {
        void requestComplet(ViaCEP viaCEP);
    }
}
