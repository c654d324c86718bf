/*
 * Receives either a seed node URI with its secret, or a failure.
 */
package nx.remote.grammars;

public interface SeedCallback {

	void onSuccess(String seedNodeUri, String seedNodeSecret);

	void onFailure(Throwable t);

}
