/*
 * Inflates a screen with three buttons and attaches a click listener to each. Two of the listeners
 * forward to the private methods putongtask and qiandaotask. initData, updateData and onResume add
 * nothing beyond the base behaviour.
 */
package com.dorteto.module.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorteto.R;
import com.dorteto.base.YunFragment;

public class SimpletaskFragment extends YunFragment {
    private static final String TAG = SimpletaskFragment.class.getSimpleName();
    private Button putong;
    private Button qiandao;
    private Button jvhe;
    /**
     * Page values are kept as strings, "1" and "50".
     */
    String pageNo = "1";
    String pageSize = "50";

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout_ attributes are not applied at
        // inflation.
        View root = inflater.inflate(R.layout.fragment_simpletask, null);
        putong = root.findViewById(R.id.putong);
        qiandao = root.findViewById(R.id.qiandao);
        jvhe = root.findViewById(R.id.jvhe);
        // Each button gets its own anonymous listener rather than one shared listener that
        // switches on the view id.
        putong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                putongtask();
            }
        });
        qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qiandaotask();
            }
        });
        jvhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void putongtask() {

    }

    private void qiandaotask() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void updateData() {

    }
}
