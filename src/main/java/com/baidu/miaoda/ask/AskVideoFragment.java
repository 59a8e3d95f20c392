/*
 * Lets the user compose a video question from text, one picked video and a topic. A picked video
 * comes back through onActivityResult. Files over 5,000,000 bytes are transcoded into a new file
 * and smaller ones are copied into one, so videoPath only ever points at a file made by
 * createOutputFile, and the preview and delete buttons act on that file. submit validates the
 * form, then chains credential fetch, video upload and the question request across the UI and
 * background executors. isTranscoding blocks submission while a picked video is still being
 * processed.
 */
package com.baidu.miaoda.ask;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.apifinal.model.AskV1Model;
import com.baidu.apifinal.model.GetBosStsV1Data;
import com.baidu.apifinal.model.GetBosStsV1Model;
import com.baidu.apifinal.request.AskV1Request;
import com.baidu.apifinal.request.GetBosStsV1Request;
import com.baidu.task.TaskContinuation;
import com.baidu.task.Task;
import com.baidu.common.helper.IoUtils;
import com.baidu.common.helper.LogUtils;
import com.baidu.common.helper.ScreenUtils;
import com.baidu.common.b.IntentBinder;
import com.baidu.common.widgets.view.WatchSelectionEditText;
import com.baidu.common.widgets.mediapicker.utils.ImageCompressor;
import com.baidu.net.Response;
import com.baidu.miaoda.R;
import com.baidu.miaoda.activity.AskActivity;
import com.baidu.miaoda.activity.ImageSelectorActivity;
import com.baidu.miaoda.transcode.TranscodeListener;
import com.baidu.miaoda.transcode.TranscodeManager;
import com.baidu.miaoda.contents.table.model.Topic;
import com.baidu.miaoda.core.atom.AskTopicSelectActivityConfig;
import com.baidu.miaoda.core.atom.QuestionActivityConfig;
import com.baidu.miaoda.core.atom.VideoAskPreviewActivityConfig;
import com.baidu.miaoda.core.base.KsTitleFragment;
import com.baidu.miaoda.upload.VodUploader;
import com.baidu.mobstat.StatService;
import com.baidubce.BceClientConfiguration;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.vod.VodClient;
import com.baidubce.services.vod.model.GenerateMediaIdResponse;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Implements AskFormHandler so the host activity can trigger submission and ask whether anything
 * was entered; the host is cast to AskActivity to show and hide the loading dialog.
 */
public class AskVideoFragment extends KsTitleFragment implements AskFormHandler {
	// 预览视频
	private View previewContainer;

	/**
	 * Question text; submit needs at least 10 characters after trimming, and bindContent ties its
	 * minimum height to the screen width.
	 */
	private WatchSelectionEditText contentInput;

	private View topicContainer;

	private View videoUploadLayout;

	// 选中的topic
	private TextView topicText;

	private ImageView previewImage;

	private ImageView deleteImage;

	private View transcodingView;

	private ImageView transcodingProgressIcon;

	private TextView transcodingText;

	private ImageView playIcon;

	/**
	 * Set to true as soon as a video result arrives and reset when the copy finishes or the
	 * transcode reports success or failure; while true, submit only shows a toast.
	 */
	private boolean isTranscoding;

	//临时保存问题的内容，用于点击发布之后的逻辑处理
	private String questionContent;

	//记录问题的topic
	private Topic selectedTopic;
	//记录转码完成之后的视频绝对路径
	private String videoPath,compressedVideoPath;
	//选择返回的视频路径列表
	List<String> outputPaths = new ArrayList<String>();

	//转码进行过程中的动态效果
	private ObjectAnimator rotationAnimator;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_ask_video;
	}

	@Override
	protected void bindContent(ViewGroup container, Bundle savedInstanceState) {
		contentInput = (WatchSelectionEditText) findContentViewById(R.id.content_input_et);
		//内容输入框的最小高度为屏宽的0.31
		contentInput.setMinHeight((int) (ScreenUtils.getScreenWidth(getActivity()) * 0.31f));
		videoUploadLayout = findContentViewById(R.id.video_upload_ll);
		previewContainer = findContentViewById(R.id.preview_video_fl);
		// Tapping the preview area opens the media picker for this fragment; the chosen video is
		// read back in onActivityResult.
		previewContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageSelectorActivity.startSelectorForFragment(AskVideoFragment.this, 2, 3, 2, false, null);
			}
		});
		previewImage = (ImageView) findContentViewById(R.id.preview_image_0);
		deleteImage = (ImageView) findContentViewById(R.id.delete_iv0);
		//初始状态下的预览控件
		previewImage.setVisibility(View.GONE);
		deleteImage.setVisibility(View.GONE);
		transcodingView = findContentViewById(R.id.transcoding_vw);
		transcodingProgressIcon = (ImageView) findContentViewById(R.id.transcoding_progress_iv);
		transcodingText = (TextView) findContentViewById(R.id.transcoding_tv);
		//设置转码时旋转动画
		rotationAnimator = ObjectAnimator.ofFloat(transcodingProgressIcon, "rotation", 0, 360);
		// Spins the progress icon one full turn per second, restarting from 0, until the
		// transcoding handlers or the copy branch cancel it.
		rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
		rotationAnimator.setInterpolator(new LinearInterpolator());
		rotationAnimator.setDuration(1000);
		// Deleting clears the picked list and removes the file at videoPath. That file is always
		// one created by createOutputFile, never the user's original. The handler then restores
		// the upload prompt.
		deleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				outputPaths.clear();
				//删除被选中的视频的文件已经路径
				IoUtils.deleteFile(videoPath);
				videoPath = null;
				deleteImage.setVisibility(View.GONE);
				previewImage.setVisibility(View.GONE);
				videoUploadLayout.setVisibility(View.VISIBLE);
				playIcon.setVisibility(View.GONE);
			}
		});

		previewImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Previews whatever videoPath currently holds, that is, the copied or transcoded
				// file.
				IntentBinder.runThrottled(VideoAskPreviewActivityConfig.createConfig(AskVideoFragment.this.getActivity(), videoPath,false));
			}
		});
		topicText = (TextView) findContentViewById(R.id.topic_selected_tv);
		topicContainer = findContentViewById(R.id.topic_fl);
		topicContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//启动topic选择界面
				IntentBinder.runThrottled(AskTopicSelectActivityConfig.createConfig(AskVideoFragment.this));
				// Uses the same slide-in-from-bottom transition that submit uses when it opens the
				// topic screen.
				getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_holdstill_bottom);
			}
		});
		playIcon = (ImageView) findContentViewById(R.id.play_iv);
		playIcon.setVisibility(View.GONE);
	}

	/**
	 * Builds transcoder command-line arguments. They keep the first 30 seconds of inputFile, scale
	 * it so neither side exceeds 640 while keeping the aspect ratio, and encode libx264 baseline
	 * with the ultrafast preset into outputFile. Returns null if the input path is empty, missing
	 * or a directory.
	 */
	public static String[] buildTranscodeArgs(String inputFile, String outputFile, int videoWidth, int videoHeight) {
		ArrayList<String> cmds = new ArrayList<String>();
		if (TextUtils.isEmpty(inputFile))
			return null;
		File inputFileObj = new File(inputFile);
		if (inputFileObj == null || !inputFileObj.exists() || inputFileObj.isDirectory())
			return null;
		StringBuffer buffer = new StringBuffer();

		cmds.add("-y");
		cmds.add("-ss");
		cmds.add(String.format(Locale.US, "%.1f", 0f));
		cmds.add("-t");
		cmds.add(String.format(Locale.US, "%.1f", 30f));
		cmds.add("-i");
		cmds.add(inputFile);

		boolean scale = false, hasRotation = false;
		// 重置宽高
		if (videoWidth == 0 || videoHeight == 0) {
			// Unknown dimensions are treated as 640x640, which does not exceed maxSize, so no
			// scale filter is added.
			videoWidth = 640;
			videoHeight = 640;
		}

		// rotation stays -1 on API levels below 17, or when the metadata does not parse as an
		// integer; either way no swap happens.
		int rotation = -1;
		if (Build.VERSION.SDK_INT >= 17) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(inputFile);
			try {
				rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
			} catch (NumberFormatException e) {
			}
		}

		// For 90 or 270 degrees the stored frame is sideways, so width and height swap before
		// scaling; for example, 1280x720 tagged 90 becomes 720x1280.
		if (rotation == 90 || rotation == 270) {
			hasRotation = true;
			int tmpW = videoWidth;
			videoWidth = videoHeight;
			videoHeight = tmpW;
		}

		int maxSize = 640;
		// Only frames with a side above 640 get a scale filter. For example, 1280x720 gives a
		// ratio of 720/1280 = 0.5625 and a height of (int)(0.5625*640) = 360, so the filter is
		// scale=640:360. The swapped 720x1280 gives scale=360:640.
		if (videoWidth > maxSize || videoHeight > maxSize) {
			scale = true;
			cmds.add("-vf");
			buffer.append("scale=");
			if (videoWidth == videoHeight) {
				buffer.append(maxSize + ":" + maxSize);
			} else if (videoWidth < videoHeight) {
				float heightRatio = videoWidth * 1.0f / videoHeight;
				int finalWidth = (int) (heightRatio * maxSize);
				// 必须保证大小是偶数
				finalWidth = finalWidth % 2 == 1 ? finalWidth + 1 : finalWidth;
				buffer.append(finalWidth + ":" + maxSize);
			} else {
				float widthRatio = videoHeight * 1.0f / videoWidth;
				// Odd results are bumped up by one: 1920x1079 gives (int)(0.56197*640) = 359,
				// which is written as 360.
				int finalHeight = (int) (widthRatio * maxSize);
				// 必须保证大小是偶数
				finalHeight = finalHeight % 2 == 1 ? finalHeight + 1 : finalHeight;
				buffer.append(maxSize + ":" + finalHeight);
			}
		}

		if (scale) {
			cmds.add(buffer.toString());
		}

		if (hasRotation) {
			cmds.add("-metadata:s:v");
			cmds.add("rotate=\"\"");
		}
		cmds.add("-vcodec");
		cmds.add("libx264");
		cmds.add("-profile:v");
		cmds.add("baseline");
		cmds.add("-preset");
		cmds.add("ultrafast");
		cmds.add(outputFile);

		String[] results = new String[cmds.size()];
		results = cmds.toArray(results);
		return results;
	}

	@Override
	public void submit() {
		// The checks run in this order, so the first failing one decides the outcome. First comes
		// text length. A missing topic opens the topic picker instead of showing a toast. After
		// that come the transcoding state, then whether videoPath is set and the file exists.
		if (contentInput.getText().toString().trim().length() < 10) {
			showToastResId(R.string.ask_content_length_tip);
		} else if (selectedTopic == null) {
			//首先进入选择topic界面
			IntentBinder.runThrottled(AskTopicSelectActivityConfig.createConfig(this));
			getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_holdstill_bottom);
		} else if (isTranscoding) {
			showToastResId(R.string.ask_video_un);
		} else if (TextUtils.isEmpty(videoPath)) {
			showToastResId(R.string.please_select_a_video);
		} else if (!ImageCompressor.fileExists(videoPath)) {
			showToastResId(R.string.file_missing);
		} else {
			//获取bos sts信息
			questionContent = contentInput.getText().toString().trim();
			//显示dialog
			((AskActivity) getActivity()).showLoading(getString(R.string.submitting));
			// Runs four chained steps. It fetches temporary storage credentials, then uploads the
			// video on the background executor to get a media id. It then sends the question with
			// that id and selectedTopic.tid. Finally, on the UI thread, it either opens the new
			// question and finishes the activity, or shows the error message. questionContent is
			// stored in a field beforehand so later steps use the text as it was at submit time.
			new GetBosStsV1Request().sendWithTask()
					.continueWithTask(new TaskContinuation<Response<GetBosStsV1Model>, Task<GetBosStsV1Data>>() {
						@Override
						public Task<GetBosStsV1Data> then(Task<Response<GetBosStsV1Model>> task) {
							Response<GetBosStsV1Model> response = task.getResult();
							if (response.isSuccess()) {
								return Task.forResult(response.data.data);
							}
							return null;
						}
					}, Task.UI_THREAD_EXECUTOR)
					.continueWithTask(new TaskContinuation<GetBosStsV1Data, Task<String>>() {
						@Override
						public Task<String> then(Task<GetBosStsV1Data> task) {
							if (task.getResult() != null) {
								//处理上传  最终返回media id
								return Task.forResult(uploadVideo(task.getResult()));
							}
							return null;
						}
					}, Task.BACKGROUND_EXECUTOR)
					.continueWithTask(new TaskContinuation<String, Task<Response<AskV1Model>>>() {
						@Override
						public Task<Response<AskV1Model>> then(Task<String> task) {
							if (task.getResult() != null) {
								// Only content, media id and topic id are supplied; the other four
								// text arguments are empty strings.
								AskV1Request request = new AskV1Request(questionContent, "", "", "", "", task.getResult(), selectedTopic.tid);
								return request.sendWithTask();
							}
							return null;
						}
					})
					.continueWith(new TaskContinuation<Response<AskV1Model>, Void>() {
						@Override
						public Void then(Task<Response<AskV1Model>> task) {
							Response<AskV1Model> response = task.getResult();
							if (response != null && response.isSuccess()) {
								String qid = response.data.data.qid;
								IntentBinder.runThrottled(QuestionActivityConfig.createConfig(getActivity(), qid));
								getActivity().finish();
							} else if (response != null) {
								showToastMessage(response.error.getMessage());
							}
							((AskActivity) getActivity()).finishLoading();
							return null;
						}
					}, Task.UI_THREAD_EXECUTOR);
		}
	}

	/**
	 * Runs on the background executor. It builds VOD and BOS clients from the session credentials
	 * (ak, sk, access token), then asks VOD for a new media entry. It uploads the file at
	 * videoPath to the returned bucket and source key. It returns the media id only when the
	 * uploader reports success; a failed upload or any exception yields null.
	 */
	public String uploadVideo(GetBosStsV1Data data) {
		try {
			String ak = data.ak;
			String secretKeyId = data.sk;
			String accessToken = data.accessToken;
			DefaultBceSessionCredentials bceSessionCredentials = new DefaultBceSessionCredentials(ak, secretKeyId, accessToken);
			BceClientConfiguration vodConfiguration = new BceClientConfiguration();
			vodConfiguration.withCredentials(bceSessionCredentials);
			BosClientConfiguration bosConfiguration = new BosClientConfiguration();
			bosConfiguration.withCredentials(bceSessionCredentials);
			VodClient vodClient = new VodClient(vodConfiguration);
			BosClient bosClient = new BosClient(bosConfiguration);
			File mp4 = new File(videoPath);
			//获取media id等信息
			GenerateMediaIdResponse generateMediaIdResponse = vodClient.applyMedia();
			String sourceKey = generateMediaIdResponse.getSourceKey();
			String mediaId = generateMediaIdResponse.getMediaId();
			String bucket = generateMediaIdResponse.getSourceBucket();
			VodUploader vodUploader = new VodUploader(bosClient);
			// 返回true表示上传成功，false表示上传失败
			boolean result = vodUploader.upload(mp4, bucket, sourceKey);
			if (result) {
				return mediaId;
			} else {
				return null;
			}

		} catch (Exception exception) {

		}
		return null;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// For a picked video, the width, height and output list come from the picker's extras.
			// The preview area is disabled and the spinner is shown until processing ends.
			if (requestCode == 68) {
				//禁止选中
				previewContainer.setEnabled(false);
				//获取宽和高
				final int width = data.getIntExtra("video_width", 0);
				final int height = data.getIntExtra("video_height", 0);

				//视频转码准备的文本提示
				outputPaths = (ArrayList<String>) data.getSerializableExtra("outputList");
				transcodingText.setVisibility(View.VISIBLE);
				transcodingView.setVisibility(View.VISIBLE);
				transcodingProgressIcon.setVisibility(View.VISIBLE);
				rotationAnimator.start();
				playIcon.setVisibility(View.GONE);
				//假设可能需要转码
				isTranscoding = true;
				if (outputPaths.size() > 0) {
					File file = new File(outputPaths.get(0));
					long fileSize = file.length();
					// Files over 5,000,000 bytes are transcoded and smaller ones are copied as
					// they are; for example, a 12 MB file is transcoded while a 3 MB file is
					// copied.
					if (fileSize > 5 * 1000 * 1000) {
						//大于5M需要转码
						Task.callInBackground(new Callable<String[]>() {
							@Override
							public String[] call() throws Exception {
								//准备转码输出文件
								compressedVideoPath = ImageCompressor.createOutputFile().getAbsolutePath();
								//转码需要的参数准备
								String[] streams = buildTranscodeArgs(outputPaths.get(0), compressedVideoPath, width, height);
								return streams;
							}
						}).continueWith(new TaskContinuation<String[], Void>() {
							@Override
							public Void then(Task<String[]> task) {
								try {
									//开启转码逻辑   如果传入的参数不合理会直接抛出异常
									TranscodeManager.getInstance(getActivity()).execute(task.getResult(), new TranscodeListener() {
										@Override
										public void onSuccess(String arg) {
											//恢复点击
											isTranscoding = false;
											// On success the compressed file becomes videoPath and
											// the form switches to preview mode, matching the copy
											// branch below.
											previewContainer.setEnabled(true);
											rotationAnimator.cancel();
											transcodingText.setVisibility(View.GONE);
											transcodingView.setVisibility(View.GONE);
											transcodingProgressIcon.setVisibility(View.GONE);
											playIcon.setVisibility(View.VISIBLE);
											videoPath = compressedVideoPath;
											previewImage.setVisibility(View.VISIBLE);
											Glide.with(getActivity())
													.load(new File(videoPath))
													.centerCrop()
													.thumbnail(0.25f)
													.placeholder(R.drawable.transparent)
													.error(R.drawable.transparent)
													.into(previewImage);
											deleteImage.setVisibility(View.VISIBLE);

											videoUploadLayout.setVisibility(View.GONE);
										}

										@Override
										public void onStart() {
										}

										@Override
										public void onProgress(String arg) {
										}

										@Override
										public void onFailure(String arg) {
											// On failure the spinner is cleared and videoPath is
											// reset, so submit will ask for a video again; the
											// picked list is left as it was.
											isTranscoding = false;
											previewContainer.setEnabled(true);
											rotationAnimator.cancel();
											transcodingText.setVisibility(View.GONE);
											transcodingView.setVisibility(View.GONE);
											transcodingProgressIcon.setVisibility(View.GONE);
											videoPath = null;
											showToastMessage("压缩失败");
										}

										@Override
										public void onFinish() {
										}
									});
								} catch (IllegalArgumentException exception) {
									LogUtils.error("TestMediaPickActivity", exception.getMessage(), exception);
								}
								return null;
							}
						}, Task.UI_THREAD_EXECUTOR);
					} else {
						// For a small file, processing finishes right away on the UI thread.
						isTranscoding = false;
						previewContainer.setEnabled(true);
						rotationAnimator.cancel();
						transcodingText.setVisibility(View.GONE);
						transcodingView.setVisibility(View.GONE);
						transcodingProgressIcon.setVisibility(View.GONE);
						playIcon.setVisibility(View.VISIBLE);
						// The picked file is copied into a new output file, so the delete button
						// later removes only this copy.
						videoPath = ImageCompressor.createOutputFile().getAbsolutePath();
						ImageCompressor.copyFile(new File(outputPaths.get(0)), new File(videoPath));
						previewImage.setVisibility(View.VISIBLE);
						Glide.with(getActivity())
								.load(new File(videoPath))
								.centerCrop()
								.thumbnail(0.25f)
								.placeholder(R.drawable.transparent)
								.error(R.drawable.transparent)
								.into(previewImage);
						deleteImage.setVisibility(View.VISIBLE);
						videoUploadLayout.setVisibility(View.GONE);
					}
				}
			} else if (requestCode == 100) {
				// A topic result updates selectedTopic and its label; a null extra keeps the
				// previous topic.
				Topic topic = (Topic) data.getSerializableExtra("output_topic");
				if (topic != null) {
					selectedTopic = topic;
					topicText.setText(selectedTopic.tname);
				}
			}
		}
	}

	@Override
	public boolean isContentEmpty() {
		// Reports empty only when the untrimmed text is empty and no video is set; a selected
		// topic alone still counts as empty.
		return TextUtils.isEmpty(contentInput.getText().toString())
				&& TextUtils.isEmpty(videoPath);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the statistics page view that onResume started, keyed by this class's simple name.
		StatService.onPageEnd(getActivity(), AskVideoFragment.class.getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), AskVideoFragment.class.getSimpleName());
	}
}
