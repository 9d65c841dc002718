package cn.pelderix.meetoftuhao.module.exchange.activity;

import android.os.Bundle;

import cn.pelderix.meetoftuhao.activity.PlainActivity;

/**
 * Account settings of a user with a bound phone (its job is not in this app's source).
 * Extra: "newBindPhone".
 */
public class CashSetActivity extends PlainActivity {
    private String newBindPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when no "newBindPhone" is passed; the value is only stored.
        newBindPhone = getIntent().getStringExtra("newBindPhone");
    }

    @Override
    protected String title() {
        return "账号设置";
    }
}
