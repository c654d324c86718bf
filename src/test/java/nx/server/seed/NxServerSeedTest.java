/*
 * Tests the seed-handling connection with a fake timer, a provider that only records each
 * SeedCallback, and a wrapped connection that answers every message with other. The tests answer
 * the recorded callbacks by hand to fix the order of events. JUnit builds a fresh instance per
 * test.
 */
package nx.server.seed;

import static org.junit.Assert.*;

import de.mxro.async.callbacks.ListCallback;

import java.util.*;

import nx.remote.*;
import nx.remote.grammars.SeedCallback;
import nx.remote.messages.*;
import nx.remote.messages.seed.v01.*;

import org.junit.Test;

public class NxServerSeedTest implements ListCallback<RemoteResponse> {

	RemoteResponse other = new RemoteResponse() {};

	Runnable retry;

	List<SeedCallback> requests = new ArrayList<>();

	/**
	 * The timer stores its task instead of running it, so a test triggers a scheduled retry by
	 * calling retry.run().
	 */
	StoppableRemoteConnection connection = NxServerSeed.newSeedHandlingConnection(
			() -> (delay, runnable) -> retry = runnable, requests::add,
			(messages, callback) -> callback.onSuccess(Collections.nCopies(messages.size(), other)));

	Object result;

	@Override
	public void onSuccess(List<RemoteResponse> value) {
		result = value;
	}

	@Override
	public void onFailure(Throwable t) {
		result = t;
	}

	@Test
	public void seedRequestsGoToProviderOthersToDecoratedInOrder() {
		Exception failure = new Exception();
		// Each RequestSeedMessage reaches the provider in message order. A provider failure
		// becomes a SeedFailureResponse in that message's own position instead of failing the
		// whole call.
		connection.call(Arrays.asList(new RequestSeedMessage(), new RemoteMessage() {}, new RequestSeedMessage()), this);
		requests.get(0).onFailure(failure);
		requests.get(1).onSuccess("uri", "secret");
		List<?> responses = (List<?>) result;
		assertEquals(failure, ((SeedFailureResponse) responses.get(0)).exception);
		assertEquals(other, responses.get(1));
		assertEquals("secret", ((SeededResponse) responses.get(2)).seedNodeSecret);
	}

	@Test
	public void stopWaitsForPendingRequestThenRefusesSeedRequests() {
		connection.call(Arrays.asList(new RequestSeedMessage()), this);
		connection.stop(() -> result = "stopped");
		// Stop has not finished while the seed request is unanswered.
		assertNull(result);
		requests.get(0).onSuccess("uri", "secret");
		// Stop completes only after the pending request is answered and the stored task runs.
		retry.run();
		assertEquals("stopped", result);
		// After stop, a seed request is refused with text mentioning reinitializing, while other
		// messages still reach the wrapped connection.
		connection.call(Arrays.asList(new RequestSeedMessage()), this);
		assertTrue(result.toString().contains("reinitializing"));
		connection.call(Arrays.asList(new RemoteMessage() {}), this);
		assertEquals(Arrays.asList(other), result);
	}

}
