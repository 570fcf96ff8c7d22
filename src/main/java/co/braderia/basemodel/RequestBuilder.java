/*
 * Carries one request's id, URL and body, plus whether the response should be unwrapped and under
 * which JSON key.
 */
package co.braderia.basemodel;

import android.content.Context;

public class RequestBuilder {
	private String url;
	private String param;
	private boolean isIgnore = false;
	private String ignore = "";
	/**
	 * Key used by getIgnoreRequest() when called with no argument.
	 */
	private final String DEFAULT_IGNORE = "d";

	public int connectionId;

	public Context context;

	public RequestBuilder(int connectionId, String url, String param) {
		this.connectionId = connectionId; 
		this.url = url;
		this.param = param;
	}
	
	/**
	 * 是否截取相关字段处理返回数据
	 */
	public RequestBuilder isIgnore(boolean flag) {
		this.isIgnore = flag;
		return this;
	}

	/**
	 * Only sets the key; unwrapping also needs isIgnore(true).
	 */
	public RequestBuilder setIgnore(String ignore) {
		this.ignore = ignore;
		return this;
	}
	
	public RequestBuilder getDefaultRequest() {
		return this;
	}
	
	public RequestBuilder getIgnoreRequest() {
		this.ignore = DEFAULT_IGNORE;
		this.isIgnore = true;
		return this;
	}
	
	/**
	 * Sets both the key and the flag in one call; an empty str still turns unwrapping off in
	 * getResult.
	 */
	public RequestBuilder getIgnoreRequest(String str) {
		this.ignore = str;
		this.isIgnore = true;
		return this;
	}

	public String getParam() {
		return param;
	}

	public String getUrl() {
		return url;
	}

	public String getIgnore() {
		return ignore;
	}

	public boolean isIgnore() {
		return isIgnore;
	}
}
