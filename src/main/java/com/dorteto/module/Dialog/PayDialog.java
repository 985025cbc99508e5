/*
 * Centered dialog that confirms a withdrawal with the payment password. initView shows the amount
 * stored under cashOut. The confirm button checks that a password was typed, parses that amount
 * and passes it to cashOut, which posts the amount, the stored withdrawal type and the password as
 * JSON, then closes the dialog. Results are reported only through toasts.
 */
package com.dorteto.module.Dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.core.utils.SPUtils;
import com.core.view.MToast;
import com.core.view.dialog.MessageDialog;
import com.dorteto.R;
import com.dorteto.module.login.PayPwdActivity;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequest;
import com.dorteto.net.YunRequestCallback;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDialog extends DialogFragment {

    private LinearLayout ll_guanbi;
    TextView tv_ok;
    TextView tv_tixian;
    TextView tv_wangji;
    EditText et_Pwd;
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        //定义一个Dialog
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);//自定义的AppTheme
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        dialog.setContentView(R.layout.fragment_dialog_pay);//设置界面
        dialog.setCanceledOnTouchOutside(false);//点击dialog以外的区域时dialog不消失
        dialog.setCancelable(false);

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
        // The same stored string is shown in the label and later parsed in the confirm handler, so
        // it must hold a plain number. parseDouble throws on null or non-numeric text.
        String tixian= SPUtils.init(getActivity()).getString("cashOut");
        ll_guanbi = dialog.findViewById(R.id.ll_guanbi);
        tv_tixian=dialog.findViewById(R.id.tv_tixian);
        tv_tixian.setText("提现 "+tixian);
        tv_ok=dialog.findViewById(R.id.tv_ok);
        tv_wangji=dialog.findViewById(R.id.tv_wangji);
        et_Pwd=dialog.findViewById(R.id.et_Pwd);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password=et_Pwd.getText().toString().trim();
                if(TextUtils.isEmpty(password)){
                    MToast.getInstance(getContext()).show("请输入支付密码");
                    return;
                }
                // Example: a stored "50.00" becomes 50.0 here, and cashOut then sends it as the
                // string "50.0" through amount + "".
                double dTixian=Double.parseDouble(tixian);
                cashOut(dTixian);
                // dismiss runs right after cashOut returns. The callback reports through
                // ToastUtils and never touches this dialog's views, so it does not depend on the
                // dialog still showing.
                dismiss();
            }
        });
        tv_wangji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password screen on top while this dialog stays in place.
                Intent intent = new Intent(getContext(), PayPwdActivity.class);
                startActivity(intent);

            }
        });
        ll_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }

    //提现
    private void cashOut(double amount) {
        // The keys amount, type and payPassword go out as one JSON body with the token stored
        // under yyptoken. The password is read again from the field rather than passed in.
        Map map = new HashMap();
        map.put("amount", amount + "");
        String tixiantype = SPUtils.init(getActivity()).getString("tixiantype");
        map.put("type", tixiantype);
        map.put("payPassword",et_Pwd.getText().toString().trim());
        YunRequest request = new YunRequest(getContext());
        request.setTag("提现");
        request.addToken(SPUtils.init(getActivity()).getString("yyptoken"));
        request.setUrl("https://service.example/user/withdraw/pay");
        request.addJsonParams(map);
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                Log.d("提现", parser.getJson());
                if (parser.isSuccess()) {
                    // On success with a non-empty data object, the raw JSON is parsed again to
                    // pull data.form, and that string is shown as a long toast. A missing key
                    // raises JSONException, which is only printed.
                    if (!parser.isEmptyJsonObject("data")) {
                        try {
                            JSONObject jsonObject = new JSONObject(parser.getJson());
                            String data = jsonObject.getString("data");
                            JSONObject dataJson = new JSONObject(data);
                            String form = dataJson.getString("form");
                            ToastUtils.showLong(form);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                } else {
                    ToastUtils.showLong(parser.getMsg());
                }
            }


        });
        request.postJson();

    }

    /**
     * Builds a MessageDialog with the given title, content, two button labels and listener, sets
     * whether it can be cancelled, and shows it.
     */
    public void message(String title, String content, String ok, String cancel, MessageDialog.OnDialogButtonClickListener listener, boolean cancelable) {
        MessageDialog.getInstance(getContext())
                .setTitle(title)
                .setContent(content)
                .setButton(ok, cancel, listener)
                .setCancelable(cancelable)
                .show();
    }


    /**
     * Mirrors DialogFragment.show. It uses reflection to set the private fields mDismissed to
     * false and mShownByMe to true, then adds the fragment with commitAllowingStateLoss, which
     * does not throw after the host has saved its state. If a field is not found, the error is
     * printed and the transaction still runs.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

}
