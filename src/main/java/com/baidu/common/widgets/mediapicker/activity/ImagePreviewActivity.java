/*
 * Shows a swipeable full-screen preview of a list of images and, when enabled, lets the user tick
 * images into a selection capped at a maximum, then returns that selection to the calling
 * activity. A caller hands over an ImagePreviewConfig through the static pendingData field set by
 * start. onCreate checks that a config exists, initViews copies the config's lists and flags into
 * fields and builds the views, and setListeners wires the page changes, the checkbox and the done
 * label. The pager, label, checkbox and count text all read the shared images and selectedImages
 * lists. Back, the back icon and the done label leave through finishWithResult.
 */
package com.baidu.common.widgets.mediapicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.common.helper.ToastUtils;
import com.baidu.common.widgets.ResourceIds;
import com.baidu.common.widgets.ResourceIds.ViewIds;
import com.baidu.common.widgets.mediapicker.model.ImageItem;
import com.baidu.common.widgets.mediapicker.model.ImagePreviewConfig;
import com.baidu.common.widgets.mediapicker.view.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends FragmentActivity {
    /**
     * Static hand-off slot between start and the new activity instance. initViews reads it and
     * sets it back to null, so it holds at most one pending config; a second start before creation
     * would overwrite the first.
     */
    public static ImagePreviewConfig pendingData;

    private RelativeLayout barLayout;
    private RelativeLayout bottomLayout;
    private TextView indexText;
    private ImageView backButton;

    private TextView totalCountText;
    private TextView doneText;
    private CheckBox checkBox;

    private PreviewViewPager viewPager;

    private int maxCount;
    private int currentIndex;
    /**
     * Replaced in initViews by the config's own list object, so the pager and adapter read the
     * caller's list directly.
     */
    private List<ImageItem> images = new ArrayList<>();
    /**
     * Also replaced by the config's list object, so checkbox changes add to and remove from the
     * list the config holds.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();
    private boolean initialized = true;
    private boolean selectable = false;
    private boolean showDone = false;
    /**
     * Kept so onRetainCustomNonConfigurationInstance can give the config to the recreated
     * activity, because pendingData has already been cleared by then.
     */
    private ImagePreviewConfig retainedConfig;

    /**
     * The caller receives the outputList and isDone extras in onActivityResult under request code
     * 68, but only when finishWithResult sets a result.
     */
    public static void start(Activity activity, ImagePreviewConfig config) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        pendingData = config;
        activity.startActivityForResult(intent, 68);
    }

    /**
     * Matches on path strings, not object identity, so a different ImageItem with the same path
     * counts as selected; this is a linear scan of selectedImages.
     */
    public boolean isSelected(ImageItem item) {
        for (ImageItem selectedItem : selectedImages) {
            if (selectedItem.getPath().equals(item.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * When neither selectable nor showDone is set, setResult is skipped and the caller gets
     * Android's default canceled result. The List is cast to ArrayList so the Serializable
     * overload of putExtra accepts it.
     */
    public void finishWithResult(boolean isDone) {
        if (selectable || showDone) {
            Intent intent = new Intent();
            intent.putExtra("outputList", (ArrayList) selectedImages);
            intent.putExtra("isDone", isDone);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * In non-selectable mode the checkbox is hidden and its state is left untouched.
     */
    public void updateCheckState(int position) {
        if (selectable) {
            checkBox.setChecked(isSelected(images.get(position)));
        }
    }

    public void initViews() {
        // A fresh launch supplies pendingData. After a configuration change it is null, so the
        // retained config is used instead. onCreate has already finished when both are null, so
        // config is non-null here.
        ImagePreviewConfig config = pendingData;
        if (config == null) {
            config = (ImagePreviewConfig) getLastCustomNonConfigurationInstance();
        }
        retainedConfig = config;
        pendingData = null;

        images = config.images;
        selectedImages = config.selectedImages;
        maxCount = config.maxCount;
        currentIndex = config.currentIndex;
        selectable = config.selectable;
        showDone = config.showDone;

        // 初始化控件
        barLayout = (RelativeLayout) findViewById(ViewIds.bar_layout);
        bottomLayout = (RelativeLayout) findViewById(ViewIds.bottom_layout);

        indexText = (TextView) findViewById(ViewIds.index_tv);
        // The label is 1-based and evaluated left to right, with integer addition first:
        // currentIndex 0 with 5 images gives 0+1 = 1, then "1/5".
        indexText.setText(currentIndex + 1 + "/" + images.size());

        backButton = (ImageView) findViewById(ViewIds.back_iv);
        // Dims the back icon to 30% opacity while it is pressed and restores it on up or cancel.
        // Returning false leaves the event unconsumed, so the click listener still fires.
        backButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.3f);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    v.setAlpha(1f);
                }
                return false;
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishWithResult(false);
            }
        });

        totalCountText = (TextView) findViewById(ViewIds.total_num_tv);
        doneText = (TextView) findViewById(ViewIds.done_text);
        // Must run after both doneText and totalCountText are looked up, because updateDoneButton
        // touches both.
        updateDoneButton();

        checkBox = (CheckBox) findViewById(ViewIds.checkbox_select);
        // With selection off, the count and checkbox are hidden and the done label appears only
        // when showDone asks for it.
        if (!selectable) {
            if (showDone) {
                doneText.setVisibility(View.VISIBLE);
            } else {
                doneText.setVisibility(View.GONE);
            }
            totalCountText.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        }
        // 根据当前图片是否已选中，设置勾选框状态
        updateCheckState(currentIndex);

        // 滑动预览页面，初始化控件
        viewPager = (PreviewViewPager) findViewById(ViewIds.preview_pager);
        // setCurrentItem must follow setAdapter so the pager opens on the caller's chosen image
        // instead of page 0.
        viewPager.setAdapter(new PreviewPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(currentIndex);
    }

    public void setListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int value) { }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            // Keeps the label and the checkbox in step with the page the user swiped to.
            public void onPageSelected(int position) {
                indexText.setText(position + 1 + "/" + images.size());
                updateCheckState(position);
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // By the time onClick runs, the click has already toggled the box, so check being
                // true means the user is trying to add the current image.
                boolean check = checkBox.isChecked();
                // 超控最大选择数量
                if (selectedImages.size() >= maxCount && check) {
                    ToastUtils.showToast(ImagePreviewActivity.this, 1,
                            getString(ResourceIds.StringIds.images_max, maxCount));
                    // Undoes the toggle the click just made. For example, with maxCount 9 and 9
                    // already selected, ticking a tenth image shows the toast and leaves the box
                    // unchecked.
                    checkBox.setChecked(false);
                    return;
                }

                // The listener has no position argument, so the image is taken from the page
                // currently on screen.
                ImageItem imageItem = images.get(viewPager.getCurrentItem());
                // 判断是否已经选择，进行UI及数据的更新
                if (!check) {
                    // Removes the first entry with the same path, then breaks right away so the
                    // for-each iterator never advances over the modified list.
                    for (ImageItem selectedItem : selectedImages) {
                        if (selectedItem.getPath().equals(imageItem.getPath())) {
                            selectedImages.remove(selectedItem);
                            break;
                        }
                    }
                } else {
                    // Appends the image, so selectedImages keeps the order in which images were
                    // ticked.
                    selectedImages.add(imageItem);
                }

                updateDoneButton();
            }
        });

        doneText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finishWithResult(true);
            }
        });
    }

    /**
     * With selection on, done is enabled only when at least one image is chosen, and the count
     * shows the size, for example "3" for three images. At zero the count is hidden.
     */
    public void updateDoneButton() {
        if (selectable) {
            boolean hasSelected = selectedImages.size() != 0;
            doneText.setEnabled(hasSelected);

            if (hasSelected) {
                totalCountText.setVisibility(View.VISIBLE);
                totalCountText.setText(String.valueOf(selectedImages.size()));
            } else {
                totalCountText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return retainedConfig;
    }

    @Override
    public void onBackPressed() {
        // Returns the current selection with isDone false instead of just finishing.
        finishWithResult(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With neither a pending nor a retained config there is nothing to show, so the activity
        // closes before inflating any layout.
        if (pendingData == null && getLastCustomNonConfigurationInstance() == null) {
            finish();
            return;
        }
        setContentView(ResourceIds.LayoutIds.activity_image_preview);

        // initViews must come first, because setListeners attaches to the views it looks up.
        initViews();
        setListeners();
    }

    /**
     * A non-static inner class, so page count and paths come from the activity's current images
     * list.
     */
    public class PreviewPagerAdapter extends FragmentPagerAdapter {
        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives only the path, and the fragment loads the image itself.
            return PreviewFragment.newInstance(images.get(position).getPath());
        }

        @Override
        public int getCount() {
            return images.size();
        }
    }
}
