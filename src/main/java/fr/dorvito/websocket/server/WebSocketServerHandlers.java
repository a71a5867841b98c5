package fr.dorvito.websocket.server;

import fr.dorvito.websocket.WebSocket;

/**
 * Server-side events; each method receives the connection it concerns.
 */
public interface WebSocketServerHandlers {

	/**
	 * Called when a client connection is established.
	 */
	public void onOpen(WebSocket conn);
	
	/**
	 * @param conn the connection
	 * @param message the received text
	 */
	public void onMessage(WebSocket conn, String message);
	/**
	 * @param conn the connection
	 * @param code the close status code
	 * @param reason the close reason
	 * @param remote the remote flag
	 */
	public void onClose(WebSocket conn, int code, String reason, boolean remote);	
	/**
	 * @param conn the connection
	 * @param cause the error
	 */
	public void onError(WebSocket conn, Throwable cause);



}
