/*
 * Classic refresh header that, on finish, stops the spinner and shows a message built from the
 * count passed to setRefreshCount before the refresh ends.
 */
package com.baidu.miaoda.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.baidu.miaoda.core.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * Description: 定制化默认的刷新头部
 */

public class HomeRefreshHeader extends ClassicsHeader {
    /**
     * Defaults to 0, so without a setRefreshCount call a successful refresh shows the no-update
     * text.
     */
    private int refreshCount;

    public HomeRefreshHeader(Context context) {
        super(context);
    }

    public HomeRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Stops whichever progress animation is in use: the progress drawable, an Animatable
        // drawable in the progress view, or else a 300 ms rotation back to 0.
        if (mProgressDrawable != null) {
            mProgressDrawable.stop();
        } else {
            Drawable drawable = mProgressView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            } else {
                mProgressView.animate().rotation(0).setDuration(300);
            }
        }
        mProgressView.setVisibility(GONE);
        // On success, refreshCount 0 shows feed_noupdate, -1 clears the text and returns 0, and
        // any other value is shown through feed_update_num. On failure the text is taken from
        // REFRESH_HEADER_FAILED. Every path except -1 returns mFinishDuration.
        if (success) {
            if (refreshCount == 0) {
                mTitleText.setText(getContext().getString(R.string.feed_noupdate));
            } else if (refreshCount == -1){
                mTitleText.setText("");
                // Returning 0 instead of mFinishDuration means the blank title is not held for the
                // finish duration.
                return 0;
            } else {
                mTitleText.setText(getContext().getString(R.string.feed_update_num,refreshCount));
            }
        } else {
            mTitleText.setText(REFRESH_HEADER_FAILED);
        }
        return mFinishDuration;
    }

    public void setRefreshCount(int refreshCount) {
        this.refreshCount = refreshCount;
    }

}
