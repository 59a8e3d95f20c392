/*
 * A chat room screen where the user answers a question by text, voice or picture and sees the
 * exchange as a paged list. Each send starts in a public send method that appends a pending item
 * to the presenter's list and scrolls to it, then hands the item to an upload or reply chain;
 * pictures and voice files are uploaded first to get a pid or aid. The reply chains share the rid
 * field: while it is empty they post a ReplyV1Request and may follow it with a ReplyAskV1Request,
 * and once rid is set they post only ReplyAskV1Request. Network callbacks update the item's status
 * and post to the handler, which redraws the list or shows an error toast. Views must be bound in
 * onCreate before initListeners wires the touch, recording and text listeners.
 */
package com.baidu.miaoda.activity.msg;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.apifinal.model.AudioUploadV1Model;
import com.baidu.apifinal.model.PictureUploadV1Model;
import com.baidu.apifinal.model.ReplyAskV1Model;
import com.baidu.apifinal.model.ReplyV1Model;
import com.baidu.apifinal.request.AudioUploadV1Request;
import com.baidu.apifinal.request.PictureUploadV1Request;
import com.baidu.apifinal.request.ReplyAskV1Request;
import com.baidu.apifinal.request.ReplyV1Request;
import com.baidu.task.Task;
import com.baidu.task.TaskContinuation;
import com.baidu.common.widgets.mediapicker.utils.DensityUtils;
import com.baidu.common.b.IntentBinder;
import com.baidu.common.helper.ActivityContentResizer;
import com.baidu.common.helper.AppGlobals;
import com.baidu.common.helper.ScreenUtils;
import com.baidu.common.helper.ToastUtils;
import com.baidu.common.widgets.mediapicker.utils.ImageCompressor;
import com.baidu.core.BaseModel2;
import com.baidu.miaoda.R;
import com.baidu.miaoda.activity.ImageSelectorActivity;
import com.baidu.miaoda.chat.ChatMessageAdapter;
import com.baidu.miaoda.core.atom.QuestionActivityConfig;
import com.baidu.miaoda.core.base.BaseListPresenter;
import com.baidu.miaoda.core.base.PagedListActivity;
import com.baidu.miaoda.event.common.EventQBWebviewRefresh;
import com.baidu.miaoda.model.feed.ReplyFeedItem;
import com.baidu.miaoda.model.feed.TagFeedItem;
import com.baidu.miaoda.model.feed.TextFeedItem;
import com.baidu.miaoda.presenter.msg.ChatRoomPresenter;
import com.baidu.miaoda.voice.AudioPlayerManager;
import com.baidu.miaoda.voice.AudioRecorder;
import com.baidu.miaoda.yap.core.EventInvoker;
import com.baidu.net.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener for the input bar and as the EasyPermissions callback target for
 * the record-audio request made with request code 3.
 */
public class ChatRoomActivity extends PagedListActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private View recordBar;
    private View warningTipLayout;
    private TextView warningTipTextView;

    private ImageView pickImageView;
    private ImageView txtInputIcon;
    private ImageView voiceInputIcon;
    private EditText txtInputEditText;
    private TextView voiceInputTextView;
    private TextView sendTextView;

    private AudioRecorder voiceRecorder;
    private AudioPlayerManager voicePlayer;
    /**
     * Room id sent with every reply request, and also used to open the question page and to fire
     * the EventQBWebviewRefresh notification.
     */
    public String roomId;
    /**
     * Reply id. While it is empty, the next send starts with ReplyV1Request. The first successful
     * ReplyV1Request response fills it, so later sends go straight to ReplyAskV1Request. It is
     * also copied onto picture and voice items before upload.
     */
    public String rid;
    /**
     * Gates showOtherAnswer: the header tip appears only when this is true.
     */
    public boolean hasOtherAnswer = false; // 是否有其他人的回答
    /**
     * Path and length of the last accepted recording. onFinish sets them, and clears them to null
     * and 0 when the recording is cancelled or shorter than 3000.
     */
    private String voicePath;
    private long voiceDuration;
    /**
     * Screen width in pixels, read in onCreate; onProgress scales the record bar against it.
     */
    private int recordBarMaxWidth;

    /**
     * Typed reference to the presenter built in getErrorView, used by the send paths for
     * addTimeTail, addPicture and mRaid.
     */
    private ChatRoomPresenter presenter2;

    // 0: 刷新列表, 1: 显示 content 提示
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity.
        // Network callbacks therefore post here rather than changing the list or showing toasts
        // themselves.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                appendData(getPresenter().getItems());
            } else if (msg.what == 1) {
                ToastUtils.showToast(ChatRoomActivity.this, Toast.LENGTH_SHORT, msg.getData().getString("content"));
            }
        }
    };

    /**
     * Used when the finger is released above the cancel line or when the system cancels the
     * gesture; stopRecording is the path that keeps the recording.
     */
    private void cancelRecording() {
        voiceRecorder.cancel();
    }

    /**
     * Starts the recorder and switches the voice button and warning tip to their recording look.
     * The record bar starts at width 1 and onProgress widens it. voicePath is cleared so no
     * earlier recording carries over.
     */
    private void showRecordingUi() {
        voiceRecorder.start();
        recordBar.setVisibility(View.VISIBLE);
        recordBar.getLayoutParams().width = 1;
        voicePath = null;
        voiceInputTextView.setBackgroundResource(R.drawable.bg_voiceinput_charroom_pressed);
        voiceInputTextView.setText(R.string.sapi_voice_pwd_setup_btn_recording_pressed_text);
        warningTipTextView.setText(R.string.recording_slip_to_cancel);
        warningTipLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Reached from the text icon or from a tap on the text field. It swaps the voice button for
     * the text field and send button, focuses the field and shows the keyboard. The scroll to the
     * last list item runs 180 ms later rather than at once.
     */
    private void showTextInputMode() {
        voiceInputIcon.setVisibility(View.VISIBLE);
        voiceInputTextView.setVisibility(View.GONE);

        sendTextView.setVisibility(View.VISIBLE);
        txtInputEditText.setVisibility(View.VISIBLE);
        txtInputIcon.setVisibility(View.GONE);
        txtInputEditText.requestFocus();

        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(getPresenter().getItems().size() - 1);
            }
        }, 180);

        showKeyboard();
    }

    /**
     * Reverse of showTextInputMode, and also the initial mode set in onCreate; the keyboard is
     * hidden because the text field is gone.
     */
    private void showVoiceInputMode() {
        voiceInputIcon.setVisibility(View.GONE);
        voiceInputTextView.setVisibility(View.VISIBLE);

        txtInputEditText.setVisibility(View.GONE);
        txtInputIcon.setVisibility(View.VISIBLE);
        sendTextView.setVisibility(View.GONE);

        hideKeyboard();
    }

    private void showKeyboard() {
        ScreenUtils.showKeyboard(this);
    }

    private void hideKeyboard() {
        ScreenUtils.hideKeyboard(this);
    }

    /**
     * The field is trimmed before the check, so whitespace-only text gets the send_txt_tips toast
     * even though any non-empty text enables the send button. The trimmed text then faces the
     * length rules in sendTextInput.
     */
    private void sendText() {
        if (txtInputEditText.getText() == null || TextUtils.isEmpty(txtInputEditText.getText().toString().trim())) {
            showToastResId(R.string.send_txt_tips);
            return;
        }
        sendTextInput(txtInputEditText.getText().toString().trim());
    }

    /**
     * Uploads the picture file when the item has no pid yet, stores the returned pid and url, and
     * then posts the reply through uploadPictureReply. An item that already has a pid skips the
     * upload. A missing local file or a failed upload marks the item status 2 and redraws the
     * list.
     */
    private void sendPictureMessage(final TextFeedItem item) {
        if (!TextUtils.isEmpty(rid)) {
            item.rid = rid;
        }
        if (TextUtils.isEmpty(item.pid)) {
            // A picture removed from disk after selection fails here, before any request is made.
            if (!ImageCompressor.fileExists(item.localPath)) {
                item.status = 2;
                showToastResId(R.string.file_missing);
                handler.sendEmptyMessage(0);
                return;
            }
            File file = new File(item.localPath);
            new PictureUploadV1Request(file).sendAsync(new Response.ResultCallback<PictureUploadV1Model>() {

                @Override
                public void onResult(Response<PictureUploadV1Model> response) {
                    if (response.isSuccess()) {
                        item.pid = response.data.data.image.pid;
                        item.url = response.data.data.image.url;
                        uploadPictureReply(item);
                    } else {
                        showError(response.error.getMessage());
                        item.status = 2;
                        handler.sendEmptyMessage(0);
                    }
                }
            });
        } else {
            uploadPictureReply(item);
        }
    }

    /**
     * Posts a text answer. With no rid yet, ReplyV1Request goes first. If its response says
     * hasAnswer, the returned rid is kept and the same text is sent as a ReplyAskV1Request in the
     * second continuation; otherwise the item is finished in the first. With a rid already known,
     * only ReplyAskV1Request is sent. Each path ends with status 0 and a webview refresh event, or
     * with status 2 and an error toast.
     */
    private void sendTextMessage(final TagFeedItem item) {
        if (TextUtils.isEmpty(rid)) {
            new ReplyV1Request(roomId, item.content, "", "", "").sendWithTask().continueWithTask(new TaskContinuation() {
                @Override
                public Object then(Task task) {
                    return handleReply(task);
                }

                // A returned task feeds the next continuation. The success-without-answer branch
                // and the failure branch return null instead, because they have already settled
                // the item.
                public Task<Response<ReplyAskV1Model>> handleReply(Task<Response<ReplyV1Model>> replyTask) {
                    if (replyTask.getResult() != null && replyTask.getResult().isSuccess()) {
                        ReplyV1Model reply = replyTask.getResult().data;
                        if (reply.data.hasAnswer) {
                            item.rid = reply.data.rid;
                            rid = reply.data.rid;
                            return new ReplyAskV1Request(roomId, rid, item.content, "", "", "").sendWithTask();
                        } else {
                            item.status = 0; // 成功
                            item.createTime = reply.data.createTime;
                            item.rid = reply.data.rid;
                            rid = reply.data.rid;
                            presenter2.mRaid = ""; // 自己的回答raid空着
                            handler.sendEmptyMessage(0);
                            EventInvoker.notifyAll(EventQBWebviewRefresh.class).onQBRefresh(roomId);
                        }
                    } else {
                        // A null result has no error message to show, yet the item is still marked
                        // failed.
                        if (replyTask.getResult() != null) {
                            showError(replyTask.getResult().error.getMessage());
                        }
                        item.status = 2; // 失败
                        handler.sendEmptyMessage(0);
                    }
                    return null;
                }
            }).continueWithTask(new TaskContinuation() {
                @Override
                public Object then(Task task) {
                    return handleReplyAsk(task);
                }

                // Acts only on a non-null result, and handleReply returns a request task only on
                // the hasAnswer branch. On success the item also receives the raid from the
                // response.
                public Task<Void> handleReplyAsk(Task<Response<ReplyAskV1Model>> replyTask) {
                    if (replyTask.getResult() != null) {
                        if (replyTask.getResult().isSuccess()) {
                            ReplyAskV1Model reply = replyTask.getResult().data;
                            item.status = 0; // 成功
                            item.createTime = reply.data.createTime;
                            item.raid = reply.data.raid;
                            handler.sendEmptyMessage(0);
                            EventInvoker.notifyAll(EventQBWebviewRefresh.class).onQBRefresh(roomId);
                        } else {
                            showError(replyTask.getResult().error.getMessage());
                            item.status = 2; // 失败
                            handler.sendEmptyMessage(0);
                        }
                    }
                    return null;
                }
            });
        } else {
            // Follow-up path: rid is already known, so the message goes straight to
            // ReplyAskV1Request through a callback instead of a task chain.
            new ReplyAskV1Request(roomId, rid, item.content, "", "", "").sendAsync(new Response.ResultCallback<ReplyAskV1Model>() {
                @Override
                public void onResult(Response<ReplyAskV1Model> response) {
                    if (response.isSuccess()) {
                        item.status = 0; // 成功
                        item.createTime = response.data.data.createTime;
                        item.raid = response.data.data.raid;
                        handler.sendEmptyMessage(0);
                        EventInvoker.notifyAll(EventQBWebviewRefresh.class).onQBRefresh(roomId);
                    } else {
                        showError(response.error.getMessage());
                        item.status = 2; // 失败
                        handler.sendEmptyMessage(0);
                    }
                }
            });
        }
    }

    /**
     * Same two-step reply flow as sendTextMessage, with the text slot left empty. The uploaded
     * audio is referenced by item.aid, in the third argument of ReplyV1Request and the fourth of
     * ReplyAskV1Request. It is called only from uploadVoiceReply, with item.aid set by then.
     */
    private void sendVoiceMessage(final ReplyFeedItem item) {
        if (TextUtils.isEmpty(rid)) {
            new ReplyV1Request(roomId, "", item.aid, "", "").sendWithTask().continueWithTask(new TaskContinuation() {
                @Override
                public Object then(Task task) {
                    return handleReply(task);
                }

                public Task<Response<ReplyAskV1Model>> handleReply(Task<Response<ReplyV1Model>> replyTask) {
                    if (replyTask.getResult() != null && replyTask.getResult().isSuccess()) {
                        ReplyV1Model reply = replyTask.getResult().data;
                        if (reply.data.hasAnswer) {
                            item.rid = reply.data.rid;
                            rid = reply.data.rid;

                            return new ReplyAskV1Request(roomId, rid, "", item.aid, "", "").sendWithTask();
                        } else {
                            item.status = 0; // 成功
                            item.createTime = reply.data.createTime;
                            item.rid = reply.data.rid;
                            // 自己的
                            presenter2.mRaid = "";
                            rid = reply.data.rid;
                            handler.sendEmptyMessage(0);
                            EventInvoker.notifyAll(EventQBWebviewRefresh.class).onQBRefresh(roomId);
                        }
                    } else {
                        if (replyTask.getResult() != null) {
                            showError(replyTask.getResult().error.getMessage());
                        }
                        item.status = 2; // 失败
                        handler.sendEmptyMessage(0);
                    }
                    return null;
                }
            }).continueWithTask(new TaskContinuation() {
                @Override
                public Object then(Task task) {
                    return handleReplyAsk(task);
                }

                public Task<Void> handleReplyAsk(Task<Response<ReplyAskV1Model>> replyTask) {
                    if (replyTask.getResult() != null) {
                        if (replyTask.getResult().isSuccess()) {
                            ReplyAskV1Model reply = replyTask.getResult().data;
                            item.status = 0; // 成功
                            item.createTime = reply.data.createTime;
                            item.raid = reply.data.raid;
                            handler.sendEmptyMessage(0);
                            EventInvoker.notifyAll(EventQBWebviewRefresh.class).onQBRefresh(roomId);
                        } else {
                            showError(replyTask.getResult().error.getMessage());
                            item.status = 2; // 失败
                            handler.sendEmptyMessage(0);
                        }
                    }
                    return null;
                }
            });
        } else {
            new ReplyAskV1Request(roomId, rid, "", item.aid, "", "").sendAsync(new Response.ResultCallback<ReplyAskV1Model>() {
                @Override
                public void onResult(Response<ReplyAskV1Model> response) {
                    if (response.isSuccess()) {
                        item.status = 0; // 成功
                        item.createTime = response.data.data.createTime;
                        item.raid = response.data.data.raid;
                        handler.sendEmptyMessage(0);
                        EventInvoker.notifyAll(EventQBWebviewRefresh.class).onQBRefresh(roomId);
                    } else {
                        showError(response.error.getMessage());
                        item.status = 2; // 失败
                        handler.sendEmptyMessage(0);
                    }
                }
            });
        }
    }

    /**
     * Same reply flow for a picture, passing item.pid in the last argument of each request.
     * sendPictureMessage calls it once the item has a pid.
     */
    private void uploadPictureReply(final TextFeedItem item) {
        if (TextUtils.isEmpty(rid)) {
            new ReplyV1Request(roomId, "", "", "", item.pid).sendWithTask().continueWithTask(new TaskContinuation() {
                @Override
                public Object then(Task task) {
                    return handleReply(task);
                }

                public Task<Response<ReplyAskV1Model>> handleReply(Task<Response<ReplyV1Model>> replyTask) {
                    if (replyTask.getResult() != null && replyTask.getResult().isSuccess()) {
                        ReplyV1Model reply = replyTask.getResult().data;
                        if (reply.data.hasAnswer) {
                            item.rid = reply.data.rid;
                            rid = reply.data.rid;

                            return new ReplyAskV1Request(roomId, rid, "", "", "", item.pid).sendWithTask();
                        } else {
                            item.status = 0; // 成功
                            item.createTime = reply.data.createTime;
                            item.rid = reply.data.rid;
                            // 自己的, 要把raid设成空
                            presenter2.mRaid = "";
                            rid = reply.data.rid;
                            handler.sendEmptyMessage(0);
                            EventInvoker.notifyAll(EventQBWebviewRefresh.class).onQBRefresh(roomId);
                        }
                    } else {
                        if (replyTask.getResult() != null) {
                            showError(replyTask.getResult().error.getMessage());
                        }
                        item.status = 2; // 失败
                        handler.sendEmptyMessage(0);
                    }
                    return null;
                }
            }).continueWithTask(new TaskContinuation() {
                @Override
                public Object then(Task task) {
                    return handleReplyAsk(task);
                }

                public Task<Void> handleReplyAsk(Task<Response<ReplyAskV1Model>> replyTask) {
                    if (replyTask.getResult() != null) {
                        if (replyTask.getResult().isSuccess()) {
                            ReplyAskV1Model reply = replyTask.getResult().data;
                            item.status = 0; // 成功
                            item.createTime = reply.data.createTime;
                            item.raid = reply.data.raid;
                            handler.sendEmptyMessage(0);
                            EventInvoker.notifyAll(EventQBWebviewRefresh.class).onQBRefresh(roomId);
                        } else {
                            showError(replyTask.getResult().error.getMessage());
                            item.status = 2; // 失败
                            handler.sendEmptyMessage(0);
                        }
                    }
                    return null;
                }
            });
        } else {
            new ReplyAskV1Request(roomId, rid, "", "", "", item.pid).sendAsync(new Response.ResultCallback<ReplyAskV1Model>() {
                @Override
                public void onResult(Response<ReplyAskV1Model> response) {
                    if (response.isSuccess()) {
                        item.status = 0; // 成功
                        item.createTime = response.data.data.createTime;
                        item.raid = response.data.data.raid;
                        handler.sendEmptyMessage(0);
                        EventInvoker.notifyAll(EventQBWebviewRefresh.class).onQBRefresh(roomId);
                    } else {
                        showError(response.error.getMessage());
                        item.status = 2; // 失败
                        handler.sendEmptyMessage(0);
                    }
                }
            });
        }
    }

    /**
     * Voice counterpart of sendPictureMessage. It copies rid onto the item, uploads the local
     * audio file when aid is empty, and then sends the reply through sendVoiceMessage.
     */
    private void uploadVoiceReply(final ReplyFeedItem item) {
        if (!TextUtils.isEmpty(rid)) {
            item.rid = rid;
        }
        if (TextUtils.isEmpty(item.aid)) {
            if (!ImageCompressor.fileExists(item.localPath)) {
                item.status = 2;
                showToastResId(R.string.file_missing);
                handler.sendEmptyMessage(0);
                return;
            }
            File file = new File(item.localPath);

            // The upload passes the file size in bytes, cast to int, and the recorded duration.
            // The returned aid and url are stored on the item before the reply is posted.
            new AudioUploadV1Request(file, (int) file.length(), item.duration).sendAsync(new Response.ResultCallback<AudioUploadV1Model>() {

                @Override
                public void onResult(Response<AudioUploadV1Model> response) {
                    if (response.isSuccess()) {
                        item.aid = response.data.data.aid;
                        item.url = response.data.data.url;
                        sendVoiceMessage(item);
                    } else {
                        item.status = 2; // 失败
                        handler.sendEmptyMessage(0);
                        showError(response.error.getMessage());
                    }
                }
            });
        } else {
            sendVoiceMessage(item);
        }
    }

    /**
     * Packs the text into a Bundle under "content" and posts it as what 1, so the handler shows
     * the toast instead of the caller.
     */
    private void showError(String content) {
        Bundle b = new Bundle();
        b.putString("content", content);
        Message msg = Message.obtain();
        msg.setData(b);
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by id. The text field shares the text-icon branch, so tapping
        // it also enters text mode.
        int id = v.getId();
        if (id == pickImageView.getId()) {
            ImageSelectorActivity.startSelectorForActivity(ChatRoomActivity.this, 1, 3, 1, true, null);
        } else if (id == txtInputIcon.getId() || id == txtInputEditText.getId()) {
            showTextInputMode();
        } else if (id == voiceInputIcon.getId()) {
            showVoiceInputMode();
        } else if (id == sendTextView.getId()) {
            sendText();
        }
    }

    /**
     * Handles the image selector result. Only request code 66 with RESULT_OK is processed. The
     * chosen paths arrive in the outputList extra, and a missing list ends the method here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 66) {
            final List<String> outputs = (ArrayList<String>) data.getSerializableExtra("outputList");
            if (outputs == null) {
                return;
            }
            // Compression runs through Task.callInBackground. The sends happen in a continuation
            // on Task.UI_THREAD_EXECUTOR, because sendPictureInput changes the list and scrolls
            // the view.
            Task.callInBackground(new Callable() {
                public List<File> compressImages() {
                    List<File> files = new ArrayList<File>();
                    for (String path : outputs) {
                        File file = ImageCompressor.createImageFile();
                        // A chosen image is skipped when no target file could be created, so fewer
                        // files than paths can come back. For example, 3 paths with one failed
                        // createImageFile send 2 pictures.
                        if (file != null && file.exists()) {
                            ImageCompressor.compress(ChatRoomActivity.this,
                                    new File(path),
                                    file,
                                    1080,
                                    0);
                            files.add(file);
                        }
                    }
                    return files;
                }

                @Override
                public Object call() {
                    return compressImages();
                }
            }).continueWith(new TaskContinuation() {
                @Override
                public Object then(Task task) {
                    return handleCompressed(task);
                }

                public Void handleCompressed(Task<List<File>> task) {
                    if (task.getResult() != null) {
                        // Each compressed file becomes its own picture item, sent in selection
                        // order.
                        for (File f : task.getResult()) {
                            sendPictureInput(f.getAbsolutePath());
                        }
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * Checks up to 100 running tasks. If any has its base activity in this app's package and holds
     * exactly one activity, the question page for roomId is opened before this screen finishes.
     * Otherwise back only finishes.
     */
    @Override
    public void onBackPressed() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = mActivityManager.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo t : taskList) {
            if (t.baseActivity.getPackageName().equals("com.baidu.miaoda") && t.numActivities == 1) {
                // 能回到问答页
                IntentBinder.start(QuestionActivityConfig.createConfig(this, roomId));
                finish();
                return;
            }
        }
        finish();
    }

    /**
     * The screen width is read first for the record bar. getEmptyView then looks up the views
     * before initListeners attaches listeners and builds the recorder, and the screen opens in
     * voice mode.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContentResizer.attachTo(this);

        recordBarMaxWidth = ScreenUtils.getScreenWidth(this);

        getEmptyView();
        initListeners();
        showVoiceInputMode();
    }

    /**
     * Releases the recorder created in initListeners before the base teardown.
     */
    @Override
    public void onDestroy() {
        voiceRecorder.release();

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the record-audio result to EasyPermissions, which calls back onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Handles only the record-audio request made with code 3 from the voice button. If the
     * permission was permanently denied, EasyPermissions offers a dialog with the settings tip,
     * and its cancel handler does nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 3) {
            if (perms.get(0).equals(Manifest.permission.RECORD_AUDIO)) {
                EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                        getString(R.string.go_system_record_audio_permissions_setting_tip),
                        R.string.app_settings,
                        R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        },
                        perms);
            }
        }
    }

    /**
     * Stops any voice playback when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        voicePlayer.stop();
        super.onPause();
    }

    @Override
    public void showEmptyView() {

    }

    /**
     * Builds the presenter through getErrorView, so the same object is returned to the base class
     * and kept in presenter2.
     */
    @Override
    public BaseListPresenter createPresenter() {
        return getErrorView();
    }

    public ChatRoomPresenter getErrorView() {
        presenter2 = new ChatRoomPresenter(this, this, false);
        return presenter2;
    }

    /**
     * Validates and sends text. Empty text gets send_txt_tips. Before any rid exists, text shorter
     * than 10 characters is refused, and text over 200 characters is always refused. For example,
     * "hello" (5 characters) is refused as the first answer but allowed once rid is set, and 250
     * characters are refused in every case. Accepted text clears the field and is appended as a
     * pending item before the request starts.
     */
    public void sendTextInput(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (TextUtils.isEmpty(rid) && text.length() < 10) {
                showToastResId(R.string.send_txt_too_short);
            } else if (text.length() > 200) {
                showToastResId(R.string.send_txt_too_long);
            } else {
                TagFeedItem item = new TagFeedItem();
                item.content = text;
                // Items start at status 1, and the reply chain later sets 0 on success or 2 on
                // failure. createTime is local seconds until the server's createTime replaces it.
                item.status = 1;
                item.createTime = System.currentTimeMillis() / 1000;
                txtInputEditText.getText().clear();
                // The new item goes into the presenter's own list after addTimeTail, and that list
                // is then handed to appendData.
                ArrayList items = getPresenter().getItems();
                presenter2.addTimeTail();
                items.add(item);
                appendData(items);
                recyclerView.scrollToPosition(items.size() - 1);
                sendTextMessage(item);
            }
        } else {
            showToastResId(R.string.send_txt_tips);
        }
    }

    /**
     * Called from onFinish for recordings of at least 3000. It appends a pending voice item
     * holding the local wav path and starts the upload.
     */
    public void sendVoiceInput(String voicePath, int duration) {
        ReplyFeedItem item = new ReplyFeedItem();
        item.duration = duration;
        item.localPath = voicePath;
        item.status = 1;
        item.createTime = System.currentTimeMillis() / 1000;
        ArrayList items = getPresenter().getItems();
        presenter2.addTimeTail();
        items.add(item);
        appendData(items);
        recyclerView.scrollToPosition(items.size() - 1);
        uploadVoiceReply(item);
    }

    public void scrollToLatest(List<BaseModel2> list) {
        recyclerView.scrollToPosition(list.size() - 1);
    }

    /**
     * Appends a pending picture item for a local file path and registers the path with
     * presenter2.addPicture before the upload starts.
     */
    public void sendPictureInput(String url) {
        TextFeedItem item = new TextFeedItem();
        item.localPath = url;
        item.createTime = System.currentTimeMillis() / 1000;
        item.status = 1;
        ArrayList items = getPresenter().getItems();
        presenter2.addTimeTail();
        items.add(item);
        appendData(items);
        presenter2.addPicture(url);
        recyclerView.scrollToPosition(items.size() - 1);

        sendPictureMessage(item);
    }

    private void stopRecording() {
        voiceRecorder.stop();
    }

    /**
     * Wires the input bar and the recorder. It must run after getEmptyView, because every view it
     * touches is looked up there.
     */
    private void initListeners() {
        initBaseViews();
        sendTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        sendTextView.setBackgroundResource(R.drawable.bg_send_btn_alpha);
                        break;
                    case MotionEvent.ACTION_UP:
                        sendTextView.setBackgroundResource(R.drawable.bg_send_btn);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the click listener, so both the press look
                // and sendText happen.
                return false;
            }
        });
        sendTextView.setOnClickListener(this);
        pickImageView.setOnTouchListener(alphaTouchListener);
        pickImageView.setOnClickListener(this);
        voiceInputIcon.setOnTouchListener(alphaTouchListener);
        voiceInputIcon.setOnClickListener(this);
        txtInputIcon.setOnClickListener(this);
        txtInputEditText.setOnClickListener(this);
        // The recorder reports progress and completion here; the 30000 passed in matches the
        // divisor used to size the record bar.
        voiceRecorder = new AudioRecorder(new AudioRecorder.RecorderListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long recorderTime) {
                // Widens the bar in proportion to time against 30000. On a 1080-pixel screen,
                // recorderTime 15000 gives 540 and 30000 gives the full 1080. A width of 0 is
                // raised to 1, matching the width showRecordingUi starts with.
                int width = (int) ((recordBarMaxWidth * 1.0f * recorderTime) / 30000.0F);
                recordBar.getLayoutParams().width = width == 0 ? 1 : width;
                recordBar.requestLayout();
            }

            @Override
            public void onFinish(boolean canceled, String wavFilePath, long recorderTime) {
                if (!canceled) {
                    // Recordings under 3000 are dropped with a too-short toast: 2500 is discarded
                    // while 3000 is sent. Either way the tip, bar and button return to their idle
                    // look.
                    if (recorderTime < 3000) {
                        voicePath = null;
                        voiceDuration = 0;
                        warningTipLayout.setVisibility(View.GONE);
                        recordBar.setVisibility(View.GONE);

                        voiceInputTextView.setBackgroundResource(R.drawable.bg_voiceinput_charroom_unpressed);
                        voiceInputTextView.setText(R.string.sapi_voice_pwd_setup_btn_recording_text);

                        showToastResId(R.string.record_too_short);
                    } else {
                        voicePath = wavFilePath;
                        voiceDuration = recorderTime;
                        warningTipLayout.setVisibility(View.GONE);
                        recordBar.setVisibility(View.GONE);

                        voiceInputTextView.setBackgroundResource(R.drawable.bg_voiceinput_charroom_unpressed);
                        voiceInputTextView.setText(R.string.sapi_voice_pwd_setup_btn_recording_text);

                        sendVoiceInput(voicePath, (int) voiceDuration);
                    }
                } else {
                    voicePath = null;
                    voiceDuration = 0;
                    warningTipLayout.setVisibility(View.GONE);
                    recordBar.setVisibility(View.GONE);

                    voiceInputTextView.setBackgroundResource(R.drawable.bg_voiceinput_charroom_unpressed);
                    voiceInputTextView.setText(R.string.sapi_voice_pwd_setup_btn_recording_text);
                }
            }

            @Override
            public void onError() {
                // The toast uses the application context rather than this activity.
                ToastUtils.showToast(AppGlobals.context, Toast.LENGTH_SHORT, R.string.record_error);
            }
        }, 30000L);
        voicePlayer = AudioPlayerManager.getInstance();
        // Press-and-hold recording. Down starts, up stops or cancels depending on where the finger
        // is, and move only updates the tip text. Returning true keeps the rest of the gesture
        // coming to this listener.
        voiceInputTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Without RECORD_AUDIO, the permission request is made with code 3 and
                        // recording does not start on this press.
                        if (!EasyPermissions.hasPermissions(ChatRoomActivity.this, Manifest.permission.RECORD_AUDIO)) {
                            EasyPermissions.requestPermissions(
                                    ChatRoomActivity.this,
                                    getString(R.string.record_audio_permissions_tip),
                                    3,
                                    Manifest.permission.RECORD_AUDIO);
                            return false;
                        }
                        // Any playing voice message is stopped before recording starts.
                        AudioPlayerManager.getInstance().stop();
                        showRecordingUi();
                        break;
                    case MotionEvent.ACTION_UP:
                        // getY is relative to the button, so a negative value means above it, and
                        // releasing more than 45 dp above the top cancels. At a density of 2, 45
                        // dp is 90 px: release at y = -100 cancels, while y = -50 stops and sends.
                        if (event.getY() < 0 - DensityUtils.dpToPx(ChatRoomActivity.this, 45.0F)) {
                            cancelRecording();
                        } else {
                            stopRecording();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Uses the same 45 dp line as on release, so the tip tells the user
                        // whether letting go now will cancel.
                        if (event.getY() < 0 - DensityUtils.dpToPx(ChatRoomActivity.this, 45.0F)) {
                            warningTipTextView.setText(R.string.release_finger_to_cancel);
                        } else {
                            warningTipTextView.setText(R.string.recording_slip_to_cancel);
                        }
                        break;
                    // A gesture cancelled by the system discards the recording.
                    case MotionEvent.ACTION_CANCEL:
                        cancelRecording();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        txtInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is disabled only for an empty field. Whitespace still enables
                // it, and sendText catches that case.
                if (s == null || s.length() <= 0) {
                    sendTextView.setBackgroundResource(R.drawable.bg_send_btn_alpha);
                    sendTextView.setEnabled(false);
                } else {
                    sendTextView.setBackgroundResource(R.drawable.bg_send_btn);
                    sendTextView.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        recyclerView.setBackgroundColor(Color.parseColor("#F5F5F7"));
        // With load-more disabled, paging goes through refreshData.
        refreshLayout.setLoadMoreEnabled(false);
        // Touching the list hides the keyboard. Returning false lets the list keep scrolling.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
    }

    /**
     * A refresh pages in more data from the presenter while it reports more; otherwise it shows
     * the no-more-data state.
     */
    @Override
    public void refreshData() {
        if (getPresenter().hasMore()) {
            getPresenter().loadMoreData();
        } else {
            showNoMoreData();
        }
    }

    /**
     * Looks up the input-bar views from the layout. onCreate calls it before initListeners, whose
     * listener setup would otherwise hit null fields.
     */
    private void getEmptyView() {
        sendTextView = (TextView) findViewById(R.id.send_tv);
        pickImageView = (ImageView) findViewById(R.id.pick_image_iv);

        txtInputIcon = (ImageView) findViewById(R.id.txt_input_iv);
        voiceInputIcon = (ImageView) findViewById(R.id.voice_input_iv);
        txtInputEditText = (EditText) findViewById(R.id.txt_input_et);
        voiceInputTextView = (TextView) findViewById(R.id.voice_input_tv);
        recordBar = findViewById(R.id.record_bar);
        warningTipLayout = findViewById(R.id.waring_tip_rl);
        warningTipTextView = (TextView) findViewById(R.id.warning_tip_tv);
    }

    /**
     * Keeps an existing adapter, so repeated calls return the same ChatMessageAdapter.
     */
    @Override
    protected BaseQuickAdapter createAdapter() {
        if (adapter == null) {
            adapter = new ChatMessageAdapter();
        }
        return adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chatroom;
    }

    /**
     * Shows a header tip with the other-answer count only when hasOtherAnswer is set. The second
     * argument is true only for a positive count, and tapping the tip opens the question page for
     * roomId.
     */
    public void showOtherAnswer(final int count) {
        if (hasOtherAnswer) {
            showHeaderTip(getString(R.string.other_answer, count), count > 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentBinder.start(QuestionActivityConfig.createConfig(ChatRoomActivity.this, roomId));
                }
            });
        }
    }

}
