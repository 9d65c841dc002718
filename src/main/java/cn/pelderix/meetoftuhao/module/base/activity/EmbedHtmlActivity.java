/*
 * Shows a web page in an embedded WebView. The page is loaded from a URL, optionally with a
 * Referer header, or from raw Alipay H5 HTML passed in the launching intent. onCreate reads the
 * extras before initWebView runs, because initWebView picks its load branch from them.
 * HelloWebViewClient routes WeChat pay links, .apk links and, in Alipay mode, every other
 * navigation; downAPK opens, installs or downloads the named app. The wxh5pay flag, set on a
 * payment hand-off, makes onResume close the screen when the user comes back.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.net.NetUtil;
import cn.pelderix.meetoftuhao.utils.APKUtils;
import cn.pelderix.meetoftuhao.utils.AndroidBug5497Workaround;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;

import frame.util.DebugLog;
import frame.analytics.MicrospotEvents;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EmbedHtmlActivity extends BaseActivity {

	private LinearLayout backLy;
	private TextView titleTv;
	private String title = null;
	/**
	 * Taken from the "html" extra and used by both URL-loading branches of initWebView.
	 */
	private String linkurl = null;
	private String referer = null;
	private WebView webView;
	// 换取微信用到
	private boolean wxh5pay = false;
	// 支付宝H5支付页面数据
	private String mAliH5PayUrlData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_setting_userhelp);
		AndroidBug5497Workaround.assistActivity(this);
		getIntentValue();
		initView();
		initWebView();
	}

	private void getIntentValue() {
		title = getIntent().getStringExtra("title");
		linkurl = getIntent().getStringExtra("html");
		referer = getIntent().getStringExtra("referer");
		mAliH5PayUrlData = getIntent().getStringExtra("mAliH5PayUrlData");
	}

	private void initView() {
		backLy = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
		titleTv = (TextView) findViewById(R.id.yh_prompt_top_tx);

		webView = (WebView) findViewById(R.id.webview);

		titleTv.setText(title);

		backLy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initWebView() {

		WebSettings webSetting = webView.getSettings();
		webSetting.setBuiltInZoomControls(false);
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);

		webSetting.setJavaScriptEnabled(true);
		webSetting.setAppCacheEnabled(true);

		// Page scripts reach JSInterface as the global Android object, for example
		// Android.showToast("hi") or Android.webViewClose().
		webView.addJavascriptInterface(new JSInterface(), "Android");
		// Below KitKat, images are held back here and switched on in onPageFinished, so the page
		// text renders before its images load.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSetting.setLoadsImagesAutomatically(true);
		} else {
			webSetting.setLoadsImagesAutomatically(false);
		}
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				DebugLog.d(progress + "");
				// The loading dialog is dismissed only once progress reaches 100.
				if (progress == 100) {
					dismissDialog();
				}
			}

		});
		webView.setWebViewClient(new HelloWebViewClient());
		// A non-empty referer wins, and linkurl is loaded with a Referer header. Otherwise
		// non-empty Alipay HTML is rendered with a null base URL, and failing both, linkurl is
		// loaded plainly. If referer and Alipay data are both set, only the first branch runs and
		// the HTML is ignored.
		if (!TextUtils.isEmpty(referer)) {
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("Referer", referer);
			webView.loadUrl(linkurl, extraHeaders);
		} else if (!TextUtils.isEmpty(mAliH5PayUrlData)) {
			webView.getSettings().setDefaultTextEncodingName("UTF-8");

			webView.loadDataWithBaseURL(null, mAliH5PayUrlData, "text/html", "UTF-8", null);
		} else {
			webView.loadUrl(linkurl);
		}
	}

	/**
	 * WebViewClient主要帮助WebView处理各种通知、请求事件的
	 */
	private class HelloWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {// 页面加载完成
			 if(!view.getSettings().getLoadsImagesAutomatically()) {
				 view.getSettings().setLoadsImagesAutomatically(true);
			 }
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {// 跳转网页

			// Checks run in order: WeChat pay scheme, then .apk suffix, then Alipay mode. The
			// first match handles the URL and returns true, so the WebView does not load it
			// itself.
			if (url.startsWith("weixin://wap/pay?")) {// 调起微信支付
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				EmbedHtmlActivity.this.startActivity(intent);
				// Marks a hand-off to the WeChat app so that onResume finishes this screen when
				// the user returns.
				wxh5pay = true;
				return true;

			}

			if (url.endsWith(".apk")) {
				// Without an "app_package" extra, the APK link is handed to whatever app handles
				// ACTION_VIEW for it.
				String pkName = getIntent().getStringExtra("app_package");
				if (!TextUtils.isEmpty(pkName)) {
					downAPK(pkName, url);
				} else {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					EmbedHtmlActivity.this.startActivity(intent);
				}

				return true;
			}
			// In Alipay mode every remaining navigation is offered to PayTask. A URL the SDK does
			// not intercept is loaded by hand, because returning true stops the WebView from
			// loading it.
			if (!TextUtils.isEmpty(mAliH5PayUrlData)) {
				PayTask alipay = new PayTask(EmbedHtmlActivity.this);
				boolean isIntercepted = alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {
					@Override
					public void onPayResult(final com.alipay.sdk.util.H5PayResultModel result) {
						// 支付结果返回
						final String url = result.getReturnUrl();
						if (!TextUtils.isEmpty(url)) {
							// Loaded through runOnUiThread because WebView methods must run on the
							// UI thread; an empty return URL leaves the page unchanged.
							EmbedHtmlActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									view.loadUrl(url);
								}
							});

						}
					}
				});

				// 不是支付宝链出来的就继续打开,不影响
				if (!isIntercepted) {
					view.loadUrl(url);
				}
				// Also set here, so after any navigation in Alipay mode, returning to this
				// activity closes it.
				wxh5pay = true;
				return true;

			}
			// Other URLs get the default handling, which lets the WebView load them in place.
			return super.shouldOverrideUrlLoading(view, url);

		}
	}

	class JSInterface {

		@JavascriptInterface
		public void showToast(String s) {
			if (!TextUtils.isEmpty(s)) {
				// An empty or null string from the page shows no toast.
				Toast.makeText(getThis(), s, Toast.LENGTH_SHORT).show();
			}
		}

		@JavascriptInterface
		public void webViewClose() {// js关闭webview时关闭当前活动
			finish();
		}
	}

	private void downAPK(String app_package, String url) {

		// An installed app is opened and its package dropped from the tracked list. Otherwise the
		// APK is looked for at Downloads/<package>.apk; for example, package a.b maps to a.b.apk.
		if (APKUtils.isAppInstalled(getThis(), app_package)) {// 应用直接打开
			APKUtils.openApp(getThis(), app_package);
			// 从列表中移除包名
			APKUtils.removePackageName(app_package);

		} else {// 未安装则安装或下载apk
			File fileApk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app_package + ".apk");
			// A file that exists but is incomplete is treated as a download still in progress, so
			// only a toast is shown.
			if (APKUtils.isApkExists(fileApk)) {// 存在则进行完整性比较
				if (APKUtils.isApkComplete(getThis(), fileApk.getPath())) {
					APKUtils.installApk(getThis(), Uri.fromFile(fileApk));
					// 添加应用到已安装的应用列表
					APKUtils.addPackageName(app_package);
				} else {// 文件不完整，提示正在下载
					showToast("应用下载中...");
				}
			} else {// 不存在则进行下载
				// A new download starts only when the network is available. It adds the package to
				// the tracked list and logs a download request event.
				if (NetUtil.checkNetworkState(getThis())) {
					APKUtils.downloadApk(getThis(), url, fileApk.getName());
					APKUtils.addPackageName(app_package);
					MicrospotEvents.logAdDownloadRequest(app_package);
					showToast("应用开始下载");
				} else {
					showToast("请检查网络连接，稍后再试");
				}

			}
		}
	}

	@Override
	protected void setTalkStatus() {

	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// Zoom controls are re-enabled and the view hidden. destroy() is then delayed by the
			// zoom-controls timeout.
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			long timePer = ViewConfiguration.getZoomControlsTimeout();
			DebugLog.d("time==" + timePer);
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// destroy() and clearing the field run on the UI thread. The timer cancels
					// itself after this single run so that its thread ends.
					EmbedHtmlActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							webView.destroy();
							webView = null;
						}
					});
					timer.cancel();
				}
			}, timePer);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back walks the WebView's history first; the default back handling runs only when no
		// history is left.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	protected void onResume() {

		super.onResume();
		// Returning after a payment hand-off closes the screen, and the flag is cleared.
		if (wxh5pay) {// 换取微信用到
			finish();
			wxh5pay = false;
		}

	}

}
