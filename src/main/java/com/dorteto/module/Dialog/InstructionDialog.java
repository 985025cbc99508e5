/*
 * Centered dialog that shows the instruction text stored under the shuoming preference and closes
 * when ll_guanbi is tapped. onCreateDialog builds the window first and then calls initView, which
 * needs the content view already set.
 */
package com.dorteto.module.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.dorteto.R;

public class InstructionDialog extends DialogFragment {

    private LinearLayout ll_guanbi;
    TextView tv_shuoming;
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        //定义一个Dialog
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);//自定义的AppTheme
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        dialog.setContentView(R.layout.fragment_dialog_ininstruction);//设置界面
        // Tapping outside also dismisses it, so the close view is not the only way out.
        dialog.setCanceledOnTouchOutside(true);//设置dialog以外的区域点击时dialog消失

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);//设置动画
        window.setGravity(Gravity.CENTER);//设置dialog居中出现

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.alpha = 9.0f;
        window.setAttributes(lp);
        initView(dialog);

        return dialog;
    }

    private void initView(Dialog dialog) {
        ll_guanbi = dialog.findViewById(R.id.ll_guanbi);
        tv_shuoming= dialog.findViewById(R.id.tv_shuoming);
        // The text is read once, when the dialog is built, so a later change to the preference
        // shows only on the next creation.
        String shuoming=SPUtils.init(getActivity()).getString("shuoming");
        tv_shuoming.setText(shuoming);

        ll_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }
}
