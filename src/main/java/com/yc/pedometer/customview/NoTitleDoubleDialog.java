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

    /**
     * The confirm and cancel buttons of a builder. The buttons call only their listener: the
     * dialog closes when the listener says so.
     */
    public static class TwoButtonBuilder {
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
        }

        public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
        }

        void addButtons(final AlertDialog dialog) {
            dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            dialog.setOnShowListener(d -> {
                dialog.getButton(BUTTON_POSITIVE).setOnClickListener(v -> positiveListener.onClick(dialog, BUTTON_POSITIVE));
                dialog.getButton(BUTTON_NEGATIVE).setOnClickListener(v -> negativeListener.onClick(dialog, BUTTON_NEGATIVE));
            });
        }
    }

    public static class Builder extends TwoButtonBuilder {
        private final Context mContext;
        private NoTitleDoubleDialog dialog;

        public Builder(Context context) {
            mContext = context;
        }

        public NoTitleDoubleDialog create() {
            dialog = new NoTitleDoubleDialog(mContext);
            dialog.setMessage("");
            addButtons(dialog);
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
