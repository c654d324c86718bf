/*
 * Sends a batch of messages and returns their responses through one list callback.
 */
package nx.remote;

import de.mxro.async.callbacks.ListCallback;

import java.util.List;

import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;

public interface RemoteConnection {

	void call(List<RemoteMessage> messages, ListCallback<RemoteResponse> callback);

}
