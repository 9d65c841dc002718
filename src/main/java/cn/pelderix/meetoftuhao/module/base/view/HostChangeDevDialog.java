/*
 * Asks for a passphrase and runs a callback when it matches a stored digest. On confirm, the
 * trimmed input is hashed through HashUtil, turned into hex and compared with the constant,
 * ignoring case. Empty input and a wrong passphrase show toasts and keep the dialog open. Cancel
 * just dismisses it.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;

import frame.util.HashUtil;

public class HostChangeDevDialog extends Dialog implements View.OnClickListener {

    /**
     * Hex digest that the hashed input must equal. The comparison ignores case.
     */
    private static final String ORIGINAL_COMPARISON = "8A8E9D7E880860B48A1A25691D67B79E";
    private EditText editText;
    private Button exitBtn;
    private Button confirmBtn;
    /**
     * Stays null until setConfirmListener is called.
     */
    private ConfirmListener mConfirmListener = null;

    public HostChangeDevDialog(Activity mContext) {
        super(mContext, R.style.Dialog);
        this.setContentView(R.layout.yh_setting_pass_comparison_dialog);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initView();
    }

    // 初始化视图
    private void initView() {

        editText = findViewById(R.id.yh_setting_pass_comparison_edit);
        exitBtn = findViewById(R.id.yh_setting_pass_comparison_cancel);
        confirmBtn = findViewById(R.id.yh_setting_pass_comparison_confirm);

        exitBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yh_setting_pass_comparison_cancel:
                dismiss();
                break;
            case R.id.yh_setting_pass_comparison_confirm:
                // Trimming makes surrounding spaces irrelevant, and whitespace-only input is
                // treated as empty.
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getContext(), "请输入口令", Toast.LENGTH_SHORT).show();
                    break;
                }
                boolean isEquals = ORIGINAL_COMPARISON.equalsIgnoreCase(HashUtil.toHexString(HashUtil.digest(content, true)));
                // On a match, the dialog is dismissed only together with calling the listener;
                // with no listener set, it stays open.
                if (isEquals) {
                    if (mConfirmListener != null) {
                        mConfirmListener.onConfirm();
                        dismiss();
                    }
                } else {
                    Toast.makeText(getContext(), "口令错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.mConfirmListener = confirmListener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
