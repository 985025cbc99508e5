/*
 * Streams the HTTP response body into filepath in 8 KB chunks, telling the listener when it
 * starts, each new whole percentage, and the outcome, all on the thread that calls run. A
 * non-success status, a malformed URL or any I/O error ends in onFailure instead of onFinished.
 */
package com.dorteto.net;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads apkUrl into the file and reports to the listener, on the thread that runs it. The end is told by
 * onFinished alone: UpdateService opens the installer on a progress of 100.
 */
public class UpdateDownloadRequest implements Runnable {
    private final String apkUrl;
    private final String filepath;
    private final UpdateDownloadListener listener;

    public UpdateDownloadRequest(String apkUrl, String filepath, UpdateDownloadListener listener) {
        this.apkUrl = apkUrl;
        this.filepath = filepath;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onStarted();
        Request request = new Request.Builder().url(apkUrl).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            // contentLength is -1 when the server sends no length; then every percentage computes
            // to 0, so a single progress of 0 is reported, e.g. "8192/-1".
            long total = body.contentLength();
            long done = 0;
            int progress = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(filepath)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: 4,096 of 8,192 bytes gives 4,096 * 100 / 8,192 = 50.
                    int now = total > 0 ? (int) (done * 100 / total) : 0;
                    // Each percentage is reported once, and holding back 100 leaves the end to
                    // onFinished, which runs only after the output stream is closed.
                    if (now != progress && now < 100) {
                        progress = now;
                        listener.onProgressChanged(progress, done + "/" + total);
                    }
                }
            }
            listener.onFinished(0, filepath);
        } catch (IOException | IllegalArgumentException e) {
            listener.onFailure();
        }
    }
}
