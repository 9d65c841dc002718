/*
 * Runs the daily sign-in screen. It shows the user's avatar, name and coin count, and loads the
 * sign log (request 77) into a grid backed by the shared list. When the handler gets a 442
 * message, it opens a dialog and sends the sign request (88). successHC handles both responses.
 * For 88 it fills the dialog by gift kind, flags the SignLog saved by the handler, and records the
 * sign day in preferences. After either request it recomputes the streak and total counters from
 * the list.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.find.adapter.SignAdapter;
import cn.pelderix.meetoftuhao.module.find.view.SignDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;
import cn.pelderix.meetoftuhao.view.MyGridView;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.util.PrefsUtils;
import frame.http.model.HttpResponse;
import frame.image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

public class SignActivity extends BaseActivity {

    private SimpleDraweeView simpleDraweeView;
    private MyGridView gridView;
    private Vector<SignLog> list = new Vector<SignLog>();
    private SignAdapter adapter;
    private int position = -1;
    private SignDialog dialog;
    private Sign sign;
    private TextView tv_title,tv_money,tv_signday,tv_signday2,tv_signday3;
    private ImageView backimg;
    private SignLog signLog;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_find_sign_main);

        // Built up front so the handler's first isShowing check has an instance to ask.
        dialog  = new SignDialog(R.style.Dialog, this);
        gridView = (MyGridView) findViewById(R.id.find_sign_gridview);
        // A transparent selector hides the grid's default tap highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // The adapter holds this list and the handler, so entries appended in successHC show up
        // after notify, and taps come back as handler messages.
        adapter = new SignAdapter(getThis(), handler, list);
        gridView.setAdapter(adapter);
        gridView.setFocusable(false);

        this.showMyProgressDialog("signActivity");
        // Request code 77 routes the response to the sign-log branch of successHC.
        YhHttpInterface.SignLog().send(getThis(), 77);

        backimg = (ImageView) findViewById(R.id.find_sign_back_img);
        backimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        simpleDraweeView = (SimpleDraweeView) findViewById(R.id.yh_find_sign_main_dv);
        tv_title = (TextView) findViewById(R.id.yh_find_sign_main_tv_name);
        tv_money = (TextView) findViewById(R.id.yh_find_sign_main_tv_money);
        tv_signday = (TextView) findViewById(R.id.yh_find_sign_main_tv_daynum1);
        tv_signday2 = (TextView) findViewById(R.id.yh_find_sign_main_tv_daynum2);
        tv_signday3 = (TextView) findViewById(R.id.yh_find_sign_main_numday);

        // MyApplication.user must already be set here, since its fields are read without a null
        // check.
        simpleDraweeView.setImageURI(Uri.parse(Tool.checkUrl(MyApplication.user.getHeadUrl())));
        tv_title.setText(MyApplication.user.getName());
        // intValue drops any fractional part of the coin count.
        tv_money.setText("领取赠品银币数："+MyApplication.user.getCopper_coin().intValue());
    }



    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 442:
                    // A 442 message carries the tapped SignLog in obj and its position in arg2.
                    // The SignLog is kept so the 88 response can mark it signed.
                    signLog = (SignLog) msg.obj;
                    position = msg.arg2;
                    // A fresh dialog is built on each tap unless one is still showing, so setDialog
                    // always fills the instance that is shown and a second quick tap sends nothing.
                    if (!dialog.isShowing()) {
                        dialog  = new SignDialog(R.style.Dialog, SignActivity.this);
                    }
                    if (!dialog.isShowing()) {
                        dialog.show();
                        // Sent only when a dialog was not already showing, so one tap gives one
                        // sign request.
                        YhHttpInterface.Sign().send(getThis(), 88);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Picks one of three dialog layouts by gift kind. For -1, the coin amount goes in addedTx and
     * the gift name below it. For 0, addedTx is hidden and the amount is folded into the name
     * text. For any other kind, the coin image is swapped for the gift image, loaded from
     * getGift_img at size 300. Casting giftnum to int drops any fraction, so 5.0 shows as 5.
     */
    protected void setDialog(Sign sign){
        if (sign.getGiftkind() == -1) {
            dialog.addedTx.setVisibility(View.VISIBLE);
            dialog.addedTx.setText((int) sign.getGiftnum()+"赠品银币");
            dialog.nameTx.setText(""+sign.getGiftname());
            dialog.cionImg.setVisibility(View.VISIBLE);
            dialog.goodsImg.setVisibility(View.GONE);
        }else if (sign.getGiftkind() == 0) {
            dialog.addedTx.setVisibility(View.GONE);
            dialog.nameTx.setText("奖励"+(int) sign.getGiftnum()+"赠品银币");
            dialog.cionImg.setVisibility(View.VISIBLE);
            dialog.goodsImg.setVisibility(View.GONE);
        }else {
            dialog.cionImg.setVisibility(View.GONE);
            dialog.goodsImg.setVisibility(View.VISIBLE);
            new ImageLoader(sign.getGift_img(), null).display(dialog.goodsImg, 300);
            dialog.addedTx.setVisibility(View.GONE);
            dialog.nameTx.setText(""+sign.getGiftname());
        }
    }

    @Override
    public void successHC(HttpResponse res, int requestCode) {
        // Any non-zero ret shows the server message and stops here, except ret 2 of the sign
        // request (already signed today), which goes on to store the day mark.
        dismissDialog();
        JSONObject json = res.toJson();
        int ret = json.optInt("ret");
        if (ret != 0) {
            showToast(""+json.optString("msg"));
            if (requestCode != 88 || ret != 2) {
                return;
            }
        }
        if(requestCode == 77){
            if (ret == 0) {
                // Items are appended, not replacing what is there, and the adapter is told to
                // redraw from the same list.
                Vector<SignLog> items = JsonToObj.jsonToSignLog(json);
                list.addAll(items);
                adapter.notifyDataSetChanged(list);
            }
        }
        if (requestCode == 88) {
            if (ret == 0) {
                sign = JsonToObj.jsonToSign(json);
                setDialog(sign);
                // Flagging the cached entry before the counters are computed below makes the new
                // sign count toward streak and total.
                signLog.setIs_sign(1);
                adapter.notifyDataSetChanged();
                showToast("签到成功");
            }
        }
        if (requestCode == 88) {
            if (res.toJson().optInt("ret") == 0) {
                sign = JsonToObj.jsonToSign(res.toJson());
                setDialog(sign);
                dialog.show();
                // Clears the pending sign-in state in the shared red-point news.
                if (!MyApplication.redPointNews.getIsSignup()) {
                    MyApplication.redPointNews.setIsSignup(true);
                }
                // The stored value is today's date in yyyy-MM-dd form followed directly by the
                // user id, with no separator.
                PrefsUtils.putString("sign_day",
                        new SimpleDateFormat("yyyy-MM-dd").format(new Date())+MyApplication.user.getUserId());
            } else if (res.toJson().optInt("ret") == 2) {
                // An already-signed reply (ret 2) still records the day, but opens no dialog.
                PrefsUtils.putString("sign_day", new SimpleDateFormat("yyyy-MM-dd").format(new Date())+MyApplication.user.getUserId());
            } else {
                showToast(res.toJson().optString("msg"));
            }
        }
        // todayIndex is the last index flagged as today; if none is flagged it stays 0 and only the
        // first entry (if any) counts.
        int todayIndex=0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isIs_today()) {
                todayIndex=i;
            }
        }
        // streak is the run of signed days ending at today, reset by any unsigned day; total is
        // the number signed up to today. For example, signed flags 1,1,0,1,1 with today at index 4
        // give streak 2 and total 4.
        int streak=0;
        int total=0;
        for (int i = 0; i < todayIndex+1 && i < list.size(); i++) {
            if (list.get(i).getIs_sign()==1) {
                streak+=1;
                total+=1;
            }else {
                streak=0;
            }
        }
        // The streak is split across two digit views. For example, 7 shows as 0 and 7, and 12 as 1
        // and 2. A three-digit streak such as 123 shows only 1 and 2.
        String streakText=streak+"";
        if (streakText.length()==1) {
            tv_signday.setText("0");
            tv_signday2.setText(streak+"");
        }else {
            tv_signday.setText(streakText.substring(0, 1));
            tv_signday2.setText(streakText.substring(1, 2));
        }
        // The total goes in one view, with no padding.
        tv_signday3.setText(total+"");
    }

}
