package com.yc.pedometer.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A title, a name box and confirm and cancel buttons. The caller follows the box through its
 * TextWatcher; the buttons call their listener and leave closing to it.
 */
public class CustomRenameDialog extends AlertDialog {

    private CustomRenameDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private final TextWatcher mWatcher;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private CustomRenameDialog dialog;
        private EditText name;

        public Builder(Context context, TextWatcher watcher) {
            mContext = context;
            mWatcher = watcher;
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

        public CustomRenameDialog create() {
            dialog = new CustomRenameDialog(mContext);
            dialog.setTitle("");
            name = new EditText(mContext);
            name.setSingleLine();
            name.addTextChangedListener(mWatcher);
            dialog.setView(name);
            dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            NoTitleDoubleDialog.keepOpenOnClick(dialog, positiveListener, negativeListener);
            return dialog;
        }

        public void setTittle(String title) {
            dialog.setTitle(title);
        }

        public void setNewName(String newName) {
            name.setText(newName);
            name.setSelection(newName.length());
        }
    }
}
