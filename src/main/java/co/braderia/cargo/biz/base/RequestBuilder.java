/*
 * Fluent holder for a request's URL and parameter string plus an ignore flag and key, which tell
 * the response handler whether to unwrap a nested JSON object.
 */
package co.braderia.cargo.biz.base;

public class RequestBuilder {
	private boolean isIgnore = false;
	//自定义忽略参数
	private String ignore = "";
	//默认忽略参数
	private final String DEFAULT_IGNORE="d";
	private String url;
	private String param;
	public RequestBuilder(String url, String param) {
		super();
		this.url = url;
		this.param = param;
	}
	public  RequestBuilder isIgnore(boolean is)
	{
		this.isIgnore = is;
		return this;
	}
	public RequestBuilder setIgnore(String ignore){
		this.ignore = ignore;
		return this;
	}
	
	public RequestBuilder getDefaultRequest(){
		return this;
	}
	
	/**
	 * Turns unwrapping on with the default key "d"; the one-argument overload uses a caller-chosen
	 * key instead.
	 */
	public RequestBuilder getIgnoreRequest(){
		this.ignore = DEFAULT_IGNORE;
		this.isIgnore = true;
		return this;
	}
	
	public RequestBuilder getIgnoreRequest(String ignore){
		this.ignore = ignore;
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
