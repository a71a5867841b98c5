package fr.dorvito.websocket;

import java.io.IOException;

/**
 * <p>Indicates that a IOException abstracted from XNIO has occured</p>
 *
 */
public class XNIOException extends IOException{

    /**
     * Keeps the given IOException as the cause, so callers can inspect it.
     */
    public XNIOException(IOException e) {
        super(e);
    }



}
