/*
 * Turns a share request from the share panel into either a clipboard copy or a system share
 * chooser. share() picks the path by the panel type. For the chooser it builds one ACTION_SEND
 * intent, lets imageUri() decide whether a picture goes along, and titles the chooser with
 * targetName(). getShareImage() stands apart from that path: it lazily writes the launcher icon
 * into the cache dir and returns that file. The single shared instance holds no state between
 * calls.
 */
package com.baidu.miaoda.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.cloudsdk.common.util.ClipboardHelper;
import com.baidu.common.helper.IoUtils;
import com.baidu.miaoda.R;
import com.baidu.miaoda.media.FileResource;
import com.baidu.miaoda.view.SharePanel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shares a page to the targets of the share panel (SharePanel.TYPE_*). The platform SDKs (WeChat,
 * QQ, Weibo) are not part of the app here, so every platform goes through Android's share chooser
 * with the title, the text and the link, and the thumbnail when it can be handed over;
 * TYPE_COPY_LINK copies the link instead. The FileResource carries the text in type, the title in
 * hash, the link in remoteUrl and the thumbnail in file.
 */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();
    private static final String SHARE_IMAGE_NAME = "share_image.png";

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /** The share thumbnail (the app icon) as a PNG in the cache dir, written on first use. */
    public File getShareImage(Context context) throws IOException {
        File file = new File(context.getCacheDir(), SHARE_IMAGE_NAME);
        // A missing file and an empty one both have length 0, so either is written again; any
        // non-empty file is returned as it is.
        if (file.length() == 0) {
            InputStream in = context.getResources().openRawResource(R.drawable.ic_launcher);
            OutputStream out = new FileOutputStream(file);
            try {
                IoUtils.copy(in, out);
            } finally {
                IoUtils.closeQuietly(in);
                IoUtils.closeQuietly(out);
            }
        }
        return file;
    }

    public void share(Activity activity, int shareType, FileResource resource) {
        if (shareType == SharePanel.TYPE_COPY_LINK) {
            // Copy-link needs only remoteUrl; no intent is built and the title and text are not
            // used.
            ClipboardHelper.get(activity).copy(resource.remoteUrl);
            Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, resource.hash);
        send.putExtra(Intent.EXTRA_TITLE, resource.hash);
        // With no text the link goes alone, otherwise text, a space and the link, e.g. type "New
        // answer" and link L give "New answer L".
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(resource.type)
                ? resource.remoteUrl : resource.type + " " + resource.remoteUrl);
        Uri image = imageUri(resource);
        // When a picture goes along the type becomes image/png and the read grant lets the chosen
        // app open the uri; otherwise the share is plain text.
        if (image != null) {
            send.setType("image/png");
            send.putExtra(Intent.EXTRA_STREAM, image);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        activity.startActivity(Intent.createChooser(send, "分享到" + targetName(shareType)));
    }

    private static String targetName(int shareType) {
        // Gives the suffix of the chooser title; TYPE_COPY_LINK never reaches here because share()
        // returns before, and unknown types add nothing.
        switch (shareType) {
            case SharePanel.TYPE_WEIXIN_TIMELINE:
                return "朋友圈";
            case SharePanel.TYPE_WEIXIN_FRIEND:
                return "微信好友";
            case SharePanel.TYPE_QQ:
                return "QQ";
            case SharePanel.TYPE_WEIBO:
                return "微博";
            default:
                return "";
        }
    }

    /**
     * A file uri may leave the app only below Android 7 (the app has no content provider for
     * it); from there on the share is text only.
     */
    private static Uri imageUri(FileResource resource) {
        // The version check is on the running device, so from Android 7 on the share drops to text
        // even when the thumbnail exists.
        if (resource.file == null || !resource.file.exists()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return null;
        }
        return Uri.fromFile(resource.file);
    }
}
