package co.braderia.misc;

import co.braderia.cargo.biz.center.message.MessageActivity;

/**
 * 消息中心（旧版用户中心）：与新版消息列表同一个页面。
 */
public class MessagesActivity extends MessageActivity {
}
