/*
 * Binds recharge product rows, showing each coin amount, its price, and an optional note listing
 * bonus coins and 小纸条 counts.
 */
package com.melvovia.douyatang.ui.order.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.CommodityListBean;
import com.melvovia.douyatang.util.SpanUtils;

import app.util.LogUtils2;

import java.util.List;

public class RechargeAdapter extends BaseQuickAdapter<CommodityListBean.WalletCommoditiesBean, BaseViewHolder> {
    public RechargeAdapter(List<CommodityListBean.WalletCommoditiesBean> data) {
        super(R.layout.item_recharge, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CommodityListBean.WalletCommoditiesBean item) {
        LogUtils2.log(TAG, "data = " + item);
        TextView tv_note = helper.getView(R.id.item_tv_note);
        // The coin amount is cast to int, so a fractional value is truncated before display; for
        // example, 99.9 shows as 99.
        helper.setText(R.id.item_tv_flower, new SpanUtils().append("\uD83D\uDC8E " + (int) item.coin + " " +item.coinUnit).create())
                .setText(R.id.item_tv_money, "￥" + item.price);

        // The note is rebuilt for every bind, so a recycled row never keeps an old note; with both
        // extras zero, it is set to empty text. For example, coinPresent 20.7 and tapechatNum 3
        // give " + 20" plus coinUnit, then " + 3小纸条".
        StringBuilder sb = new StringBuilder();
        if (item.coinPresent != 0) {
            sb.append(" + " + (int) item.coinPresent + item.coinUnit);
        }
        if (item.tapechatNum != 0) {
            sb.append(" + " + item.tapechatNum + "小纸条");
        }
        tv_note.setText(sb);
    }
}
