/*
 * Runs an Undertow HTTP listener on the given host and port. Each upgraded connection is wrapped
 * in an anonymous XNIOWebSocket, which forwards its events to the server callbacks with itself as
 * the first argument. It also keeps the shared concurrent clients set current: it is added on open
 * and removed on close. A null undertow marks the server as stopped, so stop and getClients then
 * throw ServerStoppedException, and start may be called again after a stop.
 */
package fr.dorvito.websocket.server;

import fr.dorvito.websocket.WebSocket;
import fr.dorvito.websocket.XNIOWebSocket;
import io.undertow.Handlers;
import io.undertow.Undertow;

import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>A websocket server listening with Undertow, over XNIO</p>
 */
public abstract class XNIOWebSocketServer implements WebSocketServer {

	private final InetSocketAddress address;
	private final Set<WebSocket> clients = ConcurrentHashMap.newKeySet();
	private volatile Undertow undertow;

	public XNIOWebSocketServer(InetSocketAddress address) {
		this.address = address;
	}

	public void start() {
		undertow = Undertow.builder().addHttpListener(address.getPort(), address.getHostString())
				.setHandler(Handlers.websocket((exchange, channel) -> new XNIOWebSocket() {
					{
						// bind calls onOpen inside the constructor, so the client is registered
						// before the handler returns.
						bind(channel);
					}
					public void onOpen() {
						clients.add(this);
						XNIOWebSocketServer.this.onOpen(this);
					}
					public void onMessage(String message) {
						XNIOWebSocketServer.this.onMessage(this, message);
					}
					public void onClose(int code, String reason, boolean remote) {
						clients.remove(this);
						XNIOWebSocketServer.this.onClose(this, code, reason, remote);
					}
					public void onError(Throwable error) {
						XNIOWebSocketServer.this.onError(this, error);
					}
				})).build();
		undertow.start();
	}

	public synchronized void stop() throws ServerStoppedException {
		// This is called only for its check: stopping an already stopped server throws.
		getClients();
		undertow.stop();
		undertow = null;
	}

	public Set<WebSocket> getClients() throws ServerStoppedException {
		if (undertow == null) {
			throw new ServerStoppedException();
		}
		return clients;
	}

}
