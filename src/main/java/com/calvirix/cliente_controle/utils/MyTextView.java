/*
 * Gives every instance a custom font from the app's assets and a grey drop shadow, whichever of
 * the three constructors creates it.
 */
package com.calvirix.cliente_controle.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.calvirix.cliente_controle.R;

public class MyTextView extends AppCompatTextView {


    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setType(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public MyTextView(Context context) {
        super(context);
        setType(context);
    }

    /**
     * The font asset is read again for each view that is constructed.
     */
    private void setType(Context context) {

        //Criando a fonte personalizada
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Playtoy.ttf");
        //Passando para o TextView
        this.setTypeface(typeface);

        // Draws the shadow with radius 1.5, offset 5 pixels right and down.
        this.setShadowLayer(1.5f, 5, 5, ContextCompat.getColor(context, R.color.cinza));

    }


}
