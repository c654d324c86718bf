// Stand-in for an outside library.
package de.mxro.async.flow;

import de.mxro.async.callbacks.ListCallback;
import de.mxro.async.callbacks.ValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallbackMap<K, V> {

	private final List<K> keys;

	private final List<V> values;

	private final ListCallback<V> callback;

	private int answered;

	public CallbackMap(final List<K> keys, final ListCallback<V> callback) {
		this.keys = keys;
		this.values = new ArrayList<V>(Collections.<V> nCopies(keys.size(), null));
		this.callback = callback;
		if (keys.isEmpty()) {
			callback.onSuccess(values);
		}
	}

	public ValueCallback<V> createCallback(final K key) {
		final int index = keys.indexOf(key);
		return new ValueCallback<V>() {

			@Override
			public void onSuccess(final V value) {
				values.set(index, value);
				if (isLast(true)) {
					callback.onSuccess(values);
				}
			}

			@Override
			public void onFailure(final Throwable t) {
				if (isLast(false)) {
					callback.onFailure(t);
				}
			}

		};
	}

	// -1 after the first failure
	private synchronized boolean isLast(final boolean success) {
		if (answered < 0) {
			return false;
		}
		answered = success ? answered + 1 : -1;
		return answered < 0 || answered == values.size();
	}

}
