/*
 * Keeps views that have left the screen so they can be handed back for reuse, with one
 * position-keyed SparseArray pile per view type. Views enter a pile through addScrapView or
 * scrapActiveViews. They leave it through getScrapView, which prefers the view stored for the same
 * position and otherwise takes any view of that type. setViewTypeCount creates the piles and must
 * run before the other methods.
 */
package com.baidu.common.widgets;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/*
 * 某些View,我们想要看到多个实例,却只想要少许几个实例,在滚动的时候,让它们重复利用.
 * 
 * 
 * 这个功能用来实现这么一个view控件。这个类里面有几种View，之所以这么设计，是因为这些View都会滚出视图，所以他们需要一种回收方式。
 * 这个类方法的方式如下：
 * 
 * 1、layout控件时，调用ViewRecycler的scrapActiveViews()函数，回收正在使用但是要重新布置的View。
 * 
 * 2、layout的时候，调用ViewRecycler.getScrapView()来检索一个合适的view，如果参数不合适的话，就调用adapter的
 * getView()函数，然后调用ViewRecycler.addScrapView()函数，把不用的view都加载进来。
 * 
 * 3、不要在layouts之间保存View，因为他们很可能被adapter覆盖，被另一个位置的不同view使用。
 * 
 * 4、创建一个ViewRecycler的时候，但是检索scrap视图之前，调用setViewTypeCount()函数。
 */
public class ViewRecycler {

	/**
	 * These are parallel arrays: slot i holds a view and its type. scrapActiveViews empties each
	 * slot to null and -1 as it moves the view into a pile.
	 */
	private View[] activeViews = new View[0];
	private int[] activeViewTypes = new int[0];

	/**
	 * Indexed by view type; each pile maps an item position to its spare view.
	 */
	private SparseArray<View>[] scrapViews;

	/**
	 * The same object as scrapViews[0], used directly when there is only one type.
	 */
	private SparseArray<View> singleScrap;

	private int viewTypeCount;

	/**
	 * @return 带有位置和类型信息的scrap view，如果没有找到的话，就返回 null。
	 */
	View getScrapView(int position, int type) {
		if (viewTypeCount == 1) {
			return retrieveFromScrap(singleScrap, position);
		} else if ((type >= 0) && (type < scrapViews.length)) {
			return retrieveFromScrap(scrapViews[type], position);
		} else {
			return null;
		}
	}

	/**
	 * 使当前活跃的view都成为scrap view，可以通过复用的方式，通过
	 * {@link #getScrapView(int, int)}函数，只能由adapter来实现重新使用。 此方法应对 应adapter提供的一个和多个数据集进行处理。
	 */
	void scrapActiveViews() {
		final View[] activeViews = this.activeViews;
		final int[] activeViewTypes = this.activeViewTypes;
		final boolean multipleScraps = viewTypeCount > 1;

		SparseArray<View> scrapViews = singleScrap;

		final int count = activeViews.length;
		for (int i = count - 1; i >= 0; i--) {
			final View victim = activeViews[i];
			if (victim != null) {
				final int whichScrap = activeViewTypes[i];

				activeViews[i] = null;
				activeViewTypes[i] = -1;

				if (!isViewTypeValid(whichScrap)) {
					// Discard all views with invalid type IDs.
					continue;
				}

				if (multipleScraps) {
					scrapViews = this.scrapViews[whichScrap];
				}
				// The slot index i serves as the position key, and any view already stored under
				// that key is replaced.
				scrapViews.put(i, victim);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					// Clearing the accessibility delegate means a reused view carries none from
					// its earlier use; the method exists only from API 14.
					victim.setAccessibilityDelegate(null);
				}
			}
		}

		trimScrap();
	}

	/**
	 * Makes sure that the size of scrapViews does not exceed the size of
	 * activeViews.
	 */
	private void trimScrap() {
		final int activeViewCount = activeViews.length;
		final int typeCount = viewTypeCount;
		final SparseArray<View>[] scrap = scrapViews;

		for (int i = 0; i < typeCount; ++i) {
			final SparseArray<View> scrapPile = scrap[i];
			final int size = scrapPile.size();
			// Removes entries from the highest index down until the pile is no larger than
			// activeViews. For example, 5 scraps and 3 active views drop the entries at indices 4
			// and 3.
			final int extras = size - activeViewCount;
			int index = size - 1;
			for (int j = 0; j < extras; ++j) {
				scrapPile.remove(scrapPile.keyAt(index--));
			}
		}
	}

	static View retrieveFromScrap(SparseArray<View> scrapViews,
			int position) {
		int size = scrapViews.size();
		if (size > 0) {
			// Try first for a clean view matching this position
			for (int i = 0; i < size; i++) {
				int fromPosition = scrapViews.keyAt(i);
				View view = scrapViews.get(fromPosition);
				if (fromPosition == position) {
					scrapViews.remove(fromPosition);
					return view;
				}
			}
			// Otherwise just pick the last one
			int index = size - 1;
			View r = scrapViews.valueAt(index);
			scrapViews.remove(scrapViews.keyAt(index));
			return r;
		} else {
			return null;
		}
	}

	protected boolean isViewTypeValid(int viewType) {
		return viewType >= 0;
	}

	public void setViewTypeCount(int viewTypeCount) {
		if (viewTypeCount < 1) {
			throw new IllegalArgumentException(
					"Can't have a viewTypeCount < 1");
		}
		// noinspection unchecked
		SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++) {
			scrapViews[i] = new SparseArray<>();
		}
		this.viewTypeCount = viewTypeCount;
		singleScrap = scrapViews[0];
		this.scrapViews = scrapViews;
	}

	/**
	 * View 回收站，可以不分类型，可以在类型范围内进行回收。
	 */
	void addScrapView(View scrap, int position, int viewType) {
		// viewType is not range-checked here, so with several types it must lie between 0 and
		// viewTypeCount - 1.
		if (viewTypeCount == 1) {
			singleScrap.put(position, scrap);
		} else {
			scrapViews[viewType].put(position, scrap);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			scrap.setAccessibilityDelegate(null);
		}
	}

}
