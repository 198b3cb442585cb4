// Stand-in for firebase-ui-auth's sign-in screen: asks for an e-mail and a name and signs that user in.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;

public class SignInActivity extends Activity {
    static final String EXTRA_THEME = "theme";
    static final String EXTRA_LOGO = "logo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getIntent().getIntExtra(EXTRA_THEME, AuthUI.getDefaultTheme()));
        super.onCreate(savedInstanceState);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        int logo = getIntent().getIntExtra(EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            image.setMaxHeight(pad * 5);
            image.setImageResource(logo);
            layout.addView(image);
        }
        EditText email = new EditText(this);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        EditText name = new EditText(this);
        name.setHint("Nome");
        name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        Button signIn = new Button(this);
        signIn.setText("Entrar");
        signIn.setOnClickListener(v -> {
            if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
                email.setError("Informe um e-mail válido");
            } else if (name.getText().toString().trim().isEmpty()) {
                name.setError("Informe o nome");
            } else {
                // Only an e-mail and a name are asked for, unlike the library's e-mail flow, which
                // also asks for a password.
                FirebaseAuth.getInstance().signIn(email.getText().toString(), name.getText().toString());
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
        layout.addView(email);
        layout.addView(name);
        layout.addView(signIn);
        setContentView(layout);
    }
}
