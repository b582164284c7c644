/*
 * Base upload listener whose onUploadComplete does nothing; subclasses override it.
 */
package com.pridarel.game.support;

class UploadListener implements UploadEventListener {
    public void onUploadComplete(UploadEvent evt) {
    }
}
