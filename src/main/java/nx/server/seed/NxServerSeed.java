/*
 * Builds a connection that sends request-seed messages to a SeedHandlingConnection backed by the
 * given SeedProvider and every other message to the decorated connection. The seed side is wrapped
 * with NxServer.synchronizeConnection before NxServer.forkConnection joins both sides under the
 * predicate below.
 */
package nx.server.seed;

import de.mxro.concurrency.Concurrency;

import nx.remote.RemoteConnection;
import nx.remote.StoppableRemoteConnection;
import nx.remote.messages.RemoteMessage;
import nx.remote.utils.NxRemoteUtils;
import nx.server.NxServer;
import nx.server.seed.internal.SeedHandlingConnection;

import one.utils.OneUtilsCollections;

public class NxServerSeed {

	public static StoppableRemoteConnection newSeedHandlingConnection(final Concurrency concurrency,
			final SeedProvider handler, final RemoteConnection decoratedConnection) {
		// The seed handler gets the same concurrency object, which its stop method later uses for
		// its retry timer.
		final RemoteConnection secondaryConnection = new SeedHandlingConnection(concurrency, handler);

		// seed requests go to the seed handler, everything else to the decorated connection
		final OneUtilsCollections.Predicate<RemoteMessage> testForSecondaryConnection = new OneUtilsCollections.Predicate<RemoteMessage>() {

			@Override
			public boolean testElement(final RemoteMessage element) {

				return NxRemoteUtils.isRequestSeedMessage(element);
			}

		};

		return NxServer.forkConnection(decoratedConnection,
				NxServer.synchronizeConnection(secondaryConnection, concurrency), testForSecondaryConnection);

	}

}
