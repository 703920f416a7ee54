package com.ralvivik.elfinbook.alertview;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Action sheet / alert shown as a dialog: optional title and message, a list of items and a
 * cancel entry. Item taps report their index to the listener; cancel reports -1.
 */
public class AlertView {

    public enum Style { ActionSheet, Alert }

    public interface OnItemClickListener {
        void onItemClick(Object o, int position);
    }

    public static final int CANCEL_POSITION = -1;

    private final AlertDialog dialog;

    private AlertView(AlertViewBuilder b) {
        AlertDialog.Builder builder = new AlertDialog.Builder(b.context);
        if (b.title != null) builder.setTitle(b.title);
        if (b.items != null && b.items.length > 0) {
            builder.setItems(b.items, (d, which) -> {
                if (b.listener != null) b.listener.onItemClick(this, which);
            });
        } else if (b.message != null) {
            builder.setMessage(b.message);
        }
        if (b.cancelText != null) {
            builder.setNegativeButton(b.cancelText, (d, which) -> {
                if (b.listener != null) b.listener.onItemClick(this, CANCEL_POSITION);
            });
        }
        dialog = builder.create();
    }

    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public static class AlertViewBuilder {
        private Context context;
        private Style style = Style.Alert;
        private String title;
        private String message;
        private String cancelText;
        private String[] items;
        private OnItemClickListener listener;

        public AlertViewBuilder setContext(Context context) { this.context = context; return this; }
        public AlertViewBuilder setStyle(Style style) { this.style = style; return this; }
        public AlertViewBuilder setTitle(String title) { this.title = title; return this; }
        public AlertViewBuilder setMessage(String message) { this.message = message; return this; }
        public AlertViewBuilder setCancelText(String cancelText) { this.cancelText = cancelText; return this; }
        public AlertViewBuilder setItems(String[] items) { this.items = items; return this; }
        public AlertViewBuilder setOnItemClickListener(OnItemClickListener listener) { this.listener = listener; return this; }

        public AlertView build() {
            return new AlertView(this);
        }
    }
}
