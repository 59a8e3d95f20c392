/*
 * A text span that draws a drawable inline, taken from a fixed instance or from a
 * DrawableProvider, or else loaded from a content Uri or resource id. draw places it relative to
 * the baseline or the line bottom and shifts it 4 pixels lower. getSize uses the base measurement
 * except when only a provider is set, where it reports size from the bounds rect.
 */
package com.baidu.miaoda.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.DynamicDrawableSpan;

import com.baidu.common.klog.KLog;

import java.io.InputStream;

/**
 * the drawable span that can be used to show a drawable
 */
public class ImageDrawableSpan extends DynamicDrawableSpan {

    private Drawable drawable;
    private Uri uri;
    private int resourceId;
    private Context context;
    private Rect bounds = new Rect();
    /**
     * Asked on every getDrawable call when no fixed drawable is set; a null result falls through
     * to the Uri or resource path.
     */
    private DrawableProvider provider;
    
    /**
     * Construct the span from a Drawable.
     * 
     * @param d the Drawable that will be inserted into the text.
     * @param verticalAlignment set the verticalAlignment mode.
     * @see DynamicDrawableSpan#ALIGN_BOTTOM
     */
    public ImageDrawableSpan(Drawable d, int verticalAlignment) {
        super(verticalAlignment);
        drawable = d;
    }

    /**
     * Baseline alignment lines the drawable's bottom up with baseline y and other modes with the
     * line bottom; subtracting bounds.bottom - 4 then leaves it 4 pixels lower. Example: y is 30
     * and bounds.bottom is 20, so the translation is 30 - 16 = 14 and the drawable spans 14 to 34.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        Drawable b = getDrawable();
        
        if (b != null) {
            canvas.save();

            int transY = bottom - b.getBounds().bottom;
            
            if (mVerticalAlignment == ALIGN_BASELINE) {
                transY = y;
            } else {
                transY = bottom;
            }
            
            transY = transY - (b.getBounds().bottom - 4);
            
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
    
    /**
     * Nothing is cached, so each call without a fixed drawable or provider result decodes the Uri
     * or resource again. Load errors are logged and null is returned, and draw then draws nothing.
     */
    @Override
    public Drawable getDrawable() {
        Drawable d = null;
        if (drawable != null) {
            d = drawable;
        } else if (provider != null) {
            d = provider.provide(this);
        }
        
        if (d == null) {
            if (uri != null) {
                try {
                    final InputStream is = context.getContentResolver().openInputStream(uri);
                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                    d = new BitmapDrawable(context.getResources(), bitmap);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                   
                    is.close();
                } catch (Exception e) {
                    KLog.errorAll("sms", "Failed to loaded content " + uri, e);
                }
            } else {
                try {
                    d = context.getResources().getDrawable(resourceId);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                } catch (Exception e) {
                    KLog.errorAll("sms", "Unable to find resource: " + resourceId);
                }
            }
        }
        
        return d;
    }
    
    /**
     * With a fixed drawable, or with no provider, DynamicDrawableSpan sizes from getDrawable's
     * bounds. With only a provider, the width is bounds.right, the ascent rises by bounds.bottom
     * and the descent is zero, so the image sits entirely above the baseline.
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
            int start, int end,
            Paint.FontMetricsInt fm) {
        int ret = 0;

        if (drawable != null || provider == null) {
            ret = super.getSize(paint, text, start, end, fm);
        } else {
            if (fm != null) {
                fm.ascent = -bounds.bottom;
                fm.descent = 0;

                fm.top = fm.ascent;
                fm.bottom = 0;
            }
            
            ret = bounds.right;
        }
 
        return ret;
    }
    
    
    /**
     * Supplies a drawable on demand and is passed the span that asks.
     */
    public interface DrawableProvider {
        public Drawable provide(ImageDrawableSpan span);
    }
}
