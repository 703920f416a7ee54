/*
 * A small stepper panel for one numeric pen parameter. Buttons add or subtract 10, 1 or 0.1 from
 * currentValue, or restore defaultValue. After each click the value is shown with two decimals and
 * reported to the listener. A static map keyed by the description keeps the first default given
 * for each parameter, and later set calls for the same description use it as the reset target. The
 * XML attributes can hide each pair of step buttons.
 */
package com.ralvivik.elfinbook.elfinbookpaint.styleKits;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.StyleableRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;

import java.util.HashMap;
import java.util.Map;

public class PenParamsView extends FrameLayout implements View.OnClickListener {
    /**
     * Passes null attrs to initViews, so all step buttons stay visible when the view is built in
     * code.
     */
    public PenParamsView(Context context, String description, float value, OnValueChangeListener listener) {
        super(context);
        initViews(context, null);
        set(description, value, listener);
    }

    public interface OnValueChangeListener {
        void onValueChanged(float value);
    }

    private float currentValue;
    private float defaultValue;

    private TextView descriptionView;
    private TextView plus10View;
    private TextView plus1View;
    private TextView plusPoint1View;
    private TextView valueView;
    private TextView minus10View;
    private TextView minus1View;
    private TextView minusPoint1View;
    private TextView resetView;
    private OnValueChangeListener listener;

    /**
     * Static and keyed by the description text, so every PenParamsView with the same label shares
     * one remembered default for as long as the process lives. Only set writes to it, and only
     * when the key is absent.
     */
    private static Map<String, Float> savedValues = new HashMap<>();

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(LayoutRes.view_pen_params, this);

        descriptionView = findViewById(ViewIds.description);
        plus10View = findViewById(ViewIds.tv_plus_10);
        plus1View = findViewById(ViewIds.tv_plus_1);
        plusPoint1View = findViewById(ViewIds.tv_plus_0_1);
        valueView = findViewById(ViewIds.tv_value);
        minus10View = findViewById(ViewIds.tv_minus_10);
        minus1View = findViewById(ViewIds.tv_minus_1);
        minusPoint1View = findViewById(ViewIds.tv_minus_0_1);
        resetView = findViewById(ViewIds.tv_reset);

        descriptionView.setOnClickListener(this);
        plus10View.setOnClickListener(this);
        plus1View.setOnClickListener(this);
        plusPoint1View.setOnClickListener(this);
        valueView.setOnClickListener(this);
        minus10View.setOnClickListener(this);
        minus1View.setOnClickListener(this);
        minusPoint1View.setOnClickListener(this);
        resetView.setOnClickListener(this);

        // Read only for views inflated from XML. Each hide flag removes both its plus and minus
        // button with GONE.
        if (attrs != null) {
            TypedArray attr = context.obtainStyledAttributes(attrs, StyleableRes.PenParamsView);
            boolean hide10 = attr.getBoolean(StyleableRes.PenParamsView_hide_10_multiple, false);
            boolean hide1 = attr.getBoolean(StyleableRes.PenParamsView_hide_1_multiple, false);
            boolean hideP1 = attr.getBoolean(StyleableRes.PenParamsView_hide_0_1_multiple, false);
            if (hide10) {
                plus10View.setVisibility(GONE);
                minus10View.setVisibility(GONE);
            }
            if (hide1) {
                plus1View.setVisibility(GONE);
                minus1View.setVisibility(GONE);
            }
            if (hideP1) {
                plusPoint1View.setVisibility(GONE);
                minusPoint1View.setVisibility(GONE);
            }
            attr.recycle();
        }
    }


    /**
     * An inflated view has no description, listener or value until set is called, and currentValue
     * stays 0 until then.
     */
    public PenParamsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.tv_plus_10) {
            currentValue = (float) (currentValue + 10.f);
        } else if (id == ViewIds.tv_plus_1) {
            currentValue = (float) (currentValue + 1.f);
        } else if (id == ViewIds.tv_plus_0_1) {
            // 0.1 is a double, so the sum is done in double and cast back to float. Small float
            // errors can build up, but they are hidden by the two-decimal display; for example 1.0
            // plus 0.1 shows as 1.10.
            currentValue = (float) (currentValue + 0.1);
        } else if (id == ViewIds.tv_value) {
            // do nothing
        } else if (id == ViewIds.tv_minus_10) {
            currentValue = (float) (currentValue - 10.f);
        } else if (id == ViewIds.tv_minus_1) {
            currentValue = (float) (currentValue - 1.f);
        } else if (id == ViewIds.tv_minus_0_1) {
            currentValue = (float) (currentValue - 0.1);
        } else if (id == ViewIds.tv_reset) {
            currentValue = (float) (defaultValue);
        }
        // This runs for any click, including the description and the value itself. Those clicks
        // leave the value unchanged but still reformat it and notify the listener. String.format
        // uses the default locale, so the decimal separator follows it.
        valueView.setText(String.format("%.2f", currentValue));
        if (listener != null) {
            listener.onValueChanged(currentValue);
        }
    }

    /**
     * The first call for a description stores its defaultValue in savedValues. Later calls take
     * this.defaultValue, the reset target, from the map instead of from the argument.
     */
    public void set(String description, float defaultValue, OnValueChangeListener listener) {
        descriptionView.setText(description);
        if ((savedValues.get(description) == null)) {
            savedValues.put(description, defaultValue);
            this.defaultValue = defaultValue;
        } else {
            this.defaultValue = savedValues.get(description);
        }
        // The starting value and the shown text come from the argument, not from the stored
        // default. After a second set with a different argument, reset can jump to a value other
        // than the one first displayed.
        this.currentValue = defaultValue;
        this.listener = listener;
        valueView.setText(String.format("%.2f", defaultValue));
    }
}
