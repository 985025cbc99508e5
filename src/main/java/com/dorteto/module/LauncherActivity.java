/*
 * Splash activity that gates entry on a privacy consent and then routes by login state. onResume
 * either schedules the one-second token check, when the consent preference is "1", or shows the
 * consent dialog once per activity instance. Agreeing schedules the same check and stores "1";
 * declining stores "0" and finishes. Both delayed tasks use jumpFinish: to the login screen when
 * the stored token is null or empty, otherwise to the main screen.
 */
package com.dorteto.module;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.core.utils.StatusBarUtil;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.module.login.LoginActivity;
import com.dorteto.module.login.PrivacyAgreementActivity;
import com.dorteto.module.login.UserAgreementActivity;
import com.dorteto.module.main.MainActivityNew;

/**
 * Splash screen. Until the privacy dialog has been accepted once (preference
 * "lejianwangdialogshownew" equal to "1"), the first resume shows it and it stays until answered.
 * After that it waits one second and routes by the stored token.
 */
public class LauncherActivity extends YunActivity {
    /**
     * Created by startDialog and never cleared, so its non-null value is what stops onResume from
     * building a second dialog.
     */
    AlertDialog dialog;
    RelativeLayout llTop;
    /**
     * Kept so that onPause can remove exactly the pending routing task that each handler holds.
     */
    private Runnable runnable;
    private Runnable enterRunnable;
    private Handler handler = new Handler();
    private Handler enterHandler = new Handler();

    private static final int REQUEST_CODE_STORAGE = 101;
    private static final int REQUEST_CODE_PHONE = 201;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        init();

    }



    @Override
    public void initTitleBar() {

    }

    @Override
    public void initView() {
        llTop=findViewById(R.id.llTop);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the exact string "1" counts as consent. A "0" from declining, or any other value,
        // falls through to the dialog branch.
        if (SPUtils.init(getActivity()).getString("lejianwangdialogshownew").equals("1")) {
            handler.postDelayed(runnable = new Runnable() {
                @Override
                public void run() {
                    //判断token
                    String token = getUserDB().getUserInfo().getToken();
                    if (token == null || token.isEmpty()) {
                        getUtils().jumpFinish(LoginActivity.class);
                    } else {
                        getUtils().jumpFinish(MainActivityNew.class);
                    }
                }
            }, 1000);
        } else if (dialog == null) {
            startDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posted again by onResume, since acceptance is stored before either delay ends.
        handler.removeCallbacks(runnable);
        enterHandler.removeCallbacks(enterRunnable);
    }

    /**
     * Returns true only when the permission is currently granted.
     */
    private boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void startDialog() {
        // show() runs before the content is replaced, because an AlertDialog installs its own
        // content when first shown. The custom layout set afterward takes its place.
        dialog = new AlertDialog.Builder(getContext()).create();
        dialog.show();
        // The dialog is not cancelable, so the back key cannot close it; only the agree or decline
        // views end it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_intimate);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // This assignment replaces all existing window flags with FLAG_DIM_BEHIND alone, and
            // dimAmount 0.5 darkens the activity behind to half.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            // 展示消息
            final TextView tv_1 = window.findViewById(R.id.tv_1);
            TextView tv_cancel = window.findViewById(R.id.tv_cancel);
            final TextView tv_agree = window.findViewById(R.id.tv_agree);

            tv_cancel.setOnClickListener(v -> startFinish());
            tv_agree.setOnClickListener(v -> enterApp());
            tv_1.setText("欢迎您使用乐兼网, 在您使用时，需要连接数据网络或者WIFI，产生的流量请咨询当地运营商，乐兼网非常重视您的隐私保护和个人信息保护，在使用乐兼网服务前，请认真阅读《用户服务协议》和《隐私政策》全部条款。同意并接受全部条款后开始使用我们的服务。");
            // The span offsets below index into this exact text, so any change to the wording
            // moves which characters are clickable. Each span opens an agreement screen.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("欢迎您使用乐兼网, 在您使用时，需要连接数据网络或者WIFI，产生的流量请咨询当地运营商，乐兼网非常重视您的隐私保护和个人信息保护，在使用乐兼网服务前，请认真阅读《用户服务协议》和《隐私政策》全部条款。同意并接受全部条款后开始使用我们的服务。");
            // 消息的位置
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    getUtils().jump(UserAgreementActivity.class);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getActivity().getResources().getColor(R.color.colorPrimary));    // 设置文字颜色
                    ds.setUnderlineText(false);      // 设置下划线
                }
            }, 81, 89, 0);

            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    getUtils().jump(PrivacyAgreementActivity.class);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getActivity().getResources().getColor(R.color.colorPrimary));    // 设置文字颜色
                    ds.setUnderlineText(false);      // 设置下划线
                }
            }, 90, 96, 0);
            // LinkMovementMethod routes taps on the text to the ClickableSpan onClick methods;
            // without it the spans would only be colored.
            tv_1.setMovementMethod(LinkMovementMethod.getInstance());
            tv_1.setText(builder, TextView.BufferType.SPANNABLE);
        }

    }

    /**
     * Example: after agree is tapped, the dialog closes at once and routing runs 1000 ms later.
     * Later launches skip the dialog because the preference now reads "1".
     */
    private void enterApp() {
        enterHandler.postDelayed(enterRunnable = new Runnable() {
            @Override
            public void run() {
                //判断token
                String token = getUserDB().getUserInfo().getToken();
                if (token == null || token.isEmpty()) {
                    getUtils().jumpFinish(LoginActivity.class);
                } else {
                    getUtils().jumpFinish(MainActivityNew.class);
                }
            }
        }, 1000);
        dialog.cancel();
        SPUtils.init(getActivity()).putString("lejianwangdialogshownew", "1");
    }

    /**
     * Storing "0" still fails the check in onResume, so the dialog is shown again on the next
     * launch.
     */
    private void startFinish() {
        SPUtils.init(getActivity()).putString("lejianwangdialogshownew", "0");
        dialog.cancel();
        getActivity().finish();

    }
}
