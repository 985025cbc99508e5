/*
 * Lists the scripts of one fixed type from the app database and starts a run once the user enters
 * a cycle count. initView sets myTaskType to 1 and wires the start button. initData attaches
 * ScriptAdapter, and onResume refreshes it through updateData. A confirmed, valid count disables
 * the start button until canClickTask restores it.
 */
package com.dorteto.module.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.view.dialog.InputDialog;
import com.dorteto.R;
import com.dorteto.base.YunFragment;
import com.dorteto.module.main.adapter.ScriptAdapter;

public class RoutineFragment extends YunFragment implements View.OnClickListener{
    private static final String TAG = RoutineFragment.class.getSimpleName();
    private RecyclerView rvApp;
    private TextView tvStart;
    private ScriptAdapter scriptAdapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("routine fragment","new instance");
        // Assigned in initView, so it is set again each time the view is recreated.
        myTaskType = 1;
        View root = inflater.inflate(R.layout.fragment_block, null);

        rvApp = root.findViewById(R.id.rvApp);
        tvStart = root.findViewById(R.id.tv_start);


        tvStart.setOnClickListener(this);
        return root;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        scriptAdapter = new ScriptAdapter(getContext());
        rvApp.setAdapter(scriptAdapter);
        rvApp.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    @Override
    public void updateData() {
        // Depends on scriptAdapter created in initData. replaceData swaps the whole list for rows
        // of the fixed type label, so returning to the screen shows database changes.
        scriptAdapter.replaceData(getAppDB().findInfoByType("常规"));
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_start) {
            // The enabled state acts as the busy flag; it is set to false once a run starts.
            if (tvStart.isEnabled()) {
                new InputDialog(getContext())
                        .setCancelableDialog(false)
                        .setTitle("请设置循环次数")
                        .show(new InputDialog.InputDialogCallback() {
                            @Override
                            public void onConfirm(InputDialog dialog, String content) {
                                // Input that is not an integer, such as empty text or "3.5", shows
                                // a toast and returns without dismissing, so the non-cancelable
                                // dialog stays open for another try. Zero and negative values
                                // parse and are accepted.
                                try {
                                    cycleMax = Integer.parseInt(content);
                                } catch (NumberFormatException e) {
                                    onToast("请设置循环次数");
                                    return;
                                }
                                // cycleMax is stored and cycleTimes is incremented before
                                // checkVersion(1,1) is called. The button is locked before the
                                // dialog closes.
                                cycleTimes++;
                                getUtils().progress(false);
                                checkVersion(1,1);
                                tvStart.setEnabled(false);
                                tvStart.setBackgroundResource(R.drawable.share_gray_btn);
                                dialog.dismiss();
                            }
                        });
            } else {
                onToast("请不要重复点击");
            }
        }
    }

    /**
     * Re-enables the start button 2000 ms later through handler, restoring the gradient background
     * that onConfirm replaced with gray.
     */
    public void canClickTask() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvStart.setBackgroundResource(R.drawable.share_gradient_btn);
                tvStart.setEnabled(true);
            }
        },2000);
    }
}
