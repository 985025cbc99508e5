/*
 * Shows the inviter's QR code image and a countdown that has to run out before that image is
 * fetched. requestGetApp caches the image URL and the introduce text in SPUtils under
 * "preShareUrl" and "projectIntroduce", and initView and initData read that cache so a code
 * fetched earlier shows at once. Tapping the task button starts requestGetExp, whose callback
 * calls requestGetExp2, whose callback calls requestGetExp3, which starts a CountDownTimer whose
 * onFinish calls requestGetApp. Long-pressing the image decodes it with ZXing and offers to open
 * the decoded text, while the save button and the fallback dialog write a bitmap of ll_view to the
 * album.
 */
package com.dorteto.module.software;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.core.utils.BitmapUtils;
import com.core.utils.SPUtils;
import com.core.view.MToast;
import com.core.view.titlebar.MTitleBar;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.app.App;
import com.dorteto.module.login.LoginActivity;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequest;
import com.dorteto.net.YunRequestCallback;

import it.sephiroth.android.library.picasso.Picasso;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProCodeActivity extends YunActivity {

    private MTitleBar titleBar;
    /**
     * Target of every Picasso load and the bitmap source for QR decoding on long press.
     */
    private ImageView iv_preShareUrl;
    /**
     * Shows the countdown text while the timer runs and is disabled from the moment a timer is
     * started.
     */
    private Button btntask;
    private LinearLayout ll_nocode;
    private LinearLayout ll_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_procode);
        this.init();
    }
    private ImageView iv_contact;
    @Override
    public void initView() throws Exception {
        btntask = findViewById(R.id.btntask);
        // Querying the timed record on open lets a countdown already recorded on the server resume
        // from its endTime without another tap.
        requestGetExp3();
        btntask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the three-request chain; the progress indicator shown here is hidden only
                // in requestGetExp's failure branch or in requestGetExp2's callback.
                requestGetExp();
            }
        });

        iv_contact = findViewById(R.id.iv_contact);
        iv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // places the call and no call permission is used.
                String phone = SPUtils.init(getActivity()).getString("inviterPhone");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
        ll_nocode = findViewById(R.id.ll_nocode);
        String preShareUrl = SPUtils.init(getActivity()).getString("preShareUrl");
        // A stored value shorter than four characters counts as no code, so a three-character
        // value shows ll_nocode; requestGetApp, initData and the long-press handler use the same
        // threshold.
        if(preShareUrl.length()<4){
            ll_nocode.setVisibility(View.VISIBLE);
        }else{
            ll_nocode.setVisibility(View.GONE);
        }
        titleBar = findViewById(R.id.titleBar);
        iv_preShareUrl = findViewById(R.id.iv_preShareUrl);

        ll_view = findViewById(R.id.ll_view);
        findViewById(R.id.ll_baocun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap BitmapUtils.drawBitmap makes from ll_view is written as qrcode.png
                // under App.DIR_ROOT, and only when saveToFile reports success is that path
                // inserted into the album and the toast shown.
                Bitmap bitmap = BitmapUtils.drawBitmap(ll_view);
                boolean saved = BitmapUtils.saveToFile(bitmap, App.DIR_ROOT, "qrcode.png");
                if(saved){
                    BitmapUtils.insertAlbum(ProCodeActivity.this, App.DIR_ROOT + "qrcode.png");
                    MToast.getInstance(ProCodeActivity.this).show("二维码图片已保存到相册");
                }

            }
        });

        /**
         * 提取图片中的二维码
         */
        findViewById(R.id.iv_preShareUrl).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reads the cache again rather than a field, so a URL stored by requestGetApp
                // after initView is taken into account.
                String preShareUrl = SPUtils.init(getActivity()).getString("preShareUrl");
                if(preShareUrl.length()<4){
                    getUtils().toast("上级暂未设置二维码信息");
                    return false;
                }
                // Pixels can only be read from a BitmapDrawable; a null drawable or any other
                // drawable type fails this check and is rejected.
                if(!(iv_preShareUrl.getDrawable() instanceof BitmapDrawable)){
                    getUtils().toast("未识别到二维码信息");
                    return false;
                }
                Bitmap bitmap = ((BitmapDrawable) iv_preShareUrl.getDrawable()).getBitmap();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // getPixels fills one ARGB int per pixel, row by row; RGBLuminanceSource turns
                // these into grey levels and HybridBinarizer into black and white for the reader.
                int[] data = new int[width * height];
                bitmap.getPixels(data, 0, width, 0, 0, width, height);
                RGBLuminanceSource source = new RGBLuminanceSource(width, height, data);
                BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                QRCodeReader reader = new QRCodeReader();
                Result result = null;
                // Each of the three decode exceptions is only logged, leaving result null so the
                // branch below handles it as a failed scan.
                try {
                    result = reader.decode(binaryBitmap);
                } catch (NotFoundException e) {
                    e.printStackTrace();
                } catch (ChecksumException e) {
                    e.printStackTrace();
                } catch (FormatException e) {
                    e.printStackTrace();
                }
                if(result==null){
                    getUtils().toast("未识别到二维码信息");
                    // After a failed scan the user is offered saving the rendered view instead.
                    showAlert();
                }else{
                    showSelectAlert(bitmap, result.getText());
                }

                // Returns false in every path, so the long press is always reported as not
                // consumed.
                return false;
            }
        });
    }

    /**
     * Fetches the software record for the stored "id"; the introduce text it caches is what
     * SoftwareIntroduceActivity later shows.
     */
    private void requestGetApp() {
        String softwareId = SPUtils.init(getActivity()).getString("id");
        getRequestManager().postGetApp(softwareId, new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                printLog("获取软件："+parser.getJson());
                if(parser.isSuccess()){
                    // The cache and the view change only when data is non-empty; a success with
                    // empty data changes nothing.
                    if(!parser.isEmptyJsonObject("data")){
                        String preShareUrl = parser.getString("preShareUrl");
                        SPUtils.init(getActivity()).putString("preShareUrl", preShareUrl);
                        SPUtils.init(getActivity()).putString("projectIntroduce", parser.getString("projectIntroduce"));
                        if(preShareUrl.length()<4){
                            ll_nocode.setVisibility(View.VISIBLE);
                        }else{
                            ll_nocode.setVisibility(View.GONE);
                            Picasso.with(ProCodeActivity.this).load(preShareUrl).into(iv_preShareUrl);
                        }
                    }
                }else if(parser.getCode().equals("400001")){
                    LoginActivity.outlogin();
                }else{
                    getUtils().toast(parser.getMsg());
                }
            }
        });
    }
    /**
     * 获取定时记录
     */
    CountDownTimer countDownTimer;
    /**
     * Posts softwareId as JSON with the user token; when data holds an endTime, a timer for the
     * time left is started, and a failure or empty data leaves the button untouched.
     */
    private void requestGetExp3() {
        String softwareId = SPUtils.init(getActivity()).getString("id");
        Map map = new HashMap();
        map.put("softwareId", softwareId);
        YunRequest request = new YunRequest(getContext());
        request.addToken(getUserDB().getUserInfo().getToken());
        request.addJsonParams(map);
        request.setUrl("https://gshop.example/apparatus/softwareShareExp/record/query");
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                printLog("获取定时记录："+parser.getJson());
                if(parser.isSuccess()){
                    if(!parser.isEmptyJsonObject("data")){
                        try {
                            String data = new JSONObject(parser.getJson()).getString("data");
                            String endTime = new JSONObject(data).getString("endTime");
                            // Expects ISO local date-time text with no zone and compares it with
                            // the device's local clock; a parse error throws
                            // DateTimeParseException, which the JSONException catch does not
                            // cover, so it leaves onResult.
                            LocalDateTime dateTime = LocalDateTime.parse(endTime);
                            LocalDateTime nowTime = LocalDateTime.now();
                            Duration duration= Duration.between(nowTime ,dateTime);
                            printLog("开始时间"+nowTime);
                            printLog("结束时间"+dateTime);
                            printLog("运行时间"+duration.toHours()+"小时"+duration.toMinutes()+"分钟"+duration.toMillis()/1000+"秒");

                            // If endTime is already past, the duration is zero or negative and
                            // start() calls onFinish at once, so the app record is fetched
                            // straight away.
                            countDownTimer = new CountDownTimer(duration.toMillis(), 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    if(!isFinishing()){
                                        // Splits the remaining time, e.g. 90,061,000 ms gives 1
                                        // day, then 3,661,000 ms left gives 1 hour, then 61,000 ms
                                        // gives 1 minute and 1 second.
                                        long day = millisUntilFinished / (1000*60*60*24);
                                        long hour = (millisUntilFinished-day*(1000*60*60*24))
                                                / (1000* 60 * 60);
                                        long minute = (millisUntilFinished-day*(1000*60*60*24)-hour*(1000* 60 * 60))
                                                / (1000* 60);
                                        long second = (millisUntilFinished-day*(1000*60*60*24)-hour*(1000* 60 * 60)-minute* (1000* 60))
                                                / 1000;
                                        // Days are folded into hours, so the example above shows
                                        // 25 hours, 1 minute and 1 second.
                                        btntask.setText(""+(day*24+hour)+"小时"+minute+"分钟"+second+"秒");
                                    }

                                }
                                @Override
                                public void onFinish() {
                                    // The button gets a status text here but is not enabled again,
                                    // so the chain cannot be restarted from this screen.
                                    requestGetApp();
                                    btntask.setText("未获取到二维码信息");

                                }
                            };
                            countDownTimer.start();
                            // Disabling the button while the timer runs stops another tap from
                            // starting the chain again.
                            btntask.setEnabled(false);
                            btntask.setBackgroundResource(R.drawable.comment_bg999_5);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
        request.postJson();
    }
/**  发送延时消息
 *   softwareId
 */
    private void requestGetExp() {
        // The progress indicator shown here stays up after success and is hidden in
        // requestGetExp2's callback.
        String softwareId = SPUtils.init(getActivity()).getString("id");
        getUtils().progress(true);
        Map map = new HashMap();
        map.put("softwareId", softwareId);
        YunRequest request = new YunRequest(getContext());
        request.addToken(getUserDB().getUserInfo().getToken());
        request.setUrl("https://gshop.example/apparatus/software/share/sendSoftwareShareDelayMessage");
        request.addJsonParams(map);
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                printLog("发送延时消息："+parser.getJson());
                // Success is judged by the message text matching "操作成功", not by isSuccess; any
                // other message hides the progress indicator and is shown as a toast.
                if(("操作成功").equals(parser.getMsg())){
                    requestGetExp2();
                }else{
                    getUtils().progress(false);
                    getUtils().toast(parser.getMsg());
                }
            }
        });
        request.postJson();
    }
    /**
     * Sends a GET with only the token and an empty parameter map; a data status of "1" makes
     * requestGetExp3 query the record again and start the timer, and any other status reports the
     * feature as not open.
     */
    private void requestGetExp2() {
        Map map = new HashMap();
        YunRequest request = new YunRequest(getContext());
        request.addToken(getUserDB().getUserInfo().getToken());
        request.addJsonParams(map);
        request.setUrl("https://gshop.example/apparatus/softwareShare/exp/get");
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                printLog("获取延时配置信息："+parser.getJson());
                // The progress indicator is hidden before any check, so it also goes away on
                // failure or empty data.
                getUtils().progress(false);
                if(parser.isSuccess()){
                    if(!parser.isEmptyJsonObject("data")){
                        try {
                            String data = new JSONObject(parser.getJson()).getString("data");
                            String status = new JSONObject(data).getString("status");
                            if("1".equals(status)){
                                requestGetExp3();
                            }else{
                                getUtils().toast("该功能暂未开放");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
        request.get();
    }
    /**
     * 提示是否保存截图
     */
    private void showAlert(){
        // The dialog cannot be cancelled by back or by tapping outside, so the user must choose;
        // confirming runs the same save as the ll_baocun button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("保存图片")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id) {
                        Bitmap bitmap = BitmapUtils.drawBitmap(ll_view);
                        boolean saved = BitmapUtils.saveToFile(bitmap, App.DIR_ROOT, "qrcode.png");
                        if(saved){
                            BitmapUtils.insertAlbum(ProCodeActivity.this, App.DIR_ROOT + "qrcode.png");
                            MToast.getInstance(ProCodeActivity.this).show("二维码图片已保存到相册");
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.show();
    }
    /**
     * 提示是否现在下载
     */
    private void showSelectAlert(final Bitmap bitmap, final String url){
        // ACTION_VIEW with the BROWSABLE category hands the decoded text to an app that opens
        // links; Uri.parse accepts any text, and when nothing can handle it the
        // ActivityNotFoundException is caught and a toast is shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("识别成功，是否立即去下载？")
                .setPositiveButton("去下载", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            getUtils().toast("没有可以打开该二维码的应用");
                        }
                    }
                })
                .setNegativeButton("再看看", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
    @Override
    public void initData() throws Exception {
        // Shows a cached code at once; the four-character threshold skips the load when no code is
        // stored.
        String preShareUrl = SPUtils.init(getActivity()).getString("preShareUrl");
        if(preShareUrl.length()<4){
            return;
        }
        Picasso.with(this).load(preShareUrl).into(iv_preShareUrl);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks and onFinish, so requestGetApp and btntask updates do not
        // run after the activity is gone.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initTitleBar() throws Exception {
        YunTitleBarAdapter adapter = new YunTitleBarAdapter.Builder(getContext())
                .setTitle("推荐人二维码")
                .build();
        titleBar.load(adapter);

    }


}
