/*
 * Provides a compound counter widget: a number shown in a text view between a decrement and an
 * increment button. initView inflates the layout, reads styling and the starting range from XML
 * attributes, tints the background, and wires both buttons. Each click parses the shown text,
 * moves it by the step from getPorcao, and passes it to setNumber, which clamps it to
 * [initialNumber, finalNumber] and updates the text. With notification on, callListener then
 * informs the click listener and, only if the value actually changed, the value-change listener.
 * The OnClickIncDec callback runs last, with the button that was pressed.
 */
package com.calvirix.cliente_controle.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;

public class IncDecView extends RelativeLayout {
    private static final int INITIAL_VALUE = 0;
    /**
     * Default upper bound when the XML gives none, so the counter has no practical upper limit.
     */
    private static final int FINAL_VALUE = Integer.MAX_VALUE;
    private Context context;

    private AttributeSet attrs;
    private int styleAttr;

    private View view;
    private int initialNumber;
    private int finalNumber;
    private Button btnDecrement;
    private Button btnIncrement;
    private TextView textView;
    /**
     * Uses this class's own OnClickListener type, which shadows View.OnClickListener everywhere
     * inside the class.
     */
    private IncDecView.OnClickListener mListener;
    private int currentNumber;
    /**
     * Value held before the most recent setNumber; compared with currentNumber to decide whether a
     * value change is reported.
     */
    private int lastNumber;
    private Drawable defaultDrawable;
    private Drawable drawable;
    /**
     * Step per click; 0 means unset, and getPorcao turns it into 1.
     */
    private int porcao = 0;
    private OnValueChangeListener mOnValueChangeListener;
    private OnClickIncDec onClickIncDec;

    public interface OnClickIncDec {
        View onButtonClick(View button);
    }

    public IncDecView(Context context) {
        super(context);
        this.context = context;
        initView();

    }



    public IncDecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initView();
    }

    public IncDecView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        this.styleAttr = defStyleAttr;
        initView();
    }

    private void initView() {
        view = this;
        inflate(context, R.layout.layout, this);
        Resources res = getResources();
        int getColor = res.getColor(R.color.colorAccent);
        int getColor2 = res.getColor(R.color.colorText);
        defaultDrawable = res.getDrawable(R.drawable.background);
        // Attributes are read by index from the ElegantNumberButton styleable; the TypedArray must
        // be recycled, which happens at the end of this method.
        TypedArray a = context.obtainStyledAttributes(attrs, com.cepheuen.elegantnumberbutton.R.styleable.ElegantNumberButton, styleAttr
                , 0);

        this.initialNumber = a.getInt(3, INITIAL_VALUE);
        this.finalNumber = a.getInt(2, FINAL_VALUE);
        float textSize = a.getDimension(5, 13f);
        int btnColor = a.getColor(0, getColor);
        int textColor = a.getColor(4, getColor2);
        this.drawable = a.getDrawable(1);
        btnDecrement = findViewById(R.id.subtract_btn);
        btnIncrement = findViewById(R.id.add_btn);
        textView = findViewById(R.id.number_counter);
        LinearLayout linearLayout = findViewById(R.id.layout);
        btnDecrement.setTextColor(textColor);
        btnIncrement.setTextColor(textColor);
        textView.setTextColor(textColor);
        btnDecrement.setTextSize(textSize);
        btnIncrement.setTextSize(textSize);
        textView.setTextSize(textSize);
        // Must run before the background is applied, since it replaces a missing attribute
        // drawable with the default one.
        setBgColor();
        if (Build.VERSION.SDK_INT > 16) {//Build.VERSION_CODES.JELLY_BEAN_MR1
            linearLayout.setBackground(drawable);
        } else {
            linearLayout.setBackgroundDrawable(drawable);
        }


        textView.setText(String.valueOf(initialNumber));
        currentNumber = initialNumber;
        lastNumber = initialNumber;

        // Fully qualified because the nested OnClickListener interface hides View.OnClickListener
        // here.
        btnDecrement.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the displayed text rather than currentNumber; e.g. text "5" with porcao 0
                // gives a step of 1 and calls setNumber("4").
                int number = Integer.valueOf(textView.getText().toString());
                setNumber(String.valueOf(number - getPorcao()), true);
                if (onClickIncDec != null){
                    onClickIncDec.onButtonClick(btnDecrement);
                }
            }
        });
        btnIncrement.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = Integer.valueOf(textView.getText().toString());
                setNumber(String.valueOf(number + getPorcao()), true);
                if (onClickIncDec != null){
                    onClickIncDec.onButtonClick(btnIncrement);
                }
            }
        });

        a.recycle();
    }


    private void setBgColor(){
        if (drawable == null){
            drawable = defaultDrawable;
        }
        // Accent colour when the upper bound is positive, red otherwise; finalNumber here is the
        // XML value, since setRange can only be called later.
        drawable.setColorFilter(new PorterDuffColorFilter(finalNumber > 0 ? ThemeUtils.getColorAccent(context) : Color.RED, PorterDuff.Mode.SRC));
    }

    /**
     * Reapplies the same tint rule, so it reflects a bound changed by setRange; relies on drawable
     * having been filled by setBgColor during initView.
     */
    public void setEmptyColor(){
        drawable.setColorFilter(new PorterDuffColorFilter(finalNumber > 0 ? ThemeUtils.getColorAccent(context) : Color.RED, PorterDuff.Mode.SRC));
    }
    public void setPorcao(int porcao) {
        this.porcao = porcao;
    }

    public int getCurrentNumber() {
        return currentNumber;
    }

    /**
     * Stores the value only; the displayed text and lastNumber stay unchanged, and button clicks
     * read the text.
     */
    public void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
    }

    public int getPorcao() {
        return porcao == 0 ? 1 : porcao;
    }

    private void callListener(View v) {
        if (mListener != null)
            mListener.onClick(v);

        // A click clamped back to the same value, e.g. decrement at 0 with minimum 0, still
        // reaches mListener but not the value-change listener.
        if (mOnValueChangeListener != null && lastNumber != currentNumber) {
            mOnValueChangeListener.onValueChange(this, lastNumber, currentNumber);
        }
    }

    public String getNumber() {
        return String.valueOf(this.currentNumber);
    }

    /**
     * Throws NumberFormatException for non-numeric text. The upper clamp runs before the lower
     * one, so if min exceeds max the minimum wins: range (10, 5) turns 7 into 5 and then into 10.
     */
    public void setNumber(String number) {
        lastNumber = currentNumber;
        this.currentNumber = Integer.parseInt(number);
        if (this.currentNumber > finalNumber)
            this.currentNumber = finalNumber;
        if (this.currentNumber < initialNumber)
            this.currentNumber = initialNumber;

        this.textView.setText(String.valueOf(this.currentNumber));
    }

    public void setNumber(String number, boolean notifyListener) {
        setNumber(number);
        if (notifyListener)
            callListener(this);
    }

    /**
     * An overload, not an override: View's own setOnClickListener still takes View.OnClickListener
     * and stays separate from this listener.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.mListener = listener;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.mOnValueChangeListener = listener;
    }

    public void setOnClickIncDec(OnClickIncDec onClickIncDec) {
        this.onClickIncDec = onClickIncDec;
    }

    /**
     * Unboxes both arguments, so null throws. The current value and text are not re-clamped until
     * the next setNumber, and the tint changes only through setEmptyColor.
     */
    public void setRange(Integer min, Integer max) {
        this.initialNumber = min;
        this.finalNumber = max;
    }

    public interface OnClickListener {
        void onClick(View view);
    }

    public interface OnValueChangeListener {
        void onValueChange(IncDecView view, int oldValue, int newValue);
    }

}
