/*
 * Shows the project introduction that ProCodeActivity.requestGetApp cached under
 * "projectIntroduce" as rich text. initView parses the HTML on a new thread, fetching each image
 * through HelpDocumentdetialsActivity.getImageFromNetwork, then sends the resulting Spanned to
 * mHandler, which puts it into tv_projectIntroduce.
 */
package com.dorteto.module.software;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.textcourse.HelpDocumentdetialsActivity;

public class SoftwareIntroduceActivity extends YunActivity {
        private MTitleBar titleBar;
        private TextView tv_projectIntroduce;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_softwareintroduce);
        this.init();
    }

    @Override
    public void initView() throws Exception {

        titleBar = findViewById(R.id.titleBar);
        tv_projectIntroduce = findViewById(R.id.tv_projectIntroduce);
        final String projectIntroduce = SPUtils.init(this).getString("projectIntroduce");
        // LinkMovementMethod makes the links in the parsed HTML clickable.
        tv_projectIntroduce.setMovementMethod(LinkMovementMethod.getInstance());

        new Thread(new Runnable() {
            // Obtained when the Runnable is created and tagged 0x101 so mHandler can recognise the
            // result.
            Message msg = Message.obtain();
            @Override
            public void run() {
                Html.ImageGetter imgGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        return HelpDocumentdetialsActivity.getImageFromNetwork(source);
                    }
                };
                //实例化html标签内容
                Spanned spanned = Html.fromHtml(projectIntroduce, imgGetter, null);
                msg.what = 0x101;
                msg.obj = spanned;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created with the activity on the thread that builds it, so handleMessage sets the text there
     * rather than on the worker thread.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if(message.what==0x101){
                tv_projectIntroduce.setText((CharSequence)message.obj);
            }
            return false;
        }
    });

    @Override
    public void initData() throws Exception {

    }

    @Override
    public void initTitleBar() throws Exception {
        YunTitleBarAdapter adapter = new YunTitleBarAdapter.Builder(getContext())
                .setTitle("项目介绍")
                .build();
        titleBar.load(adapter);

    }

}
