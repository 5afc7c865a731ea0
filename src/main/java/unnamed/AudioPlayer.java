/*
 * Wraps one MediaPlayer that loads an audio path asynchronously and plays it, tracking a numeric
 * state and prepared/preparing flags. play sets up the player, creating it on first use and
 * resetting it afterwards, then calls prepareAsync. The player later calls back into onPrepared or
 * onError. These callbacks update the flags, optionally start playback and forward to the
 * listeners set on this object. Controls and queries such as start, getPosition and getDuration do
 * nothing or return 0 until the player is prepared, and they swallow player exceptions.
 */
package unnamed;

import android.media.MediaPlayer;

public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    private MediaPlayer mediaPlayer;

    /**
     * Set only by onPrepared and cleared by reset, release and onError; start, getPosition and
     * getDuration all require it.
     */
    private boolean prepared;

    /**
     * Guards play against re-entry: while a prepare is in flight, further play calls are ignored
     * until onPrepared, onError or a setup failure clears the flag.
     */
    private boolean preparing;

    /**
     * Remembered from play so that onPrepared knows whether to start playback by itself.
     */
    private boolean autoPlay;

    // 0 = stopped, 1 = playing, 2 = paused, 3 = preparing
    private int state = 0;

    private MediaPlayer.OnPreparedListener preparedListener;

    private MediaPlayer.OnErrorListener errorListener;

    private MediaPlayer.OnCompletionListener completionListener;

    private String sourcePath;

    /**
     * @param preparedListener the preparedListener to set
     */
    public void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    /**
     * @param errorListener the errorListener to set
     */
    public void setErrorListener(MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * The loop flag is applied only when a new MediaPlayer is created; a reused player keeps the
     * looping setting it was created with. Setup errors reach errorListener with a null player,
     * MEDIA_ERROR_UNKNOWN and MEDIA_ERROR_IO.
     */
    public void play(String audioPath, boolean autoStart, boolean loop) {
        if (!preparing) {
            preparing = true;

            try {
                state = 3;

                autoPlay = autoStart;

                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setLooping(loop);
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setOnErrorListener(this);
                    mediaPlayer.setOnCompletionListener(this);
                } else {
                    // A reused player must be reset before setDataSource, because MediaPlayer only
                    // accepts a new source in its idle state.
                    reset();
                }

                sourcePath = audioPath;
                mediaPlayer.setDataSource(audioPath);
                // Returns at once; the result arrives later through onPrepared or onError on this
                // object.
                mediaPlayer.prepareAsync();
                
            } catch (Throwable e) {
                // The failed player is released, and the next play creates a fresh one.
                release();
                mediaPlayer = null;
                state = 0;

                preparing = false;

                if (errorListener != null) {
                    errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN,
                            MediaPlayer.MEDIA_ERROR_IO);
                }
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A finished track is marked paused (2), not stopped, and prepared stays true, so start
        // can replay it without preparing again.
        state = 2;
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        preparing = false;
        state = 0;

        if (errorListener != null) {
            errorListener.onError(mp, what, extra);
        }

        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        preparing = false;

        // start runs before the listener is told, so when autoplay was requested the listener
        // already sees state 1.
        if (autoPlay) {
            start();
        }

        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
    }

    /**
     * @return the prepared
     */
    public boolean isPrepared() {
        return prepared;
    }

    public int getState() {
        return state;
    }

    public void start() {
        try {
            // Before preparation finishes this is a no-op and the state stays unchanged.
            if (mediaPlayer != null && prepared) {
                mediaPlayer.start();
                state = 1;
            }
        } catch (Throwable e) {
        }
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo(msec);
            } catch (Throwable e) {
            }
        }
    }

    public int getPosition() {
        if (mediaPlayer != null && prepared) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (Throwable e) {
            }
        }
        return 0;
    }

    public int getDuration() {
        if (mediaPlayer != null && prepared) {
            try {
                return mediaPlayer.getDuration();
            } catch (Throwable e) {
            }
        }
        return 0;
    }

    public void pause() {
        if (mediaPlayer != null) {
            try {
                // Only a player that is actually playing is paused; otherwise the state is left as
                // it was.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    state = 2;
                }
            } catch (Throwable e) {
            }
        }
    }

    public void reset() {
        if (mediaPlayer != null) {
            try {
                // Keeps the MediaPlayer object for reuse and leaves preparing untouched; play sets
                // that flag before it calls reset.
                mediaPlayer.reset();
                prepared = false;
                state = 0;
            } catch (Throwable e) {
            }
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            try {
                // After release the field is null, so the next play builds a new player and sets
                // its listeners and looping again.
                mediaPlayer.release();
                mediaPlayer = null;
                prepared = false;
                preparing = false;
                state = 0;
            } catch (Throwable e) {
            }
        }
    }
}
