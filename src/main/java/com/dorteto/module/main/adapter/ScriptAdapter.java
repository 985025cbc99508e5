/*
 * Lists AppInfo entries with a checkbox each, adding a completed marker to the name of any entry
 * whose execution succeeded. Toggling a checkbox updates both the in-memory item's check state and
 * the AppDB record keyed by the app name.
 */
package com.dorteto.module.main.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorteto.R;
import com.dorteto.module.app.AppDB;
import com.dorteto.module.app.AppInfo;

public class ScriptAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {
    private Context context;

    public ScriptAdapter(Context context) {
        super(R.layout.item_script);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AppInfo item) {
        helper.setText(R.id.tvName, item.getAppName() + (item.isExecuteSuccess() ? "（已完成）" : ""));


        CheckBox checkbox = helper.getView(R.id.checkbox);
        // The listener is replaced before setChecked because a checkbox that changes state calls
        // its current listener. On a recycled row, that call must reach this item, where it writes
        // back the item's own value.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setCheckState(isChecked ? 1 : 0);
                AppDB.getInstance(context).updateCheckState(item.getAppName(), isChecked);
            }
        });

        checkbox.setChecked(item.isCheck());
    }
}
