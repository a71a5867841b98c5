/*
 * Connects a client asynchronously. connect creates a fresh XNIO worker per call and opens the
 * URI; its notifier either binds the channel or reports the IOException to onError as an
 * XNIOException. The worker is shut down when the channel closes or when the connection fails.
 * Either way the latch is counted down, and connectBlocking waits on that latch. The address
 * getters swap the server-oriented values of the base class, so that source is the local end.
 */
package fr.dorvito.websocket.client;

import fr.dorvito.websocket.XNIOException;
import fr.dorvito.websocket.XNIOWebSocket;
import io.undertow.server.DefaultByteBufferPool;
import io.undertow.websockets.core.WebSocketChannel;
import org.xnio.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * <p>A websocket client connecting with Undertow, over XNIO</p>
 */
public abstract class XNIOWebSocketClient extends XNIOWebSocket implements WebSocketClient {

	private final URI uri;
	private final CountDownLatch connected = new CountDownLatch(1);

	public XNIOWebSocketClient(URI uri) {
		this.uri = uri;
	}

	public void connect() throws XNIOException {
		try {
			XnioWorker worker = Xnio.getInstance().createWorker(OptionMap.EMPTY);
			io.undertow.websockets.client.WebSocketClient.connectionBuilder(worker, new DefaultByteBufferPool(false, 8192), uri).connect()
					.addNotifier((future, attachment) -> {
						try {
							WebSocketChannel channel = future.get();
							channel.addCloseTask(c -> worker.shutdown());
							bind(channel);
						} catch (IOException e) {
							worker.shutdown();
							onError(new XNIOException(e));
						}
						// This runs after bind or onError, so waiters see the final state and any
						// error is already reported.
						connected.countDown();
					}, null);
		} catch (IOException e) {
			throw new XNIOException(e);
		}
	}

	public boolean connectBlocking() throws IOException, InterruptedException {
		// Long.MAX_VALUE milliseconds means the wait has, in practice, no limit.
		return connectBlocking(Long.MAX_VALUE);
	}

	public boolean connectBlocking(long timeout) throws IOException, InterruptedException {
		connect();
		// The await result is ignored; success is judged by isOpen, so a timeout and a failed
		// connect both return false.
		connected.await(timeout, TimeUnit.MILLISECONDS);
		return isOpen();
	}

	public String getUrl() {
		// This uses the configured URI rather than the channel's, so it works before connecting.
		return uri.toString();
	}

	public InetSocketAddress getDestinationAddress() {
		return super.getSourceAddress();
	}

	public InetSocketAddress getSourceAddress() {
		return super.getDestinationAddress();
	}

}
