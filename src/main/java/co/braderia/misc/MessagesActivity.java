/*
 * Reuses the message list and takes the user id from Global.user, which must not be null when
 * userId is called.
 */
package co.braderia.misc;

import co.braderia.cargo.biz.center.message.MessageActivity;
import co.braderia.model.Global;

/**
 * 消息中心（旧版用户中心）：与新版消息列表同一个页面，列出旧版登录用户的消息。
 */
public class MessagesActivity extends MessageActivity {
    @Override
    protected String userId() {
        return Global.user.ID;
    }
}
