/*
 * Binds each CardBean to a list row: bank name, holder name, masked card number, default label,
 * card type and the bank logo loaded by Picasso. It also registers the delete icon so that taps on
 * it reach the host's child-click listener.
 */
package com.dorteto.module.card.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorteto.R;
import com.dorteto.module.card.bean.CardBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class CardAdapter extends BaseQuickAdapter<CardBean, BaseViewHolder> {

    public CardAdapter(int layoutResId, List<CardBean> data) {
        super(layoutResId, data);
    }

    //绑定列表项数据
    @Override
    protected void convert(BaseViewHolder helper, CardBean item) {
        helper.setText(R.id.tv_bank, item.getBankName());  //银行名称
        helper.setText(R.id.tv_name, item.getUserName());  //持卡人姓名
        // Only the first two and last two characters are kept, so "6222001234567890" becomes "62
        // **** **** **** 90". A card number shorter than two characters makes substring throw.
        String card = item.getCardNo().substring(0, 2) + " **** **** **** ";
        card += item.getCardNo().substring(item.getCardNo().length() - 2);
        helper.setText(R.id.tv_card_num, card);  //银行卡号
        // setGone shows the label only when isDef is exactly "1" and hides it otherwise, and isDef
        // must not be null.
        helper.setGone(R.id.tv_default, item.getIsDef().equals("1"));  //是否为默认卡
        // cardType is an untyped JSON value, so its toString is shown, or an empty string when it
        // is absent.
        helper.setText(R.id.tv_card_type, (item.getCardType() != null) ?
                item.getCardType().toString() : "");  //银行卡类型
        ImageView imgCardBank = helper.getView(R.id.iv_bank);
        Picasso.with(imgCardBank.getContext()).load(item.getLogo()).into(imgCardBank);

        helper.addOnClickListener(R.id.iv_delete);  //删除银行卡
    }
}
