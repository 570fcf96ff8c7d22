/*
 * A message item with plain getters and setters; the field names match the server's JSON keys, and
 * every field, the two flags included, is kept as a String.
 */
package co.braderia.model;

import java.io.Serializable;

/**
 * 消息（旧版 Shared.svc/GetUserMessage、GetUserMessageContent 的 Data 项）。
 * CanClick、IsReaded 按服务端给的文字保存，例如 "true"、"false"。
 */
public class MsgEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String Title;
	private String Content;
	/**
	 * The date arrives as ready-made text; nothing here parses it.
	 */
	private String CreateDateStr;
	private String Url;
	/**
	 * Text flags: a missing key leaves null, so compare as "true".equals(getCanClick()) rather
	 * than calling methods on the value.
	 */
	private String CanClick;
	private String IsReaded;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getCreateDateStr() {
		return CreateDateStr;
	}

	public void setCreateDateStr(String createDateStr) {
		CreateDateStr = createDateStr;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getCanClick() {
		return CanClick;
	}

	public void setCanClick(String canClick) {
		CanClick = canClick;
	}

	public String getIsReaded() {
		return IsReaded;
	}

	public void setIsReaded(String isReaded) {
		IsReaded = isReaded;
	}
}
