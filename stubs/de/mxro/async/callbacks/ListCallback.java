// Stand-in for an outside library.
package de.mxro.async.callbacks;

import java.util.List;

public interface ListCallback<T> extends ValueCallback<List<T>> {

}
