/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelmsg.SendMessageToWX), not the real
 * library: the share request the app sends through IWXAPI.sendReq (a message to a chat or to
 * the Moments timeline) and its answer. See WXAPIFactory for how the stand-in answers.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        /** Where the message goes: a chat with a friend or the Moments timeline. */
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }

    /** The answer to a Req, of type 2, as handed to IWXAPIEventHandler.onResp. */
    public static class Resp extends BaseResp {

        @Override
        public int getType() {
            return 2;
        }
    }
}
