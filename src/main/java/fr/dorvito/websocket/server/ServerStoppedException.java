package fr.dorvito.websocket.server;

/**
 * Checked, so callers of stop and getClients must handle it.
 */
public class ServerStoppedException extends Exception {

    /**
     * <p>The server has stopped and cannot process operation</p>
     *
     */
    public ServerStoppedException(){

    }

}
