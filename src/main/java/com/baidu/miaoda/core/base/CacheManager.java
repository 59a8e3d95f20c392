/*
 * Reads, writes and deletes cached models by string key on background threads. A read asks the
 * presenter for the model class and reads the entity. A non-null result goes back to
 * presenter.onReceiveDataFromCache on the UI thread. Writes and deletes are fire-and-forget with
 * no result passed back. All three ignore a null or empty key.
 */
package com.baidu.miaoda.core.base;

import com.baidu.apifinal.model.BaseModel;
import com.baidu.task.Task;
import com.baidu.task.TaskContinuation;
import com.baidu.miaoda.common.storage.EntityStore;

import java.util.concurrent.Callable;

public class CacheManager<K extends BaseView, T extends BaseModel> {
    private BasePresenter<K, T> presenter;

    public CacheManager(BasePresenter<K, T> presenter) {
        this.presenter = presenter;
    }

    public void loadCache(final String key) {
        if(key != null && !key.isEmpty()) {
            Task.callInBackground(new Callable<T>() {
                public T loadEntity() {
                    Class clazz = CacheManager.this.presenter.getCacheDataClass();
                    // Without a known data class, nothing is read and the continuation below
                    // receives null.
                    return (T) (clazz == null?null:EntityStore.readEntity(key, clazz));
                }

                @Override
                public T call() throws Exception {
                    return loadEntity();
                }
            }).continueWith(new TaskContinuation<T, Void>() {
                @Override
                public Void then(Task<T> task) {
                    return onCacheLoaded(task);
                }

                public Void onCacheLoaded(Task<T> task) {
                    T model = task.getResult();
                    // Null results are dropped, so the presenter is called only with a model.
                    if(model != null) {
                        CacheManager.this.presenter.onReceiveDataFromCache(model);
                    }

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }

    }

    public void saveCache(final String key, final T model) {
        if(key != null && !key.isEmpty()) {
            Task.callInBackground(new Callable<Void>() {
                public Void writeEntity() {
                    EntityStore.write(key, model);
                    return null;
                }

                @Override
                public Void call() throws Exception {
                    return writeEntity();
                }
            });
        }

    }

    public void deleteCache(final String key) {
        if(key != null && !key.isEmpty()) {
            Task.callInBackground(new Callable<Boolean>() {
                public Boolean deleteEntity() {
                    return EntityStore.delete(key);
                }

                @Override
                public Boolean call() throws Exception {
                    return deleteEntity();
                }
            });
        }

    }
}
