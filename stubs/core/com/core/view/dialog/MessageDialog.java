/* Stand-in for the private base library com.core: the message dialog. */
package com.core.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A title, a text and two buttons: the confirm button calls onConfirm, the cancel button onCancel.
 */
public class MessageDialog {

    public interface OnDialogButtonClickListener {
        void onConfirm();

        void onCancel();
    }

    private final Context context;
    private String title;
    private String content;
    private String confirmText;
    private String cancelText;
    private OnDialogButtonClickListener listener;
    private boolean cancelable = true;

    private MessageDialog(Context context) {
        this.context = context;
    }

    public static MessageDialog getInstance(Context context) {
        return new MessageDialog(context);
    }

    public MessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public MessageDialog setButton(String confirmText, String cancelText, OnDialogButtonClickListener listener) {
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.listener = listener;
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null)
                            listener.onCancel();
                    }
                })
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null)
                            listener.onConfirm();
                    }
                })
                .show();
    }
}
