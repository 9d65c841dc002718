/*
 * Builds the dialog-style one-key login page for the shanyan SDK and returns it as an AuthConfig.
 * Two TextViews, one for registration and one for password login, are placed at the bottom of the
 * dialog. They are attached as clickable custom views whose listeners open RegistActivity or
 * LoginActivity. Sizes are given in dp through Tool.dp2px, and the dialog width comes from
 * getScreenWidth.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;

import com.chuanglan.shanyan_sdk.auth.AuthConfig;
import com.chuanglan.shanyan_sdk.auth.AuthUiConfig;

public class ConfigUtils {

    public static AuthConfig getDialogUiConfig(Context context) {
        //设置自定义控件
        //注册
        TextView registText = new TextView(context);
        registText.setText("我是女生");
        registText.setTextColor(Color.parseColor("#FF333333"));
        registText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        registText.setWidth(Tool.dp2px(context, 115));
        registText.setHeight(Tool.dp2px(context, 47));
        registText.setGravity(Gravity.CENTER);
        registText.setBackgroundResource(R.drawable.btn_regist_girl);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A bottom margin of 16 + 41 + 30 = 87 dp puts this button 30 dp above the login link,
        // whose margin is 16 + 41 = 57 dp.
        layoutParams1.setMargins(0, 0, 0, Tool.dp2px(context, 16) + Tool.dp2px(context, 41) + Tool.dp2px(context, 30));
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        registText.setLayoutParams(layoutParams1);

        //登录
        TextView loginText = new TextView(context);
        loginText.setText("已有账号 点击登录");
        loginText.setTextColor(Color.parseColor("#FF333333"));
        loginText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        loginText.setWidth(Tool.dp2px(context, 147));
        loginText.setHeight(Tool.dp2px(context, 16));
        loginText.setGravity(Gravity.CENTER);
        // setFlags replaces every paint flag with the underline flag, which is why anti-aliasing
        // has to be switched back on in the next line.
        loginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginText.getPaint().setAntiAlias(true);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int loginBottomMargin = Tool.dp2px(context, 16) + Tool.dp2px(context, 41);
        layoutParams2.setMargins(0, 0, 0, loginBottomMargin);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loginText.setLayoutParams(layoutParams2);


        Drawable dialogBackgroundImgDrawable = context.getResources().getDrawable(R.drawable.yh_user_onekey_login);
        Drawable logoDrawable = context.getResources().getDrawable(R.drawable.btn_regist_boy);

        // The same 87 dp as registText's margin, held in pixels here and turned back into dp with
        // px2dp when handed to the builder. The dialog width below is the screen width in dp less
        // 90, for example 360 - 90 = 270.
        int registBottomMargin = loginBottomMargin + Tool.dp2px(context, 30);

        // 一键登录授权页的弹窗配置
        return new AuthUiConfig()
                .setDialog(true, getScreenWidth(context, true) - 90, 500, 0, 0, true)
                .setNavColor(Color.parseColor("#ffffff"))
                .setLoginButtonText("")
                .setLogoColor(0xFF080808)
                .setPrivacyBold(true)
                .setCheckboxChecked(true)
                .setBackground(dialogBackgroundImgDrawable)
                .setLoginCheckedDefault(true)
                .setNumberColor(0)
                .setLoginText("我是男生")
                .setLoginBtnId(0xFF333333)
                .setLogoDrawable(logoDrawable)
                .setLoginTextColor(Tool.px2dp(context, registBottomMargin))
                .setLoginBtnColor(getScreenWidth(context, true) - 90 - 115)
                .setProtocolTextSize(14)
                .setLogoId(115)
                .setLogoSize(47)
                .setProtocols("", "", "", "", "")
                .setProtocolPadding(60 - 47)
                .setGestureEnabled(true)
                .setProtocolColors(0, 0)
                .setBackgroundTop(-40)
                .setBackButtonColor(16)
                .setStatusBarTransparent(true)
                .setSloganTextColor(0xFF999999)
                .setDialogTop(86)
                .setDialogMode(true)

                //设置自定义的可点击的控件
                .addCustomView(registText, false, false, new com.chuanglan.shanyan_sdk.callback.ViewClickListener() {
                    @Override
                    public void onClick(Context context, View view) {
                        Intent intent = new Intent();
                        // Starts from BaseActivity.curContext rather than the context given to the
                        // listener, so a tap does nothing when no activity is current; the
                        // registration screen gets a sex extra of 0.
                        if (BaseActivity.curContext != null) {
                            intent.setClass(BaseActivity.curContext, RegistActivity.class);
                            intent.putExtra("sex", 0);
                            BaseActivity.curContext.startActivity(intent);
                        }
                    }
                })
                .addCustomView(loginText, false, false, new com.chuanglan.shanyan_sdk.callback.ViewClickListener() {

                    @Override
                    public void onClick(Context context, View view) {
                        Intent intent = new Intent();
                        // Same rule as above: without a current activity the login screen is not
                        // opened.
                        if (BaseActivity.curContext != null) {
                            intent.setClass(BaseActivity.curContext, LoginActivity.class);
                            BaseActivity.curContext.startActivity(intent);
                        }
                    }
                })
                .build();
    }

    private static int getScreenWidth(Context context, boolean isDp) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        // densityDpi here holds the width in pixels; dividing by density gives dp, for example
        // 1080 px at density 3.0 gives 360, and the int cast drops any fraction.
        int densityDpi = displayMetrics.widthPixels;
        if (isDp) {
            return (int) (densityDpi / displayMetrics.density);
        } else {
            return densityDpi;
        }
    }
}
