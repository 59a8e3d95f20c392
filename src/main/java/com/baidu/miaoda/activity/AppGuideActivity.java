/*
 * Shows a swipeable guide of three full-screen images and leaves for the main screen when the last
 * image is tapped near its bottom. onCreate fills the image id array before setupPager builds the
 * adapter. The adapter decodes every image up front and keeps one ImageView per page. Only the
 * last page gets the adapter as its touch listener, and the adapter's pressedInBottom flag holds
 * the touch state between events.
 */
package com.baidu.miaoda.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.common.b.IntentBinder;
import com.baidu.miaoda.R;
import com.baidu.miaoda.core.atom.IndexActivityConfig;

public class AppGuideActivity extends FragmentActivity {
  private ViewPager pager;
  private int[] guideImageIds;

  /**
   * Must run after guideImageIds is set, because the adapter constructor reads its length to size
   * the page array.
   */
  private void setupPager() {
    pager = (ViewPager) findViewById(R.id.app_guide_pager);
    pager.setAdapter(new GuidePagerAdapter(this, guideImageIds));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_app_guide);
    guideImageIds = new int[] {
      R.drawable.bg_guide_1, R.drawable.bg_guide_2, R.drawable.bg_guide_3
    };
    setupPager();
  }

  private class GuidePagerAdapter extends PagerAdapter implements View.OnTouchListener {

    private ImageView[] imageViews;
    private boolean pressedInBottom = false;

    public GuidePagerAdapter(Context context, int[] guideImageIds) {
      // Every bitmap is decoded here at construction, so a page is never decoded again when the
      // pager detaches it and later adds it back.
      imageViews = new ImageView[guideImageIds.length];
      for (int i = 0; i < imageViews.length; i++) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), guideImageIds[i]);
        imageViews[i] = new ImageView(context);
        imageViews[i].setImageBitmap(bitmap);
        imageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
        // Only the final page reacts to touches; the earlier pages can only be swiped.
        if (i == guideImageIds.length - 1) {
          imageViews[i].setOnTouchListener(this);
        }
      }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Returns the same prebuilt view for a position every time; destroyItem only detaches it, so
      // it can be added again.
      container.addView(imageViews[position]);
      return imageViews[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((ImageView)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public int getCount() {
      return imageViews.length;
    }

    // A tap in the lower third of the last page opens the main screen
    @Override
    public boolean onTouch(View view, MotionEvent event) {
      float y = event.getY();
      // The bottom zone starts at 66 percent of the view height: on a 1200 px tall page, y must
      // exceed 792. Any event above that line clears the press, so a finger dragged up out of the
      // zone cancels the launch.
      if (view.getHeight() * 0.66 < y) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            pressedInBottom = true;
            break;
          case MotionEvent.ACTION_UP:
            // The launch needs the down event and the up event both inside the zone, with no event
            // above it in between.
            if (pressedInBottom) {
              IntentBinder.runThrottled(IndexActivityConfig.createConfig(AppGuideActivity.this, 0));
              finish();
            }
            break;
        }
      } else {
        pressedInBottom = false;
      }
      // Consumes every event so the view keeps receiving the rest of the gesture through
      // ACTION_UP.
      return true;
    }
  }
}
