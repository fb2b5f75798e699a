/*
 * A LinearLayout that caps its own width at a limit given in dp. It shrinks the width spec handed
 * down by the parent before the normal LinearLayout measuring runs.
 */
package com.ralretec.bl_assembly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxWidthLinearLayout extends LinearLayout {

    /**
     * The cap in pixels. While it is 0 or less, onMeasure passes the parent's spec through
     * untouched.
     */
    private int maxWidth = 0;

    public MaxWidthLinearLayout(Context context) {
        super(context);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 设置最大宽度（dp）
    public void setMaxWidthDp(int widthDp) {
        this.maxWidth = dpToPx(widthDp);
        // The new cap applies only from the next measure pass, so a layout pass is requested here.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 如果设置了最大宽度，且父容器给的宽度超过这个值
        if (maxWidth > 0) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // Only the size is reduced and the parent's mode is kept. For example, AT_MOST 1080
            // with a 600 px cap becomes AT_MOST 600, and EXACTLY 1080 becomes EXACTLY 600.
            if (widthSize > maxWidth) {
                // 修改MeasureSpec为最大宽度
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, widthMode);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // dp转px
    private int dpToPx(int dp) {
        // Multiplies by the screen density and rounds. For example, 300 dp at density 2.75 gives
        // 825 px.
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }
}
