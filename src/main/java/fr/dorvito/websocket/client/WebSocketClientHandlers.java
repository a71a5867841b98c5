package fr.dorvito.websocket.client;

/**
 * Connection events without a connection argument; WebSocket and WebSocketClient both extend this
 * interface.
 */
public interface WebSocketClientHandlers {
	/**
	 * <p>Event method called when the connection is established</p>
	 */
	public void onOpen();
	/**
	 * <p>Handle a received message</p>
	 * @param message the received text
	 */
	public void onMessage(String message);
	/**
	 * <p>Event method called when the connection is closed</p>
	 * @param code the close status code
	 * @param reason the close reason
	 * @param remote the remote flag
	 */
	public void onClose(int code, String reason, boolean remote);
	/**
	 * Event called when an error occurs.
	 * @param error the error
	 */
	public void onError(Throwable error);


}
