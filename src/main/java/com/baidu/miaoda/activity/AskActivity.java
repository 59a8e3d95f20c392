/*
 * Hosts an ask screen with three tabs, for voice, text with image, and video questions, in a
 * ViewPager that a sliding tab strip drives. The type, path and duration fields choose the
 * starting tab and seed the voice fragment, and AskActivityExtraInjector can fill them. The send
 * and close buttons and back handling all work on whichever fragment is current, through its
 * AskFormHandler: submit sends, and isContentEmpty decides whether leaving needs confirmation.
 * showLoading and finishLoading manage one blocking progress dialog for callers.
 */
package com.baidu.miaoda.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.helper.ActivityContentResizer;
import com.baidu.common.helper.ScreenUtils;
import com.baidu.common.widgets.dialog.CommonDialog;
import com.baidu.miaoda.R;
import com.baidu.miaoda.ask.AskAudioFragment;
import com.baidu.miaoda.ask.AskFormHandler;
import com.baidu.miaoda.ask.AskTextImageFragment;
import com.baidu.miaoda.ask.AskVideoFragment;
import com.baidu.miaoda.common.stat.ZhidaoStat;
import com.baidu.miaoda.common.widget.SafeDialog;
import com.baidu.miaoda.core.base.KsBaseActivity;
import com.baidu.miaoda.core.base.KsTitleFragment;
import com.baidu.miaoda.widget.WhitePagerSlidingTabStrip;

public class AskActivity extends KsBaseActivity {
  private WhitePagerSlidingTabStrip tabStrip;

  private ViewPager viewPager;
  private AskAudioFragment voiceFragment;
  private AskTextImageFragment txtImgFragment;
  private AskVideoFragment videoFragment;
  private AskPagerAdapter pagerAdapter;
  private ImageView closeButton;
  private TextView sendButton;
  private SafeDialog loadingDialog;

  /**
   * Titles are indexed by tab position and match getItem: 0 is voice, 1 is text with image, 2 is
   * video.
   */
  private String[] tabTitles = {
    "语音", "文字", "视频"
  };

  /**
   * Starting tab index, which defaults to the text tab. onCreate reads it for setCurrentItem, so a
   * value written after onCreate does not change the initial tab.
   */
  int type = 1;
  String path;
  long duration;

  @Override
  protected void onCreate(@Nullable Bundle saveInstance) {
    super.onCreate(saveInstance);
    setContentView(R.layout.activity_ask);

    ActivityContentResizer.attachTo(this);

    viewPager = (ViewPager) findViewById(R.id.pager);
    pagerAdapter = new AskPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);

    tabStrip = (WhitePagerSlidingTabStrip) findViewById(R.id.tabs);
    tabStrip.setViewPager(viewPager);
    tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }

      @Override
      public void onPageSelected(int i) {
        // Selecting the voice tab hides the soft keyboard, and each selection records a page-show
        // stat named after its tab.
        if (i == 0) {
          ScreenUtils.hideKeyboard(AskActivity.this);
        }
        if (i == 0) {
          ZhidaoStat.logAskPageShow("voice");
        } else if (i == 1) {
          ZhidaoStat.logAskPageShow("txtimg");
        } else if (i == 2) {
          ZhidaoStat.logAskPageShow("video");
        }
      }
    });

    viewPager.setCurrentItem(type);

    closeButton = (ImageView) findViewById(R.id.close_iv);
    closeButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        ScreenUtils.hideKeyboard(AskActivity.this);
        onBackPressed();
      }
    });
    sendButton = (TextView) findViewById(R.id.send_tv);
    sendButton.getPaint().setFakeBoldText(true);
    sendButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        sendButton.setEnabled(false);
        // getItem returns the cached fragment for the shown index, which must implement
        // AskFormHandler or this cast throws.
        AskFormHandler handler = (AskFormHandler)
            pagerAdapter.getItem(viewPager.getCurrentItem());
        handler.submit();
        // Guard against repeated submits for one second
        sendButton.postDelayed(new Runnable() {
          public void run() {
            sendButton.setEnabled(true);
          }
        }, 1000);
      }
    });

    // A voice start tab has its page-show stat logged here.
    if (type == 0) {
      ZhidaoStat.logAskPageShow("voice");
    }
    // Any other start tab shows the soft keyboard after a 500 ms delay.
    if (type != 0) {
      viewPager.postDelayed(new Runnable() {
        @Override public void run() {
          runOnUiThread(new Runnable() {
            @Override public void run() {
              ScreenUtils.showKeyboard(AskActivity.this);
            }
          });
        }
      }, 500);
    }
  }

  /**
   * Each call builds a new non-cancelable dialog, and a null or empty message falls back to a
   * default waiting text. finishLoading dismisses the dialog last shown and clears the field, so a
   * second call does nothing.
   */
  public void showLoading(String message) {
    loadingDialog = new SafeDialog(this);
    loadingDialog.setCancelable(false);
    loadingDialog.setMessage(TextUtils.isEmpty(message) ? "请等待" : message);
    loadingDialog.show();
  }

  public void finishLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  @Override
  public void onBackPressed() {
    // Closes at once when the current tab's form is empty. Otherwise a dialog warns that the input
    // will be lost, and only its positive button finishes the activity.
    AskFormHandler handler = (AskFormHandler)
        pagerAdapter.getItem(viewPager.getCurrentItem());
    boolean result = handler.isContentEmpty();
    if (result) {
      finish();
    } else {
      CommonDialog.AlertDialogBuilder builder =
          new CommonDialog.AlertDialogBuilder(this);
      builder.setMessage(R.string.content_input_will_lose);
      builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          finish();
        }
      });
      builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });
      builder.create().show();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  public class AskPagerAdapter extends FragmentPagerAdapter {

    public AskPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * Creates each tab fragment once and reuses it from the activity fields. The voice fragment
     * gets path and duration arguments only on first creation, and only when the activity opened
     * on the voice tab with a non-empty path. A position outside 0 to 2 returns null.
     */
    @Override public Fragment getItem(int position) {
      KsTitleFragment f = null;
      switch (position) {
        case 0:
          if (voiceFragment == null) {
            voiceFragment = new AskAudioFragment();
            if (type == 0 && !TextUtils.isEmpty(path)) {
              Bundle bundle = new Bundle();
              bundle.putString("path", path);
              bundle.putLong("duration", duration);
              voiceFragment.setArguments(bundle);
            }
          }
          f = voiceFragment;
          break;
        case 1:
          if (txtImgFragment == null) {
            txtImgFragment = new AskTextImageFragment();
          }
          f = txtImgFragment;
          break;
        case 2:
          if (videoFragment == null) {
            videoFragment = new AskVideoFragment();
          }
          f = videoFragment;
          break;
      }
      return f;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
      // The fragment manager may hand back a restored fragment, so the cached fields follow it.
      Object item = super.instantiateItem(container, position);
      // Keeping these fields in step is what lets send and back act on the fragment actually on
      // screen rather than a fresh unattached one.
      if (position == 0) {
        voiceFragment = (AskAudioFragment) item;
      } else if (position == 1) {
        txtImgFragment = (AskTextImageFragment) item;
      } else if (position == 2) {
        videoFragment = (AskVideoFragment) item;
      }
      return item;
    }

    @Override
    public int getCount() {
      return 3;
    }

    @Override public CharSequence getPageTitle(int position) {
      String title = "";
      // An out-of-range position gets an empty title instead of an array index exception.
      if (position < tabTitles.length && position >= 0) {
        title = tabTitles[position];
      }
      return title;
    }
  }
}
