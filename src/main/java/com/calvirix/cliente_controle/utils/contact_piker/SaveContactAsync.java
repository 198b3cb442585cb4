/*
 * Runs on a background thread to save picked contacts as active client records, then on the UI
 * thread dismisses the dialog if one is set and refreshes the client list. The activity passed in
 * must be the client list screen, because onPostExecute casts it to that type.
 */
package com.calvirix.cliente_controle.utils.contact_piker;

import android.app.Activity;
import android.os.AsyncTask;

import com.calvirix.cliente_controle.activity.ListarClientes;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.Send;
import com.wafflecopter.multicontactpicker.ContactResult;

import java.util.List;

/**
 * Saves the picked contacts whose name is not yet a client as new clients, uploads them and
 * refreshes the client list when done.
 */
public class SaveContactAsync extends AsyncTask<List<ContactResult>, Void, Boolean> {

    private Activity context;
    private AlertDialogGif.Builder alert;
    private ClientesBusiness clientesBusiness;

    public SaveContactAsync(Activity context) {
        this.context = context;
        clientesBusiness = new ClientesBusiness(context);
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
        // Only the first list argument given to execute is read.
        for (ContactResult contact : lists[0]) {
            // Matching is by display name only, so a contact whose name already belongs to a
            // client is skipped even if the phone number differs.
            if (clientesBusiness.isExistsByName(contact.getDisplayName())) continue;
            ClienteVo vo = new ClienteVo(Send.generateRandomID(), contact.getDisplayName(), "", "",
                    contact.getPhoneNumbers().isEmpty() ? "" : contact.getPhoneNumbers().get(0).getNumber());
            vo.setIs_active(1);
            clientesBusiness.saveInDB(vo);
        }
        // Asks the server helper for request 5 once, after every contact has been saved.
        ServerMethodos.getInstance(context).setRequestServList(5);
        return true;
    }
}
