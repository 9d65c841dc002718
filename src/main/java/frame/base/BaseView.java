package frame.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Base of the helpers that drive a part of a screen; they handle its clicks and open other
 * screens.
 */
public abstract class BaseView implements View.OnClickListener {
	protected Context context;

	public BaseView(Context context) {
		this.context = context;
	}

	@Override
	public abstract void onClick(View v);

	/**
	 * context must be able to start activities; an application context needs
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	public void jump(Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public void jumpBefore(Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// Brings an existing instance of cls forward instead of creating a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}

	public void jumpClear(Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// Finishes the activities above an existing instance of cls.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
