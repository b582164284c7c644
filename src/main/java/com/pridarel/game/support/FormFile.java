/*
 * Describes one file part for HttpUploader: form field name, file name, content type and the
 * bytes. When a stream is set, HttpUploader reads the stream instead of the bytes.
 */
package com.pridarel.game.support;

import java.io.InputStream;

public class FormFile
{

    private byte[] data;
    private InputStream stream;
    private String fileName;
    private String contentType = "application/octet-stream";
    private String formName;

    public FormFile(String formName, String fileName, byte[] data, String contentType)
    {
        this.data = data;
        this.fileName = fileName;
        this.formName = formName;
        // A null or empty type keeps application/octet-stream; ImagePicker passes null, so it gets
        // this default.
        if (contentType != null && !contentType.equals(""))
            this.contentType = contentType;
    }

    public InputStream getStream()
    {
        return stream;
    }

    public byte[] getData()
    {
        return data;
    }

    public String getFileName()
    {
        return fileName;
    }

    public String getFormName()
    {
        return formName;
    }

    public String getContentType()
    {
        return contentType;
    }
}
