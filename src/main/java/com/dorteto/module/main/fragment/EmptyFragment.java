/*
 * Shows a static placeholder layout with no data loading or refresh logic; every lifecycle hook
 * besides inflation is empty.
 */
package com.dorteto.module.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorteto.R;
import com.dorteto.base.YunFragment;

public class EmptyFragment extends YunFragment {
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_empty, null, false);
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    public void updateData() {

    }
}
