// Stand-in for the dandelion framework's DataCallback: written from this app's callers.
package com.dandelion.http;

/**
 * Runs on the main thread when a service request ends. data is null when the request failed.
 */
public abstract class DataCallback<T> {

	public abstract void run(ServiceContext context, T data);
}
