/*
 * Shows one poster, whose image and link come from the fragment's arguments. saveSharePic draws
 * llPoster into a bitmap, saves it as a PNG under App.DIR_ROOT and adds it to the album.
 * wechatSharePic draws the same view and sends it to a WeChat chat as an image. Both methods need
 * onCreateView to have run first, because llPoster is set there.
 */
package com.dorteto.module.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.core.utils.BitmapUtils;
import com.dorteto.R;
import com.dorteto.module.app.App;
import com.dorteto.module.login.Constants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import it.sephiroth.android.library.picasso.Picasso;

/**
 * 一张分享海报（参数 SHARE_IMAGE）和推广链接（参数 SHARE_URL）
 */
public class ShareFragment extends Fragment {

    /**
     * The part of the layout that is drawn into the saved or shared image.
     */
    private View llPoster;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_share, container, false);
        llPoster = root.findViewById(R.id.ll_poster);
        ImageView ivPoster = root.findViewById(R.id.iv_poster);
        TextView tvUrl = root.findViewById(R.id.tv_url);
        // Both argument keys must be set. A fragment created without arguments gets null from
        // getArguments and throws here.
        tvUrl.setText(getArguments().getString("SHARE_URL"));
        Picasso.with(getContext()).load(getArguments().getString("SHARE_IMAGE")).into(ivPoster);
        return root;
    }

    /*保存海报*/
    public void saveSharePic() {
        // The millisecond timestamp keeps each saved file's name distinct, giving names like
        // share_<millis>.png.
        String fileName = "share_" + System.currentTimeMillis() + ".png";
        // Only a file that saved successfully is added to the album and reported with its full
        // path.
        if (BitmapUtils.saveToFile(BitmapUtils.drawBitmap(llPoster), App.DIR_ROOT, fileName)) {
            BitmapUtils.insertAlbum(getContext(), App.DIR_ROOT + fileName);
            Toast.makeText(getContext(), "海报已保存到" + App.DIR_ROOT + fileName, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getContext(), "保存失败", Toast.LENGTH_LONG).show();
        }
    }

    /*分享海报到微信*/
    public void wechatSharePic() {
        Bitmap bitmap = BitmapUtils.drawBitmap(llPoster);
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // A tag for this request that WeChat hands back in its response; the timestamp makes each
        // tag differ from the last.
        request.transaction = "img" + System.currentTimeMillis();
        request.message = message;
        // WXSceneSession sends the image to a chat rather than to Moments.
        request.scene = SendMessageToWX.Req.WXSceneSession;
        // Builds a new IWXAPI object for each share instead of using Constants.wx_api.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), Constants.APP_ID);
        // sendReq returns false when the request cannot be handed to WeChat, and the toast then
        // asks the user to check that WeChat is installed.
        if (!api.sendReq(request)) {
            Toast.makeText(getContext(), "分享失败，请确认已安装微信", Toast.LENGTH_LONG).show();
        }
    }
}
