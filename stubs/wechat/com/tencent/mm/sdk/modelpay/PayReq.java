/*
 * Stand-in for the WeChat SDK (no registry serves it under these names): only the members the game
 * calls. See README.md.
 */
package com.tencent.mm.sdk.modelpay;

import java.io.Serializable;

public class PayReq implements Serializable {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String packageValue;
    public String timeStamp;
    public String sign;
}
