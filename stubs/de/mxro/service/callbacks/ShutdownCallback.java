// Stand-in for an outside library.
package de.mxro.service.callbacks;

public interface ShutdownCallback {

	void onSuccess();

}
