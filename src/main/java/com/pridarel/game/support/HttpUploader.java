/*
 * Sends a multipart/form-data POST with text parameters and files, then reports the result to
 * listeners. Callers add params, files, a cookie and listeners, then call execute, which runs the
 * UploadTask built in the constructor. That task calls openConnection on a background thread, sets
 * uploaded on a 200 reply and calls notifyListeners on the UI thread.
 */
package com.pridarel.game.support;

import android.content.Context;
import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class HttpUploader {
    private Vector listeners;
    Context context;
    private String url;
    /**
     * Set only by UploadTask on a 200 response, and passed to listeners as the success flag.
     */
    boolean uploaded;
    public String charset;
    public String mediaType;
    public String boundary;
    public String lineEnd;
    private List files;
    private Map params;
    private String cookie;
    /**
     * Created once together with the uploader. An AsyncTask can run only once, so a second execute
     * call throws IllegalStateException.
     */
    AsyncTask<Void, Void, String> task;

    public HttpUploader(Context context, String url) {
        listeners = new Vector();
        uploaded = false;
        charset = "UTF-8";
        mediaType = "multipart/form-data";
        boundary = "---------123456789lee";
        lineEnd = "\r\n";
        cookie = null;
        task = new UploadTask(this);
        this.context = context;
        this.url = url;
        params = new HashMap();
        files = new ArrayList();
    }

    // 建立连接并写入 multipart 表单内容
    final HttpURLConnection openConnection() throws IOException {
        // The response is not read here; UploadTask gets it through getResponseCode after this
        // method returns.
        URL myURL = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
        if (cookie != null && cookie.length() > 0)
            conn.setRequestProperty("Cookie", cookie);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Connection", "Connection");
        conn.setRequestProperty("Charset", charset);
        conn.setRequestProperty("Content-Type", mediaType + "; boundary=" + boundary);
        conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
        StringBuilder sb = new StringBuilder();
        // Each parameter becomes one text part. For app=1 that is --<boundary>, CRLF,
        // Content-Disposition: form-data; name="app", a blank line, 1, CRLF. params is a HashMap,
        // so the order of parts is not fixed.
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            sb.append("--");
            sb.append(boundary);
            sb.append(lineEnd);
            sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"");
            sb.append(lineEnd);
            sb.append(lineEnd);
            sb.append(entry.getValue());
            sb.append(lineEnd);
        }
        DataOutputStream data = new DataOutputStream(conn.getOutputStream());
        // getBytes uses the platform default charset; the charset field only goes into a request
        // header.
        data.write(sb.toString().getBytes());
        for (FormFile frmFile : (List<FormFile>) files) {
            String s = "--" + boundary + lineEnd + "Content-Disposition: form-data; name=\"" + frmFile.getFormName() + "\";filename=\"" + frmFile.getFileName() + "\"" + lineEnd + "Content-Type: " + frmFile.getContentType() + lineEnd + lineEnd;
            data.write(s.getBytes());
            // A stream, when present, is copied in 1 KB chunks and then closed; otherwise the
            // whole byte array is written.
            if (frmFile.getStream() != null) {
                byte bytes[] = new byte[1024];
                int len = 0;
                while ((len = frmFile.getStream().read(bytes, 0, bytes.length)) != -1)
                    data.write(bytes, 0, len);

                frmFile.getStream().close();
            } else {
                data.write(frmFile.getData(), 0, frmFile.getData().length);
            }
            data.write(lineEnd.getBytes());
        }

        // The closing delimiter adds two dashes after the boundary to end the body.
        data.write(("--" + boundary + "--" + lineEnd).getBytes());
        data.flush();
        return conn;
    }

    public void execute() {
        task.execute();
    }

    public void addFile(FormFile file) {
        files.add(file);
    }

    public synchronized void addListener(UploadListener listener) {
        listeners.add(listener);
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Holds the uploader's lock, as addListener does, so no listener can be added while the list
     * is walked.
     */
    protected void notifyListeners(boolean success, String message) {
        synchronized (this) {
            UploadEvent evt = new UploadEvent(success, message);
            for (int i = 0; i < listeners.size(); i++) {
                UploadListener listener = (UploadListener) listeners.get(i);
                listener.onUploadComplete(evt);
            }
        }
    }
}
