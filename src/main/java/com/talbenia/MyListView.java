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
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stacks the header LoadingLayout, the list holder and the footer LoadingLayout vertically.
 * Pulling scrolls this layout itself with scrollTo, which brings the header (negative scrollY) or
 * the footer (positive scrollY) into view.
 */
public class MyListView extends LinearLayout {

	/** Divides the pulled distance to slow down the scroll */
	static final float FRICTION = 2.0f;
	/**
	 * initialMotionY is the Y of ACTION_DOWN, and pullEvent measures from it. lastMotionX/Y are
	 * the reference points for the slop test and are reset only on ACTION_DOWN and when a drag
	 * starts.
	 */
	private float lastMotionX, lastMotionY, initialMotionY;
	ExpandableListView refreshableView;
	private FrameLayout refreshableViewHolder;
	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	public static final int MODE_PULL_UP_TO_REFRESH = 0x2;
	
	/** true if we're in a state where Pull-to-Refresh is enabled */
	private boolean isPullToRefreshEnabled = true;
	/**
	 * Equals the two pull modes OR-ed together, but every check compares modes with == rather than
	 * testing bits.
	 */
	public static final int MODE_BOTH = 0x3;
	
	/** Where the Touch slop is used to stop any false touches */
	private int touchSlop;
	/**
	 * State values overlap numerically with the MODE_ constants, so a state must never be compared
	 * with a mode.
	 */
	static final int PULL_TO_REFRESH = 0x0;
	
	/** Is Being Dragged */
	private boolean isBeingDragged = false;
	static final int RELEASE_TO_REFRESH = 0x1;
    public interface Xiahuajiantingqi
    {
    	void yincangjianpan();
    }
	/** State of PullToRefreshListView */
	private int state = PULL_TO_REFRESH;
    
    
	static final int REFRESHING = 0x2;
	static final int MANUAL_REFRESHING = 0x3;
	
	private int mode = MODE_BOTH;
	
	/** Whether scrolling is blocked while refreshing */
	private boolean disableScrollingWhileRefreshing = true;
	/** Listener object for when we're refreshing */
	private OnRefreshListener onRefreshListener;
	private Xiahuajiantingqi jiantingqi;
	
	/** Handles pull events when the view is in Pull-To-Refresh state */
	private LoadingLayout headerLayout;
	/** Specifies the current Mode when Pull-To-Refresh is enabled */
	private int currentMode;
	/** Currently attached footerLayout */
	private LoadingLayout footerLayout;
	/** Height of the Loading Layout, for scrolling purposes */
	private int headerHeight;
	private SmoothScrollRunnable currentSmoothScrollRunnable;
	/** Used to spawn runnables */
	private final Handler handler = new Handler();
	
	/**
	 * Generates the Refreshable View.
	 * 
	 * @param context
	 *            - Context to create view with
	 * @param attrs
	 *            - AttributeSet from wrapping view
	 * @return Custom View instance
	 */
	protected final ExpandableListView createRefreshableView(Context context,
			AttributeSet attrs) {
		// InternalGridView routes setEmptyView back to this wrapper, so the empty view is placed
		// in refreshableViewHolder.
		ExpandableListView gv = new InternalGridView(context, attrs);
		gv.setId(R.id.gridview);
		return gv;
	}
	
	/**
	 * Allows Derivative classes to handle the the Pull Event.
	 * 
	 * @return true if the View is currently pulled down, otherwise false
	 */
	protected boolean isReadyForPullDown() {
		return isFirstItemVisible();
	}

	/**
	 * Allows Derivative classes to handle the the Pull Event.
	 * 
	 * @return true if the View is currently scrolled up, otherwise false
	 */
	protected boolean isReadyForPullUp() {
		return isLastItemVisible();
	}
	
	/**
	 * Sets whether Pull to Refresh is enabled.
	 * 
	 * @param enable
	 *            - Whether Pull To Refresh should be used
	 */
	public final void setPullToRefreshEnabled(boolean enable) {
		this.isPullToRefreshEnabled = enable;
	}

	/**
	 * Returns whether Pull to Refresh is enabled.
	 * 
	 * @return enabled
	 */
	public final boolean isPullToRefreshEnabled() {
		return isPullToRefreshEnabled;
	}

	/**
	 * Returns whether the Pull-ToRefreshView is currently 'refreshable', i.e.
	 * the Mode is either Pull Down or Pull Up.
	 * 
	 * @return true if pull to refresh is possible, otherwise false
	 */
	private boolean isReadyForPull() {
		// Reads mode, not currentMode. In MODE_BOTH either edge is enough. Any other mode value
		// disables pulling.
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
	/**
	 * 这里的意思重置自定义Header显示样式
	 */
	protected void resetHeader() {
		state = PULL_TO_REFRESH;
		// Clearing the drag flag makes a gesture still in progress stop counting as a pull.
		isBeingDragged = false;
		smoothScrollTo(0);
	}
	protected void setRefreshingInternal(boolean doSmoothScroll) {
		state = REFRESHING;
		if (doSmoothScroll) {
			// A pull-down scrolls to -headerHeight so the header shows fully. Any other
			// currentMode scrolls to +headerHeight to show the footer.
			smoothScrollTo(currentMode == MODE_PULL_DOWN_TO_REFRESH ? -headerHeight
					: headerHeight);
		}
	}
	/**
	 * Smooth Scroll to position.
	 * 
	 * @param scrollValue
	 *            - Position to scroll to
	 */
	protected final void smoothScrollTo(int scrollValue) {
		if (null != currentSmoothScrollRunnable) {
			// Stopping the previous runnable keeps two animations from both driving scrollY.
			currentSmoothScrollRunnable.stop();
		}

		// Nothing is posted when already at the target.
		if (getScrollY() != scrollValue) {
			currentSmoothScrollRunnable = new SmoothScrollRunnable(this,
			handler,getScrollY(), scrollValue );
			handler.post(currentSmoothScrollRunnable);
		}
	}
	/**
	 * By default the Widget disabled scrolling on the Refreshable View while
	 * refreshing. This method can change this behaviour.
	 * 
	 * @param disableScrollingWhileRefreshing
	 *            - true if you want to disable scrolling while refreshing
	 */
	public final void setDisableScrollingWhileRefreshing(
			boolean disableScrollingWhileRefreshing) {
		this.disableScrollingWhileRefreshing = disableScrollingWhileRefreshing;
	}
	public final boolean isDisableScrollingWhileRefreshing() {
		return disableScrollingWhileRefreshing;
	}
	/**
	 * Scrolls the view by the pulled distance and updates the state.
	 * 
	 * @return true if the state or the scroll position changed
	 */
	private boolean pullEvent() {
		final int newScrollValue;
		final int oldScrollValue = getScrollY();
		final float initialMotionValue, lastMotionValue;
		initialMotionValue = initialMotionY;
		lastMotionValue = lastMotionY;

		// Pull-up only allows positive scroll and pull-down only negative, so dragging back past
		// the start clamps at 0. Example: down at y=100, now y=300 while pulling down gives
		// min(-200, 0) / 2 = -100, which shows 100px of header.
		switch (currentMode) {
		case MODE_PULL_UP_TO_REFRESH:
			newScrollValue = Math.round(Math.max(initialMotionValue
					- lastMotionValue, 0) / FRICTION);
			break;

		case MODE_PULL_DOWN_TO_REFRESH:
		default:
			newScrollValue = Math.round(Math.min(initialMotionValue
					- lastMotionValue, 0) / FRICTION);
			break;
		}
		scrollTo(0, newScrollValue);

		// The state flips to RELEASE_TO_REFRESH once the scroll exceeds headerHeight and flips
		// back at or below it. A flip returns true even when the scroll did not move.
		if (newScrollValue != 0) {
			if (state == PULL_TO_REFRESH
					&& headerHeight < Math.abs(newScrollValue)) {
				state = RELEASE_TO_REFRESH;
				return true;
			} else if (state == RELEASE_TO_REFRESH
					&& headerHeight >= Math.abs(newScrollValue)) {
				state = PULL_TO_REFRESH;
				return true;
			}
		}
		return oldScrollValue != newScrollValue;
	}
	
	/**
	 * Returns whether the Pull-to-Refresh view is currently in 'refreshing'
	 * mode. A view in refreshing mode means that the Refresh event has been
	 * called, and a subsequent call to onRefreshComplete() has not been made.
	 * 
	 * @return true if the view is currently in Refreshing mode
	 */
	public final boolean isRefreshing() {
		// REFRESHING comes from a release past the threshold, MANUAL_REFRESHING from
		// setRefreshing.
		return state == REFRESHING || state == MANUAL_REFRESHING;
	}
	
	/**
	 * Mark the current Refresh as complete. Will Reset the UI and hide the
	 * Refreshing View
	 */
	public final void onRefreshComplete() {
		// Also resets from RELEASE_TO_REFRESH, not only from the refreshing states.
		if (state != PULL_TO_REFRESH) {
			resetHeader();
		}
	}

	public final void setOnRefreshListener(
			OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}
	public interface OnRefreshListener {

		/**
		 * onRefresh will be called for both Pull Down from top, and Pull Up
		 * from Bottom
		 * 
		 * @param mode
		 *            - Mode in which the refresh was triggered.
		 */
		public void onRefresh(int mode);

	/**
	 * Called from onInterceptTouchEvent each time an upward drag starts at the bottom edge, before
	 * any refresh is triggered.
	 */
	public void xialadaodi();
		
	}
	
	/**
	 * Sets the Widget in a state where it is assumed Pull to Refresh is
	 * refreshing. Useful is the developer wants to initiate a pull to refresh
	 * programmatically.
	 * 
	 * <p />
	 * To set the action which is performed when in the refresh state, use
	 * {@link #setOnRefreshListener(OnRefreshListener)
	 * setOnRefreshListener(OnRefreshListener listener)}.
	 */
	public final void setRefreshing() {
		setRefreshing(true);
	}
	public final void setRefreshing(boolean doSmoothScroll) {
		if (!isRefreshing()) {
			setRefreshingInternal(doSmoothScroll);
			// Overwrites the REFRESHING set just before. onRefresh is not called on this path.
			state = MANUAL_REFRESHING;
		}
	}
	public final boolean hasPullFromTop() {
		// Also true while currentMode is still MODE_BOTH, before any drag has picked a direction.
		return currentMode != MODE_PULL_UP_TO_REFRESH;
	}
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		if (isPullToRefreshEnabled) {

			// Consumes every touch while refreshing, so the list cannot scroll.
			if (isRefreshing() && disableScrollingWhileRefreshing) {
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_DOWN
					&& event.getEdgeFlags() != 0) {
				return false;
			}

			
			 switch (event.getAction()) {

			 case MotionEvent.ACTION_MOVE: {

			 // A drag is only started by onInterceptTouchEvent. Here it is just continued.
			 if (isBeingDragged) {

			 lastMotionY = event.getY();
			 pullEvent();
			 handled = true;

			 }

			 break;

			 }
             case MotionEvent.ACTION_DOWN:
            	 if (isReadyForPull()) {

    				lastMotionY = initialMotionY = event.getY();
    				handled = true;

    			 }
   			 break;

			 case MotionEvent.ACTION_UP:
			 case MotionEvent.ACTION_CANCEL:
				// CANCEL is handled like UP, so a cancelled gesture past the threshold still
				// refreshes. Without a listener the view only snaps back.
				if (isBeingDragged) {
					isBeingDragged = false;

					if (state == RELEASE_TO_REFRESH && null != onRefreshListener) {
						setRefreshingInternal(true);
						onRefreshListener.onRefresh(currentMode);

					} else {
						smoothScrollTo(0);
					}
					handled = true;
				}
				break;

			}
		}

		if (handled) {
			return true;
		}

		return false;

	}
	
	/** Y of the last ACTION_DOWN, used to decide when to hide the keyboard */
	float chushiy;
	
	
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {

		/**
		 * This is a latch between onInterceptTouchEvent and onTouchEvent, we do
		 * this once to check if we should intercept this touch event, the same
		 * as isBeingDragged checks.
		 */
		if (isPullToRefreshEnabled) {

			// Returning true intercepts, so the gesture goes to onTouchEvent, which swallows it
			// while refreshing.
			if (isRefreshing() && disableScrollingWhileRefreshing) {
				/**
				 * If we're already refreshing and a refreshing mode has been
				 * selected, don't intercept the scroll.
				 */
				return true;
			}

			final int action = event.getAction();

			if (action == MotionEvent.ACTION_CANCEL
					|| action == MotionEvent.ACTION_UP) {
				isBeingDragged = false;
				return false;
			}

			// Once a drag has started, every later event is intercepted and delivered to
			// onTouchEvent.
			if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
				return true;
			}

			switch (action) {
			case MotionEvent.ACTION_MOVE: {
				if (isReadyForPull()) {

					final float y = event.getY(), x = event.getX();
					final float diff, oppositeDiff, absDiff;

					diff = y - lastMotionY;
					absDiff = Math.abs(diff);
					
					oppositeDiff = x - lastMotionX;
					final float absOppositeDiff = Math.abs(oppositeDiff);

					// A drag starts only for vertical movement beyond touch slop that outweighs
					// horizontal movement. diff is measured from the down position, so it is
					// cumulative.
					if (absDiff > touchSlop && absDiff > absOppositeDiff) {

						// 大于0 刷新顶部
						if ((mode == MODE_PULL_DOWN_TO_REFRESH
								|| mode == MODE_BOTH)
								&& diff >= 0.0001f && isReadyForPullDown()) {
							// initialMotionY stays at the down point, so the slop distance already
							// counts toward the pull in pullEvent.
							lastMotionY = y;
							isBeingDragged = true;
							
							if (mode == MODE_BOTH) {
								// In MODE_BOTH, currentMode records the direction for pullEvent
								// and onRefresh. In single modes it already equals mode from init.
								currentMode = MODE_PULL_DOWN_TO_REFRESH;
							}
							
						// 小于0 刷新底部
						} else if ((mode == MODE_PULL_UP_TO_REFRESH
								|| mode == MODE_BOTH)
								&& diff <= 0.0001f && isReadyForPullUp()) {
							if (null != onRefreshListener) {
								onRefreshListener.xialadaodi();
							}
							lastMotionY = y;
							isBeingDragged = true;
							
							if (mode == MODE_BOTH) {
								currentMode = MODE_PULL_UP_TO_REFRESH;
							}
						}
					}
					else if (!((mode == MODE_PULL_DOWN_TO_REFRESH
								|| mode == MODE_BOTH)
								&& diff >= 0.0001f && isReadyForPullDown())
							&& !((mode == MODE_PULL_UP_TO_REFRESH
								|| mode == MODE_BOTH)
								&& diff <= 0.0001f && isReadyForPullUp())
							&& jiantingqi != null)
					{
						jiantingqi.yincangjianpan();
					}
				}
				else if(jiantingqi != null)
				{
					final float songkaiy = event.getY(), songkai = songkaiy - chushiy;
					
					if (songkai > touchSlop) {
						jiantingqi.yincangjianpan();
				    }
					else if (songkai < touchSlop)
					{
						jiantingqi.yincangjianpan();
					}
				}
				break;
			}
            case MotionEvent.ACTION_DOWN:
				// Recorded on every down, even when not at an edge.
				chushiy = event.getY();
				if (isReadyForPull()) {
					lastMotionY = initialMotionY = event.getY();
					lastMotionX = event.getX();
					// A new gesture never starts out as a drag.
					isBeingDragged = false;
				}
				
				break;
			}

			// Intercepts only once a drag has started, so taps and list scrolling reach the
			// children.
			return isBeingDragged;
		}

		return false;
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

	int dedaotoubushitugaodu() {
		return headerHeight;
	}

	protected void addRefreshableView(Context context, ExpandableListView refreshableView) {
		refreshableViewHolder = new FrameLayout(context);
		refreshableViewHolder.addView(refreshableView, -1, -1);
		// A height of 0 with weight 1 makes the holder take all space left by the header and
		// footer.
		addView(refreshableViewHolder, new LayoutParams(-1, 0, 1.0f));
	}
	/**
	 * The Pull to Refresh ListView
	 * 
	 * @param context
	 *            - Context to create view with
	 */
	public MyListView(Context context) {
		super(context);
		init(context, null);
	}
	/**
	 * @param context
	 * @param mode - The mode to be used
	 */
	public MyListView(Context context, int mode) {
		super(context);
		// Must be set before init, which copies mode into currentMode.
		this.mode = mode;
		init(context, null);
	}
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	public final ExpandableListView getAdapterView() {
		return refreshableView;
	}
	public final ExpandableListView getRefreshableView() {
		return refreshableView;
	}
	class InternalGridView extends ExpandableListView implements EmptyViewMethodAccessor {
		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
			// Build.VERSION.SDK is a String. setOverScrollMode exists only from API 9.
			if(Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD)
    		{
        		setOverScrollMode(View.OVER_SCROLL_NEVER );
    		}
		}
		@Override
		public void setEmptyView(View emptyView) {
			MyListView.this.setEmptyView(emptyView);
		}
		@Override
		public void setEmptyViewInternal(View emptyView) {
			// The path back to ExpandableListView's own setEmptyView. Calling setEmptyView here
			// instead would re-enter the wrapper.
			super.setEmptyView(emptyView);
		}
		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}
	}
	
	
	
	private View emptyView;
	/**
	 * Sets the View to show if the adapter is empty
	 */
	public final void setEmptyView(View newEmptyView) {
		if (null != emptyView) {
			// The previous empty view is removed first, so only one is ever in the holder.
			refreshableViewHolder.removeView(emptyView);
		}

		if (null != newEmptyView) {
				// A View can have only one parent, and addView throws if it already has one.
				ViewParent newEmptyViewParent = newEmptyView.getParent();
				if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
					((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
				}

				refreshableViewHolder.addView(newEmptyView, ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
		}
		if (refreshableView instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) refreshableView).setEmptyViewInternal(newEmptyView);
		} else {
			refreshableView.setEmptyView(newEmptyView);
		}
	}
	
	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		addRefreshableView(context, refreshableView);
		headerLayout = new LoadingLayout(context,
				MODE_PULL_DOWN_TO_REFRESH);		
		// Index 0 places the header above the list holder. The footer is appended below it.
		addView(headerLayout, 0, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Measured by hand because no layout pass has run yet, and the height is needed now.
		measureView(headerLayout);
      	headerHeight = headerLayout.getMeasuredHeight();
		footerLayout = new LoadingLayout(context,
				MODE_PULL_UP_TO_REFRESH);		
		addView(footerLayout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		measureView(footerLayout);
      	headerHeight = footerLayout.getMeasuredHeight();
		// Negative top and bottom padding push the header and footer out of sight. A scroll of
		// ±headerHeight reveals them.
		setPadding(0, -headerHeight, 0, -headerHeight);
		currentMode = mode;
	}
	/**
	 * measureView
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		// A positive layout height is measured exactly. WRAP_CONTENT or MATCH_PARENT is measured
		// unconstrained.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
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
	 * Returns whether the Refreshable View is scrolled to the bottom or not.
	 * 
	 * @return true if the Refreshable View is at the Bottom of it's scroll
	 *         range, otherwise false
	 */
	private boolean isLastItemVisible() {
		final int count = refreshableView.getCount();
		final int lastVisiblePosition = refreshableView.getLastVisiblePosition();

		// An empty list counts as being at both ends, so it can be pulled either way.
		if (count == 0) {
			// Nothing to show, so we can assume we're at the bottom
			return true;
		}

		else if (lastVisiblePosition == count - 1) {
			/**
			 * Check to see if the bottom most child is completely visible
			 */
			final int childIndex = lastVisiblePosition
					- refreshableView.getFirstVisiblePosition();
			final View lastVisibleChild = refreshableView
					.getChildAt(childIndex);
			// A child not yet laid out gives null, which reads as not at the edge.
			if (lastVisibleChild != null) {
				return lastVisibleChild.getBottom() <= refreshableView
						.getBottom();
			}
		}
		return false;
	}
	/**
	 * Returns whether the Refreshable View is scrolled to the top or not.
	 * 
	 * @return true if the Refreshable View is at the Top of it's scroll range,
	 *         otherwise false
	 */
	private boolean isFirstItemVisible() {
		final int count = refreshableView.getCount();

		if (count == 0) {
			// Nothing to show, so we can assume we're at the top
			return true;
		}

		else if (refreshableView.getFirstVisiblePosition() == 0) {
			/**
			 * Check to see if the top most child is completely visible
			 */
			final View firstVisibleChild = refreshableView.getChildAt(0);
			if (firstVisibleChild != null) {
				return firstVisibleChild.getTop() >= refreshableView.getTop();
			}
		}
		return false;
	}
	public void shezhixiahuajiantingqi(Xiahuajiantingqi jtq) {
		jiantingqi = jtq;
	}
	@Override
	public void setLongClickable(boolean b) {
		// Applies to the list only. The wrapper's own long-click flag is left unchanged.
		getRefreshableView().setLongClickable(b);
	}
}
