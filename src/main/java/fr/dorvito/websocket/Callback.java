package fr.dorvito.websocket;

/**
 * <p>Callback notified when an asynchronous operation completes</p>
 *
 */
public interface Callback {
	
	/**
	 * <p>Should be called to notify the end of an operation.</p>
	 * <p>The Throwable error can be null.</p>
	 * 
	 * @param error Either an exception or null
	 */
	public void complete(Throwable error);

}
