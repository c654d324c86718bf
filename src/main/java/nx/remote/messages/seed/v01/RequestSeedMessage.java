/*
 * Message that asks for a seed node and carries no data of its own.
 */
package nx.remote.messages.seed.v01;

import nx.remote.messages.seed.SeedMessage;

public class RequestSeedMessage implements SeedMessage {

}
