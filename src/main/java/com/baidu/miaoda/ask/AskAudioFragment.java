/*
 * Records a spoken question by press-and-hold on a button, lets the user replay or delete it, pick
 * a topic, and then uploads the audio and posts the question. The touch listener drives
 * AudioRecorder, and its callbacks set audioPath and audioDuration. Playback, isContentEmpty and
 * submit all read those two fields. A clip shorter than 3000 ms is thrown away. The recorder is
 * built with a 30000 ms value, and every bar maps elapsed milliseconds onto the screen width over
 * that span. submit chains two requests: the audio upload returns an id, and the ask request sends
 * that id with the chosen topic id.
 */
package com.baidu.miaoda.ask;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.apifinal.model.AskV1Model;
import com.baidu.apifinal.model.AudioUploadV1Model;
import com.baidu.apifinal.request.AskV1Request;
import com.baidu.apifinal.request.AudioUploadV1Request;
import com.baidu.task.Task;
import com.baidu.task.TaskContinuation;
import com.baidu.common.b.IntentBinder;
import com.baidu.common.helper.AppGlobals;
import com.baidu.common.helper.ScreenUtils;
import com.baidu.common.helper.ToastUtils;
import com.baidu.common.widgets.dialog.CommonDialog;
import com.baidu.common.widgets.mediapicker.utils.ImageCompressor;
import com.baidu.miaoda.R;
import com.baidu.miaoda.activity.AskActivity;
import com.baidu.miaoda.contents.table.model.Topic;
import com.baidu.miaoda.core.atom.AskTopicSelectActivityConfig;
import com.baidu.miaoda.core.atom.QuestionActivityConfig;
import com.baidu.miaoda.core.base.KsTitleFragment;
import com.baidu.miaoda.voice.AudioPlayerManager;
import com.baidu.miaoda.voice.AudioRecorder;
import com.baidu.mobstat.StatService;
import com.baidu.net.Response;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class AskAudioFragment extends KsTitleFragment implements EasyPermissions.PermissionCallbacks,
		AskFormHandler {

	/**
	 * Reports start, progress and finish of a recording through the listener built in onCreate;
	 * onFinish is where the result is kept or discarded.
	 */
	private AudioRecorder recorder;

	/**
	 * Plays the kept clip; its listener moves playBar and the timer the same way the recorder
	 * moves recordBar.
	 */
	private AudioPlayerManager player;

	/**
	 * Screen width in pixels, taken in onCreate; a bar is this wide at 30000 ms.
	 */
	private int barMaxWidth;

	private View recordBar;
	private View playBar;
	private ImageView playIv;
	private TextView timeTv;
	private ImageView audioDeleteIv;
	private TextView tipTv;
	private TextView timeTooShortTv;
	private View topicFl;
	private TextView topicSelectedTv;
	private View cancelTipFl;
	private ImageView recordButton;

	/**
	 * Null whenever there is no usable clip: cleared on start, cancel, too-short and delete, so a
	 * non-empty value means a kept recording.
	 */
	private String audioPath;
	private long audioDuration;

	/**
	 * Set only from the picker result in onActivityResult; submit will not upload until it is
	 * non-null.
	 */
	private Topic topic;

	/**
	 * Splits milliseconds into whole seconds and tenths, e.g. 12345 ms gives 12 and 3, shown as
	 * "00:12.3"; the minutes part is fixed text.
	 */
	private String formatTime(long duration) {
		long second = duration / 1000;
		long mils = duration / 100 % 10;
		return String.format("00:%02d.%d", second, mils);
	}

	/**
	 * Used after a too-short clip: restores the idle button and tip and shows the too-short
	 * notice.
	 */
	private void resetRecordUi() {
		recordButton.setImageResource(R.drawable.bg_audio_input_unpressed);
		tipTv.setText(R.string.hold_button_to_speak);
		timeTooShortTv.setVisibility(View.VISIBLE);
	}

	/**
	 * Shown after a kept recording or when arguments supply one, offering play, delete, re-record
	 * and topic choice.
	 */
	private void showPlayReadyUi() {
		recordButton.setImageResource(R.drawable.bg_audio_input_finish);
		audioDeleteIv.setVisibility(View.VISIBLE);
		tipTv.setText(R.string.hold_button_to_rerecord);
		playIv.setVisibility(View.VISIBLE);
		playIv.setImageResource(R.drawable.bg_audio_play);
		topicFl.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the delete and topic controls and the too-short notice while the button is held.
	 */
	private void showRecordingUi() {
		recordButton.setImageResource(R.drawable.bg_audio_input_pressed);
		tipTv.setText(R.string.flip_up_cancel_release_finish);
		timeTooShortTv.setVisibility(View.GONE);
		audioDeleteIv.setVisibility(View.GONE);
		topicFl.setVisibility(View.GONE);
	}

	/**
	 * Full idle state with both bars hidden; used at bind time, on cancel and after a confirmed
	 * delete.
	 */
	private void resetUi() {
		recordBar.setVisibility(View.GONE);
		playBar.setVisibility(View.GONE);
		playIv.setVisibility(View.GONE);
		timeTv.setText(R.string.default_time);
		tipTv.setText(R.string.hold_button_to_speak);
		audioDeleteIv.setVisibility(View.GONE);
		timeTooShortTv.setVisibility(View.GONE);
		topicFl.setVisibility(View.GONE);
		cancelTipFl.setVisibility(View.GONE);
		recordButton.setImageResource(R.drawable.bg_audio_input_unpressed);
	}

	/**
	 * Stops playback and clears audioPath first, so the old clip is not kept if the new one is
	 * cancelled or too short; the bar starts at 1 px.
	 */
	private void startRecording() {
		recorder.start();
		recordBar.setVisibility(View.VISIBLE);
		recordBar.getLayoutParams().width = 1;
		player.stop();
		audioPath = null;
		showRecordingUi();
	}
	
	/**
	 * The result arrives later through onFinish with cancel false.
	 */
	private void finishRecording() {
		recorder.stop();
	}
	
	/**
	 * The result arrives through onFinish with cancel true, which resets the whole UI.
	 */
	private void cancelRecording(){
		recorder.cancel();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barMaxWidth = ScreenUtils.getScreenWidth(getActivity());

		// 录音最长 30 秒，进度条宽度按此比例计算
		recorder = new AudioRecorder(new AudioRecorder.RecorderListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onError() {
				ToastUtils.showToast(AppGlobals.context,
						0, R.string.record_error);
			}

			@Override
			public void onProgress(long duration) {
				// 录音宽度设置
				int realWidth = (int) (barMaxWidth * 1.0f * duration / 30000.0f);
				recordBar.getLayoutParams().width = realWidth == 0 ? 1
						: realWidth;
				recordBar.requestLayout();
				timeTv.setText(formatTime(duration));
			}

			@Override
			public void onFinish(boolean cancel, String path, long duration) {
				cancelTipFl.setVisibility(View.GONE);

				// 录音取消
				if (cancel) {
					audioPath = null;
					audioDuration = 0;
					recordBar.setVisibility(View.GONE);
					resetUi();
					return;
				}

				// 不足 3 秒视为录音过短
				if (duration < 3000L) {
					audioPath = null;
					audioDuration = 0;
					recordBar.setVisibility(View.GONE);
					resetRecordUi();
				} else {
					audioPath = path;
					audioDuration = duration;
					// No 1 px floor is needed here because the duration is at least 3000 ms, e.g.
					// 1080 * 3000 / 30000 = 108 px.
					int width = (int) (barMaxWidth * 1.0f * duration / 30000.0f);
					recordBar.getLayoutParams().width = width;
					recordBar.requestLayout();

					showPlayReadyUi();
				}
				// The timer shows the recorded length even for a discarded short clip.
				timeTv.setText(formatTime(duration));
			}
		}, 30000L);

		player = new AudioPlayerManager(new AudioPlayerManager.PlayerListener() {
			@Override
			public void onPrepared2() {
				// Playback begins with the bar back at 1 px and the button switched to pause.
				playBar.setVisibility(View.VISIBLE);
				playBar.getLayoutParams().width = 1;
				playIv.setImageResource(R.drawable.bg_audio_pause);
				timeTv.setText(R.string.default_time);
			}

			@Override
			public void onCompleted() {
				// At the end the bar spans the whole clip length, not the last progress value.
				int realWidth = (int) (barMaxWidth * 1.0f * audioDuration / 30000.0f);
				playBar.getLayoutParams().width = realWidth == 0 ? 1 : realWidth;
				playBar.requestLayout();
				timeTv.setText(formatTime(audioDuration));
				playIv.setImageResource(R.drawable.bg_audio_play);
			}

			@Override
			public void onResume() {
				playIv.setImageResource(R.drawable.bg_audio_pause);
			}

			@Override
			public void onError() {
				// On a playback error the play button is hidden, so the clip cannot be started
				// again from here.
				playBar.setVisibility(View.GONE);
				timeTv.setText(R.string.default_time);
				playIv.setVisibility(View.GONE);
			}

			@Override
			public void onPause(long duration) {
				// Freezes the bar and timer at the paused position so resume continues from what
				// is shown.
				int realWidth = (int) (barMaxWidth * 1.0f * duration / 30000.0f);
				playBar.getLayoutParams().width = realWidth == 0 ? 1 : realWidth;
				playBar.requestLayout();
				timeTv.setText(formatTime(duration));
				playIv.setImageResource(R.drawable.bg_audio_play);
			}

			@Override
			public void onProgress(long duration) {
				int realWidth = (int) (barMaxWidth * 1.0f * duration / 30000.0f);
				playBar.getLayoutParams().width = realWidth == 0 ? 1 : realWidth;
				playBar.requestLayout();
				timeTv.setText(formatTime(duration));
			}

			@Override
			public void onStop() {
				playBar.setVisibility(View.GONE);
				playIv.setImageResource(R.drawable.bg_audio_play);
				timeTv.setText(R.string.default_time);
			}

		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_ask_audio;
	}

	@Override
	protected void bindContent(ViewGroup parent, Bundle savedInstanceState) {
		recordBar = findContentViewById(R.id.record_bar);
		playBar = findContentViewById(R.id.play_bar);
		playIv = (ImageView) findContentViewById(R.id.play_iv);
		timeTv = (TextView) findContentViewById(R.id.time_tv);
		audioDeleteIv = (ImageView) findContentViewById(R.id.audio_delete_iv);
		tipTv = (TextView) findContentViewById(R.id.tip_tv);
		timeTooShortTv = (TextView) findContentViewById(R.id.time_too_short_tv);
		topicFl = findContentViewById(R.id.topic_fl);
		topicSelectedTv = (TextView) findContentViewById(R.id.topic_selected_tv);
		cancelTipFl = findContentViewById(R.id.cancel_tip_fl);

		recordButton = (ImageView) findContentViewById(R.id.audio_input_iv);

		// Sets the idle state before the arguments below may switch to the play-ready state.
		resetUi();

		audioDeleteIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDialog.AlertDialogBuilder builder = new CommonDialog.AlertDialogBuilder(getActivity());
				builder.setMessage(R.string.confirm_delete_record)
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Stops playback before clearing the path, and then returns to the
								// idle UI.
								player.stop();
								audioPath = null;
								resetUi();
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				CommonDialog confirmDialog = builder.create();
				confirmDialog.show();
			}
		});

		topicFl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picked topic is read back in onActivityResult, which accepts only request
				// code 100.
				IntentBinder.runThrottled(AskTopicSelectActivityConfig
						.createConfig(AskAudioFragment.this));
				getActivity().overridePendingTransition(R.anim.slide_in_bottom,
						R.anim.slide_holdstill_bottom);
			}
		});

		recordButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 权限检查
					if (!EasyPermissions.hasPermissions(getActivity(),
							Manifest.permission.RECORD_AUDIO)) {
						EasyPermissions
								.requestPermissions(AskAudioFragment.this,
										getString(R.string.record_audio_permissions_tip),
										3,
										Manifest.permission.RECORD_AUDIO);
						return false;
					}

					// Keeps parent views from taking the gesture as a scroll while the finger
					// slides up to cancel.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					startRecording();
					return true;
				case MotionEvent.ACTION_MOVE:
					// A recorder that is idle means no recording is running, so moves after a
					// refused or ended start are ignored.
					if (recorder.isIdle()) {
						return true;
					}

					// getY is relative to the button, so a negative value means the finger is
					// above its top edge; the cancel hint follows the finger.
					if (event.getY() < 0) {
						cancelTipFl.setVisibility(View.VISIBLE);
					} else {
						cancelTipFl.setVisibility(View.GONE);
					}
					return true;
				case MotionEvent.ACTION_UP:
					if (recorder.isIdle()) {
						return true;
					}

					v.getParent().requestDisallowInterceptTouchEvent(false);

					// 松开时手指在按钮上方则取消录音，否则完成录音
					if (event.getY() < 0) {
						cancelRecording();
					} else {
						finishRecording();
					}
					return true;
				// The gesture was taken away, for example by the system, so the clip is discarded
				// rather than kept.
				case MotionEvent.ACTION_CANCEL:
					if (recorder.isIdle()) {
						return true;
					}

					v.getParent().requestDisallowInterceptTouchEvent(false);
					cancelRecording();

					return true;
				}
				return true;
			}
		});

		playIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once the player has started, a tap toggles pause and resume; otherwise it plays
				// from the start with the stored duration.
				if (!TextUtils.isEmpty(audioPath)) {
					if (player.isStarted()) {
						if (player.isPlaying()) {
							player.pause();
						} else {
							player.resume();
						}
					} else {
						player.play(audioPath, audioDuration);
					}
				}
			}
		});

		// Arguments can restore a clip from "path" and "duration"; a missing duration reads as 0,
		// and the bar is then raised to 1 px.
		Bundle b = getArguments();
		if (b != null) {
			audioPath = b.getString("path");
			audioDuration = b.getLong("duration");
			showPlayReadyUi();
			int width = (int) (barMaxWidth * 1.0f * audioDuration / 30000.0f);
			recordBar.getLayoutParams().width = width == 0 ? 1 : width;
			recordBar.setVisibility(View.VISIBLE);
			recordBar.requestLayout();
			timeTv.setText(formatTime(audioDuration));
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the answer on, so onPermissionsGranted or onPermissionsDenied runs.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * Nothing starts here; recording begins on the next press of the button.
	 */
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Only the topic picker result is handled; the picked topic also fills the label.
			if (requestCode == 100) {
				Topic topicPicked = (Topic) data
						.getSerializableExtra("output_topic");

				if (topicPicked != null) {
					topic = topicPicked;
					topicSelectedTv.setText(topic.tname);
				}
			}
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only answers the record-permission request made with code 3 in the touch listener.
		if (requestCode != 3) {
			return;
		}

		// Checks the first denied permission; EasyPermissions then shows a dialog leading to app
		// settings if that denial is permanent.
		if (perms.get(0).equals(Manifest.permission.RECORD_AUDIO)) {
			EasyPermissions
					.checkDeniedPermissionsNeverAskAgain(AskAudioFragment.this,
							getString(R.string.go_system_record_audio_permissions_setting_tip),
							R.string.app_settings,
							R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}, perms);
		}
	}

	@Override
	public boolean isContentEmpty() {
		return TextUtils.isEmpty(audioPath);
	}

	@Override
	public void submit() {
		if (TextUtils.isEmpty(audioPath)) {
			showToastResId(R.string.ask_audio_un);
			return;
		}

		if (topic == null) {
			IntentBinder.runThrottled(AskTopicSelectActivityConfig
					.createConfig(this));
			getActivity().overridePendingTransition(R.anim.slide_in_bottom,
					R.anim.slide_holdstill_bottom);
			return;
		}

		if (!ImageCompressor.fileExists(audioPath)) {
			showToastResId(R.string.file_missing);
			return;
		}

		((AskActivity) getActivity()).showLoading(getString(R.string.submitting));

		final File file = new File(audioPath);
		// File size and duration are sent as int values.
		AudioUploadV1Request request = new AudioUploadV1Request(file,
				(int) file.length(), (int) audioDuration);
		request.sendWithTask().continueWith(new TaskContinuation<Response<AudioUploadV1Model>, String>() {
			@Override
			public String then(Task<Response<AudioUploadV1Model>> task) {
				Response<AudioUploadV1Model> response = task.getResult();
				if ((response != null) && response.isSuccess()) {
					return response.result.data.aid;
				}
				return null;
			}

		}).continueWithTask(new TaskContinuation<String, Task<Response<AskV1Model>>>() {
			@Override
			public Task<Response<AskV1Model>> then(Task<String> task) {
				if (task.getResult() != null) {
					AskV1Request askRequest = new AskV1Request("", "", "",
							task.getResult(), "", "", topic.tid);
					return askRequest.sendWithTask();
				}
				return null;
			}
		}).continueWith(new TaskContinuation<Response<AskV1Model>, Void>() {

			@Override
			public Void then(Task<Response<AskV1Model>> task) {
				Response<AskV1Model> response = task.getResult();
				if (response != null && response.isSuccess()) {
					String qid = response.result.data.qid;
					IntentBinder.runThrottled(QuestionActivityConfig
							.createConfig(getActivity(), qid));
					getActivity().finish();
				} else if (response != null) {
					// upload fail
					showToastMessage((response.error.getMessage()));
				}
				((AskActivity) getActivity()).finishLoading();
				return null;
			}

		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume so page time is counted while visible.
		StatService.onPageEnd(getActivity(), AskAudioFragment.class.getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), AskAudioFragment.class.getSimpleName());
	}

	@Override
	public void onDestroy() {
		// Frees the recorder and stops playback before the base class tears down.
		recorder.release();
		player.stop();
		super.onDestroy();
	}
}
