package com.calvirix.cliente_controle.utils.contact_piker;

import android.app.Activity;
import android.os.AsyncTask;

import com.calvirix.cliente_controle.activity.ListarClientes;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.wafflecopter.multicontactpicker.ContactResult;

import java.util.List;

/**
 * Takes the picked contacts as input and refreshes the client list when done.
 */
public class SaveContactAsync extends AsyncTask<List<ContactResult>, Void, Boolean> {

    private Activity context;
    private AlertDialogGif.Builder alert;

    public SaveContactAsync(Activity context) {
        this.context = context;
        ClientesBusiness clientesBusiness = new ClientesBusiness(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean re) {
        if (alert != null) {
            alert.dismiss();
        }
        ((ListarClientes) context).refreshList();
        super.onPostExecute(re);
    }

    @Override
    protected Boolean doInBackground(List<ContactResult>... lists) {
        // Always yields null, so onPostExecute receives a null Boolean.
        return null;
    }
}
