/*
 * Profile screen for the user whose uid the injector fills in. A header with avatar, name, counts
 * and up to three tags sits above a tabbed ViewPager of ask and answer lists. setupStatusBar and
 * startWeiboAuth override MvpActivity hooks: the first inflates and wires the views, the second
 * builds the UserInfoPresenter, and showUserDetail fills the header from loaded data. Scrolling is
 * shared between the outer ScrollableLinearLayout and the current tab's RecyclerView. The header
 * collapses up to headerHeight and expands again only once the list is at its top; flings pass to
 * the list, and the status bar changes style when the header is fully collapsed.
 */
package com.baidu.miaoda.activity.user;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtils;
import com.baidu.apifinal.model.UserDetail;
import com.baidu.common.widgets.list.PagerSlidingTabStrip;
import com.baidu.imageloader.widgets.CustomImageView;
import com.baidu.miaoda.R;
import com.baidu.miaoda.ask.adapter.UserInfoPagerAdapter;
import com.baidu.miaoda.ask.user.MyAnswerFragment;
import com.baidu.miaoda.ask.user.MyAskFragment;
import com.baidu.miaoda.common.stat.ZhidaoStat;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.core.base.BasePresenter;
import com.baidu.miaoda.core.base.MvpActivity;
import com.baidu.miaoda.presenter.user.UserInfoPresenter;
import com.baidu.miaoda.view.ScrollableLinearLayout;

public class UserInfoActivity extends MvpActivity {
    /**
     * Ids of the three tag slots; showUserDetail fills at most this many tags and hides the slots
     * it does not use.
     */
    private static final int[] tagIds = new int[]{R.id.tag_0_tv, R.id.tag_1_tv, R.id.tag_2_tv};

    private CustomImageView avatarView;
    private TextView nameView;
    private TextView zanView;
    private TextView thanksView;
    private ImageView backButton2;
    private ImageView authIcon;
    private LinearLayout tagsLayout;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ScrollableLinearLayout scrollLayout;
    private UserInfoPagerAdapter pagerAdapter;

    /**
     * Bridges the outer scroll layout and the inner lists; every method reads the activity's view
     * fields, so it only works after setupContent has bound the views and set the adapter.
     */
    private ScrollableLinearLayout.OnScrollListener scrollListener = new ScrollableLinearLayout.OnScrollListener() {
        @Override
        public boolean canScrollUp() {
            // The header keeps moving up until it has scrolled the full max distance set to
            // headerHeight. Example: with a max of 452 px, scrollY 451 allows more upward
            // scrolling and 452 does not.
            return UserInfoActivity.this.scrollLayout.getScrollY() < UserInfoActivity.this.scrollLayout.getMaxScrollDistance();
        }

        @Override
        public boolean canScrollDown() {
            // A header that is already fully expanded (scrollY 0) cannot move further down.
            if (UserInfoActivity.this.scrollLayout.getScrollY() <= 0) {
                return false;
            }
            RecyclerView recyclerView = getCurrentRecyclerView();
            // With no list, no adapter or no laid-out children, nothing inside can take the drag,
            // so the header expands instead.
            if (recyclerView == null || recyclerView.getAdapter() == null || recyclerView.getChildCount() == 0) {
                return true;
            }
            // only when the list is scrolled back to its very top
            View child = recyclerView.getChildAt(0);
            // The cast requires both tab lists to use a LinearLayoutManager; any other layout
            // manager would throw ClassCastException here.
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0 && child.getTop() == recyclerView.getPaddingTop()) {
                return true;
            }
            return false;
        }

        @Override
        public void onScrollChanged(int headerScrollDistance) {
            // Exceptions from the status-bar calls are caught and printed, so a styling failure
            // does not interrupt scrolling.
            try {
                if (UserInfoActivity.this.immersionBar != null) {
                    // While part of the header still shows, the style saved under the top_view tag
                    // in setupContent is restored; once fully collapsed, the bar turns white with
                    // dark icons.
                    if (headerScrollDistance < UserInfoActivity.this.headerHeight) {
                        UserInfoActivity.this.immersionBar.getTag("top_view").apply();
                    } else {
                        UserInfoActivity.this.immersionBar.setStatusBarColor(R.color.white).setDarkStatusBarFont(true).apply();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void scrollChild(int scrollDistance, int scrollDirection, float dpY) {
            RecyclerView recyclerView = getCurrentRecyclerView();
            if (recyclerView != null) {
                // Passes the outer layout's fling velocity dpY, truncated to int, to the visible
                // list as a vertical fling.
                recyclerView.fling(0, (int) dpY);
            }
        }

        @Override
        public ViewGroup getContentView() {
            return UserInfoActivity.this.viewPager;
        }

        public RecyclerView getCurrentRecyclerView() {
            // Returns the list of the tab now shown; a fragment of neither type gives null, which
            // every caller above treats as no list.
            Fragment fragment = UserInfoActivity.this.pagerAdapter.getItem(UserInfoActivity.this.viewPager.getCurrentItem());
            if (fragment != null && (fragment instanceof MyAskFragment)) {
                return ((MyAskFragment) fragment).getRecyclerView();
            }
            if (fragment == null || !(fragment instanceof MyAnswerFragment)) {
                return null;
            }
            return ((MyAnswerFragment) fragment).getRecyclerView();
        }
    };
    /**
     * Pixels the header can scroll before it is fully collapsed; it is also the status-bar switch
     * threshold in onScrollChanged.
     */
    private int headerHeight;
    /**
     * Profile owner's id, set by UserInfoActivityExtraInjector and handed to the pager adapter in
     * setupContent.
     */
    public String uid;

    private void bindViews() {
        this.avatarView = (CustomImageView) findViewById(R.id.civ_avatar);
        this.nameView = (TextView) findViewById(R.id.tv_name);
        this.zanView = (TextView) findViewById(R.id.tv_zan);
        this.thanksView = (TextView) findViewById(R.id.tv_thanks);
        this.tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.backButton2 = (ImageView) findViewById(R.id.back_iv);
        this.scrollLayout = (ScrollableLinearLayout) findViewById(R.id.scrollable_ll);
        this.authIcon = (ImageView) findViewById(R.id.user_auth_iv);
        this.tagsLayout = (LinearLayout) findViewById(R.id.tag_ll);
    }

    /**
     * Must run after bindViews, because it uses the bound pager, tab strip, scroll layout and back
     * button.
     */
    private void setupContent() {
        if (this.immersionBar != null) {
            try {
                // Saves this status-bar setup under the top_view tag so onScrollChanged can bring
                // it back when the header returns into view.
                this.immersionBar.reset().setTitleBar(R.id.top_view).setDarkStatusBarFont(false).addTag("top_view").apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.pagerAdapter = new UserInfoPagerAdapter(getSupportFragmentManager(), this.uid);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabStrip.setViewPager(this.viewPager);
        this.scrollLayout.setOnScrollListener(this.scrollListener);
        // header height minus the status bar
        this.headerHeight = TimeUtil.dpToPx(250.83f) - StatusBarUtils.getStatusBarHeight(this);
        // The same value caps the header's scroll. Example: if dpToPx returns 502 and the status
        // bar is 50 px, headerHeight and the max scroll are both 452.
        this.scrollLayout.setMaxScrollDistance(this.headerHeight);
        this.backButton2.setOnTouchListener(this.touchListener);
        this.backButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.this.finish();
            }
        });
    }

    /**
     * Empty tags, or a split with no parts, hide both the tag row and the auth icon. Otherwise up
     * to three comma-separated tags are trimmed into the slots. Example: "a, b" fills slots 0 and
     * 1 and hides slot 2; "a,b,c,d" shows only the first three; a lone "," splits to an empty
     * array and takes the hide path.
     */
    public void showUserDetail(UserDetail result) {
        this.avatarView.getBuilder().setShape(2).build().load(result.icon);
        this.nameView.setText(result.uname);
        this.zanView.setText(getString(R.string.get_zan, new Object[]{TimeUtil.formatCount(result.thumbUp)}));
        this.thanksView.setText(getString(R.string.get_thanks, new Object[]{TimeUtil.formatCount(result.thankCount)}));
        if (TextUtils.isEmpty(result.tags)) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            this.tagsLayout.setVisibility(8);
            this.authIcon.setVisibility(8);
            return;
        }
        String[] tags = result.tags.split(",");
        if (tags == null || tags.length <= 0) {
            this.authIcon.setVisibility(8);
            this.tagsLayout.setVisibility(8);
            return;
        }
        this.authIcon.setVisibility(0);
        this.tagsLayout.setVisibility(0);
        int i = 0;
        while (i < 3 && i < tags.length) {
            findViewById(tagIds[i]).setVisibility(0);
            ((TextView) findViewById(tagIds[i])).setText(tags[i].trim());
            i++;
        }
        // Hides slots left over from an earlier call that showed more tags.
        for (int i2 = i; i2 < 3; i2++) {
            findViewById(tagIds[i2]).setVisibility(8);
        }
    }

    @Override
    public void setupStatusBar() {
        // The layout is inflated with the title bar hidden before bindViews, which must come
        // before setupContent.
        setContentViewHidingTitleBar(R.layout.activity_userinfo, true);
        bindViews();
        setupContent();
        ZhidaoStat.logUserCardPageShow();
    }

    @Override
    public BasePresenter startWeiboAuth() {
        // Passes this activity as both of the first two constructor arguments, with the flag set
        // to false.
        return new UserInfoPresenter(this, this, false);
    }
}
