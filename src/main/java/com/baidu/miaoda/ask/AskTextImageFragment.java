/*
 * Builds a screen for asking a text question with three image slots and a chosen topic. Picked
 * image paths arrive in onActivityResult, are compressed on a background task into files held in
 * compressedFiles (keyed by the original path), and then drawn by refreshImageViews on the UI
 * thread. Delete buttons and the add tile edit the same imagePaths list and redraw. submit checks
 * the text length and the topic, uploads each compressed file in order to collect picture ids,
 * then sends the ask request with those ids joined and the topic id. On success it opens the new
 * question and closes the hosting activity.
 */
package com.baidu.miaoda.ask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.apifinal.model.AskV1Model;
import com.baidu.apifinal.model.PictureUploadV1Model;
import com.baidu.apifinal.request.AskV1Request;
import com.baidu.apifinal.request.PictureUploadV1Request;
import com.baidu.task.Task;
import com.baidu.task.TaskContinuation;
import com.baidu.common.b.IntentBinder;
import com.baidu.common.c.Preferences;
import com.baidu.common.helper.IoUtils;
import com.baidu.common.helper.LogUtils;
import com.baidu.common.helper.ScreenUtils;
import com.baidu.common.widgets.mediapicker.activity.ImagePreviewActivity;
import com.baidu.common.widgets.mediapicker.model.ImagePreviewConfig;
import com.baidu.common.widgets.mediapicker.model.ImageItem;
import com.baidu.common.widgets.mediapicker.utils.ImageCompressor;
import com.baidu.common.widgets.view.WatchSelectionEditText;
import com.baidu.net.NetException;
import com.baidu.net.Response;
import com.baidu.miaoda.R;
import com.baidu.miaoda.activity.AskActivity;
import com.baidu.miaoda.activity.ImageSelectorActivity;
import com.baidu.miaoda.common.util.StringUtil;
import com.baidu.miaoda.contents.table.model.Topic;
import com.baidu.miaoda.core.atom.AskTopicSelectActivityConfig;
import com.baidu.miaoda.core.atom.QuestionActivityConfig;
import com.baidu.miaoda.core.base.KsTitleFragment;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AskTextImageFragment extends KsTitleFragment implements AskFormHandler {
    /**
     * Null until the first image selection result arrives, and replaced as a whole by each later
     * result; list order decides which slot shows each image.
     */
    private List<String> imagePaths;
    private Topic topic;
    private String content;

    private WatchSelectionEditText contentInput;
    private ImageView[] previewImages;
    private ImageView[] deleteButtons;
    private ImageView pickImageButton;
    private TextView topicText;
    private View topicLayout;
    private TextView firstUploadTip;
    private View bottomDummy;

    /**
     * Keys are the original paths as they appear in imagePaths. submit only uploads when every
     * path has an entry here.
     */
    private Map<String, File> compressedFiles = new HashMap<String, File>();

    /**
     * Requires imagePaths to be non-null. Example with two images: slots 0 and 1 show their
     * pictures with delete buttons, and slot 2 becomes an add tile. With zero images all three
     * slots are hidden. With three images the second loop does not run.
     */
    private void refreshImageViews() {
        int i;
        for (i = 0; i < imagePaths.size(); i++) {
            previewImages[i].setVisibility(View.VISIBLE);
            previewImages[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The slot index was stored under this tag in bindContent, so it equals the
                    // image's position in imagePaths.
                    int position = (int) v.getTag(R.id.item_id);
                    showImagePreview(position);
                }
            });

            // Shows the compressed copy rather than the original file, looked up by the original
            // path.
            Glide.with(getActivity())
                    .load(compressedFiles.get(imagePaths.get(i)))
                    .centerCrop()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.transparent)
                    .error(R.drawable.transparent)
                    .into(previewImages[i]);

            deleteButtons[i].setVisibility(View.VISIBLE);
        }
        for (int j = i; j < 3; j++) {
            // Only the first free slot becomes an add tile, and only when at least one image
            // exists; with no images, pickImageButton is the way in.
            if (j == i && imagePaths.size() > 0) {
                // Next empty item
                previewImages[j].setVisibility(View.VISIBLE);
                previewImages[j].setImageResource(R.drawable.bg_upload_image);
                previewImages[j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageSelectorActivity.startSelectorForFragment(
                                AskTextImageFragment.this, 1, 3,
                                1, true, imagePaths);
                    }
                });
                deleteButtons[j].setVisibility(View.GONE);
            } else {
                // INVISIBLE rather than GONE keeps the slot's space in the layout, and clearing
                // the listener stops taps on hidden slots.
                previewImages[j].setVisibility(View.INVISIBLE);
                previewImages[j].setOnClickListener(null);
                deleteButtons[j].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Previews the original paths, not the compressed files, opening at index i. Selection is
     * turned off and the selected list is empty, so the screen only displays images.
     */
    private void showImagePreview(int i) {
        List<ImageItem> imageItems = new ArrayList<ImageItem>();

        for (int j = 0; j < imagePaths.size(); j++) {
            imageItems.add(new ImageItem(imagePaths.get(j)));
        }

        ImagePreviewConfig config = new ImagePreviewConfig();
        config.images = imageItems;
        config.maxCount = imageItems.size();
        config.currentIndex = i;
        config.selectedImages = new ArrayList<ImageItem>();
        config.selectable = false;

        ImagePreviewActivity.start(getActivity(), config);
    }

    @Override
    public void submit() {
        // The trimmed text must have at least 10 characters. A missing topic opens the topic
        // picker instead of sending, so the user must submit again after choosing one.
        if (contentInput.getText().toString().trim().length() < 10) {
            showToastResId(R.string.ask_content_length_tip);
        } else if (topic == null) {
            IntentBinder.runThrottled(AskTopicSelectActivityConfig.createConfig(this));
            getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_holdstill_bottom);
        } else {
            // Stored in a field so the background continuation can read it.
            content = contentInput.getText().toString().trim();

            ((AskActivity) getActivity()).showLoading(getString(R.string.submitting));

            // With images, three chained steps run: upload on a background thread, send the ask
            // request, then handle the reply on the UI thread. Without images the request is sent
            // directly.
            if (imagePaths != null && imagePaths.size() > 0) {
                Task.callInBackground(new Callable<List<String>>() {
                    @Override
                    public List<String> call() {
                        List<String> pids = new ArrayList<String>();
                        try {
                            // Uploads one at a time in imagePaths order, so the id order matches
                            // the slot order. A path without a compressed file, or any
                            // NetException, sets the result to null.
                            for (String imgName : imagePaths) {
                                if (compressedFiles.containsKey(imgName)) {
                                    PictureUploadV1Request req =
                                            new PictureUploadV1Request(compressedFiles.get(imgName));
                                    PictureUploadV1Model res = req.sendSync();
                                    pids.add(res.data.image.pid);
                                } else {
                                    pids = null;
                                    break;
                                }
                            }
                        } catch (NetException e) {
                            LogUtils.error("AskTextImageFragment", e.getMessage(), e);
                            pids = null;
                        }

                        return pids;
                    }
                }).continueWithTask(new TaskContinuation<List<String>, Task<Response<AskV1Model>>>() {
                    @Override
                    public Task<Response<AskV1Model>> then(Task<List<String>> listPromise) {
                        if (listPromise.getResult() != null) {
                            // For example, ids ["a", "b"] become "a,b", passed as the fifth
                            // request argument.
                            String pids = StringUtil.join(listPromise.getResult(), ",");

                            AskV1Request request = new AskV1Request(content, "", "", "",
                                    pids, "", topic.tid);

                            return request.sendWithTask();
                        } else {
                            // No ask request is sent when any upload step failed.
                            return null;
                        }
                    }
                }).continueWith(new TaskContinuation<Response<AskV1Model>, Void>() {
                    @Override
                    public Void then(Task<Response<AskV1Model>> listPromise) {
                        Response<AskV1Model> response = listPromise.getResult();

                        // On success, opens the new question by qid and closes the ask screen.
                        // finishLoading runs afterwards in every outcome.
                        if (response != null && response.isSuccess()) {
                            AskV1Model model = response.data;
                            String qid = model.data.qid;

                            IntentBinder.runThrottled(QuestionActivityConfig.createConfig(getActivity(), qid));

                            getActivity().finish();
                        } else if (response != null) {
                            showToastMessage(response.error.getMessage());
                        }

                        ((AskActivity) getActivity()).finishLoading();

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            } else {
                // Same request as the image path but with an empty picture id argument.
                AskV1Request request = new AskV1Request(content, "", "", "", "", "",
                        topic.tid);

                request.sendAsync(new Response.ResultCallback<AskV1Model>() {
                    @Override
                    public void onResult(Response<AskV1Model> response) {
                        if (response != null && response.isSuccess()) {
                            AskV1Model model = response.data;
                            String qid = model.data.qid;

                            IntentBinder.runThrottled(QuestionActivityConfig.createConfig(getActivity(), qid));

                            getActivity().finish();
                        } else if (response != null) {
                            showToastMessage(response.error.getMessage());
                        }

                        ((AskActivity) getActivity()).finishLoading();
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Reads the "outputList" extra as the full new path list, replacing the previous one
            // rather than appending to it.
            if (requestCode == 66) {
                imagePaths = (ArrayList<String>) data.getSerializableExtra("outputList");

                // Compress the picked images off the UI thread, then show them
                Task.callInBackground(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        for (String path : imagePaths) {
                            File compressedFile;
                            // Compression runs only when the target file was created and exists.
                            // Otherwise the path gets no map entry, and submit later refuses to
                            // upload.
                            compressedFile = ImageCompressor.createImageFile();
                            if (compressedFile != null && compressedFile.exists()) {
                                ImageCompressor.compress(getActivity(), new File(path), compressedFile,
                                        1080, 0);
                                compressedFiles.put(path, compressedFile);
                            }
                        }
                        // The result is ignored; the continuation only redraws once every path has
                        // been processed.
                        return true;
                    }
                }).continueWith(new TaskContinuation<Boolean, Void>() {
                    @Override
                    public Void then(Task<Boolean> listPromise) {
                        refreshImageViews();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

            } else if (requestCode == 100) {
                // Reads the "output_topic" extra. A null value keeps the previously chosen topic
                // and label.
                Topic model = (Topic) data.getSerializableExtra("output_topic");
                if (model != null) {
                    topic = model;
                    topicText.setText(model.tname);
                }
            }
        }
    }

    @Override
    protected void bindContent(ViewGroup container, Bundle savedInstanceState) {
        contentInput = (WatchSelectionEditText) findContentViewById(R.id.content_input_et);
        firstUploadTip = (TextView) findContentViewById(R.id.first_uploadimage_tv);
        bottomDummy = findContentViewById(R.id.bottom_dummy);
        // The minimum height is 31% of the screen height, e.g. 1920 px × 0.31 = 595.2, truncated
        // to 595.
        contentInput.setMinHeight((int) (ScreenUtils.getScreenHeight(getActivity()) * 0.31f));

        previewImages = new ImageView[3];
        previewImages[0] = (ImageView) findContentViewById(R.id.preview_image_0);
        previewImages[1] = (ImageView) findContentViewById(R.id.preview_image_1);
        previewImages[2] = (ImageView) findContentViewById(R.id.preview_image_2);

        deleteButtons = new ImageView[3];
        deleteButtons[0] = (ImageView) findContentViewById(R.id.delete_iv0);
        deleteButtons[1] = (ImageView) findContentViewById(R.id.delete_iv1);
        deleteButtons[2] = (ImageView) findContentViewById(R.id.delete_iv2);

        for (int i = 0; i < 3; i++) {
            previewImages[i].setVisibility(View.INVISIBLE);
            // Preview slots keep their index under R.id.item_id, while delete buttons use the
            // untagged slot below; each listener reads its matching tag.
            previewImages[i].setTag(R.id.item_id, i);
            deleteButtons[i].setVisibility(View.INVISIBLE);

            deleteButtons[i].setTag(Integer.valueOf(i));
            deleteButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing by position shifts later images left on redraw. For example,
                    // deleting index 0 of [a, b] leaves [b] shown in slot 0. The compressed file
                    // for the removed path is deleted from disk.
                    int position = (int) v.getTag();
                    String imgName = imagePaths.get(position);
                    imagePaths.remove(position);
                    IoUtils.deleteFile(compressedFiles.get(imgName));

                    refreshImageViews();
                }
            });
        }

        pickImageButton = (ImageView) findContentViewById(R.id.pick_image_iv);
        pickImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap hides the first-time tip and stores the flag, so the check in
                // bindContent won't show the tip again.
                firstUploadTip.setVisibility(View.GONE);
                bottomDummy.setVisibility(View.GONE);
                Preferences.putBoolean("first_upload_img", false);
                ImageSelectorActivity.startSelectorForFragment(
                        AskTextImageFragment.this, 1,
                        3, 1, true, imagePaths);
            }
        });

        topicText = (TextView) findContentViewById(R.id.topic_selected_tv);
        topicLayout = findContentViewById(R.id.topic_fl);
        topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentBinder.runThrottled(
                        AskTopicSelectActivityConfig.createConfig(AskTextImageFragment.this));
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_holdstill_bottom);
            }
        });

        // Defaults to true, so the tip appears until the image picker has been opened once through
        // pickImageButton.
        if (Preferences.getBoolean("first_upload_img", true)) {
            firstUploadTip.setVisibility(View.VISIBLE);
            bottomDummy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isContentEmpty() {
        // Uses the untrimmed text, so whitespace-only input counts as content here, even though
        // submit rejects it.
        return TextUtils.isEmpty(contentInput.getText().toString())
                && (imagePaths == null || imagePaths.size() == 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ask_imagetext;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with onPageStart in onResume so page-view time is recorded under the class's
        // simple name.
        StatService.onPageEnd(getActivity(), AskTextImageFragment.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();

        StatService.onPageStart(getActivity(), AskTextImageFragment.class.getSimpleName());
    }
}
