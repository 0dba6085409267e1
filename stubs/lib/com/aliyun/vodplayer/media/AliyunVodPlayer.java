/*
 * Stand-in for the Aliyun VOD player (a vendor renderer that can't be had here; plain stand-in). It
 * decodes and draws nothing: it keeps the player state and a playback clock for a clip of
 * CLIP_MILLIS, and calls the listeners that the app sets, all on the main thread.
 */
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    /** Length of the silent clip that the stand-in plays for any video. */
    public static final long CLIP_MILLIS = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerState state = PlayerState.Idle;
    private long position;
    private long startedAt;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = CLIP_MILLIS;
            state = PlayerState.Completed;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        }
    };

    public AliyunVodPlayer(Context context) {
    }

    public void enableNativeLog() {
    }

    public void setMaxBufferDuration(int duration) {
    }

    /** Nothing is drawn on the surface. */
    public void setSurface(Surface surface) {
    }

    public void surfaceChanged() {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /** Becomes Prepared on the main thread, after this returns; a source without a video id stays Idle. */
    public void prepareAsync(final AliyunVidSource source) {
        handler.removeCallbacks(complete);
        state = PlayerState.Idle;
        handler.post(new Runnable() {
            @Override
            public void run() {
                position = 0;
                if (source == null || TextUtils.isEmpty(source.vid)) {
                    return;
                }
                state = PlayerState.Prepared;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    /** Plays from Prepared or Paused; in any other state nothing changes. */
    public void start() {
        if (state == PlayerState.Prepared || state == PlayerState.Paused) {
            state = PlayerState.Started;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(complete, CLIP_MILLIS - position);
        }
    }

    public void pause() {
        if (state == PlayerState.Started) {
            position = getCurrentPosition();
            handler.removeCallbacks(complete);
            state = PlayerState.Paused;
        }
    }

    /** Plays again from the beginning once prepared. */
    public void replay() {
        if (state == PlayerState.Idle || state == PlayerState.Released) {
            return;
        }
        handler.removeCallbacks(complete);
        position = 0;
        state = PlayerState.Paused;
        start();
    }

    public void seekTo(int msec) {
        boolean playing = isPlaying();
        pause();
        position = Math.max(0, Math.min(msec, CLIP_MILLIS));
        if (playing) {
            start();
        }
    }

    public void stop() {
        handler.removeCallbacks(complete);
        position = 0;
        state = PlayerState.Stopped;
    }

    public void release() {
        handler.removeCallbacks(complete);
        state = PlayerState.Released;
    }

    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    /** The clip's length once prepared, else 0. */
    public long getDuration() {
        return state == PlayerState.Idle ? 0 : CLIP_MILLIS;
    }

    public long getCurrentPosition() {
        if (state == PlayerState.Started) {
            return Math.min(CLIP_MILLIS, position + SystemClock.uptimeMillis() - startedAt);
        }
        return position;
    }
}
