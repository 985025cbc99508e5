package com.dorteto.net;

/**
 * Receives the reply of a YunRequest on the main thread.
 */
public interface YunRequestCallback {
    void onResult(YunParser parser) throws Exception;
}
