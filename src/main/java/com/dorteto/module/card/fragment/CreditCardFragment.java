/*
 * Fragment that shows an empty card list. initView attaches a CardAdapter to the refresh view, and
 * initData then calls handleFailure with a no-bank-card message, so initView has to run before
 * initData.
 */
package com.dorteto.module.card.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorteto.R;
import com.dorteto.base.YunFragment;
import com.dorteto.module.card.adapter.CardAdapter;
import com.dorteto.widget.RefreshView;

public class CreditCardFragment extends YunFragment{
    private RefreshView refreshView;
    private CardAdapter adapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card, null, false);
        refreshView= view.findViewById(R.id.refreshview);
        // The adapter is built with the item_card layout id and null data, so the list starts with
        // no rows.
        adapter = new CardAdapter(R.layout.item_card,null);
        refreshView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        refreshView.handleFailure("当前没有银行卡数据");
    }

    @Override
    public void updateData() {

    }

}
