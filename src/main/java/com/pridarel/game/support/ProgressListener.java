/*
 * Callback for downloadFile, passing bytes written so far and the reported length, or -1.
 */
package com.pridarel.game.support;

public interface ProgressListener {
    void onProgress(int current, int total);
}
