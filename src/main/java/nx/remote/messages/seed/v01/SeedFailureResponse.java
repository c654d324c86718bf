/*
 * Response carrying the error raised while a seed request was handled, in place of a seed.
 */
package nx.remote.messages.seed.v01;

import nx.remote.messages.RemoteResponse;

public class SeedFailureResponse implements RemoteResponse {

	public final Throwable exception;

	public SeedFailureResponse(final Throwable exception) {
		this.exception = exception;
	}

}
