/*
 * Stacks two pages vertically, each as tall as the layout, and switches between them by scrolling
 * itself rather than by moving the children. dispatchTouchEvent sees each gesture before the
 * children do. When a drag passes the touch slop in the right direction while the current page
 * sits at its edge, the layout takes over, cancels the child's gesture and follows the finger. On
 * release it animates to the nearer page and reports the move. setSnapPages supplies both pages,
 * which the touch handling then asks for their scroll edges.
 */
package com.galroto.productnew;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上下两页的布局：第一页滚到底后上拉翻到第二页，第二页在顶部时下拉回到第一页。
 */
public class McoySnapPageLayout extends ViewGroup {
    private McoySnapPage pageTop;
    private McoySnapPage pageBottom;
    private PageSnapedListener mListener;
    /**
     * 0 is the top page and 1 the bottom page. At rest the scroll offset is currentPage times the
     * layout height.
     */
    private int currentPage;
    private float startY;
    private boolean dragging;
    /**
     * The minimum finger travel in pixels before a drag counts, from the platform's scaled touch
     * slop.
     */
    private final int touchSlop;

    public interface McoySnapPage {
        View getRootView();

        boolean isAtTop();

        boolean isAtBottom();
    }

    public interface PageSnapedListener {
        /** derection：1 翻到第二页，-1 回到第一页，0 停在原页 */
        void onSnapedCompleted(int derection);
    }

    public McoySnapPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageSnapListener(PageSnapedListener listener) {
        mListener = listener;
    }

    /**
     * Existing children are replaced, so the top page root is child 0 and the bottom page is child
     * 1, as onLayout expects.
     */
    public void setSnapPages(McoySnapPage top, McoySnapPage bottom) {
        pageTop = top;
        pageBottom = bottom;
        removeAllViews();
        addView(top.getRootView());
        addView(bottom.getRootView());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is measured to exactly this layout's own size, so each page fills one
            // screen of it.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Child i is placed i heights down. With a height of 800, the second page spans 800 to
            // 1600.
            getChildAt(i).layout(0, i * (b - t), r - l, (i + 1) * (b - t));
        }
        // After a size change, the scroll resets to the current page's offset so the same page
        // stays visible.
        if (changed)
            scrollTo(0, currentPage * (b - t));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startY = y;
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!dragging) {
                // 拖动起点取接手时的位置，避免页面跳动
                if (currentPage == 0 && y - startY < -touchSlop && pageTop.isAtBottom()
                        || currentPage == 1 && y - startY > touchSlop && pageBottom.isAtTop()) {
                    // A cancelled copy of the event tells the child to drop its own gesture. The
                    // copy is recycled because it came from obtain.
                    dragging = true;
                    startY = y;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
            }
            if (dragging) {
                // The offset is the page base plus the finger travel, clamped to 0 through the
                // height. On page 0 with a height of 1000, moving the finger up 300 gives scrollY
                // 300.
                int base = currentPage * getHeight();
                scrollTo(0, (int) Math.max(0, Math.min(getHeight(), base + startY - y)));
                // Returning true keeps moves from reaching the children while dragging.
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                // 拖过 1/5 页高即翻页
                int old = currentPage;
                // With a height of 1000, a drag from page 0 to scrollY 250 is past 200 and
                // switches to page 1, while 150 snaps back.
                if (Math.abs(getScrollY() - currentPage * getHeight()) > getHeight() / 5)
                    currentPage = 1 - currentPage;
                ObjectAnimator.ofInt(this, "scrollY", currentPage * getHeight()).setDuration(250).start();
                if (mListener != null)
                    mListener.onSnapedCompleted(currentPage - old);
                return true;
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
