/*
 * Describes one file operation and carries its input and output while a StorageWorker runs it. The
 * constructor fixes the target and the Operation; the caller then sets state, retry limit and
 * content, and calls execute or runAsync, which clear success before handing the request to
 * StorageTaskManager. The worker writes success, content, file and the output stream back through
 * the setters. Subclasses change the behaviour through the hooks: getSubDir, getHeader, accept,
 * validate, getCustomAction, isPreferExternal and onComplete. A request shares its result fields
 * with the worker, so it should run only once at a time.
 */
package com.baidu.storage.request;

import android.util.Log;

import com.baidu.storage.FileAcceptor;
import com.baidu.storage.StorageDirectory;
import com.baidu.storage.StorageTaskManager;
import com.baidu.storage.StorageWorker;

import java.io.File;
import java.io.OutputStream;

/**
 * 存储请求: one file operation on "&lt;subDir&gt;/&lt;dir&gt;/&lt;name&gt;" under the app's internal
 * root (or the external baidu root when preferExternal), run by a StorageWorker either on the
 * caller's thread (execute) or on the storage queue (runAsync).
 */
public class StorageRequest implements FileAcceptor {
    private static final String TAG = "StorageRequest";

    public enum Operation {
        READ, WRITE, WRITE_FORCE, APPEND, APPEND_MORE, DELETE, DELETE_FILES, INFO, RENAME, CUSTOM
    }

    /**
     * TRY_SUCCESS requests may be turned away while the storage workers are busy; MUST_SUCCESS
     * requests are always accepted.
     */
    public enum RequestState {
        MUST_SUCCESS, TRY_SUCCESS
    }

    /**
     * Target and operation are final and fixed at construction; only the result fields change
     * while the request runs.
     */
    private final String dir;
    private final String fileName;
    private final String newFileDir;
    private final String newFileName;
    private final Operation action;

    /**
     * With the default, the request is never turned away as busy, so retryLimit only matters after
     * setState(TRY_SUCCESS).
     */
    private RequestState state = RequestState.MUST_SUCCESS;
    /**
     * The default of 0 means runAsync submits exactly once.
     */
    private int retryLimit = 0;
    private int retryCount = 0;
    private boolean debug = false;

    /**
     * These fields are volatile because the worker thread writes them and the caller's thread
     * reads them.
     */
    private volatile boolean success = false;
    private volatile byte[] content;
    private volatile File file;
    private OutputStream outputStream;

    public StorageRequest(String dir, String fileName, Operation action) {
        // Non-rename requests get null for the target dir and name.
        this(dir, fileName, null, null, action);
    }

    /**
     * The target dir and name are read only by RENAME.
     */
    public StorageRequest(String dir, String fileName, String newFileDir, String newFileName,
            Operation action) {
        this.dir = dir;
        this.fileName = fileName;
        this.newFileDir = newFileDir;
        this.newFileName = newFileName;
        this.action = action;
    }

    /**
     * Runs on the calling thread, so it blocks until the file work is done.
     * @return true when the operation succeeded
     */
    public boolean execute() {
        // Cleared first, so a result left from an earlier run cannot be read as the result of this
        // one.
        success = false;
        return StorageTaskManager.getInstance().executeSync(this);
    }

    /**
     * Hands the request to the storage queue; onComplete runs later on the main thread. A
     * TRY_SUCCESS request turned away as busy is offered again up to retryLimit times, each time
     * with one more slot of room (see getExtraCacheCount).
     * @return false when the request was not accepted
     */
    public boolean runAsync() {
        success = false;
        // Reset on every call, so each runAsync starts from the first offer with no extra room.
        retryCount = 0;
        boolean accepted = StorageTaskManager.getInstance().submit(this);
        // Example with retryLimit 2: offers are made with retryCount 0, 1 and 2, so there are at
        // most three submits, and getExtraCacheCount reports 0, 1 and 2 on them.
        while (!accepted && retryCount < retryLimit) {
            retryCount++;
            accepted = StorageTaskManager.getInstance().submit(this);
        }
        // The rejection is logged only in debug mode; the caller learns of it from the false
        // return value.
        if (!accepted && debug) {
            Log.w(TAG, "rejected " + action + " " + dir + "/" + fileName);
        }
        return accepted;
    }

    /**
     * Sub directory under the storage root that dir is resolved in; none by default.
     */
    public String getSubDir() {
        return null;
    }

    public StorageDirectory getStorageDirectory() {
        // A new StorageDirectory is built on every call from the current getSubDir, so an override
        // takes effect at once.
        return new StorageDirectory(getSubDir());
    }

    /**
     * Called once the result is known: on the main thread for runAsync, on the calling thread for
     * execute.
     */
    public void onComplete(boolean success) {
        if (!success && debug) {
            Log.w(TAG, action + " failed: " + dir + "/" + fileName);
        }
    }

    public void notifyResult(boolean success) {
        // Subclasses override onComplete rather than this method; it only forwards to onComplete.
        onComplete(success);
    }

    /**
     * Called by the worker when the operation is over, before the result is reported.
     */
    public void finish() {
    }

    /**
     * DELETE_FILES deletes every file it is offered unless a subclass says otherwise.
     */
    @Override
    public boolean accept(File file) {
        // Returning false from an override keeps the offered file.
        return true;
    }

    public boolean needsValidation() {
        // Off by default; a subclass turns it on and overrides validate to check the content.
        return false;
    }

    public boolean validate(byte[] content) {
        // The default accepts any content, null included.
        return true;
    }

    /**
     * Written before the content by WRITE and APPEND; none by default.
     */
    public byte[] getHeader() {
        return null;
    }

    /**
     * The action run by CUSTOM; none by default, so CUSTOM fails.
     */
    public StorageWorker.CustomAction getCustomAction() {
        return null;
    }

    public boolean isPreferExternal() {
        return false;
    }

    public Operation getAction() {
        return action;
    }

    public String getDir() {
        return dir;
    }

    public String getFileDir() {
        // Returns the same value as getDir.
        return dir;
    }

    public String getFileName() {
        return fileName;
    }

    public String getNewFileDir() {
        return newFileDir;
    }

    public String getNewFileName() {
        return newFileName;
    }

    public RequestState getState() {
        return state;
    }

    public void setState(RequestState state) {
        this.state = state;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public int getExtraCacheCount() {
        // Equals the number of offers already turned away during the current runAsync, so it is 0
        // on the first submit.
        return retryCount;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The bytes read by READ, or to be written by WRITE, WRITE_FORCE and APPEND.
     */
    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Kept open by APPEND_MORE so later appends go on the same stream.
     */
    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }
}
