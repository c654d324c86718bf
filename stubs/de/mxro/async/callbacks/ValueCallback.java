// Stand-in for an outside library.
package de.mxro.async.callbacks;

public interface ValueCallback<T> {

	void onSuccess(T value);

	void onFailure(Throwable t);

}
