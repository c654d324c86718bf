/*
 * Answers seed messages by asking a SeedProvider for a seed node URI and secret, one message after
 * another, and gathers the responses through a CallbackMap built from the incoming list. It counts
 * provider requests in flight in pending. Stop sets shuttingDown so later calls are refused, then
 * polls on a timer until pending reaches zero before reporting success.
 */
package nx.server.seed.internal;

import de.mxro.async.callbacks.ListCallback;
import de.mxro.async.callbacks.ValueCallback;
import de.mxro.async.flow.CallbackMap;
import de.mxro.concurrency.Concurrency;
import de.mxro.service.callbacks.ShutdownCallback;

import java.util.List;

import nx.remote.StoppableRemoteConnection;
import nx.remote.grammars.SeedCallback;
import nx.remote.messages.RemoteMessage;
import nx.remote.messages.RemoteResponse;
import nx.remote.messages.seed.SeedMessage;
import nx.remote.messages.seed.v01.SeedFailureResponse;
import nx.remote.messages.seed.v01.SeededResponse;
import nx.remote.utils.NxRemoteUtils;
import nx.server.seed.SeedProvider;

public class SeedHandlingConnection implements StoppableRemoteConnection {

	private final SeedProvider handler;

	private final Concurrency concurrency;

	/**
	 * Number of requests handed to the provider whose callback has not yet fired.
	 */
	private volatile int pending;

	/**
	 * Set by stop and never cleared in this class.
	 */
	private volatile boolean shuttingDown;

	@Override
	public void call(final List<RemoteMessage> messages, final ListCallback<RemoteResponse> callback) {

		// A refused call fails as a whole before any message is handled, but a batch that started
		// earlier keeps going.
		if (shuttingDown) {
			callback.onFailure(new Exception("Seed handler is currently reinitializing. Please try in a few minutes."));
			return;
		}

		@SuppressWarnings("unchecked")
		final CallbackMap<RemoteMessage, RemoteResponse> joiner = new CallbackMap<RemoteMessage, RemoteResponse>(
				messages, callback);

		// Each message's completion starts the next, so one batch never has two provider requests
		// open at once.
		processMessages(0, messages, joiner);

	}

	// handles the messages one after another
	private final void processMessages(final int idx, final List<RemoteMessage> messages,
			final CallbackMap<RemoteMessage, RemoteResponse> joiner) {

		if (idx >= messages.size()) {
			return;
		}

		final RemoteMessage message = messages.get(idx);

		assert message instanceof SeedMessage;
		final SeedMessage seedMessage = (SeedMessage) message;

		// Taken per message, so each response is filed in the joiner under its own message.
		final ValueCallback<RemoteResponse> localCallback = joiner.createCallback(message);

		processMessage(seedMessage, new ValueCallback<RemoteResponse>() {

			@Override
			public void onSuccess(final RemoteResponse response) {
				localCallback.onSuccess(response);
				// Failures also advance the chain: with three messages and the second unsupported,
				// the third is still handled.
				processMessages(idx + 1, messages, joiner);
			}

			@Override
			public void onFailure(final Throwable t) {
				localCallback.onFailure(t);
				processMessages(idx + 1, messages, joiner);
			}

		});

	}

	private final void processMessage(final SeedMessage seedMessage, final ValueCallback<RemoteResponse> localCallback) {

		if (!NxRemoteUtils.isRequestSeedMessage(seedMessage)) {
			localCallback.onFailure(new Exception("Message of type [" + seedMessage.getClass() + "] not supported."));
			return;
		}

		// Counted before the provider is called, so a stop arriving mid-request waits for it.
		pending++;

		handler.handle(new SeedCallback() {

			@Override
			public void onSuccess(final String seedNodeUri, final String seedNodeSecret) {
				pending--;
				localCallback.onSuccess(new SeededResponse(seedNodeUri, seedNodeSecret));
			}

			@Override
			public void onFailure(final Throwable t) {
				pending--;
				// Provider failures come back as a successful SeedFailureResponse; only
				// unsupported message types reach onFailure.
				localCallback.onSuccess(new SeedFailureResponse(t));
			}
		});

	}

	@Override
	public void stop(final ShutdownCallback callback) {
		shuttingDown = true;

		// retry until all pending seed requests have completed
		if (pending > 0) {

			// Retries after a delay of 5, and each retry runs stop again until pending is zero.
			concurrency.newTimer().scheduleOnce(5, new Runnable() {

				@Override
				public void run() {
					stop(callback);
				}
			});
			return;
		}

		callback.onSuccess();

	}

	public SeedHandlingConnection(final Concurrency concurrency, final SeedProvider handler) {
		super();
		this.concurrency = concurrency;
		this.handler = handler;
		this.pending = 0;
		this.shuttingDown = false;
	}

}
