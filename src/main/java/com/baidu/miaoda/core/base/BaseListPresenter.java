/*
 * Presenter for paged lists. It keeps the accumulated items in mItems and hands the whole list to
 * the view after each parse. loadData and reloadData fetch with refresh set, which clears the list
 * when the response arrives, while loadMoreData appends. The first load also reads the cache and
 * writes the first good response back. After a first or refreshed page, it keeps requesting pages
 * while more exist and all items still fit on screen.
 */
package com.baidu.miaoda.core.base;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.apifinal.model.BaseModel;
import com.baidu.core.BaseModel2;
import com.baidu.net.BaseRequest;
import com.baidu.net.Response;
import com.baidu.miaoda.common.net.ResponseCodes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class BaseListPresenter<V extends BaseListView, T extends BaseModel> extends BasePresenter<V, T> {
    /**
     * Values stored in mLoadAction to record which kind of load was last started.
     */
    public static final int LOAD_ACTION_LOAD_DATA = 0;
    public static final int LOAD_ACTION_RELOAD_DATA = 1;
    public static final int LOAD_ACTION_LOAD_MORE_DATA = 2;
    protected static final int RN = 10;
    protected int mRn = 10;
    protected String mBase = "";
    protected boolean mHasMore;
    /**
     * Need-cache flag, true until the first successful response. It gates both the cache read and
     * the cache write, and is separate from isFirstLoad, which gates automatic paging.
     */
    protected boolean mIsFirstLoad = true;
    private int mLoadAction = 0;
    protected ArrayList<BaseModel2> mItems = new ArrayList<BaseModel2>();
    public boolean isFirstLoad = true;
    private BaseListView mBaseListView;

    public BaseListPresenter(Context context, V view, boolean isCache) {
        super(context, view, isCache);
        this.mBaseListView = view;
    }

    /**
     * Drops incoming models already in mItems, compared by equals, but keeps duplicates within the
     * input. For example, mItems [a, b] and input [b, c, c] give [c, c].
     */
    private List<BaseModel2> getNoRepeatList(Collection<BaseModel2> modelCollection) {
        ArrayList modelList = new ArrayList<>();
        if(modelCollection != null && !modelCollection.isEmpty()) {
            Iterator iterator = modelCollection.iterator();

            while(iterator.hasNext()) {
                BaseModel2 model = (BaseModel2)iterator.next();
                if(!this.mItems.contains(model)) {
                    modelList.add(model);
                }
            }
        }

        return modelList;
    }

    protected void addAll(int index, Collection<BaseModel2> modelCollection) {
        List modelList = this.getNoRepeatList(modelCollection);
        if(modelList != null && !modelList.isEmpty()) {
            // index must lie between 0 and the list size, or ArrayList throws.
            this.mItems.addAll(index, modelList);
        }

    }

    protected void addAll(Collection<BaseModel2> modelCollection) {
        List modelList = this.getNoRepeatList(modelCollection);
        if(modelList != null && !modelList.isEmpty()) {
            this.mItems.addAll(modelList);
        }

    }

    /**
     * Nulls are skipped, and unlike addAll there is no duplicate check.
     */
    protected void addItem(int index, BaseModel2 model) {
        if(model != null) {
            this.mItems.add(index, model);
        }

    }

    protected void addItem(BaseModel2 model) {
        if(model != null) {
            this.mItems.add(model);
        }

    }

    public void beforeLoadData() {
        this.resetMetaInfo();
    }

    public void beforeLoadMoreData() {
    }

    public <T extends BaseModel2> List<T> findCommonItemInfo(Class<T> cls) {
        ArrayList list = new ArrayList();
        Iterator iterator = this.mItems.iterator();

        while(iterator.hasNext()) {
            BaseModel2 item = (BaseModel2)iterator.next();
            if(cls.isInstance(item)) {
                list.add(item);
            }
        }

        return list;
    }

    public ArrayList<BaseModel2> getItems() {
        return this.mItems;
    }

    public int getLoadAction() {
        return this.mLoadAction;
    }

    public boolean hasMore() {
        return this.mHasMore;
    }

    public boolean isEmptyBase() {
        return TextUtils.isEmpty(this.mBase);
    }

    protected boolean isEmptyData(T data) {
        return false;
    }

    public boolean isNeedCache() {
        return this.mIsFirstLoad;
    }

    @Override
    public BaseRequest loadData() {
        byte loadFromInternet = 0;
        boolean networkAvailable;
        // When offline on a later load, the view also gets an error from this branch. On the first
        // load the branch is skipped and the cache read below still runs.
        if(!(networkAvailable = this.isNetWorkAvaliable()) && this.mBaseView != null && !this.isNeedCache()) {
            ((BaseListView)this.mBaseView).onError(ResponseCodes.createError(ResponseCodes.NETWORK_UNAVAILABLE));
        }

        // The cache is read even when offline. Its result arrives later through
        // onReceiveDataFromCache.
        if(this.isNeedCache()) {
            this.readFromCache();
        }

        BaseRequest request = null;
        if(networkAvailable) {
            this.beforeLoadData();
            this.mLoadAction = loadFromInternet;
            request = this.fetchDataFromServer(true);
        }

        return request;
    }

    public BaseRequest loadMoreData() {
        BaseRequest request = null;
        if(!this.isNetWorkAvaliable()) {
            if(this.mBaseView != null) {
            }
        } else {
            this.beforeLoadMoreData();
            this.mLoadAction = 2;
            request = this.fetchDataFromServer(false);
        }

        return request;
    }

    @Override
    protected void onReceiveDataFromCache(T data) {
        // The cache loads in the background, so server items may already be present. Cached data
        // is applied only to an empty list.
        if(this.isEnableCache() && this.getItems().isEmpty()) {
            this.updateMeta(true, data);
            if(this.parseData(data) && this.mBaseListView != null) {
                this.mBaseListView.showItems(this.getItems());
            }
        }

    }

    @Override
    protected void onReceiveDataFromServer(T data, boolean isRefresh) {
        // Refresh responses replace the list, and load-more responses append to it.
        if(isRefresh) {
            this.getItems().clear();
        }

        this.updateMeta(false, data);
        if(this.parseData(data) && this.mBaseListView != null) {
            this.mBaseListView.showItems(this.getItems());
            // If a first or refreshed page fits on screen with more to come, the next page is
            // requested at once, since the user cannot scroll to trigger it. isFirstLoad stays
            // true until a page fills the screen or the data runs out, so the chain continues.
            if((this.isFirstLoad || isRefresh) && this.mHasMore && this.mBaseListView.isListAtBottom()) {
                this.loadMoreData();
            }

            if(!this.mHasMore || !this.mBaseListView.isListAtBottom()) {
                this.isFirstLoad = false;
            }
        }

    }

    @Override
    protected void onReceiveResponse(Response<T> response, boolean isRefresh) {
        if(response.isSuccess()) {
            this.onReceiveDataFromServer(response.data, isRefresh);
            // Only the first successful response is cached, and only if isEmptyData accepts it.
            // After any success the cache is no longer read or written.
            if(this.isNeedCache() && !this.isEmptyData(response.data)) {
                this.writeToCache(response.data);
            }

            this.setNeedCache(false);
        } else if(this.mBaseListView != null) {
            this.mBaseListView.onError(response.error);
        }

        // Runs on both success and failure, so the refresh and load-more indicators close either
        // way.
        if(this.mBaseListView != null) {
            this.mBaseListView.finishLoading();
        }

    }

    protected abstract boolean parseData(T data);

    @Override
    public synchronized BaseRequest reloadData() {
        BaseRequest request = null;
        if(!this.isNetWorkAvaliable()) {
            if(this.mBaseView != null) {
            }
        } else {
            this.resetMetaInfo();
            this.mLoadAction = 1;
            request = this.fetchDataFromServer(true);
        }

        return request;
    }

    /**
     * Called before each first-page fetch so the paging state starts clean.
     */
    public void resetMetaInfo() {
        this.mBase = "";
        this.mHasMore = false;
    }

    /**
     * Stops list callbacks, but the base class's mBaseView stays set.
     */
    public void setBaseListViewNull() {
        this.mBaseListView = null;
    }

    protected void setNeedCache(boolean needCache) {
        this.mIsFirstLoad = needCache;
    }

    public void updateMeta(boolean isCache, T data) {
    }
}
