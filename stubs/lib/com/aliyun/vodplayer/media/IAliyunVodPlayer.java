/*
 * Stand-in for the Aliyun VOD player's IAliyunVodPlayer (vendor SDK, not served by any registry
 * here): the player states and the listeners that AliyunVodPlayer calls.
 */
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {

    enum PlayerState {
        Idle, Prepared, Started, Paused, Stopped, Completed, Released
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }
}
