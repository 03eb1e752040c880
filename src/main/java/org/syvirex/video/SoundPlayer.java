/*
 * Plays a single sound from a URL or path, one MediaPlayer per SoundPlayer at a time. Each play
 * call stops and releases the previous player, then prepares the new one asynchronously, and the
 * prepared callback starts it and marks it ready. An error also releases the player. Pause,
 * resume, seek and volume act on the current player and do nothing when there is none.
 */
package org.syvirex.video;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoundPlayer {
    private float id;

    private ActiveMediaPlayer mMediaPlayer;

    /**
     * Carried over so a new player starts at the last volume set, but it is updated only while a
     * player exists.
     */
    private float vol = 1;
    private boolean isLoadOk = false;

    SoundPlayer(int id) {
        this.id = id;
    }

    public void playByUrl(String url) {
        playByUrl(url, false);
    }
    public void playByUrl(String url, boolean islooping) {
        // Releases the previous player so only one is ever active for this id.
        stop();

        mMediaPlayer = new ActiveMediaPlayer();
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setLooping(islooping);
            mMediaPlayer.setVolume(vol, vol);
            isLoadOk = false;
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Ignores a prepared callback from a player that a later play call has already
                    // replaced.
                    if (mp != mMediaPlayer) return;
                    if (mMediaPlayer != null) {
                        mMediaPlayer.start();
                        if (!isLoadOk) {
                            isLoadOk = true;
                        }
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
            // Releases the player on error; returning false means MediaPlayer then calls the
            // completion listener.
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    boolean isStop = false;
                    if (mMediaPlayer != null) {
                        stop();
                    }
                    return isStop;
                }
            });
            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
    }

    public void resume() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
                isLoadOk = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setVolume(float volume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume, volume);
            vol = volume;
        }
    }

    /**
     * Seeks only while playing, so a paused or still-preparing player ignores the request.
     */
    public void seekTo(int position) {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.seekTo(position);
            }
        }
    }

    /**
     * True only after the prepared callback has run, and until stop clears it.
     */
    public boolean isReady() {
        if (mMediaPlayer != null) {
            return  this.isLoadOk;
        }
        return false;
    }

    /**
     * Once released, start becomes a no-op, and exceptions from start, such as resuming before
     * preparation finishes, are printed instead of thrown.
     */
    private static class ActiveMediaPlayer extends MediaPlayer {
        private AtomicBoolean isDestroy = new AtomicBoolean(false);

        @Override
        public void start() {
            if (isDestroy.get()) return;
            try {
                super.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void release() {
            isDestroy.set(true);
            super.release();
        }
    }
}
