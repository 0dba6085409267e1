/*
 * Stand-in for the GoBelieve IM SDK's PeerMessageHandler (com.beetle.bauhinia.db), which no registry serves.
 * IMService hands it each received message and each ACK or failure of a sent one; it records them in PeerMessageDB.
 */
package com.beetle.bauhinia.db;

import com.beetle.im.IMMessage;

public class PeerMessageHandler {
    private static final PeerMessageHandler instance = new PeerMessageHandler();

    private volatile long uid;

    public static PeerMessageHandler getInstance() {
        return instance;
    }

    /** The uid of the logged-in user: the peer of a message is its other end. */
    public void setUID(long uid) {
        this.uid = uid;
    }

    public void handleMessage(IMMessage msg) {
        PeerMessageDB.getInstance().insertMessage(msg, msg.sender == uid ? msg.receiver : msg.sender);
    }

    public void handleMessageACK(IMMessage msg) {
        PeerMessageDB.getInstance().acknowledgeMessage(msg.msgLocalID, msg.receiver);
    }

    public void handleMessageFailure(IMMessage msg) {
        PeerMessageDB.getInstance().markMessageFailure(msg.msgLocalID, msg.receiver);
    }
}
