/*
 * Colours a stretch of text with a fixed colour and no underline, and reacts to taps by opening
 * one of two screens. The two-argument constructor makes a span that only draws; the four-argument
 * one carries a dynamic and an optional topic that decide the click. Before each launch the ids
 * the next screen reads go into PrefsUtils, and the static clickTime is updated on every tap of a
 * non-inert span.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;

import frame.util.PrefsUtils;

public class DynamicContentClickSpan extends ClickableSpan {

	private Context context;
	private Dynamic dynamic;
	private int color;
	private boolean isDynamicPreMsg;
	private Topics topics;
	/** 最近一次点击的时间*/
	public static long clickTime;
	
	public DynamicContentClickSpan(Context context, int color) {
		super();
		this.context = context;
		this.color = color;
		isDynamicPreMsg = true;
	}
	
	public DynamicContentClickSpan(Context context, Dynamic dynamic,
			int color,Topics t) {
		super();
		this.dynamic = dynamic;
		this.context = context;
		this.color = color;
		this.topics = t;
		isDynamicPreMsg = false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View widget) {
		if(isDynamicPreMsg)
		{
			return;
		}
		clickTime = System.currentTimeMillis();
		//点击事件
		Intent intent = new Intent();
		if(topics!=null){
			intent.setClass(context, DynamicTopicActivity.class);
			PrefsUtils.put("newhome_topicsId", topics.getTopic_id());
			PrefsUtils.putString("newhome_topic_content", topics.getTopic_context());
			context.startActivity(intent);
		}
		else{
		// Only type 5 launches a screen, with the dynamic's tag id stored as the appointment id;
		// any other type leaves only clickTime changed.
		switch(dynamic.getDynamicType()){
		//点击约会
		case 5:{
			PrefsUtils.put("appointmentID", dynamic.getTag_id());
			PrefsUtils.putString("pageTag", "dynamic");
			intent.setClass(context, DetailTestActivitiy.class);
			context.startActivity(intent);
			break;
		}
		default:
			break;
		}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		// 绘制颜色
		ds.setColor(this.color);
		ds.setUnderlineText(false);
	}

}
