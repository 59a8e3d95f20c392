package com.baidu.imageloader.loader;

import android.support.annotation.Nullable;

public interface DataFetcher<T> {
    /**
     * Callback that must be called when data has been loaded and is available,
     * or when the load fails.
     */
    interface DataCallback<T> {
        /**
         * Called with the loaded data.
         */
        void onDataReady(@Nullable T data);

        /**
         * Called when the load fails
         */
        void onLoadFailed(Exception e);
    }

    /**
     * Fetch data from which a resource can be decoded.
     * Success: DataCallback.onDataReady(parsedData)
     * Failure: DataCallback.onLoadFailed(e)
     */
    void loadData(DataCallback<? super T> callback);

    /**
     * Cancel and cleanup are separate calls; ImageLoadTask calls cleanup first and then cancel.
     */
    void cancel();

    /**
     * Called after a load or on cancellation.
     */
    void cleanup();
}
