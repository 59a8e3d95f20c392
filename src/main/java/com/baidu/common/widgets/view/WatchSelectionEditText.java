/*
 * Adds nothing to EditText: each constructor passes its arguments straight to the matching
 * EditText one, so inflating it from XML, with or without a default style attribute, works as for
 * EditText.
 */
package com.baidu.common.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The ask pages' text input; an EditText as far as its users go.
 */
public class WatchSelectionEditText extends EditText {

    public WatchSelectionEditText(Context context) {
        super(context);
    }

    public WatchSelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WatchSelectionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
