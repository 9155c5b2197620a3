/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no package
 * registry serves. A small working side menu with only the members the app calls: the menu view
 * lies behind the content on the left or right, toggle() slides the content aside to show it, and
 * with TOUCHMODE_FULLSCREEN a horizontal fling over the content opens or closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	private final FrameLayout menuHolder;
	private final FrameLayout contentHolder;
	private final GestureDetector gestureDetector;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindWidth;
	private boolean showing;
	private OnOpenedListener onOpenedListener;

	public SlidingMenu(Activity activity) {
		super(activity);
		menuHolder = new FrameLayout(activity);
		contentHolder = new FrameLayout(activity);
		addView(menuHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(contentHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menuHolder.setVisibility(View.GONE);
		behindWidth = activity.getResources().getDisplayMetrics().widthPixels * 3 / 4;
		// Only flings switch the menu here, whereas in the library the content follows the finger
		// during a drag and then settles open or shut.
		gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				// Towards the menu's side closes it, away from it opens it.
				boolean opening = (mode == RIGHT) == (velocityX < 0);
				if (opening != showing) {
					toggle();
					return true;
				}
				return false;
			}
		});
	}

	public void setMode(int mode) {
		this.mode = mode;
		layoutMenu();
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setBehindWidthRes(int resId) {
		behindWidth = getResources().getDimensionPixelSize(resId);
		layoutMenu();
	}

	public void setMenu(View menu) {
		menuHolder.removeAllViews();
		menuHolder.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		onOpenedListener = listener;
	}

	/**
	 * Moves the activity's content view into this menu and puts the menu in its place.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored and only the children of the content view move, whereas the
		// library, given SLIDING_WINDOW, slides the whole window decor, action bar included.
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		while (root.getChildCount() > 0) {
			View child = root.getChildAt(0);
			root.removeViewAt(0);
			contentHolder.addView(child);
		}
		root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void toggle() {
		toggle(true);
	}

	/** Shows the menu when hidden and hides it when shown; the stand-in does not animate. */
	public void toggle(boolean animate) {
		showing = !showing;
		menuHolder.setVisibility(showing ? View.VISIBLE : View.GONE);
		contentHolder.setTranslationX(showing ? (mode == RIGHT ? -behindWidth : behindWidth) : 0);
		if (showing && onOpenedListener != null) {
			onOpenedListener.onOpened();
		}
	}

	private void layoutMenu() {
		LayoutParams params = new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT,
				mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
		menuHolder.setLayoutParams(params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (showing && event.getAction() == MotionEvent.ACTION_DOWN && !insideMenu(event)) {
			return true;
		}
		// With TOUCHMODE_MARGIN a closed menu takes no gesture here, whereas the library lets a
		// drag from the screen edge open it.
		return (touchModeAbove == TOUCHMODE_FULLSCREEN || showing) && gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap on the content beside an open menu closes it.
		if (showing && event.getAction() == MotionEvent.ACTION_UP && !insideMenu(event)) {
			toggle();
			return true;
		}
		return gestureDetector.onTouchEvent(event) || showing;
	}

	private boolean insideMenu(MotionEvent event) {
		return event.getX() >= menuHolder.getLeft() && event.getX() < menuHolder.getRight();
	}
}
