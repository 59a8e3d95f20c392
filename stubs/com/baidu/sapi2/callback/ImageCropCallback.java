// Stand-in for the maker's sign-in SDK (com.baidu.sapi2), which can't be had.
package com.baidu.sapi2.callback;

import android.content.Context;
import android.net.Uri;

public interface ImageCropCallback {
    void onImageCrop(Context context, Uri uri, ImageCropResult result);

    interface ImageCropResult {
        void onImageResult(String imageBase64);
    }
}
