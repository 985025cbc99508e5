/*
 * Builds the dialog in onCreateDialog: a title-less Dialog in the BottomDialog theme, inflated
 * from fragment_dialog_signininstructions, centred on screen with the AnimBottom window
 * animations. Its close button dismisses it through the fragment's getDialog().
 */
package com.dorteto.module.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.dorteto.R;

/**
 * 补签说明弹窗，点 ll_guanbi 或窗口以外关闭
 */
public class SignininstructionsDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        // The title feature must be requested before setContentView, because Android throws if a
        // window feature is requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_dialog_signininstructions);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.CENTER);

        dialog.findViewById(R.id.ll_guanbi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        return dialog;
    }
}
