/*
 * Shows the result of an avatar upload as a toast. On success the server reply is read as JSON and
 * its msg field is shown. A reply that is not JSON or has no msg, or a failed upload, shows a
 * fixed failure text instead.
 */
package com.pridarel.game.support;

import com.pridarel.game.PridaRel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像上传监听
 *
 */
class AvatarUploadListener extends UploadListener {
    @Override
    public void onUploadComplete(UploadEvent event) {
        super.onUploadComplete(event);
        if (event.getSuccess()) {
            try {
                JSONObject json = new JSONObject(event.getMessage());
                String msg = json.getString("msg");
                ToastUtils.showLong(PridaRel.getContext(), msg);
            } catch (JSONException e) {
                ToastUtils.showLong(PridaRel.getContext(), "上传失败！ json error");
                e.printStackTrace();
            }

        } else {
            ToastUtils.showLong(PridaRel.getContext(), "上传失败！");
        }
    }
}
