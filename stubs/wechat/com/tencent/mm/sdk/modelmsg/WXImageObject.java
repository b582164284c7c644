/*
 * Stand-in for the WeChat SDK (no registry serves it under these names): only the members the game
 * calls. See README.md.
 */
package com.tencent.mm.sdk.modelmsg;

import java.io.Serializable;

public class WXImageObject implements Serializable {
    public String imagePath;
    public String imageUrl;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
