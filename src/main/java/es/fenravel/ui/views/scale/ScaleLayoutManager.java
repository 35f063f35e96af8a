/*
 * Lays out a vertical list in which each item is a square as wide as the list, except the last
 * item, which gets the list height minus one width, and scales items vertically as they leave the
 * top or come in at the bottom. Layout and each scroll with a non-zero step go through fill. fill
 * takes the child with the largest visible area as anchor and detaches the current children into
 * viewCache by adapter position. It then rebuilds upward and downward from the anchor's top,
 * recycles cached views it did not reuse and recomputes the scales, reporting them to an optional
 * IScrollCallback.
 */
package es.fenravel.ui.views.scale;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScaleLayoutManager extends LinearLayoutManager {


    /**
     * Views detached at the start of fill, keyed by adapter position; fillUp and fillDown take out
     * the ones they reuse, and fill recycles the rest.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    /**
     * Fraction of the height used as the threshold for scaling views.
     */
    private static final float SCALE_THRESHOLD_PERCENT = 0.66f;

    /**
     * Position fill starts from when no child can serve as anchor; onLayoutChildren sets it to 0
     * after each fill.
     */
    private int scrollPosition;
    /**
     * Last ratios reported for top and bottom views, shared by all children; a ratio of 1 is
     * reported only when the stored value is not already 1, and both start at 0, so the first 1 is
     * still reported.
     */
    private float lastTopScale;
    private float lastBottomScale;
    /**
     * Scroll applied by the previous scrollVerticallyBy, so that one more fill runs on the first
     * call whose scroll comes back as 0.
     */
    private int prevScroll;
    /**
     * Guards against running onLayoutChildren again until notified.
     * 该值用于监视onLayoutChildren方法开始和结束状态
     */
    private boolean isOnLayoutChildren;
    /**
     * Visible area (0, 0, width, height), built once on first use by getAnchorView.
     */
    private Rect mainRect;
    /**
     * Reused by getAnchorView for each child; Rect.intersect overwrites it with the overlap.
     */
    private Rect viewRect = new Rect();
    /**
     * When non-null, the next guarded onLayoutChildren call only clears it and lays nothing out;
     * destroy also clears it.
     */
    private View scrollView;
    /**
     * Recycler stored by the last layout or scroll call, for the public scrollVerticallyBy(int).
     */
    private RecyclerView.Recycler recycler;
    /**
     * Non-positive means not read yet; once a positive size is read it is kept even if the view is
     * later resized.
     */
    private int cachedHeight = -1;
    private int cachedWidth = -1;

    private Rect getMainRect() {
        if (mainRect == null) {
            mainRect = new Rect(0, 0, getPossibleWidth(), getPossibleHeight());
        }
        return mainRect;
    }

    private int getPossibleHeight() {
        if (cachedHeight <= 0) {
            cachedHeight = getHeight();
        }
        return cachedHeight;
    }

    private int getPossibleWidth() {
        if (cachedWidth <= 0) {
            cachedWidth = getWidth();
        }
        return cachedWidth;
    }

    /**
     * Interface that is used to callback with the scaling progress.
     */
    private IScrollCallback iScrollCallback;

    public void setiScrollCallback(IScrollCallback IScrollCallback) {
        this.iScrollCallback = IScrollCallback;
    }

    public ScaleLayoutManager(Context context) {
        // Fixed to vertical and not reversed; the code below treats child 0 as the topmost view.
        super(context, RecyclerView.VERTICAL, false);
    }


    @Override
    public boolean canScrollVertically() {
        return true;
    }


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children default to filling the list both ways; measureChildWithDecorationsAndMargin
        // still forces each item's real size.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only the first call, or the first after notifyUpdateLayoutChildren, does any work; later
        // layout passes leave the children as they are.
        if (!isOnLayoutChildren) {
            isOnLayoutChildren = true;
            if (scrollView != null) {
                scrollView = null;
            } else {
                this.recycler = recycler;
                detachAndScrapAttachedViews(recycler);
                fill(recycler);
                scrollPosition = 0;
                // With no children laid out, for example an empty adapter, the guard is cleared so
                // the next layout pass tries again.
                if (getChildCount() == 0) {
                    notifyUpdateLayoutChildren();
                }
            }
        }
    }

    /**
     * Clears the guard so the next onLayoutChildren call rebuilds the children.
     */
    void notifyUpdateLayoutChildren() {
        isOnLayoutChildren = false;
    }


    private void fill(RecyclerView.Recycler recycler) {
        // The anchor is picked before anything is detached, while children still hold their
        // on-screen positions.
        View anchorView = getAnchorView();
        viewCache.clear();

        // 将当前显示的item缓存起来以优化滑动效果
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt != null) {
                viewCache.put(getPosition(childAt), childAt);
            }
        }

        // Detached rather than removed, so fillUp and fillDown can attach them again in this pass.
        for (int i = 0; i < viewCache.size(); i++) {
            detachView(viewCache.valueAt(i));
        }

        // 计算锚点位置的children的偏移和位置
        int position = scrollPosition;
        int offset = 0;
        // The anchor keeps its current top, so an offset applied by scrolling carries over into
        // the rebuilt layout.
        if (anchorView != null) {
            position = getPosition(anchorView);
            offset = getDecoratedTop(anchorView);
        }

        // 标准左右宽度
        int possibleWidth = getPossibleWidth();
        // EXACTLY the list width; fillUp also uses it as the height spec, as fillDown does for
        // every item but the last, which makes those items squares.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(possibleWidth, View.MeasureSpec.EXACTLY);

        // 填充锚点的上下view
        fillUp(position, offset, possibleWidth, widthSpec, recycler);
        fillDown(position, offset, possibleWidth, widthSpec, recycler);

        // Views still cached lie outside the new visible range and go back to the recycler.
        for (int i = 0; i < viewCache.size(); i++) {
            recycler.recycleView(viewCache.valueAt(i));
        }

        // 刷新显示的view的放缩比例.
        updateViewScale();
    }


    /**
     * 填入锚点之上的views
     */
    private void fillUp(int position, int offset, int possibleWidth,
                        int widthSpec, RecyclerView.Recycler recycler) {
        boolean isFillTop = true;
        // Walks from the item above the anchor toward position 0, placing each square with its
        // bottom at the previous top, and stops once a view's top is at or above the list's top
        // edge.
        for (int i = position - 1; isFillTop && i >= 0; i--) {
            View view = viewCache.get(i);
            if (view == null) {
                view = recycler.getViewForPosition(i);
                // Index 0 keeps a new view first in child order, above the views already attached.
                addView(view, 0);
                measureChildWithDecorationsAndMargin(view, widthSpec, widthSpec);
                layoutDecorated(view, 0, offset - possibleWidth, getDecoratedMeasuredWidth(view), offset);
            } else {
                attachView(view);
                viewCache.remove(i);
            }
            offset = getDecoratedTop(view);
            isFillTop = offset > 0;
        }
    }


    /**
     * Fills the views from the anchor position downwards.
     */
    private void fillDown(int position, int offset, int possibleWidth,
                          int widthSpec, RecyclerView.Recycler recycler) {
        // Example: a 1080 by 1920 list gives 1080-pixel squares and a last item 840 high, so a
        // square at the top plus the last item fill the list.
        int bottomItemHeight = getPossibleHeight() - possibleWidth;
        int PereItemHeight = possibleWidth;
        int endPosition = getItemCount();
        int bottomItemHeightSpec = View.MeasureSpec.makeMeasureSpec(bottomItemHeight, View.MeasureSpec.EXACTLY);
        boolean isFillBottom = true;
        // Starts at the anchor itself and stops after the first view whose bottom lies below the
        // list height.
        for (int i = position; isFillBottom && i < endPosition; i++) {
            View view = viewCache.get(i);
            if (view == null) {
                view = processAttachView(null, recycler, i, widthSpec, widthSpec,
                        bottomItemHeightSpec,
                        endPosition, offset, bottomItemHeight, PereItemHeight);
            } else {
                // Check whether the cached view still has the expected height.
                boolean isInvalid = i == endPosition - 1
                        ? view.getHeight() != bottomItemHeight : view.getHeight() != PereItemHeight;
                // A cached view whose height does not fit its slot is measured and laid out again,
                // e.g. the former last item (840 high) after the item count grows and it must
                // become a 1080 square.
                if (isInvalid) {
                    detachView(view);
                    processAttachView(view, recycler, i, widthSpec, widthSpec,
                            bottomItemHeightSpec,
                            endPosition, offset, bottomItemHeight, PereItemHeight);
                } else {
                    attachView(view);
                }
                viewCache.remove(i);
            }
            // The next view is placed at this view's decorated bottom.
            offset = getDecoratedBottom(view);
            isFillBottom = offset <= getPossibleHeight();
        }

    }

    /**
     * Attaches the given view or adds a new one for position, then lays it out with its top at
     * offset: the last adapter item gets bottomItemHeight, the others pereItemHeight, both at full
     * width.
     */
    private View processAttachView(View view, RecyclerView.Recycler recycler,
                                   int position, int widthSpec, int pereItemHeightSpec,
                                   int bottomItemHeightSpec, int endPosition, int offset,
                                   int bottomItemHeight, int pereItemHeight) {
        if (view == null) {
            view = recycler.getViewForPosition(position);
            addView(view);
        } else {
            attachView(view);
        }
        if (position == (endPosition - 1)) {
            measureChildWithDecorationsAndMargin(view, widthSpec, bottomItemHeightSpec);
            layoutDecorated(view, 0, offset, getDecoratedMeasuredWidth(view),
                    offset + bottomItemHeight);
        } else {
            measureChildWithDecorationsAndMargin(view, widthSpec, pereItemHeightSpec);
            layoutDecorated(view, 0, offset, getDecoratedMeasuredWidth(view),
                    offset + pereItemHeight);
        }
        return view;
    }

    /**
     * 获得所有显示的view中携带可视区域view最大的view。
     *
     * @return 锚点view 或者 空
     */
    private View getAnchorView() {
        // The largest visible area wins; on a tie the earlier child is kept, since only a strictly
        // larger area replaces it; null when no child overlaps the list.
        int childCount = getChildCount();
        View resultView = null;
        int maxArea = -1;
        Rect mainRect = getMainRect();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            viewRect.top = getDecoratedTop(child);
            viewRect.bottom = getDecoratedBottom(child);
            viewRect.left = getDecoratedLeft(child);
            viewRect.right = getDecoratedRight(child);
            // intersect shrinks viewRect to the overlap with the list, so the area computed below
            // is the visible part only.
            if (viewRect.intersect(mainRect)) {
                int area = viewRect.width() * viewRect.height();
                if (area > maxArea) {
                    maxArea = area;
                    resultView = child;
                }
            }
        }
        return resultView;
    }


    /**
     * Recalculate the dimension of the child view because of the item decoration.
     * 这里的Spec 用作 view的测算.
     *
     * @param originSpec the origin dimension
     * @param decoration the extra space before the start of the view
     * @param margin     the extra space after the end of the view
     * @return the updated dimension
     */
    private int updateSpecWithExtra(int originSpec, int decoration, int margin) {
        // Example: an EXACTLY 1080 spec with 10 pixels of decoration plus margin on the left and
        // 20 on the right becomes EXACTLY 1050; UNSPECIFIED specs pass through unchanged.
        if (decoration == 0 && margin == 0) {
            return originSpec;
        }
        int mode = View.MeasureSpec.getMode(originSpec);

        if (mode == View.MeasureSpec.AT_MOST || mode == View.MeasureSpec.EXACTLY) {
            return View.MeasureSpec.makeMeasureSpec(
                    View.MeasureSpec.getSize(originSpec) - decoration - margin, mode);

        }
        return originSpec;
    }

    /**
     * Measure the child view.
     * 给child测量width和height spec
     *
     * @param child      child view
     * @param pereWidth  width
     * @param pereHeight height
     */
    private void measureChildWithDecorationsAndMargin(View child, int pereWidth, int pereHeight) {
        // decor receives the insets of the RecyclerView's item decorations, which are added to the
        // layout params' margins on each side.
        Rect decor = new Rect();
        calculateItemDecorationsForChild(child, decor);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int it = updateSpecWithExtra(pereWidth, lp.leftMargin + decor.left,
                lp.rightMargin + decor.right);
        child.measure(it, updateSpecWithExtra(pereHeight,
                lp.topMargin + decor.top, lp.bottomMargin + decor.bottom));
    }

    /**
     * Uses the recycler stored by the last layout or scroll call; the null State is passed on but
     * the override below does not read it.
     */
    public void scrollVerticallyBy(int dy) {
        scrollVerticallyBy(dy, recycler, null);
    }


    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.recycler = recycler;
        int scroll = scrollVerticallyInternal(dy);
        // stop filling views if scrolling is invalid.
        if (scroll != 0 || prevScroll != 0) {
            prevScroll = scroll;
            // Moves all children by the clamped amount before fill rebuilds around the new anchor.
            offsetChildrenVertical(-scroll);
            fill(recycler);
        }
        return scroll;
    }


    /**
     * Handle the vertical scroll.
     *
     * @param dy scroll value
     * @return constrained scroll value
     */
    private int scrollVerticallyInternal(int dy) {
        int childCount = getChildCount();
        int itemCount = getItemCount();
        if (childCount == 0) {
            return 0;
        }
        final View topView = getChildAt(0);
        final View bottomView = getChildAt(childCount - 1);

        int viewSpan = getDecoratedBottom(bottomView) - getDecoratedTop(topView);
        // Content no taller than the list cannot scroll.
        if (viewSpan <= getHeight()) {
            return 0;
        }
        int delta;

        View lastView = getChildAt(childCount - 1);
        if (dy < 0) {
            View firstView = getChildAt(0);
            int firstPosition = getPosition(firstView);
            // Example: first adapter item on screen with top -300 and dy -500 gives -300, leaving
            // that item flush with the top.
            if (firstPosition <= 0) {
                // can't scroll past the top.
                delta = Math.max(getDecoratedTop(firstView), dy);
            } else {
                delta = dy;
            }
        } else if (dy > 0) {
            int lastPosition = getPosition(lastView);
            // Example: last item's bottom at 2100 in a 1920-high list and dy 400 gives 180,
            // leaving its bottom flush with the list.
            if (lastPosition >= itemCount - 1) {
                // can't scroll past the end.
                delta = Math.min(getDecoratedBottom(lastView) - getHeight(), dy);
            } else {
                delta = dy;
            }
        } else {
            return 0;
        }

        return delta;
    }

    /**
     * Update the scale of the top and bottom views.
     * <p>
     * 更新top和bottom上view的缩放。
     */
    private void updateViewScale() {
        int childCount = getChildCount();
        int possibleHeight = getPossibleHeight();
        // For a 1920-high list thresholdY is 1267 and bottomTopLine is 653.
        int thresholdY = (int) (possibleHeight * SCALE_THRESHOLD_PERCENT);
        int bottomTopLine = possibleHeight - thresholdY;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int viewTop = getDecoratedTop(child);
            int viewBottom = getDecoratedBottom(child);
            float ratio;

            boolean top;

            // A view counts as a bottom view if its top is not above the list or its bottom is at
            // or below bottomTopLine; otherwise it is a top view.
            if (viewTop >= 0 || bottomTopLine <= viewBottom) {
                // A bottom view keeps ratio 1 unless it hangs past the bottom edge with its top
                // below thresholdY.
                if (viewBottom <= possibleHeight || viewTop <= thresholdY) {
                    ratio = 1f;
                    top = false;
                } else {
                    // Visible fraction times 1.99, capped at 1: a 1080-high view with its top at
                    // 1500 in a 1920 list gives 420/1080*1.99 ≈ 0.77, so shrinking only starts
                    // once about half of it or less is visible.
                    ratio = (possibleHeight - viewTop) / (float) child.getHeight();
                    ratio = Math.max(ratio, 0);
                    ratio = (float) (ratio * 1.99);
                    top = false;
                    if (ratio > 1) {
                        ratio = 1f;
                    }
                }
            } else {
                // Same formula for a view leaving the top: top -700 on a 1080-high view leaves 380
                // visible, 380/1080*1.99 ≈ 0.70.
                ratio = (viewTop + child.getHeight()) / (float) child.getHeight();
                ratio = (float) (ratio * 1.99);
                ratio = Math.max(ratio, 0);
                top = true;
                if (ratio > 1) {
                    ratio = 1f;
                }
            }


            if (top) {
                child.setPivotX(child.getHeight() / 2);
                // Pivot at the bottom edge, so a top view shrinks toward the item below it.
                child.setPivotY(child.getHeight());
                if (ratio < 1f || lastTopScale != 1f) {
                    lastTopScale = ratio;
                    throwTopViewScale(child, ratio);
                }
            } else {
                child.setPivotX(child.getHeight() / 2);
                // Pivot at the top edge, so a bottom view shrinks toward the item above it.
                child.setPivotY(0);
                if (ratio < 1f || lastBottomScale != 1f) {
                    lastBottomScale = ratio;
                    throwBottomViewScale(child, ratio);
                }
            }

            // Set on every child in each pass, which also restores views that return to full size.
            child.setScaleY(ratio);
        }
    }


    /**
     * 打开对底部视图的回调,并将比例值返回给侦听器。
     */
    private void throwBottomViewScale(View view, float ratio) {
        if (iScrollCallback != null) {
            iScrollCallback.onBottomViewScale(view, ratio);
        }
    }

    /**
     * 报告给监听器当前顶部的view，滚动比例。
     */
    private void throwTopViewScale(View view, float ratio) {
        if (iScrollCallback != null) {
            iScrollCallback.onTopViewScale(view, ratio);
        }
    }

    /**
     * 如果有，请使用指定的ViewHolder通知监听器滚动已结束。
     */
    void throwScrollFinished(RecyclerView.ViewHolder viewHolder) {
        if (iScrollCallback != null) {
            iScrollCallback.onScrollFinished(viewHolder);
        }
    }

    /**
     * Notify the listener when scrolling started.
     */
    void throwScrollStarted() {
        if (iScrollCallback != null) {
            iScrollCallback.onScrollStarted();
        }
    }

    /**
     * Called by ScaleRecyclerView when it is detached; drops the cached views and the callback.
     */
    public void destroy() {
        scrollView = null;
        viewCache.clear();
        iScrollCallback = null;
    }
}
