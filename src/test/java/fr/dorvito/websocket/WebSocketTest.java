/*
 * Tests a server and client over localhost. Every test instance starts a server on a fixed port in
 * its initializer, and the After method stops it. The server echoes messages and records open and
 * close strings in serverEvents. Clients record messages, close strings and errors in
 * clientEvents. Queues are polled for up to five seconds, so a missing event yields null and fails
 * the assertion.
 */
package fr.dorvito.websocket;

import fr.dorvito.websocket.client.XNIOWebSocketClient;
import fr.dorvito.websocket.server.ServerStoppedException;
import fr.dorvito.websocket.server.XNIOWebSocketServer;
import org.junit.After;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.*;

import static org.junit.Assert.*;

public class WebSocketTest {

	private static final int PORT = 18765;
	private final BlockingQueue<Object> serverEvents = new LinkedBlockingQueue<>(), clientEvents = new LinkedBlockingQueue<>();
	private final XNIOWebSocketServer server = new XNIOWebSocketServer(new InetSocketAddress("localhost", PORT)) {
		public void onOpen(WebSocket conn) {
			// The open record is the URL, then the client's port, then the server's port, as seen
			// from the server.
			serverEvents.add(conn.getUrl() + " " + conn.getSourceAddress().getPort() + " " + conn.getDestinationAddress().getPort());
		}
		public void onMessage(WebSocket conn, String message) {
			conn.send(message);
		}
		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			serverEvents.add(code + " " + reason + " " + remote);
		}
		public void onError(WebSocket conn, Throwable cause) {
		}
	};
	{
		server.start();
	}

	private XNIOWebSocketClient client(int port) {
		return new XNIOWebSocketClient(URI.create("ws://localhost:" + port + "/chat?x=1")) {
			public void onOpen() {
			}
			public void onMessage(String message) {
				clientEvents.add(message);
			}
			public void onClose(int code, String reason, boolean remote) {
				clientEvents.add(code + " " + reason + " " + remote);
			}
			public void onError(Throwable error) {
				clientEvents.add(error);
			}
		};
	}

	private static Object next(BlockingQueue<Object> events) throws Exception {
		return events.poll(5, TimeUnit.SECONDS);
	}

	private XNIOWebSocketClient connected() throws Exception {
		XNIOWebSocketClient client = client(PORT);
		assertTrue(client.connectBlocking());
		// This checks that the client's swapped source address matches the port the server sees,
		// and that the destination is PORT.
		assertEquals(client.getUrl() + " " + client.getSourceAddress().getPort() + " " + PORT, next(serverEvents));
		return client;
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	@Test
	public void textGoesBothWays() throws Exception {
		XNIOWebSocketClient client = connected();
		BlockingQueue<Object> sent = new LinkedBlockingQueue<>();
		// A successful send completes the callback with null, giving "sent null".
		client.send("hi", error -> sent.add("sent " + error));
		assertEquals("sent null", next(sent));
		assertEquals("hi", next(clientEvents));
		assertEquals(1, server.getClients().size());
	}

	@Test
	public void closeReachesBothSides() throws Exception {
		XNIOWebSocketClient client = connected();
		client.close(4000, "bye");
		// The client started the close, so the server sees remote as true and the client sees
		// false.
		assertEquals("4000 bye true", next(serverEvents));
		assertEquals("4000 bye false", next(clientEvents));
		assertTrue(server.getClients().isEmpty() && client.isClosed());
	}

	@Test
	public void idleConnectionCloses() throws Exception {
		connected().setIdleTimeout(200);
		// The client's 200 ms idle timeout closes with 1001 and an empty reason, hence the two
		// spaces.
		assertEquals("1001  false", next(clientEvents));
		assertEquals("1001  true", next(serverEvents));
	}

	@Test
	public void stoppedServerThrows() throws Exception {
		server.stop();
		assertThrows(ServerStoppedException.class, server::stop);
		assertThrows(ServerStoppedException.class, server::getClients);
		// Restarting lets the After method's stop succeed.
		server.start();
	}

	@Test
	public void refusedConnectionReportsError() throws Exception {
		// Nothing listens on PORT + 1, so the connection fails and connectBlocking returns false.
		assertFalse(client(PORT + 1).connectBlocking(5000));
		// A non-waiting poll suffices because onError runs before the latch is counted down.
		assertTrue(clientEvents.poll() instanceof XNIOException);
	}
}
