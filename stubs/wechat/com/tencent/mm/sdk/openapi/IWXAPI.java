/*
 * Stand-in for the WeChat SDK (no registry serves it under these names): only the members the game
 * calls. See README.md.
 */
package com.tencent.mm.sdk.openapi;

import java.io.Serializable;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** False when WeChat is not installed; else the request is handed to WeChat. */
    boolean sendReq(Serializable request);
}
