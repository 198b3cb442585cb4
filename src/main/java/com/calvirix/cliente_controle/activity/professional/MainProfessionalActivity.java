/*
 * Home screen for a professional user. On creation it binds its views, fills them from values
 * stored in PreferenceDefaultApp, then calls startSincronization and updateImageProfile, which
 * come from BaseActivity. Each public method taking a View opens one screen: reports, the SMS
 * central list, the calendar or the profile. logout hands the work to Send. initView must run
 * before populateViews and updateImageProfile, because both use the view fields it assigns.
 */
package com.calvirix.cliente_controle.activity.professional;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.BaseActivity;
import com.calvirix.cliente_controle.activity.ListCentralSMS;
import com.calvirix.cliente_controle.activity.ProfileActivity;
import com.calvirix.cliente_controle.activity.RelatoriosActivity;
import com.calvirix.cliente_controle.calendar.AllInOneActivity;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;

public class MainProfessionalActivity extends BaseActivity implements View.OnClickListener{

    private TextView txtNome,txtNomeEstabelecimentoi,txtProfissao;
    private SimpleDraweeView imv;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_professional);

        initView();
        populateViews();
        startSincronization();
        updateImageProfile(imv,2);



    }

    private void populateViews(){

        // The hellow_user resource is a format pattern, and the stored user name fills its
        // placeholder.
        txtNome.setText(String.format(getString(R.string.hellow_user),PreferenceDefaultApp.getInstance().getNameUser()));

        txtNomeEstabelecimentoi.setText(PreferenceDefaultApp.getInstance().getNameEstabelecimento());
        txtProfissao.setText(PreferenceDefaultApp.getInstance().getProfissao());
        // The profile image is first set from the stored preference here; onCreate then passes the
        // same view to updateImageProfile.
        FrescoCustom.setImageFresco(PreferenceDefaultApp.getInstance().getImageProfile(),imv);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView(){
        txtNome = findViewById(com.calvirix.cliente_control.R.id.txtNome);
        txtNomeEstabelecimentoi = findViewById(R.id.txtNomeEstabelecimentoi);
        txtProfissao = findViewById(R.id.txtProfissao);
        imv = findViewById(R.id.imv);


    }



    public void logout(View view) {
        // The logout dialog from Send handles sign-out; this activity does not end the session
        // itself.
        new Send(this).dialogLogout();
    }

    public void relatorios(View view) {
        startActivity(new Intent(this, RelatoriosActivity.class));
    }
    public void centralSMS(View view) {
        startActivity(new Intent(this, ListCentralSMS.class));
    }
    public void agenda(View view) {
        startActivity(new Intent(this, AllInOneActivity.class));
    }

    public void myAccount(View view) {
        startActivity(new Intent(this, ProfileActivity.class));
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
