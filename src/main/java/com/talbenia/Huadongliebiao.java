/*
 * A vertical LinearLayout that puts a SwipeMenuListView between a header and a footer
 * LoadingLayout and turns a pull past either end of the list into a refresh. init measures both
 * loading layouts and hides them with negative padding. onInterceptTouchEvent claims the gesture
 * once the list sits at an edge and the finger moves past touchSlop, mostly vertically.
 * onTouchEvent then drives pullEvent, which scrolls this layout and switches state between
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH. A release while armed enters REFRESHING and calls
 * OnRefreshListener; onRefreshComplete scrolls back to zero.
 */
package com.talbenia;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class Huadongliebiao extends LinearLayout{
	/**
	 * pullEvent divides finger travel by this, so the layout scrolls half as far as the finger
	 * moves.
	 */
	static final float FRICTION = 2.0f;
    /**
     * PULL_TO_REFRESH is idle or pulled less than headerHeight, and RELEASE_TO_REFRESH means a
     * release now starts a refresh; isRefreshing treats REFRESHING and MANUAL_REFRESHING alike.
     */
    static final int PULL_TO_REFRESH = 0;
    static final int RELEASE_TO_REFRESH = 1;
    static final int REFRESHING = 2;
    static final int MANUAL_REFRESHING = 3;
    /**
     * These look like bit flags, with MODE_BOTH equal to 0x1 | 0x2, but this class only compares
     * them for equality.
     */
    public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
    public static final int MODE_PULL_UP_TO_REFRESH = 0x2;
    public static final int MODE_BOTH = 0x3;
    /**
     * Y of the latest ACTION_DOWN, used to measure travel when the list is not at an edge.
     */
    float chushiy;
    /**
     * Serves as the hidden padding, as the scroll offset while refreshing and as the distance a
     * pull must exceed to arm a refresh.
     */
    private int headerHeight;
    private FrameLayout refreshableViewHolder;
    private boolean isPullToRefreshEnabled = true;
    /**
     * initialMotionY is the start point of a drag; lastMotionY stays at the down position until a
     * drag starts, then follows each move.
     */
    private float initialMotionY, lastMotionY, lastMotionX;
    private boolean isBeingDragged = false;
    private int state = PULL_TO_REFRESH;
    /**
     * Equals mode unless mode is MODE_BOTH; then onInterceptTouchEvent sets it to the direction in
     * which the drag started.
     */
    private int currentMode;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    SwipeMenuListView refreshableView;
    private OnRefreshListener onRefreshListener;
    private int touchSlop;
    private SmoothScrollRunnable currentSmoothScrollRunnable;
    private Xiahuajiantingqi jiantingqi;

    /**
     * Scroll animation steps are posted to this Handler, which is bound to the thread that builds
     * the view.
     */
    private final Handler handler = new Handler();

    int mode = MODE_BOTH;
    
    /**
     * When true, touches during a refresh are swallowed, so the list cannot scroll until
     * onRefreshComplete.
     */
    private boolean disableScrollingWhileRefreshing = true;

    /**
     * The list gets the attributes passed to this layout and the fixed id R.id.gridview.
     */
    protected final SwipeMenuListView createRefreshableView(Context context,
            AttributeSet attrs) {
        SwipeMenuListView gv = new InternalGridView(context, attrs);
        gv.setId(R.id.gridview);
        return gv;
    }

    /**
     * Sends empty-view calls through the outer layout, so the empty view is held in
     * refreshableViewHolder.
     */
    class InternalGridView extends SwipeMenuListView implements
            EmptyViewMethodAccessor {

        public InternalGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // setOverScrollMode exists from API 9; the list's own overscroll effect is turned off
            // there.
            if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
                setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }

        @Override
        public void setEmptyView(View emptyView) {
            Huadongliebiao.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // super is used so this call does not loop back into the outer setEmptyView.
            super.setEmptyView(emptyView);
        }

		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}

    }

    private View emptyView;

    /**
     * Set through shezhixiahuajiantingqi and called from onInterceptTouchEvent on moves that do
     * not start a pull.
     */
    public static interface Xiahuajiantingqi {
        public void yincangjianpan();
    }

    public static interface OnRefreshListener {
        /**
         * paramInt is currentMode, MODE_PULL_DOWN_TO_REFRESH or MODE_PULL_UP_TO_REFRESH, so the
         * listener learns which end was pulled.
         */
        public void onRefresh(int paramInt);
    }

    public static interface OnLastItemVisibleListener {
        public void onLastItemVisible();
    }

    public final void setEmptyView(View newEmptyView) {
        // The old empty view is removed from the holder first, so at most one is attached.
        if (null != emptyView) {
            this.refreshableViewHolder.removeView(this.emptyView);
        }

        if (null != newEmptyView) {
            // A View can have only one parent, so it is detached before addView, which would
            // otherwise throw IllegalStateException.
            ViewParent newEmptyViewParent = newEmptyView.getParent();
            if (null != newEmptyViewParent
                    && newEmptyViewParent instanceof ViewGroup) {
                ((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
            }

            // -1, -1 is MATCH_PARENT for width and height, so the empty view covers the list
            // inside the FrameLayout.
            this.refreshableViewHolder.addView(newEmptyView, -1, -1);
        }
        this.emptyView = newEmptyView;
        // init always fills refreshableView from createRefreshableView, which returns an
        // InternalGridView, so this branch is the one taken.
        if (this.refreshableView instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) this.refreshableView)
                    .setEmptyViewInternal(newEmptyView);
        } else {
            this.refreshableView.setEmptyView(newEmptyView);
        }
    }

    protected void addRefreshableView(Context context, ListView L) {
        this.refreshableViewHolder = new FrameLayout(context);
        this.refreshableViewHolder.addView(L, -1, -1);
        // A height of 0 with weight 1 gives the holder all the vertical space left after the
        // header and footer.
        addView(this.refreshableViewHolder, new LayoutParams(-1, 0, 1f));
    }

  //判断当前控件是否可以向下拉
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }

  //判断当前控件是否可以向上拉
    protected boolean isReadyForPullUp() {
        return isLastItemVisible();
    }

    //当前view是否滑动到第一个位置
    private boolean isFirstItemVisible() {
        // An empty list counts as being at its top, so a pull can start on it.
        if (this.refreshableView.getCount() == 0) {
            return true;
        }

        // Position 0 being visible is not enough; the first child must also not be scrolled partly
        // above the list's top.
        if (this.refreshableView.getFirstVisiblePosition() == 0) {

            final View firstVisibleChild = this.refreshableView.getChildAt(0);

            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= this.refreshableView
                        .getTop();
            }
        }

        return false;
    }

	//当前view是否滑动到最后一个位置
    private boolean isLastItemVisible() {
        final int count = this.refreshableView.getCount();

        // An empty list also counts as being at its bottom, so a pull-up can start on it.
        if (count == 0) {
            return true;
        }

        final int lastItemPosition = count - 1;
        final int lastVisiblePosition = this.refreshableView
                .getLastVisiblePosition();

        if (lastVisiblePosition == lastItemPosition) {
            // Example: count 10, last visible 9 and first visible 5 give childIndex 4, the last
            // attached child, which must end at or above the list's bottom.
            final int childIndex = lastVisiblePosition
                    - this.refreshableView.getFirstVisiblePosition();
            final View lastVisibleChild = this.refreshableView
                    .getChildAt(childIndex);

            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= this.refreshableView
                        .getBottom();
            }
        }

        return false;
    }

    public Huadongliebiao(Context context) {
        super(context);
        this.init(context, null);
    }

    public Huadongliebiao(Context context, int mode) {
    	  super(context);
          // mode is set before init, which copies it into currentMode.
          this.mode=mode;
          init(context, null);
    }

    public Huadongliebiao(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public final ListView getAdapterView() {
        return this.refreshableView;
    }

    public final SwipeMenuListView getRefreshableView() {
        return this.refreshableView;
    }

    public final boolean isPullToRefreshEnabled() {
        return isPullToRefreshEnabled;
    }

    public final boolean isDisableScrollingWhileRefreshing() {
        return disableScrollingWhileRefreshing;
    }

    public final boolean isRefreshing() {
        return state == REFRESHING || state == MANUAL_REFRESHING;
    }

    public final void setDisableScrollingWhileRefreshing(
            boolean disableScrollingWhileRefreshing) {
        this.disableScrollingWhileRefreshing = disableScrollingWhileRefreshing;
    }

    public final void onRefreshComplete() {
        // Only a non-idle state is reset, so a call with no refresh running does nothing.
        if (state != PULL_TO_REFRESH) {
            resetHeader();
        }
    }

    public final void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public final void setPullToRefreshEnabled(boolean enable) {
        this.isPullToRefreshEnabled = enable;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        // Ignored while refreshing; otherwise it scrolls to show the loading layout for
        // currentMode and marks MANUAL_REFRESHING without calling onRefresh.
        if (!isRefreshing()) {
            setRefreshingInternal(doScroll);
            state = MANUAL_REFRESHING;
        }
    }

    public final boolean hasPullFromTop() {
        // True for a pull-down, and also before any drag when mode and currentMode are MODE_BOTH.
        return this.currentMode != MODE_PULL_UP_TO_REFRESH;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        if (!isPullToRefreshEnabled) {
            return false;
        }

        // Returning true consumes the event, so nothing scrolls during a refresh.
        if (isRefreshing() && disableScrollingWhileRefreshing) {
            return true;
        }

        // A down event on a screen edge is not taken.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Taking ACTION_DOWN only at an edge means the moves of this gesture arrive here.
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Moves scroll only after onInterceptTouchEvent has set isBeingDragged.
                if (isBeingDragged) {
                    lastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (isBeingDragged) {
                    isBeingDragged = false;

                    // A release past headerHeight with a listener set starts the refresh; any
                    // other release animates back to 0.
                    if (state == RELEASE_TO_REFRESH && null != onRefreshListener) {
                        setRefreshingInternal(true);
                        onRefreshListener.onRefresh(currentMode);
                    } else {
                        smoothScrollTo(0);
                    }

                    return true;
                }
                break;
            }
        }

        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {

        if (!isPullToRefreshEnabled) {
            return false;
        }

        if (isRefreshing() && disableScrollingWhileRefreshing) {
            return true;
        }

        final int action = event.getAction();

        // Up or cancel ends any drag and leaves the event to the child.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }

        // Once a drag is claimed, each later event of the gesture is taken from the list.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (isReadyForPull()) {
                    final float y = event.getY(), diff, oppositeDiff, absDiff;

                    // diff is measured from the down position, since lastMotionY does not change
                    // before a drag; a positive diff means the finger moved down.
                    diff = y - lastMotionY;
                    absDiff = Math.abs(diff);
                    oppositeDiff = event.getX() - lastMotionX;

                    // 移动距离不足以开始拖动时，收起键盘
                    if (absDiff > touchSlop && absDiff > Math.abs(oppositeDiff)) {
                    	// Example: touchSlop 16, finger moves from y 200 to 230 while x changes by
                    	// 5; diff 30 beats both, so with the list at its top a pull-down drag
                    	// starts.
                    	if ((mode == MODE_PULL_DOWN_TO_REFRESH || mode == MODE_BOTH)
                                && diff >= 1e-4f && isReadyForPullDown()) {
                            lastMotionY = y;
                            isBeingDragged = true;
                            if (mode == MODE_BOTH) {
                                currentMode = MODE_PULL_DOWN_TO_REFRESH;
                            }
                        } else if ((mode == MODE_PULL_UP_TO_REFRESH || mode == MODE_BOTH)
                                && diff <= 1e-4f && isReadyForPullUp()) {
                            lastMotionY = y;
                            isBeingDragged = true;
                            if (mode == MODE_BOTH) {
                                currentMode = MODE_PULL_UP_TO_REFRESH;
                            }
                        }
					} else {
						// The empty branch leaves a small move alone if it could still grow into a
						// pull; any other small move calls yincangjianpan.
						if ( ((mode == MODE_PULL_DOWN_TO_REFRESH || mode == MODE_BOTH)
                                && diff >= 1e-4f && isReadyForPullDown()) || 
                                ((mode == MODE_PULL_UP_TO_REFRESH || mode == MODE_BOTH) && diff <= 1e-4f && isReadyForPullUp())) {

						} else {
							if (jiantingqi != null) {
								jiantingqi.yincangjianpan();
							}
						}
					}
                    
                } else {
                	if (jiantingqi != null) {
                		// Both branches call yincangjianpan, so it runs on every such move unless
                		// the travel since ACTION_DOWN equals touchSlop exactly.
                		float songkaiy = event.getY(), diff;
                		diff = songkaiy - chushiy;
                		if (diff > touchSlop) {
                			jiantingqi.yincangjianpan();
                		}else if (diff < touchSlop) {
                			jiantingqi.yincangjianpan();
                		}
					}
				}
                break;
            }

            case MotionEvent.ACTION_DOWN: {
            	// Recorded on every down, even away from an edge, for the branch above.
            	chushiy = event.getY();
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = event.getX();
                    isBeingDragged = false;
                }
                break;
            }
        }

        // Returning true makes this layout take the gesture: the list gets ACTION_CANCEL and later
        // events go to onTouchEvent.
        return isBeingDragged;
    }

    protected final int getCurrentMode() {
        return currentMode;
    }

    protected final LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    protected final LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    protected final int getHeaderHeight() {
        return headerHeight;
    }

    protected final int getMode() {
        return mode;
    }

    private boolean isReadyForPull() {
        // Any other mode value falls through to false, so no pull can start.
        switch (mode) {
            case MODE_PULL_DOWN_TO_REFRESH:
                return isReadyForPullDown();
            case MODE_PULL_UP_TO_REFRESH:
                return isReadyForPullUp();
            case MODE_BOTH:
                return isReadyForPullUp() || isReadyForPullDown();
        }
        return false;
    }

    protected void resetHeader() {
        // State and drag flag are cleared before the scroll back, so the layout reads as idle at
        // once.
        state = PULL_TO_REFRESH;
        isBeingDragged = false;
        smoothScrollTo(0);
    }

    protected void setRefreshingInternal(boolean doScroll) {
        // State becomes REFRESHING even when doScroll is false. Example: with headerHeight 60 the
        // scroll goes to -60 for a pull-down, showing the header, or to +60 otherwise, showing the
        // footer.
        state = REFRESHING;     
        if(doScroll){
        	smoothScrollTo(currentMode == MODE_PULL_DOWN_TO_REFRESH ? -headerHeight : headerHeight);
        }
    }

    protected final void smoothScrollTo(int y) {
        // Any running animation is stopped first, so two runnables never scroll the view at once.
        if (null != currentSmoothScrollRunnable) {
            currentSmoothScrollRunnable.stop();
        }

        // Nothing is posted when the layout is already at y.
        if (this.getScrollY() != y) {
            currentSmoothScrollRunnable = new SmoothScrollRunnable(this, handler, getScrollY(), y);
            handler.post(currentSmoothScrollRunnable);
        }
    }
   
    int dedaotoubushitugaodu(){
    	return headerHeight;
    }
    
    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        // touchSlop is the system distance a finger must travel before a move counts as a scroll.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.refreshableView = createRefreshableView(context, attrs);
        this.addRefreshableView(context, this.refreshableView);
        this.headerLayout = new LoadingLayout(context,
                MODE_PULL_DOWN_TO_REFRESH);
        // The header goes in at index 0, above the holder; the footer is appended below it.
        this.addView(this.headerLayout, 0, new LayoutParams(-1, -2));
        // The loading layouts are measured here, before any layout pass, so their heights are
        // known at once.
        measureView(this.headerLayout);
        this.headerHeight = this.headerLayout.getMeasuredHeight();

        this.footerLayout = new LoadingLayout(context,
                MODE_PULL_UP_TO_REFRESH);
        this.addView(this.footerLayout, new LayoutParams(-1, -2));
        measureView(this.footerLayout);
        // headerHeight is reassigned with the footer's height, and this last value drives both
        // paddings and every threshold.
        this.headerHeight = this.footerLayout.getMeasuredHeight();
        // Negative top and bottom padding push the header and footer out of view; a scroll of
        // headerHeight brings one of them back.
        this.setPadding(0, -this.headerHeight, 0, -this.headerHeight);
        currentMode = mode;
    }
    
    private void measureView(View child) {
        // A view not yet laid out may have no LayoutParams, so a fill-width, wrap-height default
        // is used.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec= ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is measured EXACTLY; wrap or fill heights are measured
        // UNSPECIFIED, so the child reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
        	 childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                     MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
    
    /**
     * Moves the layout with the finger and updates state; returns true when the state changed or
     * the scroll position moved.
     */
    private boolean pullEvent() {

        final int newScrollValue;
        final float initialMotionValue, lastMotionValue;

        initialMotionValue = initialMotionY;
        lastMotionValue = lastMotionY;
        final int oldHeight = this.getScrollY();
        // A pull-up is clamped to a positive scroll on the footer side, a pull-down to a negative
        // one on the header side. Example: a pull-down from 100 to 300 gives min(-200, 0) / 2 =
        // -100; with headerHeight 60 this goes past 60, so state becomes RELEASE_TO_REFRESH.
        switch (currentMode) {
            case MODE_PULL_UP_TO_REFRESH:
                newScrollValue = Math.round(Math.max(initialMotionValue
                        - lastMotionValue, 0)
                        / FRICTION);
                break;
            case MODE_PULL_DOWN_TO_REFRESH:
            default:
                newScrollValue = Math.round(Math.min(initialMotionValue
                        - lastMotionValue, 0)
                        / FRICTION);
                break;
        }

        this.scrollTo(0, newScrollValue);

        if (newScrollValue != 0) {
            // Crossing headerHeight either way switches between the two states, so going back
            // under it disarms the refresh.
            if (state == PULL_TO_REFRESH && headerHeight < Math.abs(newScrollValue)) {
                state = RELEASE_TO_REFRESH;
                return true;
            } else if (state == RELEASE_TO_REFRESH && headerHeight >= Math.abs(newScrollValue)) {
                state = PULL_TO_REFRESH;
                return true;
            }
        }

        return oldHeight != newScrollValue;
    }
    
    public void shezhixiahuajiantingqi(Xiahuajiantingqi jtq){
    	jiantingqi=jtq;
    }

    @Override
    public void setLongClickable (boolean longClickable) {
    	// The setting goes to the inner list, which gets the long presses, not to this layout.
    	getRefreshableView().setLongClickable(longClickable);
     }


}
