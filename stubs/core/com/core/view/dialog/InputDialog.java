/* Stand-in for the private base library com.core: a dialog that asks for a number. */
package com.core.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

/**
 * The confirm button hands the entered text to the callback, which dismisses the dialog.
 */
public class InputDialog {

    public interface InputDialogCallback {
        void onConfirm(InputDialog dialog, String content);
    }

    private final Context context;
    private boolean cancelable = true;
    private String title;
    private AlertDialog dialog;

    public InputDialog(Context context) {
        this.context = context;
    }

    public InputDialog setCancelableDialog(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public InputDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public void show(final InputDialogCallback callback) {
        final EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setCancelable(cancelable)
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm(InputDialog.this, editText.getText().toString().trim());
            }
        });
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }
}
