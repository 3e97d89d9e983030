// Stand-in for the dandelion framework's IViewModel: written from this app's callers.
package com.dandelion.mvvm;

/**
 * A row's data. getViewClass names an IView class with a (Context) constructor.
 */
public interface IViewModel {

	Class<?> getViewClass();
}
