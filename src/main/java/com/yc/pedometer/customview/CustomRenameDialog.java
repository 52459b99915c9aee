package com.yc.pedometer.customview;

import android.app.AlertDialog;
import android.content.Context;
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

    public static class Builder extends NoTitleDoubleDialog.TwoButtonBuilder {
        private final Context mContext;
        private final TextWatcher mWatcher;
        private CustomRenameDialog dialog;
        private EditText name;

        public Builder(Context context, TextWatcher watcher) {
            mContext = context;
            mWatcher = watcher;
        }

        public CustomRenameDialog create() {
            dialog = new CustomRenameDialog(mContext);
            dialog.setTitle("");
            name = new EditText(mContext);
            name.setSingleLine();
            name.addTextChangedListener(mWatcher);
            dialog.setView(name);
            addButtons(dialog);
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
