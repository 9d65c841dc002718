package cn.pelderix.meetoftuhao.view.wheel;

/**
 * Items of a WheelView.
 */
public interface WheelAdapter {

    int getItemsCount();

    /**
     * index runs from 0 to getItemsCount() - 1. WheelView wraps or skips indexes before it calls
     * this.
     */
    String getItem(int index);

    /** Length of the longest item. */
    int getMaximumLength();
}
