package co.braderia.wxshare;

import android.content.Context;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import co.braderia.common.Config;

/**
 * 微信分享（旧版邀请、活动页）：分享一个链接，sendToWX 发到朋友圈，sendToWXF 发给好友。
 * 分享由新版的 co.braderia.util.WXShare 完成。
 */
public class WXShare extends co.braderia.util.WXShare {

	private Context context;

	public WXShare(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Shares url to the WeChat timeline; returns false, without sharing, when WeChat is not
	 * installed so the caller can say so.
	 */
	public boolean sendToWX(String url, int thumbResId) {
		if (!isWXAppInstalled()) {
			return false;
		}
		sendToWX(null, url, thumbResId);
		return true;
	}

	public void sendToWXF(String url, int thumbResId) {
		sendToWXF(null, url, thumbResId);
	}

	private boolean isWXAppInstalled() {
		return WXAPIFactory.createWXAPI(context, Config.WX_APP_ID).isWXAppInstalled();
	}
}
