/*
 * Downloads a URL's body to a file, and fetches a URL's body as text. downloadFile reads the body
 * in 1024-byte chunks and writes them to the file, passing the running byte count to a
 * ProgressListener after each chunk; its I/O errors go to the caller. fetch and fetchWithParams
 * send a GET request, optionally with a query built by appendParams. They read a 200 response as
 * UTF-8 text through StreamUtils.readStream and return null on any other status or on any
 * exception.
 */
package com.pridarel.game.support;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class HttpHelper {
    public static File downloadFile(String url, String path, ProgressListener listener) throws IOException {
		
		URL targetUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) targetUrl.openConnection();
		// Only the connect timeout is set here, at 5000 ms; the read timeout keeps the
		// connection's default.
		conn.setConnectTimeout(5 * 1000);
		// getContentLength returns -1 when the server sends no length, so listeners may receive -1
		// as the total.
		int length = conn.getContentLength();
		InputStream inStream = conn.getInputStream();
		
		File file = new File(path);
		FileOutputStream fos= new FileOutputStream(file);
		
		BufferedInputStream bis= new BufferedInputStream(inStream);
		
		byte[] buffer = new byte[1024];
		int count = 0;
		int readSize = 0;
		while( (count = bis.read(buffer))!=-1){
			fos.write(buffer, 0, count);
			readSize+=count;
			// readSize is the total written so far, so each call passes a larger current; listener
			// must not be null.
			listener.onProgress(readSize, length);
		}
		// 关闭输出流
		fos.close();
		bis.close();
		inStream.close();
		
		return file;
    }
    
    public static String fetch(String url){
    	// Uses no parameters and a 5000 ms timeout.
    	return fetchWithParams(url, null, 5000);
    }

    /**
     * readTimeout serves as both the connect and the read timeout; failures are printed and turned
     * into a null result.
     */
    public static String fetchWithParams(String url, Map params, int readTimeout) {
    	StringBuffer paramsString=null;
        
        String responseStr = null;
        
        
        HttpURLConnection urlConnection = null;
        try {
            if (params != null && params.size() > 0) {
            	// The built query starts with '?', e.g. {q=a b} gives "?q=a+b", and it is appended
            	// to url as is.
            	paramsString = appendParams(params, new StringBuffer("?"));
            }
            
        	if(paramsString!=null){
        		url+=paramsString;
        	}
        	
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setUseCaches(false);
            urlConnection.setConnectTimeout(readTimeout);
            urlConnection.setReadTimeout(readTimeout);
            urlConnection.setRequestMethod("GET");

            int httpCode = urlConnection.getResponseCode();
            // Any status other than 200, including other 2xx codes, leaves responseStr null.
            if (httpCode == 200) {
                InputStream is = urlConnection.getInputStream();
                responseStr = StreamUtils.readStream(is, "UTF-8");
                
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the connection is released even when the request fails.
            if (urlConnection != null) urlConnection.disconnect();
        }
        
        return responseStr;
    }
    
    /**
     * Joins entries as key=val with '&' between them and none at the end, in map iteration order,
     * e.g. {a=1, b=2} gives "?a=1&b=2"; each key and value is URL-encoded as UTF-8, so "a b" gives
     * "a+b". Keys and values must be Strings or the casts throw.
     */
    private static StringBuffer appendParams(Map params, final StringBuffer sb) throws UnsupportedEncodingException {
        final Iterator it = params.entrySet().iterator();
        Map.Entry entry = null;
        String key = null, val = null;
        while (it.hasNext()) {
            entry = (Map.Entry) it.next();
            key = (String) entry.getKey();
            val = (String) entry.getValue();
            sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(val, "UTF-8"));
            if (it.hasNext()) {
                sb.append('&');
            }
        }
        return sb;
    }
}
