/*
 * Tells the user how many free stamps were granted, using the count in MyApplication.dataConfig,
 * and refreshes the balance on open. The balance request goes out with case key 120, and its reply
 * arrives in successHC. successHC applies the new fcoin, Ccoin and stamp values when ret is 0; the
 * confirm button just closes the screen.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http.model.HttpResponse;

import org.json.JSONObject;

/**
 * 赠送邮票成功
 *
 */
public class GiveStampActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 内容
     */
    private TextView mContentTv;
    private LinearLayout mConfirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_base_give_stamp_layout);
        initView();
        initValue();
        // successHC uses case key 120 to tell this reply apart from others.
        YhHttpInterface.refreshBalanceReqBean().send(getThis(), 120, "refresh_balance");
    }

    @Override
    protected void setTalkStatus() {

    }

    private void initView() {
        mContentTv = (TextView) findViewById(R.id.yh_base_give_stamp_content_tv);
        mConfirmBtn = (LinearLayout) findViewById(R.id.yh_base_give_stamp_confirm_btn);
        mConfirmBtn.setOnClickListener(this);
    }

    private void initValue() {
        // From Android N the two-argument fromHtml with FROM_HTML_MODE_COMPACT is used; older
        // versions take the one-argument form. The font tag around the stamp count carries the
        // colour resource's int value.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mContentTv.setText(Html.fromHtml("系统免费赠送您<font color =" + ResourcesCompat.getColor(getResources(), R.color.subject_color, null) + ">"+ MyApplication.dataConfig.getStamp_give_num() + "</font>张邮票！<br>快去撩你心动的她吧~！", Html.FROM_HTML_MODE_COMPACT));
        } else {
            mContentTv.setText(Html.fromHtml("系统免费赠送您<font color =" + ResourcesCompat.getColor(getResources(), R.color.subject_color, null) + ">"+ MyApplication.dataConfig.getStamp_give_num() + "</font>张邮票！<br>快去撩你心动的她吧~"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_base_give_stamp_confirm_btn:
                finish();
                break;
        }
    }

    @Override
    public void successHC(HttpResponse resp, int caseKey) {
        super.successHC(resp, caseKey);
        dismissDialog();
        JSONObject jobj = resp.toJson();
        switch (caseKey) {
            case 120:
                // Only a ret of 0 updates the cached balance; any other value leaves it unchanged.
                if(jobj.optInt("ret") == 0) {
                    MyApplication.refreshCurrentBalance(null, jobj.optDouble("fcoin"), jobj.optDouble("Ccoin"), jobj.optDouble("stamp"));
                }
                break;
        }
    }
}
