/*
 * Marker type for any message sent over a remote connection; declares nothing.
 */
package nx.remote.messages;

public interface RemoteMessage {

}
