/*
 * Shows one professional's profile: a header with the name, profession and picture taken from the
 * launching intent, above a tabbed ViewPager. onCreate binds the views, fills the header through
 * objectNotNull, then links a pager backed by ListCardProfessionalAdapter to the sliding tab
 * strip.
 */
package com.calvirix.cliente_controle.fragments.profissionais;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.calvirix.despesas.model.ProfessionalVO;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.BaseActivity;
import com.calvirix.cliente_controle.adapter.profissionais.ListCardProfessionalAdapter;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;
import com.calvirix.cliente_controle.utils.slideTab.SlidingTabLayout;

public class CardProfileActivity extends BaseActivity {

    private TextView mTxtNomeProfessional;
    private TextView mTxtProfissao;
    private SimpleDraweeView mImv;

    private ViewPager mVp;
    private SlidingTabLayout mSlidTabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_profile_professional);

        initView();

        // Extras may be absent; objectNotNull then leaves the header views as laid out.
        Bundle extras = getIntent().getExtras();

        objectNotNull(extras);

        ListCardProfessionalAdapter adapter = new ListCardProfessionalAdapter(getSupportFragmentManager());

        // Tabs share the width equally and use R.layout.tab_view, with its txtTabTitle text view,
        // for each title.
        mSlidTabs.setDistributeEvenly(true);
        mSlidTabs.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.branca));
        mSlidTabs.setCustomTabView(R.layout.tab_view, R.id.txtTabTitle);


        mVp.setAdapter(adapter);
        mSlidTabs.setViewPager(mVp);


    }


    private void initView() {

        mTxtNomeProfessional = findViewById(R.id.txtNomeProfessional);
        mTxtProfissao = findViewById(R.id.txtProfissao);
        mImv = findViewById(R.id.imv);
        mVp = findViewById(com.calvirix.cliente_control.R.id.vp);
        mSlidTabs = findViewById(R.id.slidTabs);

    }

    /**
     * Reads the ProfessionalVO stored under GlobalValues.KEY_OBJECT, as ListProfissionaisFragment
     * puts it there, and copies its name, profession and image into the header.
     */
    private boolean objectNotNull(Bundle extras) {

        if (extras != null) {
            ProfessionalVO professionalVO = (ProfessionalVO) extras.getSerializable(GlobalValues.KEY_OBJECT);
            mTxtNomeProfessional.setText(professionalVO.getNomeProfessional());
            mTxtProfissao.setText(professionalVO.getProfissao());
            FrescoCustom.setImageFresco(professionalVO.getImage_profile(), mImv);
        }
        return false;
    }


}
