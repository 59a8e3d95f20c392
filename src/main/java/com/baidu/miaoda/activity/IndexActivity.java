/*
 * IndexActivity is the main screen: a bottom bar of tabs, each showing a fragment from a
 * FragmentProvider, plus an ask button that either opens the text ask screen on a quick tap or
 * records a voice question while held. initTabs builds one TabHolder per provider, and selectTab
 * swaps that holder's fragment into the container. The voice flow is timed with IndexHandler
 * messages measured against recordStartTime. A press posts MSG_INIT_RECORD after 700 ms, which
 * opens the recording overlay and starts AudioRecorder. Releasing or cancelling the press stops
 * the recorder, and its listener stores recordFilePath and recordDuration for MSG_ASK to hand to
 * the ask screen. The activity also handles double-press back to exit, a once-per-day greeting tip
 * and a one-time launcher shortcut.
 */
package com.baidu.miaoda.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.task.Task;
import com.baidu.common.a.CompositionManager;
import com.baidu.common.b.IntentBinder;
import com.baidu.common.c.Preferences;
import com.baidu.common.helper.AppGlobals;
import com.baidu.common.helper.ScreenUtils;
import com.baidu.common.helper.ToastUtils;
import com.baidu.miaoda.R;
import com.baidu.miaoda.base.FragmentProvider;
import com.baidu.miaoda.common.api.ConfigProvider;
import com.baidu.miaoda.common.stat.ZhidaoStat;
import com.baidu.miaoda.common.util.AppUpdateHelper;
import com.baidu.miaoda.common.util.TimeUtil;
import com.baidu.miaoda.core.atom.AskActivityConfig;
import com.baidu.miaoda.core.base.BaseFragment;
import com.baidu.miaoda.core.base.KsBaseActivity;
import com.baidu.miaoda.core.base.KsTitleFragment;
import com.baidu.miaoda.login.LoginManager;
import com.baidu.miaoda.share.UnreadMsgCounter;
import com.baidu.miaoda.view.RoundLinearLayout;
import com.baidu.miaoda.voice.AudioRecorder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import pub.devrel.easypermissions.EasyPermissions;

public class IndexActivity extends KsBaseActivity implements View.OnClickListener {
  /**
   * Index into tabs of the shown tab; it is written by selectTab, saved under "mCheckTab" and can
   * be preset by IndexActivityExtraInjector before onCreate selects it.
   */
  public int currentTab;
  private int[] tabIds = new int[] { R.id.tab_home, R.id.tab_answer, R.id.tab_me };
  /**
   * Ordered by each provider's getTitleId(), so a position here is also the Integer tag on the tab
   * view.
   */
  private List<TabHolder> tabs;
  private FragmentManager fragmentManager;

  /**
   * Wall-clock time of the last ask-button press; it is reset to 0 to make later duration checks
   * in IndexHandler fall outside every timing window.
   */
  private long recordStartTime;
  private AudioRecorder voiceRecorder;
  /**
   * Only keeps a recording of at least 3000 ms; shorter or cancelled recordings leave it at 0, so
   * MSG_ASK does nothing.
   */
  private long recordDuration; // ms
  private String recordFilePath;

  // UI:
  private RoundLinearLayout voiceAskContainer;
  private FrameLayout voiceAskLayout;
  private View blurView;
  private TextView voiceAskText;
  private FrameLayout cancelTipLayout;
  private View recordBar;
  private TextView recordCancelText;
  private TextView recordTipText;
  private TextView recordTimeText;
  private AlphaAnimation fadeInAnimation;
  private AlphaAnimation fadeOutAnimation;
  private AnimationSet showAnimation;
  private AnimationSet hideAnimation;
  /**
   * Pixel width of the record bar at the 30000 ms limit: the screen width minus 41.33 dp on each
   * side.
   */
  private int recordBarMaxWidth;
  /**
   * True between the recorder's onStart and onFinish/onError; the move handler shows the cancel
   * tip only while this is true.
   */
  private boolean isRecording;
  private TextView askTipText;
  private ImageView askButton;
  private IndexHandler handler;

  private AppUpdateHelper dataHelper;

  /**
   * Formats milliseconds as seconds and tenths, for example 12345 gives 12345/1000 = 12 and
   * 12345/100 % 10 = 3, so "00:12.3". The 30000 ms limit gives "00:30.0".
   */
  private String formatRecordTime(long duration) {
    return String.format("00:%02d.%d", duration / 1000, duration / 100 % 10);
  }

  /**
   * Ties a provider to its bottom-bar view and the fragment tag used to find its fragment again in
   * the FragmentManager.
   */
  public class TabHolder {
    private FragmentProvider provider;
    private View view;
    private String fragmentTag;

    private ConfigProvider providerFactory;

    public View getView() {
      return view;
    }

    /**
     * The tag is built from the provider's title id, so it is unique only if those ids are.
     */
    public void setFragmentTag(final int tagIndex) {
      fragmentTag = "IndexFragment" + tagIndex;
    }

    public void setView(View v) {
      view = v;
    }

    public String getFragmentTag() {
      return fragmentTag;
    }

    /**
     * Lazily fills the provider from providerFactory only when none was set; initTabs assigns
     * provider directly.
     */
    public FragmentProvider getProvider() {
      if (provider == null) {
        provider = providerFactory.getSession();
      }
      return provider;
    }
  }

  /**
   * Set by the first back press and cleared when the activity finishes, so a second press exits.
   */
  private boolean exitPending = false;

  /**
   * First closes the voice overlay if it is open. Otherwise the first press only shows a "press
   * again" toast, and a second press or forceExit finishes the activity. On that first exit it
   * also adds a launcher shortcut, recorded in Preferences so it happens once.
   */
  public void handleBackPress(final boolean forceExit) {
    if (voiceAskLayout.getVisibility() == View.VISIBLE) {
      hideVoiceAsk(true);
    } else {
      if (!exitPending && !forceExit) {
        exitPending = true;
        showToastResId(R.string.try_again_exit_app);
      } else {
        if (!Preferences.getBoolean("IS_ADD_SHORTCUT", false)) {
          addLauncherShortcut();
          Preferences.putBoolean("IS_ADD_SHORTCUT", true);
        }
        exitPending = false;
        finish();
      }
    }
  }

  /**
   * Marks only the chosen tab view as selected. If the tab's fragment is not already added, it
   * puts that fragment in the container and records the position in currentTab.
   */
  public void selectTab(final int tabPosition) {
    if (tabPosition != 0) {
      askTipText.setVisibility(View.GONE);
    }
    TabHolder tabHolder = tabs.get(tabPosition);
    for (TabHolder tab : tabs) {
      if (tab == tabHolder) {
        tab.getView().setSelected(true);
      } else {
        tab.getView().setSelected(false);
      }
    }
    // The manager is set in onCreate before the first call; without it only the tab highlighting
    // changes.
    if (fragmentManager != null) {
      Fragment fragment = fragmentManager.findFragmentByTag(tabHolder.getFragmentTag());
      boolean newFragment = false;
      if (fragment == null) {
        fragment = tabHolder.getProvider().getFragment();
      } else {
        newFragment = true;
      }

      // A fragment that is already added is left alone, so selecting the shown tab again does not
      // rebuild it.
      if (!fragment.isAdded()) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (newFragment) {
          fragmentTransaction.replace(R.id.fragment_container, fragment);
        } else {
          fragmentTransaction.replace(R.id.fragment_container, fragment, tabHolder.getFragmentTag());
        }
        fragmentTransaction.addToBackStack(tabHolder.getFragmentTag());
        // Allows the commit after onSaveInstanceState, for example when selectTab runs from
        // onNewIntent or onRestoreInstanceState, without the exception a plain commit would throw.
        fragmentTransaction.commitAllowingStateLoss();

        // Updated only when a transaction was made, so currentTab tracks the fragment actually put
        // in the container.
        currentTab = tabPosition;

        if (tabHolder.getView() != null) {
          tabHolder.getView().setSelected(true);
        }

        if (fragment instanceof KsTitleFragment) {
          ((KsTitleFragment) fragment).onViewReady();
        }
      }
    }

  }

  /**
   * True when the current tab's fragment is a BaseFragment reporting needRefresh(); onKeyDown then
   * swallows the back key without calling handleBackPress.
   */
  private boolean shouldConsumeBack() {
    TabHolder tabHolder = tabs.get(currentTab);
    Fragment fragment = fragmentManager.findFragmentByTag(tabHolder.getFragmentTag());
    if (fragment != null && fragment instanceof BaseFragment && ((BaseFragment) fragment).needRefresh()) {
      return true;
    }
    return false;
  }

  @Override
  public void onClick(View v) {
    // Only tab views carry an Integer tag (set in initTabs), so other clicks are ignored.
    if (v.getTag() instanceof Integer) {
      int tabPosition = (int) v.getTag();
      hideVoiceAsk(true);
      if (currentTab != tabPosition) {
        // Switching to tab 0 also asks UnreadMsgCounter to refresh its count.
        if (tabPosition == 0) {
          UnreadMsgCounter.getInstance().refreshUnreadCount();
        }
        selectTab(tabPosition);
      } else {
        TabHolder tabHolder = tabs.get(tabPosition);
        // Tapping the already shown and selected tab calls onPreload on its fragment instead of
        // switching.
        if (tabHolder.getView().isSelected()) {
          BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(tabHolder.getFragmentTag());
          if (fragment != null) {
            fragment.onPreload();
          }
        } else {
          // The tab is current but not highlighted, so highlighting is cleared and selectTab
          // redoes the selection.
          for (TabHolder tab : tabs) {
            tab.getView().setSelected(false);
          }
          selectTab(tabPosition);
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_index);

    PushManager.enableXiaomiProxy(getApplicationContext(), true, "YOUR_XIAOMI_APP_ID",
      "YOUR_XIAOMI_APP_KEY");
    PushManager.enableHuaweiProxy(getApplicationContext(), true);
    PushManager.enableMeizuProxy(getApplicationContext(), true, "YOUR_MEIZU_APP_ID",
      "YOUR_MEIZU_APP_KEY");
    PushManager.startWork(getApplicationContext(), 0,
      "YOUR_PUSH_API_KEY");

    dataHelper = new AppUpdateHelper();
    // The update check is started through Task.call, and onDestroy cancels it through the same
    // helper.
    Task.call(new Callable<Object>() {
      @Override
      public Object call() {
        dataHelper.checkUpdate(IndexActivity.this, true);
        return null;
      }
    });

    fragmentManager = getSupportFragmentManager();
    // Computed once here; the recorder callbacks scale the record bar against it.
    recordBarMaxWidth = ScreenUtils.getScreenWidth(this) - TimeUtil.dpToPx(41.33f) * 2;

    // Order matters: animations and the recorder must exist before initTabs wires the ask button's
    // touch listener. askTipText is found in initTabs and then used by startWeiboAuth, and
    // selectTab needs the tabs.
    initShareHandler();
    initVoiceViews();
    initTabs();
    startWeiboAuth();

    // Guards against an empty provider list, where tabs.get(currentTab) would fail.
    if (tabs.size() >= 1) {
      selectTab(currentTab);
    }
  }

  /**
   * 添加桌面快捷方式
   */
  private void addLauncherShortcut() {

    try {
      final Context context = AppGlobals.context;
      // Builds the launcher settings provider authority, adding "2" to the package on API level 8
      // and above.
      final String AUTHORITY = "com.android.launcher" + ((Build.VERSION.SDK_INT >= 8) ? "2" : "")
        + ".settings";
      final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
      Cursor cursor = context.getContentResolver().query(
        CONTENT_URI, new String[] { "title", "iconResource" },
        "title=?",
        new String[] { context.getString(R.string.app_name) }, null);

      boolean needAdd = true;
      // Any favorites row whose title equals the app name counts as an existing shortcut, so no
      // broadcast is sent.
      if (cursor != null && cursor.getCount() > 0) {
        needAdd = false;
      }
      if (needAdd) {
        Intent shortcutIntent = new Intent(this, SplashActivity.class);
        shortcutIntent.setAction("android.intent.action.MAIN");
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Intent to be send, to create the shortcut
        Intent intent = new Intent();
        // Asks the launcher not to create a second copy of the shortcut.
        intent.putExtra("duplicate", false);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        Parcelable iconResource =
          Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        AppGlobals.context.sendBroadcast(intent);

      }

      if (cursor != null) {
        cursor.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    dataHelper.cancelUpdate(this);

    // Drops all pending messages and runnables, including the delayed recorder start, so none run
    // after the activity is gone.
    handler.removeCallbacksAndMessages(null);
    voiceRecorder.release();
  }

  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // The back key is consumed in both branches, so the default back handling never runs here.
        if (shouldConsumeBack()) {
          return true;
        } else {
          handleBackPress(false);
          return true;
        }
      default:
        return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  protected void onNewIntent(Intent newIntent) {
    super.onNewIntent(newIntent);
    // Re-selects the current tab so a tab preset from the new intent's extras can take effect.
    selectTab(currentTab);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (savedInstanceState != null) {
      int checkId = savedInstanceState.getInt("mCheckTab", 0);
      if (checkId >= 0 && checkId < 5) {
        selectTab(checkId);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Closes the voice overlay at once on return; the window refresh is posted 100 ms later on the
    // ask button's queue.
    hideVoiceAsk(false);
    askButton.postDelayed(new Runnable() {
      @Override
      public void run() {
        ScreenUtils.refreshWindow(IndexActivity.this);
      }
    }, 100);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("mCheckTab", currentTab);
    // Drops the support library's saved fragment state so its fragments are not recreated on
    // restore; selectTab builds the selected fragment again instead.
    outState.remove("android:support:fragments");
  }

  private void initTabs() {
    askTipText = (TextView) findViewById(R.id.ask_tip_tv);
    tabs = new ArrayList<TabHolder>();
    List<FragmentProvider> fragmentProviders =
      CompositionManager.getInstance().getAll(FragmentProvider.class);
    // Each holder is stored at its provider's getTitleId(), so those ids must be exactly 0 to n-1.
    // A duplicate id leaves a null slot, and an out-of-range id throws.
    TabHolder[] holders = new TabHolder[fragmentProviders.size()];
    for (FragmentProvider provider : fragmentProviders) {
      TabHolder tabItem = new TabHolder();
      tabItem.provider = provider;
      tabItem.setFragmentTag(provider.getTitleId());
      holders[provider.getTitleId()] = tabItem;
    }
    tabs = Arrays.asList(holders);
    for (int i = 0; i < tabs.size(); i++) {
      TabHolder tabHolder = tabs.get(i);
      // Only the first tabIds.length positions (three) get a view from the layout, tagged with
      // their position for onClick.
      if (i < tabIds.length) {
        tabHolder.setView(findViewById(tabIds[i]));
        tabHolder.getView().setTag(Integer.valueOf(i));
        tabHolder.getProvider().bindView(tabHolder.getView());
      }
      final FragmentProvider provider = tabHolder.getProvider();
      tabHolder.getView().setOnClickListener(this);
      ((ImageView) tabHolder.getView().findViewById(R.id.tab_icon)).setImageResource(
        provider.getLayoutId2());
    }

    askButton = (ImageView) findViewById(R.id.iv_ask);
    askButton.setOnTouchListener(askTouchListener);

    RelativeLayout.LayoutParams askButtonLp =
      (RelativeLayout.LayoutParams) askButton.getLayoutParams();
    // 两边tab的平均宽度减去"问"铵钮的宽度除以2，即为需要设定的marginRight
    int rightMargin =
      (ScreenUtils.getScreenWidth(this) / 4 - TimeUtil.dpToPx(40f)) / 2;
    // For example, on a 1080 px wide screen where dpToPx(40f) returns 120, the margin is (1080/4 -
    // 120)/2 = 75 px.
    askButtonLp.setMargins(0, 0, rightMargin, 0);
    askButton.setLayoutParams(askButtonLp);
  }

  public void setupStatusBar() {
    if (askTipText != null) {
      askTipText.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the greeting tip at most once per day: the key is today's formatted date, so the first
   * call on a new date shows it and stores true.
   */
  public void startWeiboAuth() {
    String today = TimeUtil.formatDefaultDate(new Date());
    if (!Preferences.getBoolean(today, false)) {
      String greetingString = TimeUtil.getGreeting();
      askTipText.setText(getString(R.string.ask_tip, greetingString));
      askTipText.setVisibility(View.VISIBLE);
      Preferences.putBoolean(today, true);
    } else {
      askTipText.setVisibility(View.GONE);
    }
  }

  private void initVoiceViews() {
    voiceAskContainer = (RoundLinearLayout) findViewById(R.id.rll_voice_ask);
    cancelTipLayout = (FrameLayout) findViewById(R.id.fl_cancel_tip);
    voiceAskLayout = (FrameLayout) findViewById(R.id.fl_voice_ask);
    voiceAskText = (TextView) findViewById(R.id.tv_voice_ask);
    blurView = findViewById(R.id.blur_view);
    recordBar = findViewById(R.id.record_bar);
    recordTimeText = (TextView) findViewById(R.id.tv_record_time);
    recordCancelText = (TextView) findViewById(R.id.tv_record_cancel);
    recordTipText = (TextView) findViewById(R.id.tv_record_tip);
    voiceAskLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hideVoiceAsk(true);
      }
    });
    // Created here on the main thread, so its messages run on the UI looper, in order, after the
    // current touch event finishes.
    handler = new IndexHandler(this);
    voiceRecorder = new AudioRecorder(new AudioRecorder.RecorderListener() {
      @Override
      public void onStart() {
        resetRecordBar();
        isRecording = true;
      }

      @Override
      public void onProgress(long duration) {
        // The bar grows in proportion to elapsed time up to the 30000 ms limit; for example 15000
        // ms gives half of recordBarMaxWidth. A zero width is raised to 1 so the bar stays
        // visible.
        int width = (int) (recordBarMaxWidth * 1.0f * duration / 30000);
        recordBar.getLayoutParams().width = (width == 0 ? 1 : width);
        recordBar.requestLayout();
        recordTimeText.setText(formatRecordTime(duration));
        // Reaching full width means the 30 s limit has been hit, so MSG_ASK is sent without
        // waiting for the finger to lift.
        if (width == recordBarMaxWidth) {
          // 最长记录30s
          handler.sendEmptyMessage(MSG_ASK);
        }
      }

      @Override
      public void onFinish(boolean isCanceled, String path, long duration) {
        isRecording = false;
        cancelTipLayout.setVisibility(View.GONE);
        // A finished but short recording (under 3000 ms) is discarded and the cancel hint is
        // shown. A longer one keeps its path and duration for MSG_ASK; for example 12000 ms fills
        // 40% of the bar.
        if (!isCanceled) {
          if (duration < 3000) {
            // 取消提问
            recordFilePath = null;
            recordDuration = 0l;
            recordBar.getLayoutParams().width = 0;
            recordBar.requestLayout();
            showCancelHint();
          } else {
            recordFilePath = path;
            recordDuration = duration;
            recordBar.getLayoutParams().width = (int) (recordBarMaxWidth * 1.0f * duration / 30000);
            recordBar.requestLayout();
          }
          recordTimeText.setText(formatRecordTime(duration));
        } else {
          // cancel:
          recordFilePath = null;
          recordDuration = 0l;
          recordBar.getLayoutParams().width = 0;
          recordBar.requestLayout();
          resetRecordBar();
        }
      }

      @Override
      public void onError() {
        isRecording = false;
        ToastUtils.showToast(AppGlobals.context, Toast.LENGTH_SHORT, R.string.record_error);
      }
    }, 30000);
  }

  private void initShareHandler() {
    fadeInAnimation = new AlphaAnimation(0, 1);
    fadeInAnimation.setDuration(400);
    // The show animation slides the panel in from an offset of 200 dp right and 350 dp down while
    // scaling from 0 around its bottom-right corner.
    TranslateAnimation translateTo =
      new TranslateAnimation(TimeUtil.dpToPx(200), 0, TimeUtil.dpToPx(350), 0);
    translateTo.setDuration(200);
    ScaleAnimation scaleTo = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1,
      Animation.RELATIVE_TO_SELF, 1);
    scaleTo.setDuration(200);
    // The label stays hidden while the panel animates in and appears only when the scale ends.
    scaleTo.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        voiceAskText.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationStart(Animation animation) {
        voiceAskText.setVisibility(View.GONE);
      }
    });
    showAnimation = new AnimationSet(true);
    showAnimation.addAnimation(translateTo);
    showAnimation.addAnimation(scaleTo);
    fadeOutAnimation = new AlphaAnimation(1, 0);
    fadeOutAnimation.setDuration(400);
    // Keeps the blur view transparent after the 400 ms fade instead of snapping back to opaque.
    fadeOutAnimation.setFillAfter(true);
    TranslateAnimation translateFrom =
      new TranslateAnimation(0, 0, 0, TimeUtil.dpToPx(200));
    translateFrom.setDuration(200);
    // Scales to 0 around the right edge and a point below the bottom, while moving 200 dp down;
    // both parts last 200 ms, which hideVoiceAsk matches.
    ScaleAnimation scaleFrom = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 1,
      Animation.RELATIVE_TO_SELF, 1.5f);
    scaleFrom.setDuration(200);
    hideAnimation = new AnimationSet(true);
    hideAnimation.addAnimation(translateFrom);
    hideAnimation.addAnimation(scaleFrom);
  }

  private static final int MSG_INIT_RECORD = 1;
  private static final int MSG_ASK = 2;

  /**
   * Holds the activity weakly and drops messages that arrive after it has been collected.
   */
  private class IndexHandler extends Handler {
    private WeakReference<IndexActivity> activity;

    public IndexHandler(final IndexActivity activity) {
      this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(final Message msg) {
      IndexActivity target = activity.get();
      if (target == null) {
        return;
      }
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_INIT_RECORD:
          // Milliseconds since the press. The delayed MSG_INIT_RECORD arrives at about 700 ms, and
          // a quick release sends it at once with a duration under 100 ms.
          int duration = (int) (System.currentTimeMillis() - target.recordStartTime);
          // The 700 to 900 ms window is the delayed message firing while the finger is still down.
          // Recording starts only with the RECORD_AUDIO permission and a logged-in user; otherwise
          // the permission or login is requested and recordStartTime is reset.
          if (duration < 900 && duration >= 700) {
            if (!EasyPermissions.hasPermissions(IndexActivity.this, "android.permission.RECORD_AUDIO")) {
              EasyPermissions.requestPermissions(IndexActivity.this,
                getString(R.string.record_audio_permissions_tip),
                3, new String[] { "android.permission.RECORD_AUDIO" });
              target.recordStartTime = 0;
              removeCallbacksAndMessages(null);
            } else if (LoginManager.getInstance().isLogin2()) {
              showVoiceRecordUi();
            } else {
              LoginManager.getInstance().login(IndexActivity.this);
              target.recordStartTime = 0;
            }
          } else if (duration < 100) {
            // A tap shorter than 100 ms opens the text ask screen, or login if the user is logged
            // out.
            ZhidaoStat.logIndexPageAskClick("bottom");
            if (LoginManager.getInstance().isLogin2()) {
              IntentBinder.runThrottled(AskActivityConfig.createConfig(IndexActivity.this, 1));
            } else {
              LoginManager.getInstance().login(IndexActivity.this);
            }
            target.recordStartTime = 0;
          }
          break;
        case MSG_ASK:
          if (LoginManager.getInstance().isLogin2()) {
            // Only a kept recording (3000 ms or more) is sent on with its file path and duration.
            if (recordDuration >= 3000) {
              IntentBinder.runThrottled(AskActivityConfig.createConfig(IndexActivity.this, recordFilePath, recordDuration));
            }
          }
          break;
      }
    }
  }

  private void startVoiceRecording() {
    setupStatusBar();
    // The 700 ms delay separates a tap from a hold; IndexHandler decides which by the elapsed time
    // when the message is handled.
    handler.sendEmptyMessageDelayed(MSG_INIT_RECORD, 700);
    recordStartTime = System.currentTimeMillis();
    recordTimeText.setText(getString(R.string.default_time));
  }

  private void finishVoiceRecording() {
    int duration = (int) (System.currentTimeMillis() - recordStartTime);
    if (duration > 0) {
      // Under 100 ms is treated as a tap: the delayed message is removed and sent now, so the
      // handler opens the text ask screen. From 3950 ms on, MSG_ASK is queued; it runs after
      // stop() and reads the duration saved by onFinish.
      if (duration < 100) {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_INIT_RECORD);
      } else if (duration >= 3950) {
        handler.sendEmptyMessage(MSG_ASK);
      } else if (duration < 900) {
        handler.removeCallbacksAndMessages(null);
        hideVoiceAsk(false);
      }
      // Removes the recorder start posted with this token in showVoiceRecordUi, so a release
      // within those 300 ms does not start recording later.
      handler.removeCallbacksAndMessages(voiceRecorder);
      voiceRecorder.stop();
    }
  }

  /**
   * Same timing rules as finishVoiceRecording but with 3750 ms and 700 ms bounds. The overlay is
   * always closed with animation, and the recorder is cancelled rather than stopped.
   */
  private void cancelVoiceRecording() {
    hideVoiceAsk(true);
    int duration = (int) (System.currentTimeMillis() - recordStartTime);
    if (duration > 0) {
      // Reset before the immediate MSG_INIT_RECORD is sent, so that message measures from 0, falls
      // outside both windows and opens nothing.
      recordStartTime = 0;
      if (duration < 100) {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_INIT_RECORD);
      } else if (duration >= 3750) {
        handler.sendEmptyMessage(MSG_ASK);
      } else if (duration < 700) {
        handler.removeCallbacksAndMessages(null);
      }
      handler.removeCallbacksAndMessages(voiceRecorder);
      voiceRecorder.cancel();
    }
  }

  /**
   * When the overlay is hidden it is animated in and the recorder starts 300 ms later, posted with
   * voiceRecorder as the token so it can be removed. If the overlay is already shown, recording
   * starts at once.
   */
  private void showVoiceRecordUi() {
    if (voiceAskLayout.getVisibility() != View.VISIBLE) {
      recordBar.getLayoutParams().width = 0;
      recordBar.requestLayout();
      blurView.startAnimation(fadeInAnimation);
      voiceAskContainer.startAnimation(showAnimation);
      voiceAskLayout.setVisibility(View.VISIBLE);
      handler.postAtTime(new Runnable() {
        @Override
        public void run() {
          voiceRecorder.start();
        }
      }, voiceRecorder, SystemClock.uptimeMillis() + 300);
    } else {
      voiceRecorder.start();
    }
  }

  private void resetRecordBar() {
    recordBar.getLayoutParams().width = 0;
    recordBar.requestLayout();
    recordTimeText.setText(R.string.default_time);
    recordCancelText.setVisibility(View.VISIBLE);
    recordTipText.setVisibility(View.GONE);
    cancelTipLayout.setVisibility(View.GONE);
  }

  /**
   * Without animation the overlay is hidden at once. With it, GONE is set after 200 ms, when the
   * hide animation's 200 ms parts end.
   */
  private void hideVoiceAsk(boolean animated) {
    voiceAskText.setVisibility(View.GONE);
    if (!animated) {
      voiceAskLayout.setVisibility(View.GONE);
    } else {
      blurView.startAnimation(fadeOutAnimation);
      voiceAskContainer.startAnimation(hideAnimation);
      voiceAskLayout.postDelayed(new Runnable() {
        @Override
        public void run() {
          voiceAskLayout.setVisibility(View.GONE);
        }
      }, 200);
    }
  }

  /**
   * Replaces the cancel prompt with the tip shown after a too-short recording.
   */
  private void showCancelHint() {
    recordTipText.setVisibility(View.VISIBLE);
    recordCancelText.setVisibility(View.GONE);
  }

  private View.OnTouchListener askTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      ImageView imageView = (ImageView) v;
      int action = event.getAction();
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          // Stops parent views from taking over the gesture, so MOVE, UP and CANCEL keep reaching
          // this button while it is held.
          v.getParent().requestDisallowInterceptTouchEvent(true);
          startVoiceRecording();
          imageView.setImageResource(R.drawable.ic_tab_ask_pressed);
          break;
        case MotionEvent.ACTION_MOVE:
          if (voiceRecorder.isFinished()) {
            // ignore moves after record finished
            break;
          }
          // A negative y means the finger is above the button's top edge, which is the cancel
          // zone; lifting there cancels instead of finishing.
          if (event.getY() < 0) {
            if (isRecording) {
              cancelTipLayout.setVisibility(View.VISIBLE);
            }
          } else {
            cancelTipLayout.setVisibility(View.GONE);
          }
          break;
        case MotionEvent.ACTION_CANCEL:
          imageView.setImageResource(R.drawable.ic_tab_ask_normal);
          if (voiceRecorder.isFinished()) {
            // ignore cancel after record finished
            break;
          }
          v.getParent().requestDisallowInterceptTouchEvent(false);
          cancelVoiceRecording();
          break;
        case MotionEvent.ACTION_UP:
          imageView.setImageResource(R.drawable.ic_tab_ask_normal);
          if (voiceRecorder.isFinished()) {
            // ignore already finished or cancelled record.
            break;
          }
          v.getParent().requestDisallowInterceptTouchEvent(false);
          if (event.getY() < 0) {
            cancelVoiceRecording();
          } else {
            finishVoiceRecording();
          }
          break;
        default:
          break;
      }
      // Consumes every event so the button receives the whole gesture.
      return true;
    }
  };
}
