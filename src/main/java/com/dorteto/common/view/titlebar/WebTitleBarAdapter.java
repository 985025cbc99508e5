/*
 * Title bar for web screens, set up through its Builder, which copies the collected settings into
 * the adapter's private fields. getView inflates view_title_bar on each call and applies each
 * setting only when it differs from its default (0 or empty text), leaving the layout's own values
 * otherwise. The title TextView is kept in a field so setTitle can change the title after the view
 * is built.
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

public class WebTitleBarAdapter extends TitleBarAdapter {

    /**
     * Assigned in getView; setTitle relies on it, so getView must have run first.
     */
    private TextView tvTitle;

    public WebTitleBarAdapter(Context context) {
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
    @Override
    public View getView(View convertView) {
        // The passed convertView is ignored and a fresh view is inflated each call; with a null
        // parent the inflated root's layout params are not applied.
        convertView = getLayoutInflater().inflate(R.layout.view_title_bar, null);
        RelativeLayout layoutRoot = convertView.findViewById(R.id.layoutRoot);
        // Colour 0 is fully transparent but is read as unset here, so passing 0 keeps the layout's
        // background.
        if (backgroundColor != 0)
            layoutRoot.setBackgroundColor(backgroundColor);

        //左边
        ImageView ivLeft = convertView.findViewById(R.id.ivLeft);
        if (leftResourceId != 0)
            ivLeft.setImageResource(leftResourceId);
        // The Builder's default listener finishes the hosting activity; passing null leaves the
        // left icon without a listener.
        if (leftClickListener != null)
            ivLeft.setOnClickListener(leftClickListener);

        //标题
        tvTitle = convertView.findViewById(R.id.tvTitle);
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

        return convertView;
    }

    /**
     * Changes the kept TextView directly, not the title field, so a later getView re-inflates with
     * the Builder's title.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Collects settings with chained setters; build copies them into a new adapter.
     */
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

        public Builder(Context context) {
            this.context = context;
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

        /**
         * Each build makes a new adapter while the builder keeps its values, so repeated builds
         * give adapters with equal settings.
         */
        public WebTitleBarAdapter build() {
            WebTitleBarAdapter titleBarAdapter = new WebTitleBarAdapter(context);
            titleBarAdapter.backgroundColor = this.backgroundColor;
            titleBarAdapter.titleColor = this.titleColor;
            titleBarAdapter.title = this.title;
            titleBarAdapter.leftClickListener = this.leftClickListener;
            titleBarAdapter.rightClickListener = this.rightClickListener;
            titleBarAdapter.leftResourceId = this.leftResourceId;
            titleBarAdapter.rightResourceId = this.rightResourceId;
            titleBarAdapter.rightText = this.rightText;
            return titleBarAdapter;
        }
    }
}
