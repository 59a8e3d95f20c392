/*
 * Loads one CacheKey request in the background and reports the outcome to the listener that
 * matches its type. Types 1 and 2 read bytes from a file URI or the disk cache and decode them.
 * When the bytes are missing and network access is allowed, they are first fetched into the disk
 * cache. Type 3 yields the file itself wrapped in a BitmapValue. Errors from the steps are kept in
 * one exception field that onPostExecute passes to the failure callback, and the request is
 * recycled after delivery or cancellation.
 */
package com.baidu.imageloader.loader;

import android.net.Uri;

import com.baidu.imageloader.decoder.DecodeOptions;
import com.baidu.imageloader.decoder.DecoderFactory;
import com.baidu.imageloader.decoder.GifDecoder;
import com.baidu.imageloader.decoder.ImageDecoder;
import com.baidu.imageloader.resource.BitmapValue;
import com.baidu.imageloader.resource.GifImageResult;
import com.baidu.imageloader.image.ImageResult;
import com.baidu.imageloader.cache.ByteArrayStream;
import com.baidu.imageloader.cache.CacheKey;
import com.baidu.imageloader.cache.disk.DiskCacheEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("unchecked")
public class ImageLoadTask extends BackgroundTask<CacheKey, Integer, ImageResult>{
    private static final String TAG = ImageLoadTask.class.getSimpleName();

    /**
     * Read in doInBackground instead of the execute params, and set to null once the result is
     * delivered.
     */
    public CacheKey request;
    // image listener, notified for request type 1
    public ImageLoadListener imageListener;
    // data listener, notified for request type 2
    public ImageDataListener dataListener;
    // common load listener, notified for request type 3 (files)
    public LoadListener loadListener;
    public int sampleSize;
    public DecodeOptions options;

    /**
     * Kept so onCancelled can stop a network fetch in progress.
     */
    private DataFetcher<InputStream> fetcher;
    /**
     * Holds the last failure recorded by any step; doInBackground checks it before decoding and
     * onPostExecute hands it to the listener.
     */
    private Exception exception;

    public ImageLoadTask() {
        this.options = new DecodeOptions.DecodeOptionsBuilder().build();
    }


    /**
     * Copies the request through CacheKey.copy and shares the same DecodeOptions object; the data
     * and load listeners stay null, and a null argument leaves options null as well.
     */
    public ImageLoadTask(ImageLoadTask other) {
        if (other != null) {
            this.request = CacheKey.copy(other.request);
            this.imageListener = other.imageListener;
            this.options = other.options;
            this.sampleSize = other.sampleSize;
        }
    }

    private ImageResult decodeStream(InputStream data, int fromType, CacheKey cacheKey) {
        ImageResult imageResult = null;
        if (data != null) {
            ByteArrayStream dataCache = null;
            try {
                dataCache = new ByteArrayStream(ImageLoader.getInstance().byteArrayPool);
                //根据输入流生成ByteArrayStream
                byte[] bytes = new byte[1024];
                int length;
                // Copies the whole stream in 1 KB chunks into a pooled buffer; a read of 0 or -1
                // ends the loop.
                while ((length = data.read(bytes)) > 0) {
                    dataCache.write(bytes, 0, length);
                }
                dataCache.flush();

                //对ByteArrayStream解码
                byte[] imgData = dataCache.toByteArray();

                //根据数据选择合适的解码器，进行解码
                ImageDecoder decoder = DecoderFactory.getDecoder(imgData);
                // Type 2 goes through decodeData without the cache key, and onPostExecute casts
                // its result to GifImageResult.
                if (cacheKey.type == 2) {
                    imageResult = decoder.decodeData(imgData, options);
                } else {
                    if (decoder instanceof GifDecoder) {
                        // With a transformation set, a GIF is decoded by the default decoder
                        // instead of the GIF decoder.
                        if (cacheKey.transformation != null) {
                            decoder = DecoderFactory.defaultDecoder;
                        }
                    }
                    imageResult = decoder.decode(imgData, options, cacheKey, fromType);
                    imageResult.config = options.config;
                }
            } catch (Exception e) {
                // A decode failure leaves the result null, which onPostExecute reports with this
                // exception.
                exception = e;
            } finally {
                if (dataCache != null) {
                    try {
                        dataCache.close();
                    } catch(IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The input stream is closed even if closing the buffer throws.
                        try {
                            data.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        data.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return imageResult;
    }


    private void startFetch() {
        fetcher = StreamFetcherFactory.createFetcher(request);
        // HttpStreamFetcher calls back on this thread before loadData returns, so the disk cache
        // already holds the data when startFetch returns.
        fetcher.loadData(new DataFetcher.DataCallback<InputStream>() {
            @Override
            public void onDataReady(InputStream data) {
                try {
                    // Stores the body under the plain URL, which is the second key doInBackground
                    // tries.
                    ImageLoader.getInstance().diskCache.put(request.url, data);
                } catch (Exception e) {
                    exception = e;
                } finally {
                    if (data != null) {
                        try {
                            // Closed here, before the fetcher's finally block disconnects the
                            // connection.
                            data.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                exception = e;
            }
        });
    }

    @Override
    protected ImageResult doInBackground(CacheKey... params) {
        ImageResult result = null;

        if (request != null) {
            // 2 marks data that had to be fetched from the network
            int fromType = 1;
            Uri uri = Uri.parse(request.url);
            String scheme = uri.getScheme();
            switch (request.type) {
                // types 1 and 2 are decoded from a local file or the disk cache
                case 1:
                case 2:
                    InputStream cacheStream = null;
                    DiskCacheEntry diskCacheEntry = null;
                    if ("file".equals(scheme)) {
                        try {
                            cacheStream = new FileInputStream(uri.getPath());
                        } catch (FileNotFoundException e) {
                            exception = e;
                        }

                    } else {
                        try {
                            // from disk cache
                            diskCacheEntry = ImageLoader.getInstance().diskCache.get(request.toString());
                            // If the full request key misses, the bare URL is tried, which is the
                            // key a network fetch stores under.
                            if (diskCacheEntry == null) {
                                diskCacheEntry = ImageLoader.getInstance().diskCache.get(request.url);
                            }
                            // from network
                            if (diskCacheEntry == null) {
                                if (ImageLoader.getInstance().isNetworkAllowed()) {
                                    startFetch();
                                    // After the fetch, the entry is read back from the disk cache
                                    // under the URL.
                                    fromType = 2;
                                    diskCacheEntry = ImageLoader.getInstance().diskCache.get(request.url);
                                } else {
                                    // Without network access the switch ends here with no result
                                    // and no exception set.
                                    break;
                                }
                            }
                            cacheStream = (diskCacheEntry == null ? null : diskCacheEntry.getInputStream(0));
                        } catch (Exception e) {
                            exception = e;
                        }
                    }

                    // Having neither a stream nor a recorded error still counts as a failure.
                    if (cacheStream == null && exception == null) {
                        exception = new Exception("save sdcard failed");
                        break;
                    }

                    // Decoding is skipped when any earlier step recorded an exception.
                    if (exception == null) {
                        result = decodeStream(cacheStream, fromType, request);
                        if (diskCacheEntry != null) {
                            diskCacheEntry.close();
                        }
                    }
                    break;
                // type 3 loads a file
                case 3:
                    File localFile = null;
                    if ("file".equals(scheme)) {
                        localFile = new File(uri.getPath());
                    } else {
                        localFile = ImageLoader.getInstance().diskCache.getFile(request.url, 0);
                        // A missing or deleted cache file triggers a fetch, which writes the file
                        // before it is looked up again.
                        if (localFile == null || !localFile.exists()) {
                            if (ImageLoader.getInstance().isNetworkAllowed()) {
                                startFetch();
                                localFile = ImageLoader.getInstance().diskCache.getFile(request.url, 0);
                            } else {
                                break;
                            }
                        }
                    }

                    // Applies to file URIs too: a path that does not exist fails with no such
                    // file.
                    if (localFile != null && localFile.exists()) {
                        result = new BitmapValue(localFile);
                    } else {
                        exception = new Exception("no such file");
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Runs on the thread that calls execute, before the work is submitted; the listener field for
     * the request's type must be set.
     */
    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        if (request != null) {
            switch (request.type) {
                case 1:
                    imageListener.onStart(request);
                    break;
                case 2:
                    dataListener.onLoadStarted(request);
                    break;
                case 3:
                    loadListener.onLoadStarted(request);
                    break;
            }
        }
    }

    @Override
    protected void onPostExecute(ImageResult result){
        super.onPostExecute(result);

        if (request != null) {
            switch (request.type) {
                case 1:
                    if (result != null) {
                        imageListener.onSuccess(request, result, false);
                    } else {
                        // The exception can be null here, e.g. when network access was not
                        // allowed.
                        imageListener.onError(request, exception);
                    }
                    break;
                case 2:
                    if (result != null) {
                        // Type 2 results are cast, so decodeData must return a GifImageResult.
                        dataListener.onResourceReady(request, (GifImageResult) result, false);
                    } else {
                        dataListener.onLoadFailed(request, exception);
                    }
                    break;
                case 3:
                    if (result != null) {
                        loadListener.onResourceReady(request, (BitmapValue) result, false);
                    } else {
                        loadListener.onLoadFailed(request, exception);
                    }
                    break;
            }

            if (request != null) {
                // The key is recycled only after the listener has been called, and the field is
                // then cleared.
                request.recycle();
                request = null;
            }
        }
    }

    @Override
    protected void onCancelled(ImageResult result) {
        super.onCancelled(result);
        if (request != null) {
            if (fetcher != null) {
                // cleanup first raises the fetcher's cancelled flag so a connect in progress
                // returns without a callback, then cancel disconnects.
                fetcher.cleanup();
                fetcher.cancel();
                fetcher = null;
            }
            switch (request.type) {
                case 1:
                    // A result can exist here when cancel came after the work finished, and it is
                    // still delivered as success. Types 2 and 3 get no callback on cancel.
                    if (result == null) {
                        imageListener.onCancel(request);//callback cancel
                    } else {
                        imageListener.onSuccess(request, result, false);
                    }
                    break;
            }

            if (request != null) {
                request.recycle();
                request = null;
            }
        }
    }


}
