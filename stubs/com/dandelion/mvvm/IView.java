// Stand-in for the dandelion framework's IView: written from this app's callers.
package com.dandelion.mvvm;

/**
 * A row view that shows one view model (see IViewModel and ListBox).
 */
public interface IView {

	void bind(Object data);
}
