/*
 * Stand-in for the GoBelieve IM SDK (com.beetle.im), which no registry serves: see IMService.
 * The kick handed to KickMessageObserver; the relay's kick carries nothing more.
 */
package com.beetle.im;

public class Message {
}
