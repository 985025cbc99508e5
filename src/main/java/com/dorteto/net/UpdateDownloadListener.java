package com.dorteto.net;

public interface UpdateDownloadListener {

    /**
     * 下载开始
     */
    void onStarted();

    /**
     * 下载进度更新
     *
     * @param progress 下载进度
     */
    void onProgressChanged(int progress, String msg);

    /**
     * 下载完成
     */
    void onFinished(int downloadId, String localFilePath);

    /**
     * 下载失败
     */
    void onFailure();
}
