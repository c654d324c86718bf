/*
 * Marker subtype for remote messages that concern seeding; adds no methods.
 */
package nx.remote.messages.seed;

import nx.remote.messages.RemoteMessage;

public interface SeedMessage extends RemoteMessage {

}
