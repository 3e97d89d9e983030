// Stand-in for the dandelion framework's ServiceContext: written from this app's callers.
package com.dandelion.http;

/**
 * How a service request ended: succeeded, or why not.
 */
public class ServiceContext {

	private final String serviceName;
	private final boolean succeeded;
	private final String errorMessage;

	public ServiceContext(String serviceName, boolean succeeded, String errorMessage) {
		this.serviceName = serviceName;
		this.succeeded = succeeded;
		this.errorMessage = errorMessage;
	}

	public String getServiceName() {
		return serviceName;
	}

	public boolean isSucceeded() {
		return succeeded;
	}

	/**
	 * Null when the request succeeded.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
}
