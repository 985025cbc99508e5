/*
 * Downloads an APK on a cached thread pool and reports progress through the caller's listener.
 * startDownloads ignores a call while the previous Future is still unfinished; otherwise it
 * creates the target directory and file, then submits an UpdateDownloadRequest. One static
 * instance is created eagerly, but the public constructor still allows more instances, each with
 * its own pool and request slot.
 */
package com.dorteto.net;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class UpdateManager {
    private ThreadPoolExecutor threadPoolExecutor;
    /**
     * Holds the last submitted task. A Future that completed, failed or was cancelled counts as
     * done, so a later call can start a new download.
     */
    private Future<?> request;
    private static UpdateManager manager = new UpdateManager();

    public UpdateManager() {
        threadPoolExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    }

    public static UpdateManager getInstance() {
        return manager;
    }

    /**
     * 开始下载
     *  @param apkUrl   APK路径
     * @param filepath 本地路径
     * @param listener 下载监听
     */
    public void startDownloads(String apkUrl, String filepath, final UpdateDownloadListener listener) {
        if (request != null && !request.isDone()) {
            return;
        }
        checkLocalFilePath(filepath);
        request = threadPoolExecutor.submit(new UpdateDownloadRequest(apkUrl, filepath, listener));
    }

    /**
     * 创建本地文件
     *
     * @param filepath 文件路径
     */
    private void checkLocalFilePath(String filepath) {
        // Keeps everything up to and including the last slash as the directory, e.g.
        // "dir/sub/a.apk" gives "dir/sub/". With no slash, lastIndexOf returns -1 and the
        // substring is empty.
        File dirFile = new File(filepath.substring(0, filepath.lastIndexOf("/") + 1));
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(filepath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
