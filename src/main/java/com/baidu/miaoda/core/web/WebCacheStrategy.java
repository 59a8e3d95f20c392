/*
 * Holds one web settings and storage quota policy per process, chosen by API level. The base
 * policy sets common WebSettings and ignores quota requests. AppCacheStrategy also enables
 * AppCache, databases, DOM storage and geolocation and grants quotas from free disk space;
 * PluginWebCacheStrategy adds plugins on top. The amount granted to AppCache is kept in
 * appCacheSize and subtracted from free space on every quota request.
 */
package com.baidu.miaoda.core.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class WebCacheStrategy {

	private static WebCacheStrategy sInstance;

	/**
	 * Created lazily on first use: below API 7 an anonymous base instance with no-op quota
	 * handling, at API 7 AppCacheStrategy, and above that PluginWebCacheStrategy.
	 */
	public static WebCacheStrategy getInstance() {
		if (sInstance == null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR_MR1) {
				sInstance = new WebCacheStrategy() {
				};
			} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1) {
				sInstance = new AppCacheStrategy();
			} else {
				sInstance = new PluginWebCacheStrategy();
			}
		}
		return sInstance;
	}

	/**
	 * The private constructor limits subclasses to the nested and anonymous classes in this file.
	 */
	private WebCacheStrategy() {
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void applySettings(Context context, WebSettings settings) {
		// Zoom and wide viewport are off, and JavaScript is on but cannot open windows by itself.
		// Pages without a declared charset are read as UTF-8.
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(false);
		settings.setSavePassword(false);
		settings.setLoadsImagesAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		settings.setDefaultTextEncodingName("utf-8");
	}

	/**
	 * No-op in the base policy: quotaUpdater is never called.
	 */
	public void updateAppCacheQuota(WebView view, long spaceNeeded, long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater) {
	}

	public void updateDatabaseQuota(WebView view, String url, String databaseIdentifier,
			long quota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {

	}

	/**
	 * 
	 * Compute the App Cache size based on occupy space and available space in
	 * the file system.
	 * 
	 */
	private static long computeAppCacheSize(long fileSystemOccupySpace,
			long fileSystemAvailableSpace) {
		// Returns zero for non-positive inputs or when free space exceeds the total. Example: a
		// total of 8192 MiB gives x = floor(log10 8192) = 3 and y = 2 << 3 = 16, so the candidate
		// is min(8192/16, free/2); with 2048 MiB free that is min(512, 1024) = 512 MiB.
		if (fileSystemOccupySpace <= 0 || fileSystemAvailableSpace <= 0
				|| fileSystemAvailableSpace > fileSystemOccupySpace) {
			return 0;
		}
		double fileSystemOccupySpaceMB = fileSystemOccupySpace / 1024.0 / 1024.0;
		int x = (int) Math.floor(Math.log10(fileSystemOccupySpaceMB));
		int y = 2 << x;
		long size = (long) Math.min(Math.floor((double) fileSystemOccupySpace / y),
				Math.floor(fileSystemAvailableSpace / 2.0));
		// Results under 1 MiB count as 0, and larger ones round up to a whole MiB: 1.5 MiB becomes
		// 2 MiB, while 512 MiB stays 512 MiB.
		if (size < 1024 * 1024) {
			return 0;
		} else {
			size = ((size % (1024 * 1024) == 0 ? 0 : 1) + (size / (1024 * 1024))) * (1024 * 1024);
			return size;
		}
	}

	/**
	 * 
	 * Compute the App Cache quota. The quota of App Cache is the maximum of 1/4
	 * available space of fs and occupy space of ApplicationCache.db
	 * 
	 */
	private static long computeCacheQuota(Context ctx) {
		// The quota is the larger of a quarter of the computed cache space and the length of
		// appcache/ApplicationCache.db. A missing file has length 0, and a -1 space divides to 0.
		String appCachePath = "appcache";
		File cacheDb = new File(appCachePath + File.separator + "ApplicationCache.db");
		long appCacheSpace = getAvailableCacheSpace(ctx);
		long quota = Math.max(appCacheSpace / 4, cacheDb.length());
		return quota;
	}

	private static long getAvailableCacheSpace(Context ctx) {
		String appCachePath = ctx.getDir("appcache", 0).getPath();
		// Stays -1 when StatFs rejects the path. Otherwise it is computeAppCacheSize of the total
		// and available bytes of the file system holding the app's appcache directory.
		long size = -1;
		try {
			StatFs fs = new StatFs(appCachePath);
			long blocks = fs.getAvailableBlocks();
			long blockSize = fs.getBlockSize();
			long fileSystemAvailableSpace = blocks * blockSize;
			long fileSystemSize = fs.getBlockCount() * blockSize;
			size = computeAppCacheSize(fileSystemSize, fileSystemAvailableSpace);
		} catch (IllegalArgumentException e) {
		}
		return size;
	}

	/**
	 * 
	 * Implementation of WebCacheStrategy for API version 8 and above
	 * 
	 * enable the plugins options on WebSettings
	 */
	@TargetApi(8)
	private static class PluginWebCacheStrategy extends AppCacheStrategy {

		@SuppressWarnings("deprecation")
		@Override
		public void applySettings(Context context, WebSettings settings) {
			// Plugins are turned on after all AppCacheStrategy settings.
			super.applySettings(context, settings);
			settings.setPluginState(WebSettings.PluginState.ON);
		}
	}

	/**
	 * 
	 * Implementation of WebCacheStrategy with AppCache, databases, DOM storage
	 * and geolocation enabled; storage quotas are handed out from the free
	 * space of the file system.
	 * 
	 */
	private static class AppCacheStrategy extends WebCacheStrategy {
		/**
		 * Bytes granted to AppCache so far. applySettings sets it from computeCacheQuota, and each
		 * granted updateAppCacheQuota request grows it.
		 */
		private long appCacheSize;

		@SuppressWarnings("deprecation")
		@Override
		public void applySettings(Context context, WebSettings settings) {
			super.applySettings(context, settings);
			settings.setLoadWithOverviewMode(true);
			settings.setAppCacheEnabled(true);
			settings.setDatabaseEnabled(true);
			settings.setDomStorageEnabled(true);
			settings.setGeolocationEnabled(true);

			appCacheSize = computeCacheQuota(context);
			settings.setAppCacheMaxSize(appCacheSize);
			settings.setAppCachePath(context.getDir("appcache", 0).getPath());

			settings.setDatabasePath(context.getDir("databases", 0).getPath());
			settings.setGeolocationDatabasePath(context.getDir("geolocation", 0).getPath());
			// setPageCacheCapacity is found by reflection on the settings' runtime class; if it is
			// absent or fails, the error is printed and the other settings still hold. Devices
			// with a memory class above 16 get capacity 5, and others get 1.
			Class session = settings.getClass();
			try {
				Method method = session.getDeclaredMethod("setPageCacheCapacity",
						new Class[] { Integer.TYPE });
				ActivityManager activityManager = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				int memClass = activityManager.getMemoryClass();
				if (memClass > 16) {
					method.invoke(settings, 5);
				} else {
					method.invoke(settings, 1);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void updateAppCacheQuota(WebView view, long spaceNeeded, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			long appCacheSpace = getAvailableCacheSpace(view.getContext());
			// Example: 100 MiB of space, 20 MiB used and 30 MiB granted leave 50 MiB. A 5 MiB
			// request needs 5.5 MiB with the 512 KiB margin, so appCacheSize grows to 35.5 MiB and
			// that is granted. When room is short, the quota becomes 0 and the view's cache, disk
			// files included, is cleared.
			long newSpaceAvailable = appCacheSpace - totalUsedQuota - appCacheSize;
			if (newSpaceAvailable < (spaceNeeded + 512 * 1024)) {
				quotaUpdater.updateQuota(0);
				view.clearCache(true);
			} else {
				appCacheSize += spaceNeeded + 512 * 1024;
				quotaUpdater.updateQuota(appCacheSize);
			}
		}

		@Override
		public void updateDatabaseQuota(WebView view, String url, String databaseIdentifier,
				long quota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Free room is computed as for AppCache. With none left, the current quota is kept and
			// the cache is cleared.
			long sz = getAvailableCacheSpace(view.getContext()) - totalUsedQuota - appCacheSize;
			if (sz <= 0) {
				quotaUpdater.updateQuota(quota);
				view.clearCache(true);
			} else {
				// A first request (quota 0) gets the estimate only if it fits, and otherwise stays
				// 0. Later requests add the estimate, or min(1 MiB, free room) when none is given,
				// and undo the addition if the estimate exceeds free room. Example: a 2 MiB quota
				// with no estimate and 10 MiB free becomes 3 MiB.
				if (quota == 0) {
					if (sz >= estimatedSize) {
						quota = estimatedSize;
					}
				} else {
					if (estimatedSize == 0) {
						estimatedSize = Math.min(1 * 1024 * 1024, sz);
					}
					quota += estimatedSize;
					if (estimatedSize > sz) {
						quota -= estimatedSize;
					}
				}
				quotaUpdater.updateQuota(quota);
			}
		}
	}
}
