/*
 * Shows a dialog with the details of one TarefasVO record. The record's details are the photo and
 * name, a date with its time, the charged, discounted, paid and pending amounts, four payment
 * amounts, and two notes. The constructor inflates the layout and looks up its views once. build
 * then fills them from the record and shows a new Dialog with the customDialog style. The
 * service-note and result-note sections are hidden when their text is empty.
 */
package com.calvirix.cliente_controle.adapter.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DetalhesDialog {
    private Context context;
    private View layout;
    private SimpleDraweeView mImv;
    private TextView mTxtNome;
    private TextView mTxtDataHora;
    private TextView mEdtValorDesconto;
    private TextView mEdtValorCobrado;
    private TextView mEdtValorCobradoComDesconto;
    private TextView mTxtValorPago;
    private TextView mTxtValorPendente;
    private TextView mEdtDinheiro;
    private TextView mEdtDebito;
    private TextView mEdtCredito;
    private TextView mEdtCheque;
    private TextView mTxtObs;
    private LinearLayout mRootDetalhes;
    private TextView mTxtObResult;
    private LinearLayout mRootDetalhesResult;

    public DetalhesDialog(Context context){
        this.context= context;
        LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout params are not applied, and the view
        // later becomes the dialog's content in createDialog.
        layout      = inflater.inflate(R.layout.dialog_detalhes, null);
        initView(layout);
    }

    /**
     * Fills every view and then shows the dialog, so it is the only call needed after
     * construction. getServico, getObsresultado and getDesconto are dereferenced and must not be
     * null.
     */
    public void build(TarefasVO vo){
        FrescoCustom.setImageFresco(vo.getFoto() , mImv);

        // Empty service text hides its whole section instead of showing an empty label, and the
        // text is still set further down.
        if (vo.getServico().equalsIgnoreCase("")) {
            Send.hideView(mRootDetalhes);
        }

        if (vo.getObsresultado().equalsIgnoreCase("")) {
            Send.hideView(mRootDetalhesResult);
        }

        mTxtNome.setText(vo.getNome());

        // The stored date must match DateUtilsJoda.formatDate; otherwise Joda throws before
        // createDialog and no dialog appears.
        DateTime d = DateTime.parse(vo.getDataagendada(), DateUtilsJoda.formatDate);
        DateTimeFormatter fmt = DateTimeFormat.mediumDate();
        // Joins the locale medium date to the hour string exactly as stored.
        String dataHora = fmt.print(d) + " às " + vo.getHora();
        mTxtDataHora.setText(dataHora);

        mEdtValorCobrado.setText(MoneyValue.formatMonetaryLocale(vo.getValorcobrado()));
        // The cash view shows getValortotal, the same value that starts the paid total below.
        mEdtDinheiro.setText(MoneyValue.formatMonetaryLocale(vo.getValortotal()));
        mEdtDebito.setText(MoneyValue.formatMonetaryLocale(vo.getPg_card_debito()));
        mEdtCredito.setText(MoneyValue.formatMonetaryLocale(vo.getPg_card_credit()));
        mEdtCheque.setText(MoneyValue.formatMonetaryLocale(vo.getPg_cheque()));

        mEdtValorCobradoComDesconto.setText(MoneyValue.formatMonetaryLocale(vo.getValorcobradodesc()));
        String desconto = vo.getDesconto().equalsIgnoreCase("")?"0":vo.getDesconto();
        // The discount is shown as stored, not formatted as money, and an empty value shows "0".
        mEdtValorDesconto.setText(desconto);

        // The paid total is the sum of the four payment amounts: for example, 50 + 20 + 0 + 10 is
        // shown as 80 formatted as money.
        double total = vo.getValortotal() + vo.getPg_card_debito() + vo.getPg_card_credit() + vo.getPg_cheque();
        mTxtValorPago.setText(MoneyValue.formatMonetaryLocale(total));
        // The pending amount comes from the stored field, not from the charged amount minus the
        // total above.
        mTxtValorPendente.setText(MoneyValue.formatMonetaryLocale(vo.getValorpendente()));

        mTxtObs.setText(vo.getServico());

        mTxtObResult.setText(vo.getObsresultado());

        createDialog();
    }

    private void createDialog() {
        // Creates a new Dialog on each call, using the layout inflated once in the constructor.
        Dialog dialog = new Dialog(context,R.style.customDialog);
        dialog.setContentView(layout);
        dialog.show();
    }

    private void initView(@NonNull View view){
        mImv = view.findViewById(R.id.imv);
        mTxtNome = view.findViewById(com.calvirix.cliente_control.R.id.txtNome);
        mTxtDataHora = view.findViewById(R.id.txtDataHora);
        mEdtValorDesconto = view.findViewById(R.id.edtValorDesconto);
        mEdtValorCobrado = view.findViewById(R.id.edtValorCobrado);
        mEdtValorCobradoComDesconto = view.findViewById(R.id.edtValorCobradoComDesconto);
        mTxtValorPago = view.findViewById(R.id.txtValorPago);
        mTxtValorPendente = view.findViewById(R.id.txtValorPendente);
        mEdtDinheiro = view.findViewById(R.id.edtDinheiro);
        mEdtDebito = view.findViewById(R.id.edtDebito);
        mEdtCredito = view.findViewById(R.id.edtCredito);
        mEdtCheque = view.findViewById(R.id.edtCheque);
        mTxtObs = view.findViewById(R.id.txtObs);
        mRootDetalhes = view.findViewById(R.id.rootDetalhes);
        mTxtObResult = view.findViewById(R.id.txtObResult);
        mRootDetalhesResult = view.findViewById(R.id.rootDetalhesResult);
    }
}
