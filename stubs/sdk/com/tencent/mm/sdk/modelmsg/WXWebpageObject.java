/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelmsg.WXWebpageObject), not the real
 * library: the web page a WXMediaMessage links to.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
