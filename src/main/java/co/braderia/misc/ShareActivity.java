package co.braderia.misc;

import co.braderia.my_account.InviteFriendsActivity;

/**
 * 分享给好友（旧版用户中心）：与 "邀请好友" 同一个页面（微信、微博、短信分享邀请链接）。
 */
public class ShareActivity extends InviteFriendsActivity {
}
