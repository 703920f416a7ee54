/*
 * Binds the dialog_intput_layout layout, a LinearLayout root holding an ImageView under
 * R.id.cancle, the text views dialog_input_cancle and dialog_input_ok, and the EditText
 * dialog_input_input, to typed fields. bind checks the four children in order and throws a
 * NullPointerException naming the first absent one; both inflate overloads delegate to it.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class DialogIntputLayoutBinding implements ViewBinding {
    /**
     * Bound from R.id.cancle; the field name and the id differ, so renaming either needs the
     * lookup in bind kept in step.
     */
    public final ImageView cancleImage;
    public final TextView dialogInputCancle;
    public final EditText dialogInputInput;
    public final TextView dialogInputOk;
    private final LinearLayout rootView;

    private DialogIntputLayoutBinding(LinearLayout linearLayout, ImageView imageView, TextView textView, EditText editText, TextView textView2) {
        this.rootView = linearLayout;
        this.cancleImage = imageView;
        this.dialogInputCancle = textView;
        this.dialogInputInput = editText;
        this.dialogInputOk = textView2;
    }

    public static DialogIntputLayoutBinding bind(View view) {
        // id is reassigned before each lookup so the exception reports the failing view; if
        // dialog_input_input is absent, the third check fails and dialog_input_ok is never
        // queried.
        int id = R.id.cancle;
        ImageView imageView = (ImageView) view.findViewById(R.id.cancle);
        if (imageView != null) {
            id = R.id.dialog_input_cancle;
            TextView textView = (TextView) view.findViewById(R.id.dialog_input_cancle);
            if (textView != null) {
                id = R.id.dialog_input_input;
                EditText editText = (EditText) view.findViewById(R.id.dialog_input_input);
                if (editText != null) {
                    id = R.id.dialog_input_ok;
                    TextView textView2 = (TextView) view.findViewById(R.id.dialog_input_ok);
                    if (textView2 != null) {
                        return new DialogIntputLayoutBinding((LinearLayout) view, imageView, textView, editText, textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static DialogIntputLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static DialogIntputLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is always false at inflation; attaching happens through addView, which
        // requires viewGroup to be non-null when attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.dialog_intput_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
