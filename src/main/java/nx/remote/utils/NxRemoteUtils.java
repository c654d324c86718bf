/*
 * Tells whether a message is a RequestSeedMessage or a subclass of it; null gives false.
 */
package nx.remote.utils;

import nx.remote.messages.RemoteMessage;
import nx.remote.messages.seed.v01.RequestSeedMessage;

public class NxRemoteUtils {

	public static boolean isRequestSeedMessage(final RemoteMessage message) {
		return message instanceof RequestSeedMessage;
	}

}
