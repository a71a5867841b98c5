/*
 * Adapts an Undertow WebSocketChannel to the WebSocket interface. bind stores the channel and
 * installs a listener that passes full text messages and errors to the abstract callbacks. It also
 * registers a close task that reports the code, the reason and whether the peer started the close,
 * then resumes receiving and calls onOpen. Sends and closes go through Undertow's WebSockets
 * helpers, with an optional Callback that completes with null on success or with the error on
 * failure. The channel is null until bind runs, so isOpen and isClosed both report false before
 * that, and the other accessors need bind first.
 */
package fr.dorvito.websocket;

import io.undertow.websockets.core.*;

import java.net.InetSocketAddress;

/**
 * <p>A websocket connection over an XNIO channel of Undertow</p>
 */
public abstract class XNIOWebSocket implements WebSocket {

	private volatile WebSocketChannel channel;

	/**
	 * <p>Bind to an open channel, then call onOpen</p>
	 */
	protected void bind(WebSocketChannel channel) {
		this.channel = channel;
		channel.getReceiveSetter().set(new AbstractReceiveListener() {
			protected void onFullTextMessage(WebSocketChannel c, BufferedTextMessage message) {
				onMessage(message.getData());
			}
			protected void onError(WebSocketChannel c, Throwable error) {
				XNIOWebSocket.this.onError(error);
				// The base listener then handles the error with its own behaviour.
				super.onError(c, error);
			}
		});
		channel.addCloseTask(c -> onClose(c.getCloseCode(), c.getCloseReason(), c.isCloseInitiatedByRemotePeer()));
		// Without this the listener is never driven and no messages are read.
		channel.resumeReceives();
		onOpen();
	}

	/**
	 * A null callback stays null, so Undertow sends with no completion notice.
	 */
	private static WebSocketCallback<Void> wrap(Callback callback) {
		return callback == null ? null : new WebSocketCallback<Void>() {
			public void complete(WebSocketChannel c, Void context) {
				callback.complete(null);
			}
			public void onError(WebSocketChannel c, Void context, Throwable error) {
				callback.complete(error);
			}
		};
	}

	public void send(String msg) {
		send(msg, null);
	}

	public void send(String msg, Callback callback) {
		WebSockets.sendText(msg, channel, wrap(callback));
	}

	public void close() {
		close(CloseMessage.NORMAL_CLOSURE);
	}

	public void close(int status) {
		close(status, null);
	}

	public void close(int status, String reason) {
		close(status, reason, null);
	}

	public void close(int status, String reason, Callback callback) {
		WebSockets.sendClose(status, reason, channel, wrap(callback));
	}

	public void setIdleTimeout(long timeout) {
		channel.setIdleTimeout(timeout);
	}

	public boolean isOpen() {
		return channel != null && channel.isOpen();
	}

	public boolean isClosed() {
		return channel != null && !channel.isOpen();
	}

	public String getUrl() {
		return channel.getUrl();
	}

	public InetSocketAddress getDestinationAddress() {
		return channel.getDestinationAddress();
	}

	public InetSocketAddress getSourceAddress() {
		return channel.getSourceAddress();
	}

}
