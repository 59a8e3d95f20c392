/*
 * Builds the "me" tab as a fixed list: a user header item followed by five icon-and-text entries
 * (ask, answer, follow, apply auth, settings). bindContent turns off every kind of pulling on the
 * list and fills it at once from the locally cached user, or with a blank header when logged out.
 * updateUserDetail later swaps in a header built from fetched details, and onResume asks
 * UserManager to refresh user info for a logged-in user. The FragmentProvider methods hand out the
 * tab's drawable, title id and the fragment itself, and onResume and onPause bracket page
 * statistics.
 */
package com.baidu.miaoda.ask.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.apifinal.model.UserDetail;
import com.baidu.core.BaseModel2;
import com.baidu.miaoda.R;
import com.baidu.miaoda.ask.adapter.MeAdapter;
import com.baidu.miaoda.base.FragmentProvider;
import com.baidu.miaoda.common.stat.ZhidaoStat;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.core.base.BaseListFragment;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.item.IntTextItem;
import com.baidu.miaoda.item.MultiFieldItem;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.presenter.user.MePresenter;
import com.baidu.miaoda.share.UserManager;
import com.baidu.miaoda.contents.table.model.User;
import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseListFragment implements FragmentProvider {

    /**
     * Singleton captured once in the constructor; onResume uses it to request a user info refresh.
     */
    private UserManager userManager;

    /**
     * Created lazily on the first createAdapter call; later calls return the same MeAdapter
     * instance.
     */
    private com.chad.library.adapter.base.BaseMultiItemQuickAdapter adapter2;

    public MeFragment() {
        userManager = UserManager.getInstance();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        if (adapter2 == null) {
            adapter2 = new MeAdapter();
        }
        return adapter2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public int getLayoutId2() {
        // Returns a drawable resource, not a layout, for FragmentProvider.
        return R.drawable.bg_tab_me;
    }

    @Override
    public BaseListPresenter createPresenter() {
        return new MePresenter(getContext(), this, true);
    }

    @Override
    public int getTitleId() {
        return 2;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    protected void bindContent(ViewGroup content, Bundle savedInstanceState) {
        super.bindContent(content, savedInstanceState);
        refreshLayout.setRefreshEnabled(false);
        refreshLayout.setLoadMoreEnabled(false);
        // A drag rate of 0, together with the two disabled flags above, keeps the list from moving
        // when pulled, since the page has no paging or refresh.
        refreshLayout.setDragRate(0.0f);
        // Fills the list straight away from local state, so rows show before any updateUserDetail
        // call arrives.
        createEmptyView();
    }

    /**
     * The header always sits at index 0; updateUserDetail relies on that position when it replaces
     * only the first item.
     */
    private void createEmptyView() {
        List<BaseModel2> list = new ArrayList<>();
        list.add(buildUserHeader());
        list.add(new IntTextItem(R.drawable.ic_my_ask, getString(R.string.my_ask)));
        list.add(new IntTextItem(R.drawable.ic_my_answer, getString(R.string.my_answer)));
        list.add(new IntTextItem(R.drawable.ic_my_follow, getString(R.string.my_focus)));
        list.add(new IntTextItem(R.drawable.ic_auth, getString(R.string.apply_auth)));
        list.add(new IntTextItem(R.drawable.ic_setting, getString(R.string.setting)));

        addItems(list);
    }

    @Override
    public void bindView(View rootView) {
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), MeFragment.class.getSimpleName());
        // Only logged-in users trigger a refresh; logged-out users keep the blank header built by
        // buildUserHeader.
        if (LoginManager.getInstance().isLogin2()) {
            userManager.refreshUserInfo();
        }
        ZhidaoStat.logMySelfTabPageShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), MeFragment.class.getSimpleName());
    }

    /**
     * Maps the cached user onto MultiFieldItem fields: username to title, icon to description,
     * formatted zanCount to url, formatted thanksCount to cover. The item stays blank when logged
     * out or when getCurrentUser returns null.
     */
    private MultiFieldItem buildUserHeader() {
        MultiFieldItem headerItem = new MultiFieldItem();
        if (LoginManager.getInstance().isLogin2()) {
            User user = UserManager.getInstance().getCurrentUser();
            if (user != null) {
                headerItem.title = user.username;
                headerItem.description = user.icon;
                headerItem.url = TimeUtil.formatCount(user.zanCount);
                headerItem.cover = TimeUtil.formatCount(user.thanksCount);
                // Tags are split on commas, e.g. "a,b" gives ["a","b"]; null or empty tags leave
                // the field untouched.
                if (!TextUtils.isEmpty(user.tags)) {
                    headerItem.tags = user.tags.split(",");
                }
            }
        }
        return headerItem;
    }

    /**
     * 更新用户详细信息
     *
     * @param userDetail 用户详细信息
     */
    public void updateUserDetail(UserDetail userDetail) {
        // A null detail falls back to rebuilding the list from local state.
        if (userDetail != null) {
            // Unlike buildUserHeader, no tags are set on this header.
            MultiFieldItem horizontalItem = new MultiFieldItem();
            horizontalItem.title = userDetail.uname;
            horizontalItem.description = userDetail.icon;
            horizontalItem.url = TimeUtil.formatCount(userDetail.thumbUp);
            horizontalItem.cover = TimeUtil.formatCount(userDetail.thankCount);
            // The presenter's own item list is edited in place, so index 0 is the header placed
            // there earlier.
            ArrayList listItem = getPresenter().getItems();
            // A non-empty list keeps its entries and only swaps the header; an empty list gets the
            // full header-plus-five layout.
            if (listItem.size() > 0) {
                listItem.remove(0);
                listItem.add(0, horizontalItem);
            } else {
                listItem.add(horizontalItem);
                listItem.add(new IntTextItem(R.drawable.ic_my_ask, getString(R.string.my_ask)));
                listItem.add(new IntTextItem(R.drawable.ic_my_answer, getString(R.string.my_answer)));
                listItem.add(new IntTextItem(R.drawable.ic_my_follow, getString(R.string.my_focus)));
                listItem.add(new IntTextItem(R.drawable.ic_auth, getString(R.string.apply_auth)));
                listItem.add(new IntTextItem(R.drawable.ic_setting, getString(R.string.setting)));
            }
            addItems(listItem);
        } else {
            createEmptyView();
        }
    }

}
