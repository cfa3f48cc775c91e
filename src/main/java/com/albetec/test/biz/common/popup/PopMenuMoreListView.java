/*
 * Sizes a list so its width fits its widest row. Each measure pass measures every current child
 * with no width limit, then fixes the list's width to that maximum plus horizontal padding and
 * keeps the height spec as given.
 */
package com.albetec.test.biz.common.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 顶部的三个点的Popupwindow ListView
 */
public class PopMenuMoreListView extends ListView {

    public PopMenuMoreListView(Context context) {
        super(context);
    }

    public PopMenuMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopMenuMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度取最宽子项的宽度
        int maxWidth = 0;
        // Only rows already attached as children are counted, so with no children the width comes
        // out as just the padding.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            int w = view.getMeasuredWidth();
            if (w > maxWidth) {
                maxWidth = w;
            }
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
