/*
 * Shows share images in a looping pager, with buttons to save or share the current image. initData
 * requests ShareInfo, and its callback calls loadVP, which builds one ShareFragment per image and
 * attaches them to the LoopViewPager. The pager listener updates currentPosition, which both
 * buttons use to pick a fragment from the shared fragments list.
 */
package com.dorteto.module.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.core.utils.StatusBarUtil;
import com.core.view.pager.loop.LoopFragmentPagerAdapter;
import com.core.view.pager.loop.LoopViewPager;
import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunFragment;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.share.ShareFragment;
import com.dorteto.module.share.ShareInfo;
import com.dorteto.module.share.ShareTransformer;
import com.dorteto.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class ShareNewFragment extends YunFragment {
    private static final String TAG = ShareNewFragment.class.getSimpleName();

    private MTitleBar titleBar;
    private TextView tv_statusbarheight;
    /**
     * Filled only by loadVP. It stays empty until the request answers, which both button handlers
     * check.
     */
    private List<ShareFragment> fragments = new ArrayList<>();
    private LoopViewPager vpShare;
    /**
     * Index into fragments. It starts at 0, so before any scroll both buttons act on the first
     * image.
     */
    private int currentPosition;
    private Button btnSave;
    private Button btnShare;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sharenew, null);
        tv_statusbarheight = root.findViewById(R.id.tv_statusbarheight);
        //透明占位view，高度设为状态栏高度
        ViewGroup.LayoutParams layoutParams = tv_statusbarheight.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        tv_statusbarheight.setLayoutParams(layoutParams);
        titleBar = root.findViewById(R.id.titleBar);
        titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                .setLeftResourceId(0)
                .setTitle("分享")
                .build());
        vpShare = root.findViewById(R.id.vpShare);
        btnSave = root.findViewById(R.id.btnSave);
        btnShare = root.findViewById(R.id.btnShare);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isEmpty guard avoids an index error when the button is tapped before the
                // share info arrives.
                if (!fragments.isEmpty()) {
                    fragments.get(currentPosition).saveSharePic();
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!fragments.isEmpty()) {
                    fragments.get(currentPosition).wechatSharePic();
                }
            }
        });
        return root;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestShareInfo();
    }

    private void requestShareInfo() {
        getRequestManager().requestShareInfo(new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object object) {
                // A null result leaves the pager empty; any other object is cast to ShareInfo.
                if (object != null) {
                    ShareInfo shareInfo = (ShareInfo) object;
                    loadVP(shareInfo);
                }
            }
        });

    }

    @Override
    public void updateData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadVP(ShareInfo shareInfo) {
        // One page per entry of getShareImage. Each page carries the common share URL under
        // SHARE_URL and its own image under SHARE_IMAGE. Pages are appended, so a second call
        // would add a second set.
        for (int i = 0; i < shareInfo.getShareImage().size(); i++) {
            ShareFragment shareFragment = new ShareFragment();
            Bundle bundle = new Bundle();
            bundle.putString("SHARE_URL", shareInfo.getShareUrl());
            bundle.putString("SHARE_IMAGE", shareInfo.getShareImage().get(i));
            shareFragment.setArguments(bundle);
            fragments.add(shareFragment);
        }
        // Keeps up to three pages on each side of the current page alive.
        vpShare.setOffscreenPageLimit(3);
        vpShare.setPageTransformer(false, new ShareTransformer());
        // Pages are managed by the activity's support FragmentManager, not a child manager.
        vpShare.setAdapter(new LoopFragmentPagerAdapter<>(getActivity().getSupportFragmentManager(), fragments));
        vpShare.setLoopViewPagerListener(new LoopViewPager.LoopViewPagerListener() {
            @Override
            public void onPageScrolled(int position) {
                // Only positions from 1 to size-2 are stored. With 5 images that is 1 to 3, so
                // positions 0 and 4 leave the last stored value in place.
                if (position <= 0 || position > fragments.size() - 2) return;
                currentPosition = position;
            }

        });
        vpShare.load();
    }
}
