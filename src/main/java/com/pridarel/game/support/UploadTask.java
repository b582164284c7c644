/*
 * Runs one HttpUploader request on a background thread under a loading dialog and hands the
 * outcome to the uploader's listeners. The result string is the response body on HTTP 200;
 * otherwise it is a text with the status code or the exception message.
 */
package com.pridarel.game.support;

import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;

class UploadTask extends AsyncTask<Void, Void, String> {
    private final HttpUploader uploader;

    UploadTask(HttpUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    protected String doInBackground(Void... params) {
        String result;
        try {
            HttpURLConnection conn = uploader.openConnection();
            // getResponseCode sends the body that openConnection wrote and waits for the reply.
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                InputStream is = conn.getInputStream();
                result = StreamUtils.readStream(is, "UTF-8");
                uploader.uploaded = true;
            } else {
                Log.i("http请求失败", String.valueOf(responseCode));
                result = String.format("http请求失败:%1$d", responseCode);
            }
            conn.disconnect();
            return result;
        } catch (Exception e) {
            result = String.format("提交表单失败:%1$s", e.getMessage());
        }
        return result;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        DialogHelper.dismissLoading();
        // uploaded, not the result text, decides success, so only a 200 reply counts as a
        // successful upload.
        uploader.notifyListeners(uploader.uploaded, result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DialogHelper.showLoading(uploader.context, "正在上传头像...");
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }
}
