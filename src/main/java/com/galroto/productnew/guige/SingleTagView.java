/*
 * Arranges TagView children left to right, wraps to a new line when a row is full, and handles
 * their selection. setTags creates one TagView per Tag in the same order, so child i belongs to
 * tags.get(i). A click updates the Tag's checked flag and the view's selected state, then notifies
 * the listener. place does the wrapping for both measure and layout, so the two agree.
 */
package com.galroto.productnew.guige;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 自动换行排列的标签组；单选时点中一个即取消其它。
 */
public class SingleTagView extends ViewGroup {
    private boolean isSingle;
    private OnTagClickListener mListener;
    private final int gap;

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag, boolean isSinggle);
    }

    public SingleTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 10 dp gap, in pixels, used both between tags on a line and between lines.
        gap = (int) (10 * getResources().getDisplayMetrics().density);
    }

    public void setIsSingle(boolean bSingle) {
        isSingle = bSingle;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    public void setTags(final List<Tag> tags) {
        removeAllViews();
        for (final Tag tag : tags) {
            final TagView tagView = new TagView(getContext(), tag);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In single mode a click always selects; in multi mode it toggles.
                    boolean bCheck = isSingle || !tag.isChecked();
                    // Single mode first clears every tag and every child, which relies on child
                    // indexes matching tag indexes. The clicked tag is checked again below.
                    for (int i = 0; isSingle && i < tags.size(); i++) {
                        tags.get(i).setChecked(false);
                        getChildAt(i).setSelected(false);
                    }
                    tag.setChecked(bCheck);
                    tagView.setSelected(bCheck);
                    if (mListener != null)
                        mListener.onTagClick(tagView, tag, isSingle);
                }
            });
            addView(tagView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is taken as given. The height is the wrapped content height, resolved against
        // the parent's spec.
        setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /** 逐行排列子视图，返回总高度 */
    private int place(int width, boolean bLayout) {
        int x = getPaddingLeft(), y = getPaddingTop(), lineH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            // A child wraps when it would pass the right padding, but never when it is first on a
            // line, so a tag wider than the row gets a line to itself and overflows.
            if (x + c.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineH + gap;
                lineH = 0;
            }
            if (bLayout)
                c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            x += c.getMeasuredWidth() + gap;
            lineH = Math.max(lineH, c.getMeasuredHeight());
        }
        // Two lines of 40 px tags with a 10 px gap and no padding give 40 + 10 + 40 = 90.
        return y + lineH + getPaddingBottom();
    }
}
