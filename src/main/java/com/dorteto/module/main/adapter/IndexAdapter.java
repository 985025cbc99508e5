/*
 * Renders the home feed as a RecyclerView of mixed sections, each IndexBean choosing a layout by
 * its item type: 1 title, 2 image banner, 3 broadcast text, 4 video player, 5 article list and 6
 * update log. convert dispatches on that type to a per-section binder. The article and log
 * sections rebuild their child rows inside a LinearLayout on every bind, and article taps go to an
 * optional OnClickListener. The last bound video player is kept in a field, so the host can pause
 * and resume it.
 */
package com.dorteto.module.main.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.core.utils.DisplayUtil;
import com.core.view.convenientbanner.CBViewHolderCreator;
import com.core.view.convenientbanner.ConvenientBanner;
import com.core.view.imageview.CircularImageView;
import com.dorteto.R;
import com.dorteto.module.main.MyStandardGSYVideoPlayer;
import com.dorteto.module.main.bean.IndexBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class IndexAdapter extends BaseMultiItemQuickAdapter<IndexBean, BaseViewHolder> {
    /**
     * Set only by initVideoPlayer, so it is null until a type-4 item has been bound; after that it
     * refers to the player in the latest bound type-4 row.
     */
    private MyStandardGSYVideoPlayer videoPlayer;
    private OnClickListener listener;

    public IndexAdapter(List<IndexBean> data) {
        super(data);
        // Each id here must equal a value returned by IndexBean.getItemType, because the base
        // adapter picks the layout by that value and convert switches on the same numbers.
        addItemType(2, R.layout.item_banner);
        addItemType(3, R.layout.item_broadcast);
        addItemType(4, R.layout.item_system_state);
        addItemType(1, R.layout.item_title);
        addItemType(5, R.layout.item_earn_money);
        addItemType(6, R.layout.item_log_bg);

    }

    @Override
    protected void convert(BaseViewHolder helper, IndexBean item) {
        switch (item.getItemType()) {
            case 1:
                convertToTitle(helper, item);
                break;
            case 2:
                convertToBanner(helper, item);
                break;
            case 3:
                convertToBroadcast(helper, item);
                break;
            case 4:
                convertToSystemState(helper, item);
                break;
            case 5:
                convertToEarnMoney(helper, item);
                break;
            case 6:
                convertToLog(helper, item);
                break;
            // A type outside 1 to 6 binds nothing.
            default:
                break;
        }
    }

    private void convertToLog(BaseViewHolder helper, IndexBean item) {
        //更新日志
        LinearLayout view = helper.getView(R.id.ll_log);
        // Holders are reused across binds, so rows added for an earlier item are cleared before
        // the current list is added; without this the log would grow on each rebind.
        view.removeAllViews();

        List<IndexBean.UpdateBean> updateList = item.getUpdateList();
        // A null or empty list leaves the container empty, because of the clear above.
        if (updateList == null || updateList.isEmpty()) {
            return;
        }

        for (int i = 0; i < updateList.size(); i++) {
            //根据日志长度循环添加item
            View logRow = LayoutInflater.from(view.getContext()).inflate(R.layout.item_log, null, false);
            TextView tvContent = logRow.findViewById(R.id.tv_content);
            TextView tvTime = logRow.findViewById(R.id.tv_time);
            TextView tvLine = logRow.findViewById(R.id.tv_line);
            TextView tvDot = logRow.findViewById(R.id.tv_dot);

            tvContent.setText(updateList.get(i).getAndroidUpdateContent());
            // The 'T' between the date and time parts of the timestamp is replaced by a space for
            // display.
            tvTime.setText(updateList.get(i).getCreateTime().replace("T", " "));

            // Only the first row moves its tv_line down 10 dp and its iv_point down 20 dp. With a
            // single entry, that row is both first and last, so it gets these margins and the end
            // dot below.
            if (i == 0) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvLine.getLayoutParams();
                layoutParams.topMargin = DisplayUtil.dp2px(tvLine.getContext(), 10);
                tvLine.setLayoutParams(layoutParams);

                ImageView ivPoint = logRow.findViewById(R.id.iv_point);
                ConstraintLayout.LayoutParams paramsIvPoint = (ConstraintLayout.LayoutParams) ivPoint.getLayoutParams();
                paramsIvPoint.topMargin = DisplayUtil.dp2px(tvLine.getContext(), 20);
                ivPoint.setLayoutParams(paramsIvPoint);
            }

            // The end dot is shown only on the last row: in a three-entry list, row 2 gets it,
            // while rows 0 and 1 keep the layout's default visibility.
            if (i == updateList.size() - 1) {
                tvDot.setVisibility(View.VISIBLE);
            }

            view.addView(logRow);
        }
    }

    private void convertToEarnMoney(BaseViewHolder helper, IndexBean item) {
        LinearLayout view = helper.getView(R.id.ll_article);
        // Cleared for the same reason as the log container, since a reused holder still holds the
        // previous item's article rows.
        view.removeAllViews();

        List<IndexBean.ArticleBean> articleList = item.getArticleList();
        if (articleList == null || articleList.isEmpty()) {
            return;
        }

        for (IndexBean.ArticleBean article : articleList) {
            View convertView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_article, null, false);
            TextView tvContent = convertView.findViewById(R.id.tv_content);
            TextView tvTime = convertView.findViewById(R.id.tv_time);
            CircularImageView ivArticle = convertView.findViewById(R.id.iv_article);

            tvContent.setText(article.getTitle());
            tvTime.setText(article.getCreateTime().replace("T", " "));
            Picasso.with(view.getContext()).load(article.getPicUrl()).into(ivArticle);

            // The listener field is read when the tap happens, so a listener set after binding
            // still receives taps, and a tap while it is null does nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onArticleClick(article);
                    }
                }
            });

            view.addView(convertView);
        }
    }

    private void convertToSystemState(BaseViewHolder helper, IndexBean item) {
        initVideoPlayer(helper, item);
    }

    private void convertToBroadcast(BaseViewHolder helper, IndexBean item) {
        helper.setText(R.id.tv_broadcast, item.getBroadcast());
    }

    private void convertToBanner(BaseViewHolder helper, IndexBean item) {
        ConvenientBanner convenientBanner = helper.getView(R.id.cb_banner);

        // The banner gets one IndexBannerHolder per page from this creator, with the item's banner
        // list as the page data.
        convenientBanner.setPages(new CBViewHolderCreator<IndexBannerHolder>() {
            @Override
            public IndexBannerHolder createHolder() {
                return new IndexBannerHolder();
            }
        }, item.getBannerList(), false, "index");
        convenientBanner.setManualPageable(true);
        convenientBanner.startTurning(5000);
        convenientBanner.setPageIndicator(new int[]{R.drawable.circle_unselect, R.drawable.circle_select});
        convenientBanner.setIndicatorVisibility(true);
        convenientBanner.setCanLoop(true);
        convenientBanner.stopTurning();
        convenientBanner.setcurrentitem(0);

        convenientBanner.setOnItemClickListener(new com.core.view.convenientbanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
    }

    private void convertToTitle(BaseViewHolder helper, IndexBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
    }

    /**
     * Sizes the player to 55% of the screen width, so a width of 1080 gives a height of 594. It
     * then attaches the video URL and an app-logo cover image, and hides the title, back and
     * fullscreen controls.
     */
    private void initVideoPlayer(BaseViewHolder helper, IndexBean item) {
        videoPlayer = helper.getView(R.id.player);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
        params.height = (int) (DisplayUtil.getScreenWidth(helper.getView(R.id.tv_system_state).getContext()) * 0.55f);
        videoPlayer.setLayoutParams(params);

        videoPlayer.setUp(item.getVideoUrl(), true, "测试视频");

        //增加封面
        ImageView imageView = new ImageView(videoPlayer.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.app_logo);
        videoPlayer.setThumbImageView(imageView);

        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
    }

    /**
     * Forwards to the last bound player only; a call made before any type-4 row was bound has no
     * effect, and the same holds for onVideoResume.
     */
    public void onVideoPause() {
        if (videoPlayer != null) videoPlayer.onVideoPause();
    }

    public void onVideoResume() {
        if (videoPlayer != null) videoPlayer.onVideoResume();
    }

    public OnClickListener getListener() {
        return listener;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the ArticleBean behind a tapped row in the type-5 article section.
     */
    public interface OnClickListener {
        void onArticleClick(IndexBean.ArticleBean article);
    }
}
