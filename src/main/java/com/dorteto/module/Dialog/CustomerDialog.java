/*
 * Bottom-anchored dialog offering three support contacts. onCreateDialog sets up the window, then
 * initView binds the views and immediately requests the contact details from the server. The
 * response fills the phone, wechat and inviterPhone fields, which the shared click listener reads
 * later. A tap before the response arrives, or after a response without data, finds the field
 * empty and only shows a notice toast.
 */
package com.dorteto.module.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.core.utils.SPUtils;
import com.core.view.MToast;
import com.dorteto.R;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequest;
import com.dorteto.net.YunRequestCallback;

public class CustomerDialog extends DialogFragment {

    private TextView tv_disssmiss;
    private LinearLayout ll_phone;
    private LinearLayout ll_wechat;
    private LinearLayout ll_inviterPhone;
    /**
     * These three are assigned only by the selectCustomer callback and stay null until a
     * successful response with a non-empty data object arrives.
     */
    String phone;
    String wechat;
    String inviterPhone;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        //定义一个Dialog
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);//自定义的AppTheme
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        dialog.setContentView(R.layout.fragment_dialog_customer);//设置界面
        dialog.setCanceledOnTouchOutside(true);//设置dialog以外的区域点击时dialog消失

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);//设置动画
        window.setGravity(Gravity.BOTTOM);//设置dialog在底部出现

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.alpha = 9.0f;
        window.setAttributes(lp);
        initView(dialog);

        return dialog;
    }

    /**
     * This needs the content view already set on the dialog, because every findViewById here
     * resolves against that layout.
     */
    private void initView(Dialog dialog) {
        tv_disssmiss = dialog.findViewById(R.id.tv_disssmiss);
        ll_phone = dialog.findViewById(R.id.ll_phone);
        ll_wechat = dialog.findViewById(R.id.ll_wechat);
        ll_inviterPhone = dialog.findViewById(R.id.ll_inviterPhone);
        tv_disssmiss.setOnClickListener(listener);
        ll_phone.setOnClickListener(listener);
        ll_wechat.setOnClickListener(listener);
        ll_inviterPhone.setOnClickListener(listener);

        selectCustomer();

    }

    /**
     * One listener serves all four views and branches on the clicked view's id. It is a field
     * initializer, so it exists before onCreateDialog calls initView.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_disssmiss:
                    getDialog().dismiss();
                    break;
                case R.id.ll_inviterPhone:
                    if (ObjectUtils.isEmpty(inviterPhone)) {
                        MToast.getInstance(getContext()).show("暂未开放");
                        return;
                    }
                    // getDialIntent builds an ACTION_DIAL intent, so the dialer opens with the
                    // number filled in and the user still places the call.
                    startActivity(IntentUtils.getDialIntent(inviterPhone));
                    break;
                case R.id.ll_phone:
                    if (ObjectUtils.isEmpty(phone)) {
                        MToast.getInstance(getContext()).show("暂未开放");
                        return;
                    }
                    startActivity(IntentUtils.getDialIntent(phone));
                    break;
                case R.id.ll_wechat:
                    // The clipboard service is fetched before the emptiness check, so
                    // getActivity() must be non-null even when wechat is empty.
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
                    if (ObjectUtils.isEmpty(wechat)) {
                        MToast.getInstance(getContext()).show("暂未开放");
                        return;
                    }
                    cm.setText(wechat);
                    // The boolean result is ignored, so the copied toast below appears even when
                    // the launch failed and the not-installed toast was shown.
                    openWeChat(getActivity());
                    MToast.getInstance(getContext()).show("微信号已复制到粘贴板，请使用");
                    break;
            }
        }
    };

    /**
     * Sends a GET carrying the stored TOKEN preference. The callback only assigns the three fields
     * and touches no view, so the rows look the same before and after the data arrives.
     */
    private void selectCustomer() {
        YunRequest request = new YunRequest(getContext());
        request.setUrl("https://service.example/user/userService/queryUserService");
        request.addToken(SPUtils.init(getActivity()).getString("TOKEN"));
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                Log.d("客服", parser.getJson());
                if (parser.isSuccess()) {
                    // An empty data object leaves the previous values in place, which are null on
                    // first load.
                    if (!parser.isEmptyJsonObject("data")) {
                        phone = parser.getString("servicePhone");
                        wechat = parser.getString("serviceWechatNumber");
                        inviterPhone = parser.getString("inviterPhone");
                    }

                } else {
                    MToast.getInstance(getContext()).show(parser.getMsg());
                }

            }
        });
        request.get();
    }

    /**
     * Starts the launcher activity of package com.tencent.mm in a new task and returns true. When
     * it is not installed, startActivity throws ActivityNotFoundException, which is caught to show
     * a toast and return false.
     */
    public static boolean openWeChat(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            MToast.getInstance(activity).show("您还未安装微信应用");
        }

        return false;
    }
}
