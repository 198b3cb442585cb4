/*
 * Click and long-click callbacks that receive an untyped model object and the View.
 */
package com.calvirix.cliente_controle.interfaces;

import android.view.View;

public interface ListenerRecycler {

    public void clickListener(Object model, View view);

    public void longClickListener(Object model, View view);
}
