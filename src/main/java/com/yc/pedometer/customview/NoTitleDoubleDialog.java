package com.yc.pedometer.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with a confirm and a cancel button, and no title. The buttons call their listener
 * and leave closing to it.
 */
public class NoTitleDoubleDialog extends AlertDialog {

    private NoTitleDoubleDialog(Context context) {
        super(context);
    }

    /** Makes the buttons call only their listener: the dialog closes when the listener says so. */
    static void keepOpenOnClick(final AlertDialog dialog, final OnClickListener positive, final OnClickListener negative) {
        dialog.setOnShowListener(d -> {
            dialog.getButton(BUTTON_POSITIVE).setOnClickListener(v -> positive.onClick(dialog, BUTTON_POSITIVE));
            dialog.getButton(BUTTON_NEGATIVE).setOnClickListener(v -> negative.onClick(dialog, BUTTON_NEGATIVE));
        });
    }

    public static class Builder {
        private final Context mContext;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private NoTitleDoubleDialog dialog;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public NoTitleDoubleDialog create() {
            dialog = new NoTitleDoubleDialog(mContext);
            dialog.setMessage("");
            dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            keepOpenOnClick(dialog, positiveListener, negativeListener);
            return dialog;
        }

        public void setMessage(String message) {
            dialog.setMessage(message);
        }

        /** Replaces both button labels and the message of the showing dialog. */
        public void updateMessage(String confirmText, String cancelText, String message) {
            dialog.getButton(BUTTON_POSITIVE).setText(confirmText);
            dialog.getButton(BUTTON_NEGATIVE).setText(cancelText);
            dialog.setMessage(message);
        }
    }
}
