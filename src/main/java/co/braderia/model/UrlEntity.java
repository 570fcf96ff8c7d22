/*
 * Serializable pair of a URL string and a URL type string, with plain accessors and no parsing.
 */
package co.braderia.model;

import java.io.Serializable;

public class UrlEntity implements Serializable{
	private String Url;
	private String UrlType;
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getUrlType() {
		return UrlType;
	}
	public void setUrlType(String urlType) {
		UrlType = urlType;
	}
	
	
}
