/*
 * Shows the known balance at once and loads the saved account into the two fields. On submit it
 * saves the account and then withdraws the entered amount in one chain; the withdraw is requested
 * only after the save's response passes unwrap. The reply's balance replaces the shown one and the
 * amount field is cleared.
 */
package com.melvovia.douyatang.ui.order.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.CashAlipayResponse;
import com.melvovia.douyatang.module.bean.CashSuccessResponse;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.ui.common.TitleActivity;

import app.network.api.ApiService;
import app.network.api.observer.ApiObserver;
import app.util.DateUtils;
import app.util.RxSchedulers;
import app.util.ToastUtils;

/**
 * Exchanges income for money: the Alipay account (wallet/getCapitalAccount, setCapitalAccount)
 * and the coins to withdraw (wallet/withdraw), which the bills then show. tv_right opens the
 * withdrawal rules.
 */
public class CashAlipayActivity extends TitleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_alipay;
    }

    @Override
    public void initWidget() {
        setTitle("兑换");
        super.initWidget();
        ApiService api = MsApplication.getAppComponent().getApiService();
        EditText name = findViewById(R.id.edt_account_name), accountNo = findViewById(R.id.edt_account_no), amount = findViewById(R.id.edt_amount);
        // Until the customer center data is loaded, the balance reads 0.
        showGains(MsApplication.customerCenter == null ? 0 : MsApplication.customerCenter.gainsBal);
        TextView rules = findViewById(R.id.tv_right);
        rules.setText(R.string.cash_rule);
        rules.setOnClickListener(v -> launchActivity(new Intent(this, RuleActivity.class)));
        // Prefills the name and account number when an account is already saved.
        addDisposable(api.getCapitalAccount()
                .compose(RxSchedulers.rxSchedulerHelper())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<CashAlipayResponse>(this) {
                    @Override
                    public void onNext(CashAlipayResponse account) {
                        name.setText(account.accountName);
                        accountNo.setText(account.accountNo);
                    }
                }));
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // An empty field gives 0, and parseAmount gives 0 for text that is not a number:
            // "12.5" becomes 12.5 and "abc" becomes 0.
            double price = amount.length() == 0 ? 0 : parseAmount(amount.getText().toString());
            // The account fields are saved on every submit, and the withdraw request is made only
            // after that response passes unwrap.
            addDisposable(api.saveCapitalAccount(name.getText().toString(), accountNo.getText().toString())
                    .flatMap(RxSchedulers::unwrap)
                    .flatMap(saved -> api.withdraw(price))
                    .flatMap(RxSchedulers::unwrap)
                    .compose(RxSchedulers.rxSchedulerHelper())
                    .subscribeWith(new ApiObserver<HttpResponse<CashSuccessResponse>>(this) {
                        @Override
                        public void onNext(HttpResponse<CashSuccessResponse> response) {
                            // The toast joins the server message with the amount the response data
                            // says will arrive.
                            ToastUtils.show(response.getMessage() + "，预计到账" + response.getData().amount + "元");
                            // The balance shown afterwards is the one the server returns with the
                            // withdraw.
                            showGains(response.getData().gainsBal);
                            amount.setText("");
                        }
                    }));
        });
    }

    private static double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * DateUtils.formatNumber formats the balance that follows the label.
     */
    private void showGains(double gains) {
        ((TextView) findViewById(R.id.tv_gains_bal)).setText("可提现金币：" + DateUtils.formatNumber(gains));
    }
}
