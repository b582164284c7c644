/*
 * Stand-in for the WeChat SDK (no registry serves it under these names): only the members the game
 * calls. See README.md.
 */
package com.tencent.mm.sdk.modelmsg;

import java.io.Serializable;

public class WXMediaMessage implements Serializable {
    public String title;
    public String description;
    public byte[] thumbData;
    public Serializable mediaObject;
}
