/*
 * Takes real-name data from the launching intent (name, ID number, phone and two image file paths)
 * and, on the upload button, sends it as one multipart request through Retrofit. The outcome goes
 * to SPUtils under "realnamevalue": cancel writes the failure text, and a reply whose message
 * equals "操作成功" writes the success text. A sticky EventBus event can also set the person photo
 * path, and onDestroy clears sticky events and unregisters. Both buttons and both network
 * callbacks end by finishing the activity.
 */
package com.dorteto.module.face;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.core.utils.SPUtils;
import com.core.utils.StatusBarUtil;
import com.core.view.MToast;
import com.dorteto.R;
import com.dorteto.net.YunRequest;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaiduRealnameActivity extends AppCompatActivity {

    private String name;
    private String idCard;
    private String phone;

    private String TAG="上传界面";
    private String id_filePath;

    TextView btnUpload;
    TextView btnCancel;

    private Retrofit retrofit;
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_realname);


        StatusBarUtil.setTranslucentForImageView(this,0,null);
        // Registration comes before the extras are read, so a sticky event posted earlier is
        // delivered here and then overwritten by the photo_base64 extra; only events posted later
        // keep their value.
        EventBus.getDefault().register(this);

        btnUpload=findViewById(R.id.btn1);
        btnCancel=findViewById(R.id.btn2);

        Intent intent=getIntent();
        name=intent.getStringExtra("name");
        idCard=intent.getStringExtra("num");
        phone=intent.getStringExtra("phone");
        id_filePath=intent.getStringExtra("id_filePath");
        // This value is later passed to new File, so it is used as a file path; a missing extra
        // leaves null, and new File(null) throws in post_info.
        photoPath=intent.getStringExtra("photo_base64");

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "onClick: 上传");
                post_info(view);

                // post_info only enqueues the upload and returns, so this finish does not wait for
                // the server reply; the callbacks still run afterwards.
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "onClick: 取消");

                // Cancel stores the failure text under the same key that the success path writes.
                SPUtils.init(BaiduRealnameActivity.this).putString("realnamevalue","实名失败");

                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveEventBus(MessageEvent event){
        photoPath = event.getStr();
        Log.i(TAG, "receiveEventBus:---- 身份证照片"+event.getStr());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every sticky event on the default bus, not just this activity's, so a later
        // instance does not receive an old photo path.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }



    /**
     * 提交实名认证信息及图片
     */
    private void post_info(View view) {
        Log.i(TAG, "post_info: ----调用上传图片接口");
        Log.i(TAG, "post_info: num----"+idCard);
        Log.i(TAG, "post_info: name----"+name);
        Log.i(TAG, "post_info: phone----"+phone);
        Log.i(TAG, "post_info: idCardImage----"+id_filePath);
        Log.i(TAG, "post_info: personImage----"+photoPath);
        MToast.getInstance(this).show("正在实名认证中...请稍等!");
        // Each upload builds its own client, with 60-second connect, read and write timeouts, and
        // its own Retrofit below.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(YunRequest.target("https://shop.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RealNameService realNameService = retrofit.create(RealNameService.class);
        // Text fields come first: phone, a fixed type of "1", the ID number and the user name.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        builder.addFormDataPart("phone", phone);

        builder.addFormDataPart("type", "1");

        builder.addFormDataPart("idCard", idCard);

        builder.addFormDataPart("userName", name);
        // Each image is sent as a file part named after the file's own name, with the whole file
        // as its body.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), new File(id_filePath));

        builder.addFormDataPart("idCardImage", new File(id_filePath).getName(), body);
        RequestBody body2 = RequestBody.create(MediaType.parse("multipart/form-data"), new File(photoPath));
        builder.addFormDataPart("personImage", new File(photoPath).getName(), body2);

        Call<UpLoadBean> call = realNameService.upLoad(builder.build().parts());
        call.enqueue(new Callback<UpLoadBean>() {
            @Override
            public void onResponse(Call<UpLoadBean> call, Response<UpLoadBean> response) {
                Log.i(TAG, "onResponse" + response.toString());
                Log.i(TAG, "BODY" + response.body());

                // Retrofit gives a null body for a non-2xx reply, so the calls below throw; the
                // catch logs this, and the activity still finishes.
                try {
                    if (response.body().getSuccess()) {
                        MToast.getInstance(BaiduRealnameActivity.this).show(response.body().getMessage());
                    } else {
                        MToast.getInstance(BaiduRealnameActivity.this).show(response.body().getMessage());
                    }


                    // Success is stored only when the message text matches exactly, not from
                    // getSuccess().
                    if (response.body().getMessage().equals("操作成功")){
                        SPUtils.init(BaiduRealnameActivity.this).putString("realnamevalue","实名成功");
                    }

                } catch (Exception e) {
                    Log.i(TAG, "onResponse: -----崩溃");
                    e.printStackTrace();
                }


                finish();
            }

            @Override
            public void onFailure(Call<UpLoadBean> call, Throwable t) {
                Log.e(TAG, "上传失败");
                // Network-level failure, for example a timeout; a toast is shown and the activity
                // finishes without writing realnamevalue.
                Toast.makeText(BaiduRealnameActivity.this, "服务器连接异常", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

}
