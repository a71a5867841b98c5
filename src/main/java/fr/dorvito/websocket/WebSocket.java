package fr.dorvito.websocket;

import fr.dorvito.websocket.client.WebSocketClientHandlers;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * <p>A websocket connection exchanging text messages</p>
 *
 */
public interface WebSocket extends WebSocketClientHandlers {

	
	/**
	 * <p>Send a Text message</p>
	 * @param msg text to send
	 */
	public void send(String msg);
	/**
	 * <p>Send a Text message</p>
	 * @param msg text to send
	 * @param callback the action to perform when the operation is complete
	 */
	public void send(String msg, Callback callback);
	/**
	 * <p>Initiate the close handshake.</p>
	 */
	public void close() throws IOException;
	/**
	 * <p>Initiate the close handshake</p>
	 * @param status the close status code
	 */
	public void close(int status) throws IOException;
	/**
	 * <p>Initiate the close handshake</p>
	 * @param status the close status code
	 * @param reason A Message
	 */
	public void close(int status, String reason) throws IOException;
	/**
	 * <p>Initiate the close handshake</p>
	 * @param status the close status code
	 * @param reason A Message
	 * @param callback the action to perform when the operation is complete
	 */
	public void close(int status, String reason, Callback callback ) throws IOException;

    /**
     *
     * @param timeout the idle timeout value
     */
    public void setIdleTimeout(long timeout);

    /**
     *
     * @return whether the socket is open
     */
    public boolean isOpen();
    /**
     * 
     * @return whether the socket is closed
     */
    public boolean isClosed();
	
    /**
     * @return The url used to initiate the websocket
     */
	public String getUrl();
	
	/**
	 * @return the destination address
	 */
	public InetSocketAddress getDestinationAddress();
	/**
	 * @return the source address
	 */
	public InetSocketAddress getSourceAddress();
	
}
