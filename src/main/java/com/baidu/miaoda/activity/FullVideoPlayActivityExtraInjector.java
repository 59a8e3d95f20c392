/*
 * Copies the video_url string found by the Finder into the activity's videoPath, leaves the field
 * untouched when none is found, and returns an empty map.
 */
package com.baidu.miaoda.activity;

import com.baidu.miaoda.yap.core.Finder;
import com.baidu.miaoda.yap.core.Injector;

import java.util.LinkedHashMap;
import java.util.Map;

public class FullVideoPlayActivityExtraInjector implements Injector<FullVideoPlayActivity> {

	@Override
	public Map<String, Object> inject(FullVideoPlayActivity target, Finder finder) {
		Map<String, Object> ret = new LinkedHashMap<String, Object>();
		String videoPath = finder.find(String.class, "video_url");
		if (videoPath != null)
			target.videoPath = videoPath;

		return ret;
	}
}
