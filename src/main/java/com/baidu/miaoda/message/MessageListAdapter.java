/*
 * Shows the message list: a system-message entry (type 1) and common messages (type 2) with
 * avatar, decoded HTML content and time, each with a red dot while its unreadCount is above zero.
 * Tapping the system entry opens the system message page. Tapping a common message clears its
 * unread count locally, redraws the list, sends a read request for its msgId and opens its URL if
 * it has one. Spacing sizes are converted from dp once in the constructor and reused on every
 * bind.
 */
package com.baidu.miaoda.message;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.apifinal.request.MsgReadV1Request;
import com.baidu.common.b.IntentBinder;
import com.baidu.imageloader.widgets.CustomImageView;
import com.baidu.miaoda.R;
import com.baidu.miaoda.common.stat.ZhidaoStat;
import com.baidu.miaoda.common.util.CustomUrlSpan;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.core.atom.msg.SystemMsgActivityConfig;
import com.baidu.miaoda.model.profile.BaseViewItem;
import com.baidu.miaoda.model.profile.ProfileItem;
import com.baidu.miaoda.model.profile.TitleOnlyItem;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.net.URLDecoder;

/**
 * 消息列表适配器
 */
public class MessageListAdapter extends BaseMultiItemQuickAdapter<BaseViewItem, BaseViewHolder>
        implements View.OnClickListener {

    private int smallPadding;
    private int horizontalPadding;
    private int itemHeight;

    public MessageListAdapter() {
        super(null);

        // 10 dp of extra top space for the first common message, 17 dp of side padding and an 84
        // dp base row height, all stored in pixels.
        smallPadding = TimeUtil.dpToPx(10);
        horizontalPadding = TimeUtil.dpToPx(17);
        itemHeight = TimeUtil.dpToPx(84);

        // 添加item布局映射
        addItemType(1, R.layout.item_msg_system);
        addItemType(2, R.layout.item_msg_common);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder,
            BaseViewItem baseViewItem) {

        // Set for both item types, so both layouts must contain iv_red_point.
        baseViewHolder.getView(R.id.iv_red_point).setVisibility(
                baseViewItem.unreadCount > 0
                        ? View.VISIBLE : View.GONE);
        switch (baseViewItem.getItemType()) {
            case 1:
                TitleOnlyItem itemSystem = (TitleOnlyItem) baseViewItem;
                baseViewHolder.setText(R.id.tv_title, itemSystem.title);
                baseViewHolder.getView(R.id.ll_system_msg).setOnClickListener(this);
                break;
            case 2:
                ProfileItem itemProfile = (ProfileItem) baseViewItem;
                CustomImageView imageView = (CustomImageView) (baseViewHolder
                        .getView(R.id.civ_avatar));
                imageView.getBuilder().setPlaceholderShape(2)
                        .setPlaceholderImage(R.drawable.ic_default_user_circle)
                        .setErrorShape(2)
                        .setErrorImage(R.drawable.ic_default_user_circle)
                        .setShape(2).build()
                        .loadUrl(itemProfile.avatar);

                try {
                    // Content is trimmed, URL-decoded as UTF-8, then parsed as HTML; any
                    // exception, such as from null content or a malformed percent escape, leaves
                    // the text empty instead of failing the bind.
                    baseViewHolder.setText(R.id.tv_content, Html.fromHtml(
                            URLDecoder.decode(itemProfile.content.trim(), "utf8")));
                } catch (Exception e) {
                    baseViewHolder.setText(R.id.tv_content, "");
                    e.printStackTrace();
                }
                baseViewHolder.setText(R.id.tv_time, itemProfile.time);
                LinearLayout commonLayout = (LinearLayout) (baseViewHolder
                        .getView(R.id.ll_common_msg));
                // The first common message gets the extra top padding and a height of itemHeight +
                // smallPadding (84 + 10 dp); others get no top padding and the base height. Both
                // paths assign, so a recycled view never keeps the first row's size.
                if (itemProfile.isFirst) {
                    commonLayout.setPadding(horizontalPadding, smallPadding,
                            horizontalPadding, 0);
                    commonLayout.getLayoutParams().height =
                            itemHeight + smallPadding;
                } else {
                    commonLayout.setPadding(horizontalPadding, 0,
                            horizontalPadding, 0);
                    commonLayout.getLayoutParams().height = itemHeight;
                }
                commonLayout.setOnClickListener(this);
                commonLayout.setTag(R.id.layout_tag1, itemProfile);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_system_msg:
                IntentBinder.runThrottled(SystemMsgActivityConfig.
                        createConfig(mContext));
                break;
            case R.id.ll_common_msg:
                ProfileItem commonItem =
                        (ProfileItem) (view.getTag(R.id.layout_tag1));
                // The unread count is cleared and the list redrawn before the request is sent, so
                // the red dot disappears without waiting for the server.
                commonItem.unreadCount = 0;
                notifyDataSetChanged();

                // The 1 passed here and to logMessageListClick matches across both calls;
                // SystemMessageAdapter passes 2 in the same two places.
                new MsgReadV1Request(commonItem.msgId, 1).sendAsync();

                if (!TextUtils.isEmpty(commonItem.url)) {
                    ZhidaoStat.logMessageListClick(commonItem.url, 1);
                    CustomUrlSpan.openUrl(mContext, commonItem.url);
                }

                break;
            default:
                break;
        }
    }
}
