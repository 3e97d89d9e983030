// Stand-in for the dandelion framework's UrlContext: written from this app's callers.
package com.dandelion.http;

/**
 * One request's service name and the URL it is about to be sent to; a UrlModifier may change
 * the URL.
 */
public class UrlContext {

	private final String serviceName;
	private String url;

	public UrlContext(String serviceName, String url) {
		this.serviceName = serviceName;
		this.url = url;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
