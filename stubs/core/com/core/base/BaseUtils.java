/* Stand-in for the private base library com.core: the helper that getUtils() returns. */
package com.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.core.view.dialog.MessageDialog;

import java.io.Serializable;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Toasts, the progress dialog, activity starts and message dialogs for an activity, a fragment or
 * a manager. A start with a request code from a fragment returns its result to that fragment.
 */
public class BaseUtils {

    /* one progress dialog per activity, whichever helper of that activity shows or hides it */
    private static final Map<Context, Dialog> PROGRESS = new WeakHashMap<>();

    private final Context context;
    private final Fragment fragment;

    public BaseUtils(Context context) {
        this.context = context;
        this.fragment = null;
    }

    public BaseUtils(Fragment fragment) {
        this.context = null;
        this.fragment = fragment;
    }

    private Context getContext() {
        return fragment != null ? fragment.getActivity() : context;
    }

    public void toast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void progress(boolean show) {
        Context context = getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing())
            return;
        Dialog dialog = PROGRESS.get(context);
        if (show) {
            if (dialog == null) {
                dialog = new Dialog(context);
                dialog.setContentView(new ProgressBar(context));
                dialog.setCancelable(false);
                PROGRESS.put(context, dialog);
            }
            if (!dialog.isShowing())
                dialog.show();
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void jump(Class<?> cls) {
        jump(new Intent(getContext(), cls));
    }

    public void jump(Class<?> cls, int requestCode) {
        jump(new Intent(getContext(), cls), requestCode);
    }

    public void jump(Class<?> cls, String key, Serializable value) {
        jump(new Intent(getContext(), cls).putExtra(key, value));
    }

    public void jump(Intent intent) {
        Context context = getContext();
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void jump(Intent intent, int requestCode) {
        if (fragment != null)
            fragment.startActivityForResult(intent, requestCode);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public void jumpFinish(Class<?> cls) {
        jump(cls);
        ((Activity) getContext()).finish();
    }

    public void message(String title, String content, String cancelText, String confirmText,
                        boolean cancelable, MessageDialog.OnDialogButtonClickListener listener) {
        MessageDialog.getInstance(getContext())
                .setTitle(title)
                .setContent(content)
                .setButton(confirmText, cancelText, listener)
                .setCancelable(cancelable)
                .show();
    }
}
