/*
 * General title bar set up through its Builder, which copies its settings into the adapter's
 * private fields. getView inflates view_title_bar on each call and applies a setting only when it
 * is non-zero or non-empty. The Builder starts with a white back arrow that finishes the activity,
 * and a zero left resource hides the left icon; the right text colour can also be set.
 */
package com.dorteto.common.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.view.titlebar.adapter.TitleBarAdapter;
import com.dorteto.R;

public class YunTitleBarAdapter extends TitleBarAdapter {

    public YunTitleBarAdapter(Context context) {
        super(context);
    }

    /**
     * A zero colour or resource id and empty text all mean "keep the layout default".
     */
    private int backgroundColor;
    private int titleColor;
    private String title;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private int leftResourceId;
    private int rightResourceId;
    private String rightText;
    private int rightTextColor;
    @Override
    public View getView(View convertView) {
        // The passed convertView is ignored and a fresh view is inflated each call; with a null
        // parent the inflated root's layout params are not applied.
        convertView = getLayoutInflater().inflate(R.layout.view_title_bar, null);
        RelativeLayout layoutRoot = convertView.findViewById(R.id.layoutRoot);
        if (backgroundColor != 0)
            layoutRoot.setBackgroundColor(backgroundColor);

        //左边
        ImageView ivLeft = convertView.findViewById(R.id.ivLeft);
        // With leftResourceId 0 the icon is set to GONE; since the Builder sets the back arrow by
        // default, this happens only after setLeftResourceId(0).
        if (leftResourceId != 0)
            ivLeft.setImageResource(leftResourceId);
        else
            ivLeft.setVisibility(View.GONE);
        if (leftClickListener != null)
            ivLeft.setOnClickListener(leftClickListener);

        //标题
        TextView tvTitle = convertView.findViewById(R.id.tvTitle);
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
        if (titleColor != 0)
            tvTitle.setTextColor(titleColor);

        LinearLayout layoutRight = convertView.findViewById(R.id.layoutRight);
        // The listener sits on the layoutRight container rather than on ivRight or tvRight.
        if(rightClickListener !=null)
            layoutRight.setOnClickListener(rightClickListener);

        //右边
        ImageView ivRight = convertView.findViewById(R.id.ivRight);
        if (rightResourceId != 0)
            ivRight.setImageResource(rightResourceId);

        TextView tvRight = convertView.findViewById(R.id.tvRight);
        if (!TextUtils.isEmpty(rightText))
            tvRight.setText(rightText);

        // Example: setRightTextColor(Color.WHITE), which is 0xFFFFFFFF and non-zero, is applied; 0
        // keeps the layout's colour, so fully transparent text can't be chosen.
        if (rightTextColor != 0)
            tvRight.setTextColor(rightTextColor);

        return convertView;
    }

    public static class Builder {
        private Context context;
        /**
         * The default left click casts context to Activity and finishes it, so a non-Activity
         * context throws ClassCastException on click unless this listener is replaced.
         */
        private View.OnClickListener leftClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        };
        private View.OnClickListener rightClickListener;
        private int backgroundColor;
        private int titleColor;
        private String title;
        private int leftResourceId;
        private int rightResourceId;

        private String rightText;
        private int rightTextColor;

        public Builder(Context context) {
            this.context = context;
            // The back arrow is on by default; call setLeftResourceId(0) to hide the left icon.
            setLeftResourceId(R.mipmap.ic_back_white);
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLeftClickListener(View.OnClickListener leftClickListener) {
            this.leftClickListener = leftClickListener;
            return this;
        }

        public Builder setRightClickListener(View.OnClickListener rightClickListener){
            this.rightClickListener = rightClickListener;
            return this;
        }

        public Builder setLeftResourceId(int leftResourceId) {
            this.leftResourceId = leftResourceId;
            return this;
        }

        public Builder setRightResourceId(int rightResourceId) {
            this.rightResourceId = rightResourceId;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setRightTextColor(int rightTextColor){
            this.rightTextColor = rightTextColor;
            return this;
        }

        /**
         * Each build makes a new adapter while the builder keeps its values, so repeated builds
         * give adapters with equal settings.
         */
        public YunTitleBarAdapter build() {
            YunTitleBarAdapter titleBarAdapter = new YunTitleBarAdapter(context);
            titleBarAdapter.backgroundColor = this.backgroundColor;
            titleBarAdapter.titleColor = this.titleColor;
            titleBarAdapter.title = this.title;
            titleBarAdapter.leftClickListener = this.leftClickListener;
            titleBarAdapter.rightClickListener = this.rightClickListener;
            titleBarAdapter.leftResourceId = this.leftResourceId;
            titleBarAdapter.rightResourceId = this.rightResourceId;
            titleBarAdapter.rightText = this.rightText;
            titleBarAdapter.rightTextColor = this.rightTextColor;
            return titleBarAdapter;
        }
    }
}
