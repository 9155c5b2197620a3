/*
 * A ViewPager whose swiping can be switched off at runtime; paging is on by default.
 */
package ir.calsatix.ringtone.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When paging is disabled, both touch handlers return false, so the pager neither
        // intercepts nor consumes touches and its children still receive them; setCurrentItem can
        // still change pages.
        if (pagingEnabled)
            return super.onInterceptTouchEvent(ev);

        else
            return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pagingEnabled)
            return super.onTouchEvent(ev);

        else
            return false;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
