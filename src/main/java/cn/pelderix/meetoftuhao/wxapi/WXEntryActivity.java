/*
 * Activity that receives WeChat SDK callbacks and HTTP results from its base class. On creation
 * and on each new intent it hands the intent to the SDK API, which calls back onReq or onResp.
 * onResp finishes the activity on every outcome except an ERR_OK response that is not a mini
 * program launch. For a successful mini program launch, it logs an analytics event, sets a
 * preference flag and jumps to the nearby screen before finishing. successHC handles two share
 * request codes, clearing the stored share type and, for one of them, crediting coins to the saved
 * user.
 */
package cn.pelderix.meetoftuhao.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.util.DebugLog;
import frame.util.PrefsUtils;
import frame.analytics.MicrospotEvents;
import frame.http.model.HttpResponse;

import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements
        IWXAPIEventHandler
{

   private IWXAPI api;
    private String themeid;

    /**
     * A request that came back empty still closes this activity once the base class has handled
     * it.
     */
    @Override
    public void nullResultHC(int whichRequest)
    {
        super.nullResultHC(whichRequest);
        finish();
    }

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DebugLog.log("xxx","WXEntryActivity");
        api = WXAPIFactory.createWXAPI(this,"");
        api.handleIntent(getIntent(), this);

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }


	@Override
	public void onResp(BaseResp resp)
	{


        switch (resp.errCode)
        {
            case BaseResp.ErrCode.ERR_OK:
                if(resp.getType()== ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
                    MicrospotEvents.logWXMiniProgramReturnApp(PrefsUtils.getInt("launch_wx_miniprogram_num"));
                    PrefsUtils.putBoolean("is_command_launch_wx_miniprogram",true);
                    jumpBefore(NearbyActivity.class);
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:

                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:

                finish();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:

                finish();
                break;
            default:
                finish();
                break;
        }



	}


	@Override
	public void successHC(HttpResponse result, int whichRequest)
	{
		dismissDialog();
		JSONObject json = result.toJson();
		// Any nonzero ret shows the returned msg as a toast and skips the request-code branches.
		// The final finish still closes the activity.
		if (0 != json.optInt("ret"))
		{

			showToast(""+json.optString("msg"));
		}
		else
		{
			switch (whichRequest)
			{
			case 999:
                showToast("分享成功");
                PrefsUtils.putString("wx_share_type",null);
				break;
                case 998:
                    showToast("分享成功");
                    PrefsUtils.putString("wx_share_type",null);
                    // The flag key is the prefix joined with the themeid field's value.
                    PrefsUtils.putBoolean("wx_share_theme_ok"+themeid,true);
                    // optDouble yields NaN when reward_fcoin is absent or not numeric, so that
                    // case counts as 0. For example, a reward of 1.5 on a balance of 10 saves
                    // 11.5.
                    double fcoinReward = json.optDouble("reward_fcoin");
                    if(Double.isNaN(json.optDouble("reward_fcoin"))){
                        fcoinReward = 0;
                    }
                    MyApplication.user.setFcoin(fcoinReward+ MyApplication.user.getFcoin());
                    MyApplication.save();
                    finish();
                    break;
            }

		}
		finish();

	}


}
