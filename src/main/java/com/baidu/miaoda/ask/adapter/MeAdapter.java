/*
 * Binds the "me" page list: a header row (type 0) that shows either the logged-in user's name,
 * counts, avatar and up to three tags or a login prompt, and content rows (type 1) that each show
 * an icon and a label. The adapter is the click listener for the login button and for every
 * content row. convert tags each row with its layout position, and onClick maps that position to a
 * destination: positions 1 to 3 open user pages after a login if needed, 4 opens a URL from
 * preferences, and 5 opens settings. Login state is read again from LoginManager on every bind and
 * click.
 */
package com.baidu.miaoda.ask.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.common.b.IntentBinder;
import com.baidu.common.c.Preferences;
import com.baidu.imageloader.widgets.CustomImageView;
import com.baidu.miaoda.R;
import com.baidu.miaoda.common.widget.TouchAlphaListener;
import com.baidu.miaoda.common.util.CustomUrlSpan;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.core.atom.MyTopicActivityConfig;
import com.baidu.miaoda.core.atom.setting.SettingActivityConfig;
import com.baidu.miaoda.core.atom.user.MyAnswerActivityConfig;
import com.baidu.miaoda.core.atom.user.MyAskActivityConfig;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.login.callback.LoginCallback;
import com.baidu.miaoda.login.listener.StateListener;
import com.baidu.miaoda.item.IntTextItem;
import com.baidu.miaoda.item.MultiFieldItem;
import com.baidu.miaoda.item.TypedItem;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * “我”页面的Adapter
 */
public class MeAdapter extends BaseMultiItemQuickAdapter<TypedItem, BaseViewHolder>
        implements View.OnClickListener {

    private TouchAlphaListener helper;

    /**
     * Tag slots in display order; item.tags[i] is written to tagViewIds[i], so at most three tags
     * can appear.
     */
    private int[] tagViewIds = new int[]{R.id.tag_0_tv, R.id.tag_1_tv, R.id.tag_2_tv};

    public MeAdapter() {
        // No initial data: the base adapter starts with an empty list and rows are supplied later.
        super(null);

        helper = new TouchAlphaListener();

        // The numbers registered here are the item types convert switches on: 0 is the header
        // layout, 1 a content row.
        addItemType(0, R.layout.item_me_header);
        addItemType(1, R.layout.item_me_content);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TypedItem baseViewItem) {
        switch (baseViewItem.getItemType()) {
            case 0:
                CustomImageView imageView = (CustomImageView) (baseViewHolder
                        .getView(R.id.civ_avatar));
                // The header is rebuilt from LoginManager on each bind, so a login or logout only
                // shows up once the header row is bound again.
                if (LoginManager.getInstance().isLogin2()) {
                    baseViewHolder.getView(R.id.ll_login).setVisibility(View.VISIBLE);
                    baseViewHolder.getView(R.id.ll_unlogin).setVisibility(View.GONE);

                    // When logged in, the header item must be a MultiFieldItem; its url and cover
                    // fields fill the get_zan and get_thanks format strings, and description is
                    // loaded as the avatar URL.
                    MultiFieldItem item = (MultiFieldItem) baseViewItem;
                    baseViewHolder.setText(R.id.tv_name, item.title);
                    baseViewHolder.setText(R.id.tv_zan, mContext.
                            getString(R.string.get_zan, item.url));
                    baseViewHolder.setText(R.id.tv_thanks, mContext.
                            getString(R.string.get_thanks, item.cover));

                    imageView.getBuilder()
                            .setPlaceholderShape(2)
                            .setPlaceholderImage(R.drawable.ic_default_user_circle)
                            .setErrorShape(2)
                            .setErrorImage(R.drawable.ic_default_user_circle)
                            .setShape(2)
                            .build()
                            .loadUrl(item.description);

                    // setGone(id, true) shows a view and false hides it; with tags the tag row and
                    // use_auth_iv are shown, and with a null or empty tags array both are hidden.
                    if (item.tags != null && item.tags.length > 0) {
                        baseViewHolder.setGone(R.id.use_auth_iv, true);
                        baseViewHolder.setGone(R.id.tag_ll, true);
                        int i;
                        // Slots are filled up to the smaller of 3 and the tag count, and any slot
                        // left over is hidden so a recycled header does not keep old tags; two
                        // tags fill slots 0 and 1, leave i at 2, and the second loop hides slot 2,
                        // while five tags fill all three slots and drop the rest.
                        for (i = 0; i < 3 && i < item.tags.length; i++) {
                            baseViewHolder.setGone(tagViewIds[i], true);
                            baseViewHolder.setText(tagViewIds[i], item.tags[i]);
                        }
                        for (; i < 3; i++) {
                            baseViewHolder.setGone(tagViewIds[i], false);
                        }
                    } else {
                        baseViewHolder.setGone(R.id.use_auth_iv, false);
                        baseViewHolder.setGone(R.id.tag_ll, false);
                    }
                } else {
                    baseViewHolder.getView(R.id.ll_login).setVisibility(View.GONE);
                    baseViewHolder.getView(R.id.ll_unlogin).setVisibility(View.VISIBLE);
                    // Only the logged-out layout wires btn_login; onClick then starts login from
                    // mContext.
                    baseViewHolder.getView(R.id.btn_login).setOnClickListener(this);

                    imageView.loadUrl((String) null);
                    imageView.getBuilder()
                            .setPlaceholderShape(2)
                            .setPlaceholderImage(R.drawable.ic_avatar_unlogin)
                            .setErrorShape(2)
                            .setErrorImage(R.drawable.ic_avatar_unlogin)
                            .setShape(2)
                            .build()
                            .setImageResource(R.drawable.ic_avatar_unlogin);
                }
                break;
            case 1:
                // Content items must be IntTextItem: code is a drawable resource id used as the
                // icon background, and text is the label.
                IntTextItem contentItem = (IntTextItem) baseViewItem;
                baseViewHolder.getView(R.id.iv_icon)
                        .setBackgroundResource(contentItem.code);
                baseViewHolder.setText(R.id.tv_content, contentItem.text);
                LinearLayout llContent = (LinearLayout) baseViewHolder.getView(R.id.ll_content);
                llContent.setOnClickListener(this);
                // The row's layout position is stored as its tag and read back in onClick to
                // choose the destination, so the order of the rows decides what each tap opens.
                llContent.setTag(baseViewHolder.getLayoutPosition());
                RecyclerView.LayoutParams lp =
                        (RecyclerView.LayoutParams) llContent.getLayoutParams();
                // Only the row at position 1 gets an 8 dp top margin; every other row has its
                // margins reset to zero, which is needed because recycled views keep the margins
                // set by their previous bind.
                if (baseViewHolder.getLayoutPosition() == 1) {
                    lp.setMargins(0, TimeUtil.dpToPx(8), 0, 0);
                } else {
                    lp.setMargins(0, 0, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // mContext is cast to Activity here and in the login calls below, so the adapter
                // must be shown within an Activity context or these clicks throw
                // ClassCastException.
                LoginManager.getInstance().login((Activity) mContext);
                break;
            case R.id.ll_content:
                // Positions 1 to 3 need a logged-in user; 4 and 5 do not; any other position does
                // nothing.
                switch ((Integer) (view.getTag())) {
                    case 1:
                        // Logged in: the page opens at once. Otherwise login starts and the page
                        // opens from onStateListenerAttached; onCancel is empty, so a cancelled
                        // login leaves the user here. Cases 2 and 3 follow the same pattern for
                        // their pages.
                        if (LoginManager.getInstance().isLogin2()) {
                            IntentBinder.runThrottled(MyAskActivityConfig.createConfig(mContext));
                        } else {
                            LoginManager.getInstance().login((Activity) mContext, new LoginCallback() {
                                @Override
                                public void onStateListenerAttached(StateListener listener) {
                                    IntentBinder.runThrottled(MyAskActivityConfig.createConfig(mContext));
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                        break;
                    case 2:
                        if (LoginManager.getInstance().isLogin2()) {
                            IntentBinder.runThrottled(MyAnswerActivityConfig.createConfig(mContext));
                        } else {
                            LoginManager.getInstance().login((Activity) mContext, new LoginCallback() {
                                @Override
                                public void onStateListenerAttached(StateListener listener) {
                                    IntentBinder.runThrottled(MyAnswerActivityConfig.createConfig(mContext));
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                        break;
                    case 3:
                        if (LoginManager.getInstance().isLogin2()) {
                            IntentBinder.runThrottled(MyTopicActivityConfig.createConfig(mContext));
                        } else {
                            LoginManager.getInstance().login((Activity) mContext, new LoginCallback() {
                                @Override
                                public void onStateListenerAttached(StateListener listener) {
                                    IntentBinder.runThrottled(MyTopicActivityConfig.createConfig(mContext));
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                        break;
                    case 4:
                        // The apply_url preference is read with an empty default, so a missing or
                        // empty value makes this tap do nothing.
                        if (!TextUtils.isEmpty(Preferences.getString("apply_url", ""))) {
                            CustomUrlSpan.openUrl(view.getContext(),
                                    Preferences.getString("apply_url", ""));
                        }
                        break;
                    case 5:
                        IntentBinder.runThrottled(SettingActivityConfig.createConfig(mContext));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
