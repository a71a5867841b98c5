package fr.dorvito.websocket.client;

import fr.dorvito.websocket.WebSocket;
import fr.dorvito.websocket.XNIOException;

import java.io.IOException;

/**
 * <p>A websocket client connecting to a server</p>
 */
public interface WebSocketClient extends WebSocket, WebSocketClientHandlers {
	
	/**
	 *
     * <p>Non-blocking call to try to connect to the server.</p>
     * @throws fr.dorvito.websocket.XNIOException wrapper around {@link java.io.IOException}
	 */
	public void connect() throws XNIOException;

	/**
	 * 
	 * <p>Blocking call to try to connect to the server.</p>
	 */
	public boolean connectBlocking()throws IOException, InterruptedException;
	/**
	 * <p>Blocking call to try to connect to the server.</p>
	 * @param timeout the time to wait for the connection
	 */
	public boolean connectBlocking(long timeout)throws IOException, InterruptedException;


}
