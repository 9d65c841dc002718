/*
 * Activity that receives WeChat Pay results through the SDK and turns each one into a toast plus
 * an app-wide broadcast. Only responses of the pay command type are handled, and each of them
 * finishes the activity. Responses of other types leave the activity open.
 */
package cn.pelderix.meetoftuhao.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.pelderix.meetoftuhao.activity.BaseActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {
	private IWXAPI wxapi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxapi=WXAPIFactory.createWXAPI(this, "");
		wxapi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxapi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		
	}

	@Override
	public void onResp(BaseResp baseReq) {
		if(baseReq.getType()==ConstantsAPI.COMMAND_PAY_BY_WX){

			// An errCode of zero is success, and the success broadcast carries pay_type 2.
			if (baseReq.errCode==0) {
				showToast("支付成功");
				Intent intent=new Intent("action_order_payment_success")
						.putExtra("pay_type",2);
				WXPayEntryActivity.this.sendBroadcast(intent);

			} else {

				// -2 shows the cancel toast, while -1 and every other code show the failure toast.
				// All of them share one failure broadcast.
				switch (baseReq.errCode){
					case -2:
						showToast("支付取消");
						break;
					case -1:
						showToast("支付失败");
						break;
					default:
						showToast("支付失败");
						break;
				}
				// errCode is sent as a string, so -2 becomes "-2", along with the SDK's errStr.
				Intent intent=new Intent("action_order_payment_failed")
						.putExtra("pay_type",2)
						.putExtra("errCode", ""+baseReq.errCode)
						.putExtra("errString",baseReq.errStr);
				WXPayEntryActivity.this.sendBroadcast(intent);
			}
			finish();
		}
	}

}
