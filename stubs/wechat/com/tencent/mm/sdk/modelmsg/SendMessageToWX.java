/*
 * Stand-in for the WeChat SDK (no registry serves it under these names): only the members the game
 * calls. See README.md.
 */
package com.tencent.mm.sdk.modelmsg;

import java.io.Serializable;

public class SendMessageToWX {
    public static class Req implements Serializable {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
