/*
 * Lets a logged-in user change the password by entering the old one and a new one, validating the
 * input locally and sending it to the server. onCreate sends users who are not logged in to login
 * and closes without building the layout; otherwise init wires all clickable views to a single
 * listener. The change request goes out with request code 111. successHC, called back with that
 * code, closes the progress dialog and either finishes on success or shows the server's message.
 * An eye icon toggles whether the new password is masked, and a link leads to the
 * forgotten-password screen.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.http.model.HttpResponse;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

    private LinearLayout backLy;
    private ImageView eyeImg;
    private EditText newPText;

    private Button backBtn, changeBtn;

    private TextView forgetpaw_tx;
    private EditText passEt;
    private EditText emailEt;
    /**
     * One listener serves every clickable view and branches on the view id; the back button and
     * the back layout share the same branch.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_changepassword_back_btn:
                case R.id.setting_changepassword_back_ly:
                    finish();
                    break;
                case R.id.change_pass_new_img:
                    // 变换密码可见状态
                    Boolean b = (Boolean) eyeImg.getTag();
                    if (b != null && b) {
                        eyeImg.setTag(false);
                        newPText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        eyeImg.setTag(true);
                        newPText.setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
                    }
                    // Changing the transformation method can move the cursor, so it is put back at
                    // the end of the text.
                    newPText.setSelection(newPText.getText().length());
                    break;
                case R.id.setting_changepassword_change_btn:
                    String npass = newPText.getText().toString().trim();//新密码
                    // Checks run in order: old password empty, new password empty, then
                    // Tool.isPass on the trimmed new password. Only the first failure is shown,
                    // and nothing is sent.
                    if (passEt.getText().toString().trim().equals("")) {
                        showToast("输入旧密码");
                    } else if (npass.equals("")) {
                        showToast("输入新密码");
                    }
                    else if(!Tool.isPass(npass)){
                        showToast("密码长度6-16位，格式为数字字母下划线，不能有特殊字符");
                    }
                    else {
                        // The progress dialog and the request share the tag "ChangePassword", and
                        // the code 111 is what successHC checks for.
                        showDialog("修改中...", "ChangePassword");
                        //修改密码的接口
                        YhHttpInterface.newPassword( passEt.getText().toString().trim(), newPText.getText().toString().trim()).send(getThis(), 111, "ChangePassword");
                    }
                    break;
                case R.id.setting_changepassword_forgetpaw_tx:
                    // Opens the forgotten-password screen via jumpClearTop and closes this screen.
                    jumpClearTop(FindPassActivity.class);
                    finish();
                    break;
            }
        }
    };

    void init() {
        backLy = (LinearLayout) findViewById(R.id.setting_changepassword_back_ly);
        backLy.setOnClickListener(clickListener);
        eyeImg = (ImageView) findViewById(R.id.change_pass_new_img);
        newPText = (EditText) findViewById(R.id.change_pass_new_et);
        passEt=(EditText)findViewById(R.id.change_pass_old_et);

        eyeImg.setOnClickListener(clickListener);

        backBtn = (Button) findViewById(R.id.setting_changepassword_back_btn);
        backBtn.setOnClickListener(clickListener);

        changeBtn = (Button) findViewById(R.id.setting_changepassword_change_btn);
        changeBtn.setOnClickListener(clickListener);

        forgetpaw_tx = (TextView) findViewById(R.id.setting_changepassword_forgetpaw_tx);
        forgetpaw_tx.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after finish skips setContentView and init, so no views are touched when
        // there is no user; the login jump is given this class.
        if (MyApplication.user == null) {
            Jump.jumpForLogin(getThis(), ChangePasswordActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.yh_setting_changepassword);
        init();
    }

    @Override
    public void successHC(HttpResponse hr, int httpCode) {
        // The dialog is dismissed before the code check, so it closes for any response.
        dismissDialog();
        if (httpCode == 111) {
            JSONObject jo = hr.toJson();
            int ret = jo.optInt("ret");
            // A "ret" of 0 means success; a missing "ret" also reads as 0 through optInt.
            if (ret == 0) {
                showToast("修改成功");
                finish();
            } else {
                showToast(jo.optString("msg"));
            }
        }
    }
}
