/*
 * Draws adapter strings as rows around currentItem, shifted vertically by offset. onTouchEvent
 * adds the finger's travel to offset and turns each full row of offset into a one-item step. The
 * step goes through setCurrentItem, which wraps the index when cyclic and clamps it otherwise. Row
 * height comes from the larger of the two text sizes, so changing a size changes the layout.
 */
package cn.pelderix.meetoftuhao.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical picker wheel: five rows, the middle one is the current item, drawn in the value colour
 * and size. Dragging turns the wheel; on release it settles on the nearest row. Unless cyclic, it
 * stops at the first and last items.
 */
public class WheelView extends View {

    /**
     * Sets the measured height; onDraw also paints one extra row above and below so the edges stay
     * filled while dragging.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** How far the rows are dragged down from their resting place, in px. */
    private float offset;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setTextSize(14 * scaled);
        itemPaint.setColor(Color.GRAY);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(16 * scaled);
        valuePaint.setColor(Color.BLACK);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Resets the selection to the first item, but not a drag offset in progress.
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items the call is ignored and currentItem keeps its value.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count > 0) {
            // Cyclic wraps, e.g. -1 of 12 items gives (-1 % 12 + 12) % 12 = 11; otherwise it
            // clamps, so 15 of 12 gives 11.
            currentItem = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
            invalidate();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setItemColor(int color) {
        itemPaint.setColor(color);
        invalidate();
    }

    public void setItemSize(int px) {
        itemPaint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setValueColor(int color) {
        valuePaint.setColor(color);
        invalidate();
    }

    public void setValueSize(int px) {
        valuePaint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    private int itemHeight() {
        // Twice the larger text size, e.g. 16 sp at scaledDensity 2 is 32 px, giving 64 px rows
        // and a 320 px tall wheel.
        return (int) (Math.max(itemPaint.getTextSize(), valuePaint.getTextSize()) * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize asks for five rows but stays within the parent's bound.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        int height = itemHeight();
        // i runs from -3 to 3 because VISIBLE_ITEMS / 2 is 2.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic && count > 0) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Only the row at i 0 uses the value paint, even while a drag moves it off centre.
            Paint paint = i == 0 ? valuePaint : itemPaint;
            float y = getHeight() / 2f + i * height + offset;
            // Subtracting half of ascent plus descent, where ascent is negative, centres the
            // glyphs on y.
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    private boolean canMove(int step) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        return count > 0 && (cyclic || (currentItem + step >= 0 && currentItem + step < count));
    }

    private void move(int step) {
        setCurrentItem(currentItem + step);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a parent scroll view from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down moves to earlier items; with 64 px rows an offset of 150 takes two
                // steps back and leaves 22.
                while (offset >= height && canMove(-1)) {
                    move(-1);
                    offset -= height;
                }
                while (offset <= -height && canMove(1)) {
                    move(1);
                    offset += height;
                }
                // At the first or last item, offset toward the end is cut to 0, so the wheel
                // cannot be dragged past it.
                if (!canMove(-1)) {
                    offset = Math.min(offset, 0);
                }
                if (!canMove(1)) {
                    offset = Math.max(offset, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // More than half a row on release takes one more step, e.g. offset 40 over 32 with
                // 64 px rows; otherwise the wheel springs back.
                if (offset > height / 2f && canMove(-1)) {
                    move(-1);
                } else if (offset < -height / 2f && canMove(1)) {
                    move(1);
                }
                offset = 0;
                break;
        }
        invalidate();
        // Consumes every event, so the view receives the rest of the gesture.
        return true;
    }
}
