package com.calvirix.cliente_controle.utils;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaskTest {

    @Test
    public void phoneFieldIsMaskedWhileTyping() {
        EditText phone = new EditText(RuntimeEnvironment.getApplication());
        phone.addTextChangedListener(Mask.insert(Mask.CELULAR_MASK, phone));
        phone.setText("11912345678");
        assertEquals("(11) 91234-5678", phone.getText().toString());
        assertEquals("11912345678", Mask.unmask(phone.getText().toString()));
    }
}
