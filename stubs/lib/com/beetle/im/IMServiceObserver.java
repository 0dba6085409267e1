/*
 * Stand-in for the GoBelieve IM SDK (com.beetle.im), which no registry serves: see IMService.
 */
package com.beetle.im;

public interface IMServiceObserver {
    void onConnectState(IMService.ConnectState state);
}
