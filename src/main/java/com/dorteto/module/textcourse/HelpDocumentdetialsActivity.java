/*
 * Loads one help document by id and shows its HTML content, inline images included, in a single
 * TextView. The id is read from SPUtils under the key the list screen writes, sent on an
 * authenticated GET, and the response's data.content string is pulled out of the JSON.
 * Html.fromHtml then runs on a new thread because its image getter downloads each image
 * synchronously. The resulting Spanned comes back through mHandler, so only the handler's thread
 * touches the TextView.
 */
package com.dorteto.module.textcourse;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequest;
import com.dorteto.net.YunRequestCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpDocumentdetialsActivity extends YunActivity {
   //拿到字符串类型的图文详情
    // 之后用html.fromhtml拆分文字和图片
    String title;
    String id;
    private TextView content;
    private MTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_helpdetails);
        init();
    }

    @Override
    public void initView() throws Exception {
        titleBar = findViewById(R.id.titleBar);
        content = findViewById(R.id.content);
    }

    @Override
    public void initData() throws Exception {
        getdocument();
    }
    /**
     * Built with no Looper argument, so it binds to the thread constructing the activity and runs
     * messages there. The case value must match the what code set on the worker's message.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0x0101:
                    content.setText((CharSequence) msg.obj);
                    break;
            }
            return false;
        }
    });

    private void getdocument() {
        // The id is concatenated into the query without encoding, so it is sent exactly as the
        // list screen stored it.
        id=SPUtils.init(this).getString("detailsid");
        YunRequest yunRequest =new YunRequest(getContext());
        yunRequest.addToken(getUserDB().getUserInfo().getToken());
        yunRequest.setUrl("https://shop.example/user/helpDocument/get/id?id="+id);

        yunRequest.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser yunParser) throws Exception {
                printLog("根据id查询文档："+yunParser.getJson());
                // Content is parsed only for a successful response whose data object is not empty.
                // Otherwise the TextView is never filled.
                if (yunParser.isSuccess() && !yunParser.isEmptyJsonObject("data")) {
                    try {

                        // The data field is read as a string and parsed a second time to reach
                        // content. A missing key throws JSONException, which is printed and leaves
                        // the view unchanged.
                        String getdata=new JSONObject(yunParser.getJson()).getString("data");
                        final String articleContent= new JSONObject(getdata).getString("content");
                        //设置textView有图片
                        content.setMovementMethod(LinkMovementMethod.getInstance());
                        new Thread(new Runnable() {
                            // The message is obtained once when the Runnable is built and sent
                            // once at the end of run.
                            Message msg = Message.obtain();

                            @Override
                            public void run() {
                                Html.ImageGetter imageGetter = new Html.ImageGetter() {
                                    @Override
                                    public Drawable getDrawable(String source) {
                                        //这个方法是子线程
                                        return getImageFromNetwork(source);
                                    }
                                };
                                // fromHtml calls the image getter for each img tag while parsing,
                                // so this call blocks until every image download returns.
                                Spanned span = Html.fromHtml(articleContent,
                                        imageGetter, null);

                                msg.what = 0x0101;
                                msg.obj = span;
                                mHandler.sendMessage(msg);
                            }
                        }).start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        yunRequest.get();
        }


    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                .setTitle("操作流程")
                .build());
    }

    /**
     * Returns null when the encoded URL is malformed. For a 200, 201 or 202 status it decodes the
     * response body; for any other status it decodes the error stream. IOExceptions are printed,
     * and the drawable as it stands at that point, possibly null, is returned.
     */
    public static Drawable getImageFromNetwork(String imageUrl) {
        HttpURLConnection conn = null;
        URL url = null;
        Drawable drawable = null;
        // 使用encode()方法对URL进行转码
        String encodedUrl = encodeUrl(imageUrl);
        try {
            url = new URL(encodedUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url == null) {
            return null;
        }
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream in = null;
            int status = conn.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED || status == HttpURLConnection.HTTP_ACCEPTED) {
                in = conn.getInputStream();
            } else {
                in = conn.getErrorStream();
            }
            drawable = Drawable.createFromStream(in, null);
            if (drawable != null) {
                // 获取bitmap宽、高
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // Bounds match the bitmap's pixel size, so a 640 by 480 image gets bounds
                // 0,0,640,480 and is drawn at that size within the text.
                drawable.setBounds(0, 0, width, height);
            }
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            // Also closes the response stream when reading it failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return drawable;
    }

    /*
     * 此方法对URL中需要转化的字符进行转码
     * @param input 需要转码的URL
     * @return 已转码的URL
     */
    public static String encodeUrl(String input) {
        // Characters in the allow list are kept and all others are percent-encoded. For example,
        // "a b.png" becomes "a%20b.png", while an existing %20 is left alone because % is allowed.
        return Uri.encode(input, "-![.:/,%?&=]");
    }
}
