// Stand-in for the maker's cloud storage SDK (com.baidubce), which can't be had: object storage
// that keeps each object on the API server stand-in, PUT to AppConfig.getHost() + "/files/<key>"
// (one flat namespace, so the bucket is not part of the name), where it is served back.
package com.baidubce.services.bos;

import com.baidu.miaoda.common.util.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BosClient {
    private final BosClientConfiguration config;

    public BosClient(BosClientConfiguration config) {
        this.config = config;
    }

    /** Blocking; throws a RuntimeException when the file can't be sent or the server refuses it. */
    public void putObject(String bucketName, String key, File file) {
        HttpURLConnection conn = null;
        try {
            // The configured credentials are never used and nothing is returned, whereas the SDK's
            // BosClient signs each request with them and returns a PutObjectResponse.
            conn = (HttpURLConnection) new URL(AppConfig.getHost() + "/files/" + key).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(file.length());
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            InputStream in = new FileInputStream(file);
            OutputStream out = conn.getOutputStream();
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new RuntimeException("putObject " + bucketName + "/" + key + ": HTTP " + code);
            }
        } catch (IOException e) {
            throw new RuntimeException("putObject " + bucketName + "/" + key + " failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
