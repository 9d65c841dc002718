/*
 * Loads a recommended-gift list for the user id stored in pref gift_userId and preselects its
 * first item. When the give button is pressed, it sends the selected gift as a purchase for that
 * user. The grid adapter gets the handler, and a message 12 from it replaces the current gift.
 * Both requests return to successHC, which tells them apart by request code: 201 for the list and
 * 203 for the give.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.message.adapter.MsgGiftHLAdapter;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http.model.HttpResponse;
import frame.util.PrefsUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Gives gifts to the user of pref "gift_userId" (MyApplication.giveUser). Each gift given is added
 * to MyApplication.giveGoods, which the profile merges when it comes back.
 */
public class GiftActivity extends BaseActivity {
    private long userId;
    /**
     * Null until the list arrives or a gift is picked; the give button does nothing while it is
     * null.
     */
    private Goods gift;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message 12 with a Goods in obj makes that gift the current choice for the next
            // give.
            if (msg.what == 12) {
                gift = (Goods) msg.obj;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_user_gift);
        userId = PrefsUtils.getLong("gift_userId");
        findViewById(R.id.ui_user_gift_back_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ui_user_gift_give_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gift != null) {
                    showMyProgressDialog("give_gift");
                    // The second argument is 1 when the gift has a nonzero coin price and 0
                    // otherwise; for example, priceCoin 0 sends 0.
                    YhHttpInterface.buyGoods(gift.getId(), gift.getPriceCoin() != 0 ? 1 : 0, 0, userId, 2, 0L)
                            .send(getThis(), 203, "give_gift");
                }
            }
        });
        showMyProgressDialog("gift_list");
        YhHttpInterface.getRecommendGifts(userId).send(getThis(), 201, "gift_list");
    }

    @Override
    public void successHC(HttpResponse response, int requestCode) {
        dismissDialog();
        JSONObject json = response.toJson();
        // Any reply whose ret is not 0 shows the server's msg and stops, so neither the list nor
        // the balance changes.
        if (json.optInt("ret") != 0) {
            showToast(json.optString("msg"));
            return;
        }
        if (requestCode == 201) {
            ArrayList<Goods> goodsList = JsonToObj.jsonToRecommendGifts(json);
            // An empty or missing list leaves the grid without an adapter and gift still null.
            if (goodsList != null && goodsList.size() > 0) {
                gift = goodsList.get(0);
                ((GridView) findViewById(R.id.ui_user_gift_grid)).setAdapter(new MsgGiftHLAdapter(this, handler, goodsList));
            }
        } else if (requestCode == 203) {
            // Records the gift that is selected when the reply arrives; the new coin and fcoin
            // balances come from the same reply.
            MyApplication.giveGoods.add(gift);
            MyApplication.refreshCurrentBalance(json.optDouble("coin"), json.optDouble("fcoin"));
            showToast("赠送成功");
        }
    }
}
