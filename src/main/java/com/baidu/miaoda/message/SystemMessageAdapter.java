/*
 * Binds each system message's time, title and content into one layout and, on tap, sends a read
 * request for its msgId and opens its URL when it has one. The adapter is the click listener for
 * every row and finds the tapped item through the tag stored on ll_msg during convert.
 */
package com.baidu.miaoda.message;

import android.text.TextUtils;
import android.view.View;

import com.baidu.apifinal.request.MsgReadV1Request;
import com.baidu.common.b.IntentBinder;
import com.baidu.miaoda.R;
import com.baidu.miaoda.common.stat.ZhidaoStat;
import com.baidu.miaoda.common.util.CustomUrlSpan;
import com.baidu.miaoda.model.profile.DetailItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 系统消息列表的Adapter
 */
public class SystemMessageAdapter extends BaseQuickAdapter<DetailItem, BaseViewHolder>
        implements View.OnClickListener {

    public SystemMessageAdapter() {
        super(R.layout.item_system_msg);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DetailItem item) {
        baseViewHolder.setText(R.id.tv_msg_time, item.time);
        baseViewHolder.setText(R.id.tv_msg_title, item.title);
        baseViewHolder.setText(R.id.tv_msg_content, item.content);
        baseViewHolder.getView(R.id.ll_msg).setOnClickListener(this);
        baseViewHolder.getView(R.id.ll_msg).setTag(R.id.layout_tag1, item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_msg) {
            DetailItem item = (DetailItem) view.getTag(R.id.layout_tag1);

            // The read request is sent on every tap, whether or not a URL follows; a null or empty
            // url only skips the logging and the opening.
            new MsgReadV1Request(item.msgId, 2).sendAsync();

            if (!TextUtils.isEmpty(item.url)) {
                ZhidaoStat.logMessageListClick(item.url, 2);
                CustomUrlSpan.openUrl(mContext, item.url);
            }
        }
    }
}
