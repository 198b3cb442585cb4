/*
 * Builds the visual loyalty card for one CardVO. The constructor inflates the card layout once and
 * initView caches its child views; dialogCartao then fills that same view with the customer,
 * establishment and promotion texts, marks stamps, sizes the second stamp row, and applies a
 * background theme and optional logo read from a private SharedPreferences file. Each call reuses
 * and returns the single inflated view, and most steps change views only under certain conditions,
 * so values set by an earlier call can remain. initView must run before dialogCartao, which the
 * constructor ensures.
 */
package com.calvirix.cliente_controle.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.pojo.CardVO;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;

public class LoyaltCardView {

    /**
     * Used to resolve drawables while dialogCartao fills the card.
     */
    private Context context;
    /**
     * The inflated card root, created once and returned by every dialogCartao call.
     */
    private final View view;
    private ImageView mImvCard1;
    private ImageView mImvCard2;
    private ImageView mImvCard3;
    private ImageView mImvCard4;
    private ImageView mImvCard5;
    private SimpleDraweeView mImvLogo;
    private TextView mTxtNomeCliente;
    private TextView mTxtNomeEstabelecimento;
    private TextView mTxtContatoEstabelecimento;
    private TextView mTxtDescPromo;
    private TextView mTxt1;
    /**
     * Private preferences file holding the card theme index and the logo flag read in
     * dialogCartao.
     */
    private final SharedPreferences preferences;
    private ImageView mImvCard6;
    private ImageView mImvCard7;
    private ImageView mImvCard8;
    private ImageView mImvCard9;
    private ImageView mImvCard10;
    private LinearLayout mLayoutGroupImg2;
    private TextView mTxtPontoAtual;
    private TextView mTxtPontosQueFaltam;
    private LinearLayout mLayoutCardPontos;
    private LinearLayout mLayoutCardVisitas;
    private LinearLayout mLayoutRootCard;
    private TextView mTxtTitlePromo;
    private ImageView mImvConcluido;

    public LoyaltCardView(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("prf_defaut_cartao", Context.MODE_PRIVATE);
        // Inflated without a parent, so the root's layout_ attributes are not applied here and the
        // caller must attach the returned view.
        view = LayoutInflater.from(context).inflate(R.layout.layout_cartao_fidelidade, null);
        // Logs through Send.showLog on every draw pass of the card's view tree.
        view.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                Send.showLog("OnDraw");
            }
        });
        initView(view);
    }

    /**
     * Fills the cached views from atualPromo and returns the same root view; atualPromo must be
     * non-null, as its getters are called at once.
     */
    public View dialogCartao(CardVO atualPromo) {
        mTxtNomeCliente.setText("Cliente : " + atualPromo.getNomecliente());
        mTxtNomeEstabelecimento.setText("Estabelecimento : " + atualPromo.getNomeproprietario());
        mTxtContatoEstabelecimento.setText("Contato : " + atualPromo.getContatoproprietario());
        mTxtDescPromo.setText(atualPromo.getDescpromo());
        // Only shows the completed marker; nothing in this method hides it again, so it stays
        // visible if the view is reused for another card.
        if(atualPromo.getCartao_ativo() == 2){
            mImvConcluido.setVisibility(View.VISIBLE);
        }
        // Any type other than GlobalValues.TYPE_CARD_VISITA switches to the points layout; for the
        // visit type both layouts keep whatever state they already had.
        if (atualPromo.getTypepromo() != GlobalValues.TYPE_CARD_VISITA) {
            Send.hideView(mLayoutCardVisitas);
            Send.showView(mLayoutCardPontos);
            mTxtPontoAtual.setText(String.valueOf(atualPromo.getPotuacaoatual()));
            // Remaining points are total minus current, e.g. total 10 and current 7 show 3; a
            // current above the total shows a negative number.
            mTxtPontosQueFaltam.setText(String.valueOf(atualPromo.getPontuacaototal() - atualPromo.getPotuacaoatual()));

            // When getCartao_ativo() returns 2, the remaining count is always shown as 0,
            // overriding the subtraction above.
            if (atualPromo.getCartao_ativo() == 2) {
                mTxtPontosQueFaltam.setText(String.valueOf(0));
            }
        }
        // Stamps are marked only if the stamp count fits the number of slots in use: e.g. 3 with 5
        // slots checks stamps 1 to 3, while 6 with 5 slots checks none.
        if (atualPromo.getQntdiapromo() <= atualPromo.getQntimgview()) {
            // Each case checks stamps 1 through N; counts outside 1 to 10 match no case and mark
            // nothing. Stamps are never reset to unchecked here, so earlier checks persist when
            // the view is reused.
            switch (atualPromo.getQntdiapromo()) {
                case 1:
                    mImvCard1.setImageResource(R.drawable.carimbo_checked);
                    break;
                case 2:
                    mImvCard1.setImageResource(R.drawable.carimbo_checked);
                    mImvCard2.setImageResource(R.drawable.carimbo_checked);
                    break;
                case 3:
                    mImvCard1.setImageResource(R.drawable.carimbo_checked);
                    mImvCard2.setImageResource(R.drawable.carimbo_checked);
                    mImvCard3.setImageResource(R.drawable.carimbo_checked);

                    break;
                case 4:
                    mImvCard1.setImageResource(R.drawable.carimbo_checked);
                    mImvCard2.setImageResource(R.drawable.carimbo_checked);
                    mImvCard3.setImageResource(R.drawable.carimbo_checked);
                    mImvCard4.setImageResource(R.drawable.carimbo_checked);

                    break;
                case 5:
                    mImvCard1.setImageResource(R.drawable.carimbo_checked);
                    mImvCard2.setImageResource(R.drawable.carimbo_checked);
                    mImvCard3.setImageResource(R.drawable.carimbo_checked);
                    mImvCard4.setImageResource(R.drawable.carimbo_checked);
                    mImvCard5.setImageResource(R.drawable.carimbo_checked);
                    break;
                case 6:
                    mImvCard1.setImageResource(R.drawable.carimbo_checked);
                    mImvCard2.setImageResource(R.drawable.carimbo_checked);
                    mImvCard3.setImageResource(R.drawable.carimbo_checked);
                    mImvCard4.setImageResource(R.drawable.carimbo_checked);
                    mImvCard5.setImageResource(R.drawable.carimbo_checked);
                    mImvCard6.setImageResource(R.drawable.carimbo_checked);
                    break;
                case 7:
                    mImvCard1.setImageResource(R.drawable.carimbo_checked);
                    mImvCard2.setImageResource(R.drawable.carimbo_checked);
                    mImvCard3.setImageResource(R.drawable.carimbo_checked);
                    mImvCard4.setImageResource(R.drawable.carimbo_checked);
                    mImvCard5.setImageResource(R.drawable.carimbo_checked);
                    mImvCard6.setImageResource(R.drawable.carimbo_checked);
                    mImvCard7.setImageResource(R.drawable.carimbo_checked);
                    break;
                case 8:
                    mImvCard1.setImageResource(R.drawable.carimbo_checked);
                    mImvCard2.setImageResource(R.drawable.carimbo_checked);
                    mImvCard3.setImageResource(R.drawable.carimbo_checked);
                    mImvCard4.setImageResource(R.drawable.carimbo_checked);
                    mImvCard5.setImageResource(R.drawable.carimbo_checked);
                    mImvCard6.setImageResource(R.drawable.carimbo_checked);
                    mImvCard7.setImageResource(R.drawable.carimbo_checked);
                    mImvCard8.setImageResource(R.drawable.carimbo_checked);
                    break;
                case 9:
                    mImvCard1.setImageResource(R.drawable.carimbo_checked);
                    mImvCard2.setImageResource(R.drawable.carimbo_checked);
                    mImvCard3.setImageResource(R.drawable.carimbo_checked);
                    mImvCard4.setImageResource(R.drawable.carimbo_checked);
                    mImvCard5.setImageResource(R.drawable.carimbo_checked);
                    mImvCard6.setImageResource(R.drawable.carimbo_checked);
                    mImvCard7.setImageResource(R.drawable.carimbo_checked);
                    mImvCard8.setImageResource(R.drawable.carimbo_checked);
                    mImvCard9.setImageResource(R.drawable.carimbo_checked);
                    break;
                case 10:
                    mImvCard1.setImageResource(R.drawable.carimbo_checked);
                    mImvCard2.setImageResource(R.drawable.carimbo_checked);
                    mImvCard3.setImageResource(R.drawable.carimbo_checked);
                    mImvCard4.setImageResource(R.drawable.carimbo_checked);
                    mImvCard5.setImageResource(R.drawable.carimbo_checked);
                    mImvCard6.setImageResource(R.drawable.carimbo_checked);
                    mImvCard7.setImageResource(R.drawable.carimbo_checked);
                    mImvCard8.setImageResource(R.drawable.carimbo_checked);
                    mImvCard9.setImageResource(R.drawable.carimbo_checked);
                    mImvCard10.setImageResource(R.drawable.carimbo_checked);
                    break;
            }
        }
        // Slot count 5 hides the second row; 6 to 10 show it and give the first (count - 5) of
        // stamps 6 to 10 the empty-card background, clearing the rest. E.g. 7 gives stamps 6 and 7
        // the background and clears 8 to 10. Any other count leaves the row as it was.
        switch (atualPromo.getQntimgview()) {
            case 5:
                mLayoutGroupImg2.setVisibility(View.GONE);
                break;
            case 6:
                mLayoutGroupImg2.setVisibility(View.VISIBLE);
                // Stamps 1 to 5 are not touched by this switch; their backgrounds come from the
                // layout.
                mImvCard6.setBackground(ContextCompat.getDrawable(context, R.drawable.empy_card_fidel));
                mImvCard7.setBackgroundColor(Color.TRANSPARENT);
                mImvCard8.setBackgroundColor(Color.TRANSPARENT);
                mImvCard9.setBackgroundColor(Color.TRANSPARENT);
                mImvCard10.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 7:
                mLayoutGroupImg2.setVisibility(View.VISIBLE);
                mImvCard6.setBackground(ContextCompat.getDrawable(context, R.drawable.empy_card_fidel));
                mImvCard7.setBackground(ContextCompat.getDrawable(context, R.drawable.empy_card_fidel));
                mImvCard8.setBackgroundColor(Color.TRANSPARENT);
                mImvCard9.setBackgroundColor(Color.TRANSPARENT);
                mImvCard10.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 8:
                mLayoutGroupImg2.setVisibility(View.VISIBLE);
                mImvCard6.setBackground(ContextCompat.getDrawable(context, R.drawable.empy_card_fidel));
                mImvCard7.setBackground(ContextCompat.getDrawable(context, R.drawable.empy_card_fidel));
                mImvCard8.setBackground(ContextCompat.getDrawable(context, R.drawable.empy_card_fidel));
                mImvCard9.setBackgroundColor(Color.TRANSPARENT);
                mImvCard10.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 9:
                mLayoutGroupImg2.setVisibility(View.VISIBLE);
                mImvCard6.setBackground(ContextCompat.getDrawable(context, R.drawable.empy_card_fidel));
                mImvCard7.setBackground(ContextCompat.getDrawable(context, R.drawable.empy_card_fidel));
                mImvCard8.setBackground(ContextCompat.getDrawable(context, R.drawable.empy_card_fidel));
                mImvCard9.setBackground(ContextCompat.getDrawable(context, R.drawable.empy_card_fidel));
                mImvCard10.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 10:
                mLayoutGroupImg2.setVisibility(View.VISIBLE);
                mImvCard6.setBackground(ContextCompat.getDrawable(context, R.drawable.empy_card_fidel));
                mImvCard7.setBackground(ContextCompat.getDrawable(context, R.drawable.empy_card_fidel));
                mImvCard8.setBackground(ContextCompat.getDrawable(context, R.drawable.empy_card_fidel));
                mImvCard9.setBackground(ContextCompat.getDrawable(context, R.drawable.empy_card_fidel));
                mImvCard10.setBackground(ContextCompat.getDrawable(context, R.drawable.empy_card_fidel));
                break;
        }

        // Theme index from preferences, default 0; values 0 to 3 each pick one of four
        // backgrounds, and any other value leaves the root background unchanged.
        int typeCard = preferences.getInt("pref_theme_card", 0);
        switch (typeCard) {
            case 0:
                mLayoutRootCard.setBackground(ContextCompat.getDrawable(context, R.drawable.background_card_default));
                break;
            case 1:
                mLayoutRootCard.setBackground(ContextCompat.getDrawable(context, R.drawable.background_card_purple));
                break;
            case 2:
                mLayoutRootCard.setBackground(ContextCompat.getDrawable(context, R.drawable.background_card_red));
                break;
            case 3:
                mLayoutRootCard.setBackground(ContextCompat.getDrawable(context, R.drawable.background_card_dark));
                break;
        }

        // The flag is stored as a string; Boolean.valueOf yields true only for "true" in any
        // letter case, so a missing key or other text hides the logo.
        boolean logoView = Boolean.valueOf(preferences.getString("pref_logo_promo", "false"));
        if (logoView) {
            // Loads the profile image from the PreferenceDefaultApp singleton into the logo
            // through FrescoCustom before making it visible.
            FrescoCustom.setImageFresco(PreferenceDefaultApp.getInstance().getImageProfile(), mImvLogo);
            Send.showView(mImvLogo);
        } else {
            Send.hideView(mImvLogo);
        }
        mTxtTitlePromo.setText(atualPromo.getTitulo_promo());
        return view;
    }

    /**
     * dialogCartao dereferences these fields, so each id must resolve in layout_cartao_fidelidade;
     * the root card background target uses the id layoutCad.
     */
    private void initView(@NonNull View view) {
        mTxtTitlePromo = view.findViewById(R.id.txtTitlePromo);
        mImvLogo = view.findViewById(R.id.imvLogo);
        mTxtNomeCliente = view.findViewById(R.id.txtNomeCliente);
        mTxtNomeEstabelecimento = view.findViewById(R.id.txtNomeEstabelecimento);
        mTxtContatoEstabelecimento = view.findViewById(R.id.txtContatoEstabelecimento);
        mTxtDescPromo = view.findViewById(R.id.txtDescPromo);
        mTxt1 = view.findViewById(R.id.txt1);
        mTxtPontoAtual = view.findViewById(R.id.txtPontoAtual);
        mTxtPontosQueFaltam = view.findViewById(R.id.txtPontosQueFaltam);
        mLayoutCardPontos = view.findViewById(R.id.layoutCardPontos);
        mImvCard1 = view.findViewById(R.id.imvCard1);
        mImvCard2 = view.findViewById(R.id.imvCard2);
        mImvCard3 = view.findViewById(R.id.imvCard3);
        mImvCard4 = view.findViewById(R.id.imvCard4);
        mImvCard5 = view.findViewById(R.id.imvCard5);
        mImvCard6 = view.findViewById(R.id.imvCard6);
        mImvCard7 = view.findViewById(R.id.imvCard7);
        mImvCard8 = view.findViewById(R.id.imvCard8);
        mImvCard9 = view.findViewById(R.id.imvCard9);
        mImvCard10 = view.findViewById(R.id.imvCard10);
        mLayoutGroupImg2 = view.findViewById(R.id.layoutGroupImg2);
        mLayoutCardVisitas = view.findViewById(R.id.layoutCardVisitas);
        mLayoutRootCard = view.findViewById(R.id.layoutCad);
        mImvConcluido = view.findViewById(R.id.imvConcluido);
    }

}
