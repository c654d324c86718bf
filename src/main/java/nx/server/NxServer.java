/*
 * Builds two kinds of connection wrapper. The fork wrapper splits each batch between two
 * connections by a predicate and joins the answers into one list. The synchronized wrapper lets
 * one thread at a time call or stop a connection. Both stop inner connections through
 * stopConnection, which counts a connection that cannot be stopped as already stopped.
 */
package nx.server;

import de.mxro.async.callbacks.ListCallback;
import de.mxro.async.flow.CallbackMap;
import de.mxro.concurrency.Concurrency;
import de.mxro.service.callbacks.ShutdownCallback;

import java.util.ArrayList;
import java.util.List;

import nx.remote.RemoteConnection;
import nx.remote.StoppableRemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;

import one.utils.OneUtilsCollections;

public class NxServer {

	/**
	 * Messages matching the predicate go to secondary and the rest go to primary, each keeping its
	 * relative order. For example, with [a, b, c] and only b matching, [a, c] goes to primary and
	 * [b] goes to secondary.
	 */
	public static StoppableRemoteConnection forkConnection(final RemoteConnection primary,
			final RemoteConnection secondary, final OneUtilsCollections.Predicate<RemoteMessage> testForSecondary) {
		return new StoppableRemoteConnection() {

			@Override
			public void call(final List<RemoteMessage> messages, final ListCallback<RemoteResponse> callback) {
				final CallbackMap<RemoteMessage, RemoteResponse> joiner = new CallbackMap<RemoteMessage, RemoteResponse>(
						messages, callback);
				for (final boolean toSecondary : new boolean[] { false, true }) {
					final List<RemoteMessage> part = new ArrayList<RemoteMessage>();
					for (final RemoteMessage message : messages) {
						if (testForSecondary.testElement(message) == toSecondary) {
							part.add(message);
						}
					}
					// A side with no messages is not called at all.
					if (!part.isEmpty()) {
						(toSecondary ? secondary : primary).call(part, new ListCallback<RemoteResponse>() {

							@Override
							public void onSuccess(final List<RemoteResponse> responses) {
								// The i-th response is paired with the i-th message of this part.
								// Each connection must therefore answer in the order of the
								// messages it was sent, with at least that many responses.
								for (int i = 0; i < part.size(); i++) {
									joiner.createCallback(part.get(i)).onSuccess(responses.get(i));
								}
							}

							@Override
							public void onFailure(final Throwable t) {
								// A failure of a whole part is reported once, through the slot of
								// that part's first message.
								joiner.createCallback(part.get(0)).onFailure(t);
							}

						});
					}
				}
			}

			@Override
			public void stop(final ShutdownCallback callback) {
				// Primary stops first. Secondary stops only after primary reports done, and the
				// caller's callback fires after both.
				stopConnection(primary, new ShutdownCallback() {

					@Override
					public void onSuccess() {
						stopConnection(secondary, callback);
					}

				});
			}

		};
	}

	public static StoppableRemoteConnection synchronizeConnection(final RemoteConnection connection,
			final Concurrency concurrency) {
		return new StoppableRemoteConnection() {

			// Both methods lock the wrapper, so one call or stop enters the wrapped connection at
			// a time. The lock is held only while the wrapped method runs, not until a later
			// callback.
			@Override
			public synchronized void call(final List<RemoteMessage> messages,
					final ListCallback<RemoteResponse> callback) {
				connection.call(messages, callback);
			}

			@Override
			public synchronized void stop(final ShutdownCallback callback) {
				stopConnection(connection, callback);
			}

		};
	}

	private static void stopConnection(final RemoteConnection connection, final ShutdownCallback callback) {
		if (connection instanceof StoppableRemoteConnection) {
			((StoppableRemoteConnection) connection).stop(callback);
		} else {
			callback.onSuccess();
		}
	}

}
