/*
 * Swaps a custom adapter into the conversation screen and routes four input events (send, resend,
 * image pick, voice touch) through an optional listener before the base handling. The listener
 * returns true to take an event; false lets the base fragment run. When no listener is set, none
 * of the four overrides calls the base method, so those events are left unhandled.
 */
package cn.pelderix.meetoftuhao.module.message.fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import cn.pelderix.meetoftuhao.module.message.adapter.IMessageListAdapter;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;

import java.util.LinkedHashMap;

public class IConversationFragment extends ConversationFragment {

    /**
     * Set from outside through setOnToggleClickListener; stays null until then.
     */
    private OnToggleClickListener onToggleClickListener;

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        return new IMessageListAdapter(context);
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        // The base send runs only when a listener exists and returns false.
        if (onToggleClickListener != null) {
            if (!onToggleClickListener.onSendToggleClick(v, text)) {
                super.onSendToggleClick(v, text);
            }
        }
    }

    @Override
    public void onResendItemClick(Message message) {
        if (onToggleClickListener != null) {
            if (!onToggleClickListener.onResendItemClick(message)) {
                super.onResendItemClick(message);
            }
        }
    }

    @Override
    public void onImageResult(LinkedHashMap<String, Integer> obj, boolean selectedOriginal) {
        if (onToggleClickListener != null) {
            if (!onToggleClickListener.onImageResult(obj, selectedOriginal)) {
                super.onImageResult(obj, selectedOriginal);
            }
        }
    }

    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        if (onToggleClickListener != null) {
            if (!onToggleClickListener.onVoiceInputToggleTouch(v, event)) {
                super.onVoiceInputToggleTouch(v, event);
            }
        }
    }

    public void setOnToggleClickListener(OnToggleClickListener onToggleClickListener) {
        this.onToggleClickListener = onToggleClickListener;
    }

    /**
     * 聊天功能 【图片，语音，文本】 点击监听器
     */
    public interface OnToggleClickListener {

        /**
         * Each method returns true to take over the event, or false to hand it back to the base
         * fragment.
         */
        boolean onSendToggleClick(View v, String text);

        boolean onResendItemClick(Message message);

        boolean onImageResult(LinkedHashMap<String, Integer> obj, boolean selectedOriginal);

        boolean onVoiceInputToggleTouch(View v, MotionEvent event);
    }
}
