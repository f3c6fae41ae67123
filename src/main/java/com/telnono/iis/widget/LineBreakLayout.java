/*
 * Places visible children left to right and starts a new row when the next child would pass the
 * available width, with a fixed gap between children and between rows. onMeasure walks the
 * children once to find the widest row and the sum of the row heights. onLayout walks them again
 * in the same order and puts each child at its row's top. Children marked GONE are skipped in both
 * passes and take no space.
 */
package com.telnono.iis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行布局：子 View 从左到右排列，一行放不下时换到下一行（用于搜索历史标签）
 */
public class LineBreakLayout extends ViewGroup {

    /** 水平、垂直间距（dp） */
    private static final int SPACING_DP = 10;

    /**
     * Gap in pixels, from 10 dp rounded to nearest; at density 2.75 this is 27.5 + 0.5, which
     * truncates to 28 px.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        horizontalSpacing = (int) (SPACING_DP * density + 0.5f);
        verticalSpacing = (int) (SPACING_DP * density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width no row ever wraps and all children form one line; otherwise
        // the padding is subtracted from the given width.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        boolean firstLine = true;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // lineWidth > 0 keeps a row's first child on that row even when it is wider than
            // maxLineWidth, so no row is ever empty. With a limit of 300, a gap of 28 and a row
            // 200 wide, a 100-wide child needs 328 and wraps.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + childWidth > maxLineWidth) {
                // 换行
                usedWidth = Math.max(usedWidth, lineWidth);
                // The vertical gap is added only between rows, so the first finished row adds only
                // its own height.
                totalHeight += lineHeight + (firstLine ? 0 : verticalSpacing);
                firstLine = false;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // Closes the last row, which the loop leaves open; with no visible children lineWidth
        // stays 0 and the size is just the padding.
        if (lineWidth > 0) {
            usedWidth = Math.max(usedWidth, lineWidth);
            totalHeight += lineHeight + (firstLine ? 0 : verticalSpacing);
        }

        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize caps the wanted size at the parent's limit under AT_MOST and uses the given
        // size under EXACTLY.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child positions are relative to this view, so the right limit is the width minus the
        // right padding.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Same first-child rule as in onMeasure: a child at the row start is placed even when
            // it overflows.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                // 换行
                left = getPaddingLeft();
                // Moves down by the tallest child of the finished row plus the vertical gap.
                top += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(left, top, left + childWidth, top + childHeight);
            left += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
