// Stand-in for the dandelion framework's UrlModifier: written from this app's callers.
package com.dandelion.http;

/**
 * Set with L.service.setUrlModifier; called with each request's UrlContext before it is sent.
 */
public abstract class UrlModifier {

	public void modifyUrl(UrlContext context) {
	}
}
