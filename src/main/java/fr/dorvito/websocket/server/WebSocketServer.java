package fr.dorvito.websocket.server;

import fr.dorvito.websocket.WebSocket;

import java.util.Set;

/**
 * <p>A websocket server accepting client connections</p>
 */
public interface WebSocketServer extends WebSocketServerHandlers {


	/**
	 * Starts the server. Unlike stop and getClients, it declares no ServerStoppedException.
	 */
	public void start();
	
	/**
	 * <p>Stop the server</p>
	 * @throws ServerStoppedException If the server already stopped
	 */
	public void stop() throws ServerStoppedException;

	/**
	 * @return the connected clients
     * @throws ServerStoppedException If the server already stopped
	 */
	public Set<WebSocket> getClients() throws ServerStoppedException;

}
