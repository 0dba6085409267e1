/*
 * Stand-in for the GoBelieve IM SDK (com.beetle.im), which no registry serves: see IMService.
 * Called on the main thread.
 */
package com.beetle.im;

public interface PeerMessageObserver {
    void onPeerInputting(long uid);

    void onPeerMessage(IMMessage msg);

    /** uid: the receiver of the acknowledged message. */
    void onPeerMessageACK(int msgLocalID, long uid);

    void onPeerMessageFailure(int msgLocalID, long uid);
}
