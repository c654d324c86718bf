/*
 * Marker type, with no methods, for any answer to a remote message.
 */
package nx.remote.messages;

public interface RemoteResponse {

}
