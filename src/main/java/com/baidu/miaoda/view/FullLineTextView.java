/*
 * Draws plain text itself, one character at a time with its own wrapping, and ends the last
 * allowed line with "..." once that line's width reaches a fraction of the view width;
 * SpannableString text is drawn by TextView as usual.
 */
package com.baidu.miaoda.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.core.R;

public class FullLineTextView extends AppCompatTextView{

    private int measuredWidth;
    private int padding;
    private int textBaseline;
    private int maxLines;
    private float remainFactor;

    public FullLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init (Context context, AttributeSet attrs){
        // Horizontal padding of 10 dp in pixels, used by both the wrap test and the ellipsis
        // limit.
        padding = TimeUtil.dpToPx(10.0F);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FullLineTextView);
        // Defaults are 2 lines and an ellipsis at 0.7 of the width when the attributes are absent.
        maxLines = array.getInteger(R.styleable.FullLineTextView_maxline, 2);
        remainFactor = array.getFloat(R.styleable.FullLineTextView_remainFloat, 0.7f );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //非 SpannableString 的文本逐字绘制，超出行数时以 ... 结尾
        if(getText() != null && !(getText() instanceof SpannableString)) {
            TextPaint textPaint = getPaint();
            textPaint.setColor(getCurrentTextColor());
            textPaint.drawableState = getDrawableState();


            CharSequence content = getText();
            int x = 0;
            textBaseline = 0;
            textBaseline += getTextSize();
            int line = 1;
            int forWidth = 0;
            for (int i = 0; i < content.length() && line <= maxLines; i++) {
                String itemText = String.valueOf(content.charAt(i));
                final float itemWidth = StaticLayout.getDesiredWidth(itemText, getPaint());
                // forWidth only grows on the last allowed line; on earlier lines it is reset to 0,
                // so the ellipsis test cannot fire there.
                if(line == maxLines) {
                    forWidth += itemWidth;
                }else {
                    forWidth = 0;
                }
                //最后一行累计宽度达到 remainFactor * 宽度 时，绘制 ... 并结束
                if(forWidth < remainFactor * measuredWidth - padding) {
                    // Wraps when the next character would reach the width minus three quarters of
                    // the padding: width 1000 and padding 30 give a limit of 978, since 30 * 3 / 4
                    // is 22 in integer math. The i-- retries the same character on the new line.
                    if (x + itemWidth < measuredWidth - padding * 3 / 4) {
                        canvas.drawText(itemText, x, textBaseline, textPaint);
                        x += itemWidth;
                    } else {
                        textBaseline += getLineHeight();
                        x = 0;
                        i--;
                        line++;
                    }
                }else {
                    // With width 1000, padding 30 and factor 0.7, this is reached once the last
                    // line's width hits 670 px; the character that crossed the limit is not drawn.
                    String suffix = "...";
                    canvas.drawText(suffix, x, textBaseline, textPaint);
                    return;
                }
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
    }

    public void setRemainFactor(float remainFactor) {
        this.remainFactor = remainFactor;
        requestLayout();
    }
}
