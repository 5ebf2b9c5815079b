package com.velteTo.util;

/**
 * UpdateAPK下载文件的listener
 */
public interface UpdateDownloadListener {
    /**
     * 下载开始前的回调
     */
    void onStarted();

    /**
     * 下载进度更新的回调
     */
    void onProgressChanged(int progress, String downloadUrl);

    /**
     * 下载完成后的回调
     */
    void onFinished(int completeSize, String downloadUrl);

    /**
     * 下载失败的回调
     */
    void onFailure();
}
