/*
 * Lets the user pick media from on-device folders shown in a grid, and returns the chosen paths to
 * the caller through setResult. The static starters pack the options into intent extras. onCreate
 * reads them back, builds the grid and folder popup, and loads folders through FolderLoader,
 * showing the first folder. A pick ends in one of several finish helpers that put an outputList of
 * paths into the result, plus width and height for video. Camera capture, preview and video
 * results come back through onActivityResult by request code. mediaType 1 means images, and any
 * other value applies the video checks.
 */
package com.baidu.miaoda.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtils;
import com.baidu.common.b.IntentBinder;
import com.baidu.common.helper.ToastUtils;
import com.baidu.common.widgets.mediapicker.adapter.FolderAdapter;
import com.baidu.common.widgets.mediapicker.adapter.ImageAdapter;
import com.baidu.common.widgets.mediapicker.activity.ImagePreviewActivity;
import com.baidu.common.widgets.mediapicker.model.ImageFolder;
import com.baidu.common.widgets.mediapicker.model.ImageItem;
import com.baidu.common.widgets.mediapicker.model.ImagePreviewConfig;
import com.baidu.common.widgets.mediapicker.utils.DensityUtils;
import com.baidu.common.widgets.mediapicker.utils.FolderLoader;
import com.baidu.common.widgets.mediapicker.utils.GridSpacingItemDecoration;
import com.baidu.common.widgets.mediapicker.utils.ImageCompressor;
import com.baidu.common.widgets.mediapicker.view.FolderPopupWindow;
import com.baidu.miaoda.R;
import com.baidu.miaoda.core.atom.VideoAskPreviewActivityConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 图片选择
 */
public class ImageSelectorActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Absolute path of the file handed to the camera. It is saved in onSaveInstanceState and
     * restored in onCreate, so a recreated activity can still return it when the capture result
     * arrives.
     */
    private String cameraPath;
    private Uri cameraUri;
    /**
     * 1 selects image mode and any other value video mode. The value is passed on to the popup,
     * the adapter and the folder loader.
     */
    private int mediaType;

    private TextView titleText;
    private TextView doneButton;
    private ImageAdapter mediaAdapter;
    private FolderPopupWindow folderPopup;
    private View titleLayout;
    private TextView cancelButton;
    private TextView noPhotoText;

    /**
     * onCreate replaces these defaults with the intent extras, whose own fallback for MaxSelectNum
     * is 9, not 3.
     */
    private int maxSelectNum = 3;
    /**
     * Mode 1 is multi-select: the done button is shown and the preview gets the whole grid plus
     * the selection. Other values preview only the tapped item.
     */
    private int selectMode = 1;
    private boolean showCamera = true;

    private RecyclerView folderList;

    private int spanCount = 4;

    /**
     * Paths preselected by the caller, or null when none were passed. A camera shot is appended to
     * this list before it is returned.
     */
    private List<String> selectedImages;

    /**
     * Starts the picker with request code 66 for type 1 and 68 for any other type. The list is
     * cast to ArrayList, so callers must pass an ArrayList or null. Cropping is always sent as
     * off.
     */
    public static void startSelectorForActivity(Activity activity, int type, int maxSelectNum, int selectMode, boolean showCamera, List<String> selectedImages) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra("MaxSelectNum", maxSelectNum);
        intent.putExtra("SelectMode", selectMode);
        intent.putExtra("ShowCamera", showCamera);
        intent.putExtra("EnableCrop", false);
        intent.putExtra("SelectedImages", (ArrayList<String>) selectedImages);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, type == 1 ? 66 : 68);
        // Samsung devices on API 19 get slide_holdstill_bottom as the caller's exit animation; all
        // others get none.
        if ("samsung".equals(Build.MANUFACTURER) && Build.VERSION.SDK_INT == 19) {
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_holdstill_bottom);
        } else {
            activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    /**
     * Same extras and request codes as the activity variant, but the result goes to the fragment
     * and the animation is set on its host activity, so the fragment must be attached.
     */
    public static void startSelectorForFragment(Fragment fragment, int type, int maxSelectNum, int selectMode, boolean showCamera, List<String> selectedImages) {
        Intent intent = new Intent(fragment.getActivity(), ImageSelectorActivity.class);
        intent.putExtra("MaxSelectNum", maxSelectNum);
        intent.putExtra("SelectMode", selectMode);
        intent.putExtra("ShowCamera", showCamera);
        intent.putExtra("EnableCrop", false);
        intent.putExtra("SelectedImages", (ArrayList<String>) selectedImages);
        intent.putExtra("type", type);
        fragment.startActivityForResult(intent, type == 1 ? 66 : 68);
        if ("samsung".equals(Build.MANUFACTURER) && Build.VERSION.SDK_INT == 19) {
            fragment.getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_holdstill_bottom);
        } else {
            fragment.getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    private void initStatusBar(){
        // Status bar styling failures are printed and ignored, so the picker still opens.
        try {
            StatusBarUtils.with(this).reset()
                    .setFitsSystemWindows(true)
                    .setDarkStatusBarFont(true, 0.2f)
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Request code 2 is the camera permission request made in onCameraClicked. Only the first
        // permission in the list is checked.
        if (requestCode == 2 && perms.get(0).equals(Manifest.permission.CAMERA)) {
            openCamera();
        }
    }

    /**
     * Wraps a single path in a one-element list, so the caller always receives outputList as a
     * list.
     */
    public void finishWithPath(String path) {
        ArrayList<String> imgList = new ArrayList<>();
        imgList.add(path);
        finishWithResult(imgList);
    }

    public void finishWithVideo(String path, int width, int height) {
        ArrayList<String> imgList = new ArrayList<>();
        imgList.add(path);
        finishWithVideoResult(imgList, width, height);
    }

    public void finishWithResult(ArrayList<String> imgList) {
        Intent resultIntent = new Intent().putStringArrayListExtra("outputList", imgList);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Video results use the same outputList key as images, plus video_width and video_height.
     */
    public void finishWithVideoResult(ArrayList<String> imgList, int width, int height) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("video_width", width);
        resultIntent.putExtra("video_height", height);
        resultIntent.putStringArrayListExtra("outputList", imgList);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Keeps only each item's path, in list order.
     */
    public void finishWithMedia(List<ImageItem> selectList) {
        List<String> mediaList = new ArrayList<>();
        for (ImageItem mediaItem : selectList) {
            mediaList.add(mediaItem.getPath());
        }
        finishWithResult((ArrayList<String>) mediaList);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Passes the denied camera permission to EasyPermissions with the settings tip text. The
        // negative button's listener does nothing.
        if (requestCode == 2 && perms.get(0).equals(Manifest.permission.CAMERA)) {
            EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.go_system_camera_permissions_setting_tip)
                    , R.string.app_settings, R.string.crop__cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, perms);

        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    public void initViews() {
        titleLayout = findViewById(R.id.img_selector_title_rl);
        titleText = (TextView) findViewById(R.id.title_tv);
        folderPopup = new FolderPopupWindow(this, mediaType);
        doneButton = (TextView) findViewById(R.id.done_tv);
        // The done button appears only in multi-select mode 1.
        doneButton.setVisibility(selectMode == 1 ? View.VISIBLE : View.GONE);
        cancelButton = (TextView) findViewById(R.id.cancel_tv);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        folderList = (RecyclerView) findViewById(R.id.folder_list);
        folderList.setHasFixedSize(true);
        // A gap of 3.33 dp, converted to pixels, separates the cells of the spanCount-column grid.
        int spacingInPixels = DensityUtils.dpToPx(this, 3.33f);
        folderList.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacingInPixels, false));
        folderList.setLayoutManager(new GridLayoutManager(this, spanCount));
        mediaAdapter = new ImageAdapter(this, maxSelectNum, selectMode, showCamera);
        mediaAdapter.mediaType = mediaType;
        folderList.setAdapter(mediaAdapter);
    }

    public void initListeners() {
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder popup toggles only when the current grid has items. Before showing,
                // it is sized to the grid's current height and dropped below the title bar.
                if (mediaAdapter.getImages().size() > 0) {
                    if (folderPopup.isShowing()) {
                        folderPopup.dismiss();
                    } else {
                        folderPopup.setPopupHeight(folderList.getHeight());
                        folderPopup.showAsDropDown(titleLayout);
                    }
                }
            }
        });

        mediaAdapter.setSelectionListener(new ImageAdapter.SelectionListener() {
            @Override
            public void onCameraClicked() {
                // Without camera permission, EasyPermissions asks with request code 2. The grant
                // then arrives in onPermissionsGranted, which opens the camera.
                if (!EasyPermissions.hasPermissions(ImageSelectorActivity.this, Manifest.permission.CAMERA)) {
                    EasyPermissions.requestPermissions(ImageSelectorActivity.this
                            , getString(R.string.camera_permissions_tip)
                            , 2
                            , new String[]{Manifest.permission.CAMERA});
                } else {
                    openCamera();
                }
            }

            @Override
            public void onPictureClicked(ImageItem mediaItem, int position) {
                // For images in multi-select mode, the preview gets the whole folder and the
                // current selection, opened at the tapped position. Otherwise a one-item list
                // serves as both the content and the selection.
                if (mediaType == 1) {
                    if (selectMode == 1) {
                        openPreview(mediaAdapter.getImages(), mediaAdapter.getSelectedImages(), position, true, true);
                    } else {
                        List<ImageItem> inputList = new ArrayList<>();
                        inputList.add(mediaItem);
                        openPreview(inputList, inputList, 0, false, true);
                    }
                } else {
                    // Videos are checked in order: duration at least 3000, duration at most 30000,
                    // then a file of at least 100000 bytes. A clip of duration 20000 and 2 MB
                    // passes all three and opens the video preview.
                    if (mediaItem.getDuration() < 3000L) {
                        ToastUtils.showToast(ImageSelectorActivity.this, 0, R.string.too_short_duration);
                    } else if (mediaItem.getDuration() > 30000L) {
                        ToastUtils.showToast(ImageSelectorActivity.this, 0, R.string.too_long_duration);
                    } else if (new File(mediaItem.getPath()).length() < 100000L) {
                        ToastUtils.showToast(ImageSelectorActivity.this, 0, R.string.too_small_size);
                    } else {
                        IntentBinder.runThrottled(VideoAskPreviewActivityConfig.createConfig(
                                ImageSelectorActivity.this, mediaItem.getPath(), true));
                    }
                }
            }

            @Override
            public void onSelectionChanged(List<ImageItem> selectedImages) {
                // Done is enabled only when something is selected, and its label shows the count:
                // with 2 items selected it shows the done_num text filled with 2.
                boolean enable = selectedImages.size() != 0;
                doneButton.setEnabled(enable);
                if (enable) {
                    doneButton.setText(getString(R.string.done_num, selectedImages.size()));
                } else {
                    doneButton.setText(R.string.crop__done);
                }
                // Lets the adapter redraw its selection state after the count changes.
                mediaAdapter.notifySelectionChanged();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithMedia(mediaAdapter.getSelectedImages());
            }
        });

        folderPopup.setOnFolderClickListener(new FolderAdapter.OnFolderSelectListener() {
            @Override
            public void onFolderSelected(String title, List<ImageItem> imageVOList) {
                // Choosing a folder closes the popup and swaps the grid contents and the title to
                // that folder.
                folderPopup.dismiss();
                mediaAdapter.setImages(imageVOList);
                titleText.setText(title);
            }
        });
    }

    public void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app handles image capture, nothing opens and the user gets the no-camera toast.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File takePhoto = ImageCompressor.createImageFile();

            // If the output file could not be created or does not exist, the tap does nothing.
            if (takePhoto != null && takePhoto.exists()) {
                cameraPath = takePhoto.getAbsolutePath();
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, cameraPath);
                // Inserts a MediaStore row whose DATA points at the new file; its content Uri is
                // the output location handed to the camera.
                cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                takePictureIntent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                try {
                    // Request code 67 marks the capture result. If the camera cannot be started,
                    // the picker closes after a toast.
                    startActivityForResult(takePictureIntent, 67);
                } catch (Exception e) {
                    ToastUtils.showToast(this, 0, R.string.error_start_camera);
                    finish();
                }
            }
        } else {
            ToastUtils.showToast(this, 0, R.string.no_camera);
        }
    }

    /**
     * Packs the lists and flags into an ImagePreviewConfig. maxCount reuses the picker's own
     * limit.
     */
    public void openPreview(List<ImageItem> inputList, List<ImageItem> selectedList, int position, boolean isSelectedVisible, boolean isToolbarReserved) {
        ImagePreviewConfig config = new ImagePreviewConfig();
        config.images = inputList;
        config.maxCount = maxSelectNum;
        config.currentIndex = position;
        config.selectedImages = selectedList;
        config.selectable = isSelectedVisible;
        config.showDone = isToolbarReserved;

        ImagePreviewActivity.start(this, config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Code 67 is a capture: the photo at cameraPath is appended to any preselected paths
            // and all of them are returned. With nothing preselected, only the new path is
            // returned.
            if (requestCode == 67) {
                if (selectedImages != null) {
                    selectedImages.add(cameraPath);
                    finishWithResult((ArrayList<String>) selectedImages);
                } else {
                    finishWithPath(cameraPath);
                }
            } else if (requestCode == 68) {
                // Code 68 carries an isDone flag and a list of ImageItem. When done, the picker
                // finishes with those items; otherwise the list replaces the adapter's selection
                // and picking goes on.
                boolean isDone = data.getBooleanExtra("isDone", false);
                List<ImageItem> selectList = (List<ImageItem>) data.getSerializableExtra("outputList");
                if (isDone) {
                    finishWithMedia(selectList);
                } else {
                    mediaAdapter.setSelectedImages(selectList);
                }
            } else if (requestCode == 1) {
                // Code 1 is a video result whose url and size are forwarded unchanged. A missing
                // width or height becomes 0.
                String videoURL;
                videoURL = data.getStringExtra("video_url");
                int videoWidth = data.getIntExtra("video_width", 0);
                int videoHeight = data.getIntExtra("video_height", 0);
                finishWithVideo(videoURL, videoWidth, videoHeight);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_imageselector);

        Intent intent = getIntent();
        // Fallbacks when the extras are absent: 9 items, mode 1, camera shown, image type.
        maxSelectNum = intent.getIntExtra("MaxSelectNum", 9);
        selectMode = intent.getIntExtra("SelectMode", 1);
        showCamera = intent.getBooleanExtra("ShowCamera", true);
        selectedImages = (List<String>) intent.getSerializableExtra("SelectedImages");
        mediaType = intent.getIntExtra("type", 1);
        // Restores the camera path after recreation, so a pending capture result can still be
        // returned.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("CameraPath");
        }

        initViews();
        initListeners();

        // Folders arrive through a callback, and the grid stays empty until it runs.
        FolderLoader folderLoader = new FolderLoader(this, mediaType);
        folderLoader.load(new FolderLoader.OnFoldersLoadedListener() {
            @Override
            public void onFoldersLoaded(List<ImageFolder> imageFolderList) {
                if (imageFolderList.size() > 0) {
                    folderPopup.setFolders(imageFolderList);
                    // Preselected paths are wrapped as ImageItem and set as the adapter's
                    // selection.
                    if (selectedImages != null && selectedImages.size() > 0) {
                        List<ImageItem> selectedImagesVOList = new ArrayList<>();
                        for (String path : selectedImages) {
                            selectedImagesVOList.add(new ImageItem(path));
                        }
                        mediaAdapter.selectedImages = selectedImagesVOList;
                    }
                    // The first folder fills the grid and supplies the title.
                    mediaAdapter.images = imageFolderList.get(0).getImages();
                    mediaAdapter.notifyDataSetChanged();
                    titleText.setText(imageFolderList.get(0).getName());
                    noPhotoText.setVisibility(View.GONE);
                } else {
                    // With no folders, the title is set to a fixed string and the empty message
                    // depends on the media type.
                    titleText.setText("\u5a92\u4f53\u5e93");
                    noPhotoText.setVisibility(View.VISIBLE);
                    if (mediaType == 1) {
                        noPhotoText.setText(R.string.no_photo);
                    } else {
                        noPhotoText.setText(R.string.no_video);
                    }
                }
            }
        });
        noPhotoText = (TextView) findViewById(R.id.no_photo_tv);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, ImageSelectorActivity.this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, keeping the camera path across recreation.
        outState.putString("CameraPath", cameraPath);
    }
}
