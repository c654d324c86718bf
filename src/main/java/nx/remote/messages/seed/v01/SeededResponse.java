/*
 * Response holding a seed node's URI and its secret, both set once by the constructor.
 */
package nx.remote.messages.seed.v01;

import nx.remote.messages.RemoteResponse;

public class SeededResponse implements RemoteResponse {

	public final String seedNodeUri;

	public final String seedNodeSecret;

	public SeededResponse(final String seedNodeUri, final String seedNodeSecret) {
		this.seedNodeUri = seedNodeUri;
		this.seedNodeSecret = seedNodeSecret;
	}

}
