/*
 * Shows a static screen of cash-withdrawal rules: getLayoutId supplies the layout, and initWidget
 * sets the title and fills a vertical RecyclerView with six hard-coded text rows through an inline
 * adapter. The back arrow closes the screen.
 */
package com.melvovia.douyatang.ui.order.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SimpleActivity;

import java.util.ArrayList;
import java.util.List;

public class RuleActivity extends SimpleActivity {

    @BindView(R.id.iv_return)
    public ImageView mIvReturn;
    @BindView(R.id.tv_title)
    public TextView  mTvTitle;
    @BindView(R.id.rules_recycler)
    public RecyclerView mRulesRecycler;
    /**
     * Backing list for the adapter; initWidget appends to it and never clears it, so each call
     * adds another six rows.
     */
    private List<String> items = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_rules;
    }

    @Override
    public void initWidget() {
        mTvTitle.setText(getString(R.string.cash_rule));
        items.add("1、100金币=1元，结果采用四舍五入保留一位小数点。");
        items.add("2、提现到支付宝，每笔0.5%，最少2元/笔，最高25元封顶(该费用由支付宝收取)。");
        items.add("3、提现到银行卡，按照每笔4元收取（此费用由银行卡收取），目前仅支持工商银行、建设银行、交通银行、招商银行、中信银行。");
        items.add("4、单笔提现金额5000~500000金币，单日限额500000金币。");
        items.add("5、每周一二三四五六为到账日，即：周一提现周二到，周二提现周三到，周三提现周四到，周四提现周五到，周五提现周六到，周六、日提现周一到。" +
                "如果提现日为法定节假日，则推迟到下一个到账日。所有到账时间在到账日当天23:00前到账，请耐心等候！\n");
        items.add("如有疑问联系星河客服\n");
        // Vertical and not reversed, so the rows appear top to bottom in the order they were
        // added.
        mRulesRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // Each string is bound into item_tv of an rule_tv row; the adapter holds the items list
        // itself, so rows added to it later would need a notify call to appear.
        BaseQuickAdapter<String, BaseViewHolder> rulesAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.rule_tv, items) {
            @Override
            public void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.item_tv, item);
            }
        };
        mRulesRecycler.setAdapter(rulesAdapter);
    }

    /**
     * Ends the activity, which returns to whatever screen sits below it on the back stack.
     */
    @OnClick(R.id.iv_return)
    public void onViewClicked() {
        finish();
    }
}
