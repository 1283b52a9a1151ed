/*
 * Swiping stays on until setScroll(false). While it is off, both touch hooks return false, so the
 * pager neither takes gestures from its pages nor follows a drag. setCurrentItem still changes
 * pages.
 */
package file.vmos.com.file.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off, while a page has a selection (SendMsgScroll).
 */
public class MyViewPager extends ViewPager {
    private boolean isScroll = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    public boolean isScroll() {
        return isScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && short-circuits, so while swiping is off the superclass never sees the event and
        // starts no drag.
        return isScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScroll && super.onTouchEvent(ev);
    }
}
