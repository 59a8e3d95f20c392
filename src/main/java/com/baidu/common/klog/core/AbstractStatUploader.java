/*
 * Base class for uploaders that cache StatParams records in a LogFileStore and send them. The
 * constructor copies subclass settings into the cache; enqueue passes the items accept keeps into
 * the cache buffer, saveIfNeeded writes the buffer to a file once a batch is ready, and
 * loadPending parses and empties the buffer. serialize turns records into newline-separated query
 * lines, onSent deletes the files that were handled, and fetchConfig loads JSON from the backup
 * URL into applyConfig.
 */
package com.baidu.common.klog.core;

import android.text.TextUtils;

import com.baidu.common.klog.http.HttpExecutor;
import com.baidu.common.klog.http.HttpRequest;
import com.baidu.common.klog.http.HttpResponse;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractStatUploader<T extends StatParams> implements Serializable {

    /**
     * Set by onSent, only when the sent file list is non-empty.
     */
    private long lastUploadTime = 0;

    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private long ageLimitMs = 5 * 60 * 1000;
    protected boolean enabled = true;
    private LogFileStore cache = new LogFileStore();

    /**
     * These overridable getters run inside the base constructor, before subclass fields are set,
     * so overrides must not read instance state; the cache prefix comes from getSource and its
     * suffix from getPrefix.
     */
    public AbstractStatUploader() {
        cache.retryOnFailure = this.isPersistent();
        cache.debugMode = this.shouldPersist();
        cache.logDir = this.getFolder();
        cache.prefix = this.getSource();
        cache.suffix = this.getPrefix();
    }

    /**
     * isWithinLimit compares the cache fail count with this value.
     */
    public int getPriority() {
        return 5;
    }

    public boolean shouldPersist() {
        return true;
    }

    public int maxCacheSize() {
        return 1024 * 10;
    }

    /**
     * Keys are written as given and values are URL-encoded as UTF-8; entries with null values are
     * skipped. Example: {a="x y", b=null} gives "a=x+y".
     */
    protected final String toQueryString(Map<String, String> params) {
        StringBuilder content = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    content.append(entry.getKey())
                            .append("=")
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    content.append("&");
                }
            }
            if (content.length() != 0) {
                content.deleteCharAt(content.length() - 1); // 删除最后一个&号
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return content.toString();
    }

    public String resolveUrl(byte[] meta, byte[] content) {
        return this.getUrl();
    }

    /**
     * Names from both lists are deleted in one synchronous call; the upload time moves only when
     * fileList has entries.
     */
    public void onSent(ArrayList<LogFileEntry> fileList, ArrayList<LogFileEntry> result) {
        boolean hasFiles = fileList != null && fileList.size() != 0;
        boolean hasResults = result != null && result.size() != 0;

        if (hasFiles || hasResults) {
            ArrayList<String> consumed = new ArrayList<>();
            if (fileList != null) {
                for (LogFileEntry ent : fileList) {
                    consumed.add(ent.fileName);
                }
            }
            if (result != null) {
                for (LogFileEntry ent : result) {
                    consumed.add(ent.fileName);
                }
            }

            if (consumed.size() > 0) {
                this.cache.deleteFilesSync(consumed);
            }
        }

        if (hasFiles) {
            lastUploadTime = System.currentTimeMillis();
        }
    }

    public boolean accept(T item) {
        return true;
    }

    /**
     * Each ParamList becomes one line; within a record a repeated name keeps its last value, and
     * the bytes use the platform default charset.
     */
    public byte[] serialize(List<ParamList> items) {
        StringBuilder sb = new StringBuilder();
        Map<String, String> map = new HashMap<>();
        for (ParamList item : items) {
            for (BasicNameValuePair param : item) {
                map.put(param.getName(), param.getValue());
            }
            sb.append(toQueryString(map)).append("\n");
            map.clear();
        }

        return sb.toString().getBytes();
    }

    public int batchThreshold() {
        return 10;
    }

    /**
     * Items that accept rejects never reach the cache.
     */
    final void enqueue(T item) {
        if (accept(item)) {
            this.cache.append(item);
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public long timeoutMs() {
        return 10000;
    }

    public long intervalMs() {
        return 3000;
    }

    public abstract String getSource();

    public abstract String getPrefix();

    public abstract Class<? extends StatParams> getItemClass();

    public abstract boolean isPersistent();

    public abstract String getUrl();

    public String getBackupUrl() {
        return null;
    }

    public void onStart() {
    }

    public String getFolder() {
        return "klog";
    }

    protected void applyConfig(JSONObject config) throws JSONException {
    }

    /**
     * The buffer is emptied after parsing, so a second call returns only records appended since.
     */
    final List<ParamList> loadPending() {
        List<ParamList> items = ParamList.parse(cache.getBufferContent());
        cache.clearBuffer();
        return items;
    }

    /**
     * Writes the buffered records to the log file when a batch is ready (or ignoreBatch is set);
     * with nothing to write the callback gets true at once, since writeBuffer would skip it.
     */
    final void saveIfNeeded(boolean ignoreBatch, LogFileStore.Callback callback) {
        String pending = cache.getBufferContent();
        if ((ignoreBatch || isBatchReady()) && pending != null && pending.length() > 0) {
            cache.writeBuffer(callback);
        } else if (callback != null) {
            callback.onResult(true);
        }
    }

    final boolean isBatchReady() {
        return cache.getBufferCount() >= this.batchThreshold();
    }

    /**
     * Compared against maxCacheSize, 10240 by default.
     */
    final boolean isCacheFull() {
        return cache.writtenLength >= maxCacheSize();
    }

    /**
     * Blocks on the HTTP call; an empty backup URL, a null response or a non-200 code leaves the
     * config unchanged.
     */
    final void fetchConfig() {
        String backupUrl = this.getBackupUrl();

        if (TextUtils.isEmpty(backupUrl)) {
            return;
        }

        HttpRequest request = new HttpRequest.HttpRequestBuilder()
                .setUrl(backupUrl)
                .setMethod("GET")
                .build();
        HttpResponse response = HttpExecutor.execute(request);

        if (response == null || response.getCode() != 200) {
            return;
        }

        JSONObject config;

        try {
            // The body is decoded with the platform default charset.
            config = new JSONObject(new String(response.getBody()));
            this.applyConfig(config);
        } catch (JSONException e) {
            // malformed config is ignored
        }
    }

    public final ArrayList<LogFileEntry> getPendingItems() {
        return this.cache != null ? this.cache.listUploadingFiles() : null;
    }

    public final void flush() {
        if (this.cache != null) {
            this.cache.flushOrRename(this);
        }
    }

    /**
     * Example: with priority 5, five failures are within the limit and six are not.
     */
    public final boolean isWithinLimit() {
        return this.cache.getFailCount() <= getPriority();
    }

}
