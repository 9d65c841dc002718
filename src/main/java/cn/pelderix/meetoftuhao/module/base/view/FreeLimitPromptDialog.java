/*
 * Shows a dialog that tells the user how many women they may message for free and how many
 * messages each may receive. The dialog can only be closed with its confirm button. Callers must
 * call setContent after construction, because the content text is set nowhere else.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

public class FreeLimitPromptDialog extends Dialog implements View.OnClickListener {
    private TextView contentTv;
    private Button confirmBtn; //确定按钮

    public FreeLimitPromptDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_free_limit_prompt_dialog);
        // The window is full width and its height wraps the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Keeps the notice from being dismissed by a tap outside it or the back key; the user has
        // to press confirm.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    // 初始化视图
    private void initView() {
        contentTv = findViewById(R.id.prompt_dialog_content_tv);
        confirmBtn = findViewById(R.id.prompt_dialog_confirm_btn);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The only handled id is the confirm button, which just dismisses the dialog.
        switch (view.getId()) {
            case R.id.prompt_dialog_confirm_btn:
                dismiss();
                break;

        }

    }

    /**
     * Builds red-highlighted HTML from the two counts, using womanCount twice. Example: (3, 5)
     * reads "free messages to 3 girls, 5 each, pick your 3 favourite girls". API 24 and later use
     * the FROM_HTML_MODE_COMPACT overload of fromHtml; older versions use the single-argument
     * form.
     */
    public void setContent(int womanCount,int sendTimes) {
        // 处理Android 7.0 以上版本的兼容性问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentTv.setText(Html.fromHtml("您可以<font color =\"#FF0000\">免费向"+ womanCount +"位女生</font>发送消息，<br>" +
                    "<font color =\"#FF0000\">每人可发送"+ sendTimes +"次</font>。请选择最心仪的<br>"+ womanCount +"位女生开始聊天吧", Html.FROM_HTML_MODE_COMPACT));
        } else {
            contentTv.setText(Html.fromHtml("您可以<font color =\"#FF0000\">免费向"+ womanCount +"位女生</font>发送消息，<br>" +
                    "<font color =\"#FF0000\">每人可发送"+ sendTimes +"次</font>。请选择最心仪的<br>"+ womanCount +"位女生开始聊天吧"));

        }
    }
}
