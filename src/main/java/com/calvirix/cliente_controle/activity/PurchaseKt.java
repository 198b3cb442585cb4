package com.calvirix.cliente_controle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.AppInBilling;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;

import java.util.List;

/** Subscription screen: one button per store plan; AppInBilling checks a purchase and then opens the home screen. */
public class PurchaseKt extends AppCompatActivity {

    private LinearLayout listPlanos;
    private View txtSemPlanos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the views inflated afterwards use it.
        setTheme(ThemeUtils.getTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // Bound to this screen, so the result of a purchase started here comes back to it.
        new AppInBilling(this);

        listPlanos = findViewById(R.id.listPlanos);
        txtSemPlanos = findViewById(R.id.txtSemPlanos);
        // The plans arrive once the store answers; a tap on the notice looks again.
        txtSemPlanos.setOnClickListener(v -> showPlanos());
    }

    /**
     * The list is rebuilt on every return to the screen, including after the store's purchase
     * dialog closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showPlanos();
    }

    private void showPlanos() {
        // The old buttons are cleared first so repeated calls don't stack duplicate plans.
        listPlanos.removeAllViews();
        List<SkuDetails> planos = AppInBilling.Companion.getSkulDetails();
        txtSemPlanos.setVisibility(planos.isEmpty() ? View.VISIBLE : View.GONE);
        for (SkuDetails plano : planos) {
            Button btnPlano = new Button(this);
            btnPlano.setText(plano.getTitle() + "\n" + plano.getPrice());
            // Each button captures its own plan, so a tap buys exactly the plan it shows.
            btnPlano.setOnClickListener(v -> AppInBilling.Companion.getBillingClient()
                    .launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(plano).build()));
            listPlanos.addView(btnPlano);
        }
    }
}
