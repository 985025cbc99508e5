/*
 * Centered dialog summarizing the check-in. It shows the stored realProfit value and a count
 * against taskTotalCount, both read from preferences when the dialog is built. The task row posts
 * a JUMP_TO_TASK event on the default EventBus, then dismisses the dialog and finishes the host
 * activity.
 */
package com.dorteto.module.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.dorteto.R;
import com.dorteto.module.common.EventBean;

import org.greenrobot.eventbus.EventBus;

public class SigninDialog extends DialogFragment {

    private TextView tv_dou;
    private LinearLayout ll_renwu;
    private TextView tv_cishu;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        //定义一个Dialog
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);//自定义的AppTheme
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        dialog.setContentView(R.layout.fragment_dialog_signin);//设置界面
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
        tv_dou = dialog.findViewById(R.id.tv_dou);
        ll_renwu = dialog.findViewById(R.id.ll_renwu);
        tv_cishu = dialog.findViewById(R.id.tv_cishu);
        View iv_guanbi = dialog.findViewById(R.id.iv_guanbi);
        iv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        // The event is posted before the host activity finishes, so any EventBean subscriber on
        // the default bus receives it while this screen is being torn down.
        ll_renwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBean("JUMP_TO_TASK"));
                getDialog().dismiss();
                getActivity().finish();
            }
        });

        String count = SPUtils.init(getActivity()).getString("count");
        String realProfit = SPUtils.init(getActivity()).getString("realProfit");
        // TextUtils.isEmpty covers both null and "", so a missing realProfit shows "0" instead of
        // a blank label.
        if (!TextUtils.isEmpty(realProfit)) {

            tv_dou.setText(realProfit);
        } else {
            tv_dou.setText("0");
        }
        String taskTotalCount = SPUtils.init(getActivity()).getString("taskTotalCount");
        // Example: count "2" and taskTotalCount "5" display as (2/5)次. Neither value is checked,
        // so a missing one appears as whatever getString returned.
        tv_cishu.setText("(" + count + "/" + taskTotalCount + ")次");
    }
}
