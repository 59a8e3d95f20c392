/*
 * Singleton uploader for the "stat" source. init fills DeviceInfo once, builds the upload URL as
 * the project URL plus device query parameters, keeps the config URL as the backup URL, starts a
 * background version check and sends the same parameters as the "ws_params" socket header. accept
 * stamps each item with network type, app key, "un", session id, sequence, wall-clock time and
 * session elapsed time before it is cached, and applyConfig passes a "sessionTimeout" from fetched
 * config to KSession.
 */
package com.baidu.common.klog;

import android.content.Context;

import com.baidu.task.Task;
import com.baidu.common.klog.core.AbstractStatUploader;
import com.baidu.common.klog.core.DeviceInfo;
import com.baidu.common.klog.core.EnvironmentInfo;
import com.baidu.common.klog.core.LogReadTask;
import com.baidu.net.SocketManager;
import com.baidu.storage.request.StorageReadRequest;
import com.baidu.storage.request.StorageRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class KStatUploader extends AbstractStatUploader<KBaseStatItem> {

	private static KStatUploader instance = null;

	private String url;
	private String backupUrl;
	private Map<Class<?>, String> classAliases = new HashMap<>();
	private DeviceInfo deviceInfo;

	public static KStatUploader getInstance() {
		if (instance == null) {
			synchronized (KStatUploader.class) {
				if (instance == null) {
					instance = new KStatUploader();
				}
			}
		}

		return instance;
	}

	private String appendParams(String appendee) {
		return appendee + "?" + this.buildParams();
	}

	/**
	 * Runs as a background task; deviceInfo must already be set, which init does before calling
	 * it.
	 */
	private void checkVersion() {
		Task.callInBackground(new Callable<Void>() {
			@Override
			public Void call() {
				StorageReadRequest task = new LogReadTask("version", "current", StorageRequest.Operation.READ);
				task.execute();

				String engineVersion = task.getResult();

				// A missing stored value never equals the app version, so it also counts as a
				// change; the "pac" pair carries the old value and is dropped when that value is
				// empty.
				if (!deviceInfo.appVersion.equals(task.getResult())) {
					StorageReadRequest uploadTask;
					uploadTask = new LogReadTask("version", "current", StorageRequest.Operation.WRITE_FORCE);
					uploadTask.setValue(deviceInfo.appVersion);
					uploadTask.execute();
					KLog.recordStat("upgrade", "upgrade", "pac", engineVersion);
				}

				return null;
			}
		});
	}

	/**
	 * Null device values are dropped by toQueryString, and parameter order follows HashMap
	 * iteration.
	 */
	private String buildParams() {

		Map<String, String> params = new HashMap<>();

		params.put("v", String.valueOf(deviceInfo.protocolVersion));
		params.put("op", deviceInfo.operator);
		params.put("s", deviceInfo.screenSize);
		params.put("mc", deviceInfo.model);
		params.put("c", deviceInfo.channel);
		params.put("fr", "android");
		params.put("sv", deviceInfo.osVersion);
		params.put("aid", "9");
		params.put("av", deviceInfo.appVersion);
		params.put("i", deviceInfo.deviceId);

		return this.toQueryString(params);
	}

	@Override
	public int maxCacheSize() {
		// With a limit of 1, any written content makes isCacheFull true.
		return 1;
	}

	public void init(Context context, String projectUrl, String configUrl, String deviceId, String channel, String appVersion, int protocolVersion) {
		deviceInfo = DeviceInfo.getInstance();

		// Only the first init sets device values; later calls reuse them even with different
		// arguments.
		if (!deviceInfo.isInitialized()) {
			deviceInfo.init(context, deviceId, channel, appVersion, protocolVersion);
		}

		url = this.appendParams(projectUrl);
		backupUrl = configUrl;
		this.checkVersion();
		SocketManager.getInstance().setHeader("ws_params", this.buildParams());
	}

	public void registerAlias(Class<?> clazz, String alias) {
		// A second alias for the same class replaces the first.
		classAliases.put(clazz, alias);
	}

	@Override
	protected void applyConfig(JSONObject config) throws JSONException {
		if (config.has("sessionTimeout")) {
			long timeout = config.getLong("sessionTimeout");
			KSession session = KSession.getInstance();
			session.setTimeout(timeout);
		}
	}

	@Override
	public boolean accept(KBaseStatItem item) {
		EnvironmentInfo environmentInfo = EnvironmentInfo.getInstance();
		item.add("l", environmentInfo.getNetworkType());
		item.add("paid", environmentInfo.getAppKey());
		item.add("un", environmentInfo.getAppSecret());
		KSession session = KSession.getInstance();
		item.add("sid", session.getSessionId());
		item.add("seq", session.getSequence());
		item.add("t", String.valueOf(System.currentTimeMillis()));
		item.add("ts", session.getElapsed());
		return true;
	}

	@Override
	public int batchThreshold() {
		// With threshold 0, isBatchReady holds for any buffer count of zero or more.
		return 0;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public long timeoutMs() {
		return 2000;
	}

	@Override
	public long intervalMs() {
		return 1000;
	}

	@Override
	public String getSource() {
		return "stat";
	}

	@Override
	public String getPrefix() {
		return "prefix";
	}

	@Override
	public Class<? extends KBaseStatItem> getItemClass() {
		return KStatItem.class;
	}

	@Override
	public boolean isPersistent() {
		return true;
	}

	@Override
	public String getUrl() {
		return this.url;
	}

	@Override
	public String getBackupUrl() {
		return this.backupUrl;
	}

}
