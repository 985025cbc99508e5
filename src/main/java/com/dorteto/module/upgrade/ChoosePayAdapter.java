/*
 * Feeds a spinner with the pay types the cashier offers, one row per SupportPayTypeBean in list
 * order, each row a platform dropdown text item labelled through payName. The constructor keeps
 * the caller's list itself, so getCount and getView always read its current contents.
 */
package com.dorteto.module.upgrade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 支付方式下拉框：1 支付宝（网页），2 微信支付，4 支付宝
 */
public class ChoosePayAdapter extends BaseAdapter {
    private Context context;
    private List<SupportPayTypeBean> payTypeBeans;

    public ChoosePayAdapter(Context context, List<SupportPayTypeBean> payTypeBeans) {
        this.context = context;
        this.payTypeBeans = payTypeBeans;
    }

    @Override
    public int getCount() {
        return payTypeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return payTypeBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled one is passed in; the TextView cast below
            // relies on this layout's root being a text view.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) convertView).setText(payName(payTypeBeans.get(position).getPayType()));
        return convertView;
    }

    private String payName(String payType) {
        // Known codes get a label; any other code, e.g. "3", is shown as the raw text "3", and a
        // null payType makes the string switch throw NullPointerException.
        switch (payType) {
            case "1":
                return "支付宝（网页）";
            case "2":
                return "微信支付";
            case "4":
                return "支付宝";
            default:
                return payType;
        }
    }
}
