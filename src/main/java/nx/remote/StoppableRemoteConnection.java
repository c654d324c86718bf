/*
 * A remote connection that can also be stopped, reporting completion through a shutdown callback.
 */
package nx.remote;

import de.mxro.service.callbacks.ShutdownCallback;

public interface StoppableRemoteConnection extends RemoteConnection {

	void stop(ShutdownCallback callback);

}
