/*
 * Fragment that inflates the shared card layout and keeps its refresh view; initData and
 * updateData are empty, so no cards are loaded into the list.
 */
package com.dorteto.module.card.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorteto.R;
import com.dorteto.base.YunFragment;
import com.dorteto.widget.RefreshView;

public class BankCardFragment extends YunFragment{
    private RefreshView refreshView;

    public BankCardFragment() {
        super();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent and attachToRoot false, the layout root itself is returned as the
        // fragment's view, and layout params on the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_card, null, false);
        refreshView= view.findViewById(R.id.refreshview);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void updateData() {

    }
}
