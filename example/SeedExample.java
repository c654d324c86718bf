/*
 * Wires a seed-handling connection to a timer, a seed provider and a plain wrapped connection,
 * then prints the results. Seeded responses print their URI, other responses print "other", and
 * failures print their message.
 */
import de.mxro.async.callbacks.ListCallback;

import java.util.*;
import java.util.concurrent.*;

import nx.remote.messages.*;
import nx.remote.messages.seed.v01.*;
import nx.server.seed.NxServerSeed;

public class SeedExample implements ListCallback<RemoteResponse> {

	@Override
	public void onSuccess(List<RemoteResponse> responses) {
		for (RemoteResponse response : responses) {
			System.out.println(response instanceof SeededResponse ? ((SeededResponse) response).seedNodeUri : "other");
		}
	}

	@Override
	public void onFailure(Throwable t) {
		System.out.println(t.getMessage());
	}

	public static void main(String[] args) {
		// The timer runs each task after its delay on a background executor. The provider answers
		// at once with a random URI, and the wrapped connection gives one plain response per
		// message.
		var connection = NxServerSeed.newSeedHandlingConnection(
				() -> (delay, runnable) -> CompletableFuture.delayedExecutor(delay, TimeUnit.MILLISECONDS).execute(runnable),
				callback -> callback.onSuccess("nx://seed/" + UUID.randomUUID(), "secret"),
				(messages, callback) -> callback.onSuccess(Collections.nCopies(messages.size(), new RemoteResponse() {})));
		connection.call(Arrays.asList(new RequestSeedMessage(), new RemoteMessage() {}, new RequestSeedMessage()),
				new SeedExample());
		// The next call comes after stop, when the test expects seed requests to be refused.
		connection.stop(() -> System.out.println("stopped"));
		connection.call(Arrays.asList(new RequestSeedMessage()), new SeedExample());
	}

}
