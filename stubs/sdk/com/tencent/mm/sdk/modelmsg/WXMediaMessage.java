/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelmsg.WXMediaMessage), not the real
 * library: the message a SendMessageToWX.Req carries (title, description, thumbnail and the web
 * page it links to).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
