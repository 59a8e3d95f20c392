/*
 * Gives screens a shared frame: a title bar with back, close, share, status and right-text
 * controls above the screen's own layout, plus swipe-to-go-back handling. onCreate installs the
 * base layout and the swipe helper. After that, every setContentView call nests the screen's view
 * into root_layout and rebinds the title bar views, so subclasses call it after super.onCreate.
 * The activity also listens to swipe events and switches the inherited immersionBar's status bar
 * font color as a swipe starts and ends.
 */
package com.baidu.miaoda.core.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.common.widgets.swipe.SwipeBackHelper;
import com.baidu.common.widgets.swipe.SwipeBackLayout;
import com.baidu.miaoda.common.util.ActivityStack;
import com.baidu.miaoda.common.widget.TouchAlphaListener;
import com.baidu.miaoda.core.R;

public class UiBaseActivity extends KsBaseActivity implements SwipeBackLayout.SwipeListener {

	protected ImageView backButton, closeButton;
	private ImageView shareButton;
	private ImageView statusImage;
	private TextView titleView;
	private RelativeLayout titleBar;
	private FrameLayout contentLayout;
	protected TextView rightTextView;
	private LinearLayout rootLayout;
	private SwipeBackHelper swipeHelper;
	/**
	 * Read by setupStatusBar, which only ever hides the title bar, so it must be set before
	 * setContentView and never re-shows a bar already hidden.
	 */
	protected boolean titleBarHidden = false;

	protected TouchAlphaListener touchListener = new TouchAlphaListener();

	/**
	 * Looks up the title bar views by id in the current layout, and runs again after each
	 * setContentView so the fields point at the attached views. Back and close get the shared
	 * touch listener here; share gets it only in setShareListener.
	 */
	private void setupStatusBar() {
		titleBar = (RelativeLayout) findViewById(R.id.titlebar);
		statusImage = (ImageView) findViewById(R.id.iv_status);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnTouchListener(touchListener);
		closeButton = (ImageView) findViewById(R.id.iv_close);
		closeButton.setOnTouchListener(touchListener);
		titleView = (TextView) findViewById(R.id.title);
		rightTextView = (TextView) findViewById(R.id.tv_right);
		shareButton = (ImageView) findViewById(R.id.iv_share);
		if (titleBarHidden) {
			titleBar.setVisibility(View.GONE);
		}
	}

	/**
	 * The null check covers calls made before setupStatusBar has bound the views; a click then
	 * finishes this activity.
	 */
	protected void showBackButton() {
		if (backButton != null) {
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window's system content frame, not the screen's own view, is kept in contentLayout
		// and returned by getContentView.
		ViewGroup decor = (ViewGroup) getWindow().getDecorView();
		contentLayout = (FrameLayout) decor.findViewById(android.R.id.content);
		contentLayout.setBackgroundResource(R.color.white);
		// The helper gets onActivityCreate here and onPostCreate later, in that order. Registering
		// this activity routes swipe events to onEdgeTouch and onScrollStateChange.
		swipeHelper = new SwipeBackHelper(this);
		swipeHelper.onActivityCreate();
		swipeHelper.getSwipeBackLayout().addSwipeListener(this);
		// Calls the superclass version because this class's own setContentView would try to add
		// the base layout into root_layout, which does not exist yet.
		super.setContentView(R.layout.activity_ui_base);
		setupStatusBar();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		swipeHelper.onPostCreate();
	}

	@Override
	public void setContentView(@LayoutRes int resId) {
		// Inflated with a null parent, so the view carries no layout params; setContentView(View)
		// then gives it MATCH_PARENT in both directions.
		View view = View.inflate(this, resId, null);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		// root_layout comes from activity_ui_base. If it is not found, the view is dropped
		// silently and the title bar fields stay as they were.
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		if (rootLayout != null) {
			rootLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			setupStatusBar();
		}
	}

	public ViewGroup getContentView() {
		return contentLayout;
	}

	public RelativeLayout getTitleBar() {
		return titleBar;
	}

	/**
	 * The flag is set first because setupStatusBar reads it while setContentView rebinds the title
	 * bar.
	 */
	protected void setContentViewHidingTitleBar(@LayoutRes int layoutResId, boolean hide) {
		titleBarHidden = hide;
		setContentView(layoutResId);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeHelper.getSwipeBackLayout();
	}

	/**
	 * The share button stays hidden until a listener is given; it then shows and gets the same
	 * touch listener as back and close.
	 */
	public void setShareListener(OnClickListener listener) {
		shareButton.setOnClickListener(listener);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnTouchListener(touchListener);
	}

	public void setTitleText(String title) {
		setTitleText(title, null);
	}

	/**
	 * Titles longer than six characters are cut to their first five plus an ellipsis: "ABCDEFG"
	 * (7) becomes "ABCDE...", while "ABCDEF" (6) is kept whole. An empty or null title leaves the
	 * current text unchanged, but a non-null listener is still attached.
	 */
	public void setTitleText(String title, OnClickListener listener) {
		if (titleView != null && !TextUtils.isEmpty(title)) {
			if (title.length() <= 6) {
				titleView.setText(title);
			} else {
				titleView.setText(title.substring(0, 5) + "...");
			}
		}
		if (listener != null) {
			titleView.setOnClickListener(listener);
		}
	}

	/**
	 * Text, listener and visibility are all replaced on each call; false makes the view GONE, so
	 * it takes no space.
	 */
	public void setRightButton(String text, boolean visible, OnClickListener listener) {
		rightTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
		rightTextView.setOnClickListener(listener);
		rightTextView.setText(text);
	}

	/**
	 * Offline removes the icon with GONE rather than showing a different image.
	 */
	public void setStatusOnline(boolean online) {
		if (online) {
			statusImage.setVisibility(View.VISIBLE);
			statusImage.setImageResource(R.drawable.ic_status_online);
		} else {
			statusImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onEdgeTouch(int edgeFlag) {
		if (immersionBar != null) {
			try {
				if (ActivityStack.getInstance().size() == 1) {
					immersionBar.setDarkStatusBarFont(false).apply();
				} else {
					immersionBar.setDarkStatusBarFont(true).apply();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onScrollStateChange(int state, float scrollPercent) {
		// State 0 switches the font back to dark; other states leave it as onEdgeTouch set it.
		if (state == 0) {
			try {
				if (immersionBar != null) {
					immersionBar.setDarkStatusBarFont(true).apply();
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onScrollOverThreshold() {
	}

	/**
	 * The argument is inverted: true turns the swipe gesture off.
	 */
	public void disableSwipeGesture(boolean disable) {
		SwipeBackLayout layout = getSwipeBackLayout();
		layout.setEnableGesture(!disable);
	}

}
