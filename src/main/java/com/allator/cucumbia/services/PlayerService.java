/*
 * Streams the queue kept in Config through one MediaPlayer at a time: each start command or track
 * change releases the old player, prepares the current song asynchronously and starts it with
 * audio focus in onPrepared. Static fields expose the running instance and its state to
 * ActivityMain and the notification, which learn of changes through refresh broadcasts. Focus loss
 * ducks or pauses the music, a call-state listener lives from onCreate to onDestroy, and a
 * finished song moves on to the next.
 */
package com.allator.cucumbia.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.allator.cucumbia.Pojo.Song;
import com.allator.cucumbia.extras.Config;
import com.allator.cucumbia.extras.MusicFocusable;
import com.allator.cucumbia.extras.NotificationHandler;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays the current list (Config.getCurrentData) from the current position and keeps the player
 * notification. The static methods act on the running service and do nothing while none runs.
 */
public class PlayerService extends Service implements MusicFocusable,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        AudioManager.OnAudioFocusChangeListener {

    /**
     * Set in onCreate and cleared in onDestroy; each static control method checks it for null
     * first.
     */
    public static PlayerService mPlayerService;
    public static boolean isPlaying = false;
    public static boolean pausedByUser = false;

    private MediaPlayer mMediaPlayer;
    /**
     * True only between onPrepared and the next releasePlayer; playSong refuses to start before
     * that.
     */
    private boolean prepared = false;
    //to know if the player was paused because the audio focus was lost
    private boolean pausedByFocusLoss = false;
    private AudioManager mAudioManager;
    private TelephonyManager mTelephonyManager;
    private CustomPhoneStateListener mPhoneStateListener;

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayerService = this;
        Config.playerServiceStarted = true;
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        mPhoneStateListener = new CustomPhoneStateListener(this);
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted by the system without an intent, the saved list and position are played
        play();
        // START_STICKY makes the system recreate the service after its process dies, passing a
        // null intent, which play never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        mAudioManager.abandonAudioFocus(this);
        mPlayerService = null;
        Config.playerServiceStarted = false;
        super.onDestroy();
    }

    private void play() {
        ArrayList<Song> data = Config.getCurrentData();
        if (data.isEmpty()) {
            stopSelf();
            return;
        }
        Song song = data.get(Config.getCurrentPosition());
        // The previous player is released first, so at most one MediaPlayer exists, and isPlaying
        // and prepared stay reset until the new song is ready.
        releasePlayer();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        try {
            mMediaPlayer.setDataSource(song.getMp3());
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        NotificationHandler.create();
    }

    private void playPosition(int position) {
        // A position past the last song wraps to the first (Config.getCurrentPosition)
        Config.mCurrentPosition = position;
        // The position is saved as read back through getCurrentPosition, so with three songs, next
        // from position 2 saves 0 rather than 3.
        Config.getPreference().putInt(Config.PLAYER_CURRENT_POSITION, Config.getCurrentPosition());
        play();
    }

    private void start() {
        // Focus is requested again on every start, resumes included.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mMediaPlayer.start();
        isPlaying = true;
        NotificationHandler.setPlay();
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        prepared = false;
        isPlaying = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        start();
        sendBroadcast(new Intent(Config.PLAYER_SERVICE_REFRESH_PLAY_PAUSE));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        next();
        // next has already released the player and begun preparing the following song; this
        // broadcast lets the screen show the new song label.
        sendBroadcast(new Intent(Config.PLAYER_SERVICE_REFRESH_REPRO));
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            onGainedAudioFocus();
        } else if (focusChange < 0) {
            onLostAudioFocus(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        }
    }

    @Override
    public void onGainedAudioFocus() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(1f, 1f);
        }
        // Only a pause that onLostAudioFocus caused is resumed; a song the user paused stays
        // paused because this flag was never set.
        if (pausedByFocusLoss) {
            pausedByFocusLoss = false;
            playSong();
        }
    }

    @Override
    public void onLostAudioFocus(boolean canDuck) {
        if (canDuck) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setVolume(0.2f, 0.2f);
            }
        } else if (isPlaying) {
            pausedByFocusLoss = true;
            pause();
        }
    }

    public static void pause() {
        if (mPlayerService != null && isPlaying) {
            mPlayerService.mMediaPlayer.pause();
            isPlaying = false;
            NotificationHandler.setPause();
        }
    }

    public static void playSong() {
        // Does nothing before the song is prepared or while it is already playing; starting clears
        // pausedByUser.
        if (mPlayerService != null && mPlayerService.prepared && !isPlaying) {
            pausedByUser = false;
            mPlayerService.start();
        }
    }

    public static void next() {
        if (mPlayerService != null) {
            mPlayerService.playPosition(Config.getCurrentPosition() + 1);
        }
    }

    public static void previous() {
        if (mPlayerService != null) {
            // Clamped at 0, so previous on the first song replays it instead of wrapping.
            mPlayerService.playPosition(Math.max(Config.getCurrentPosition() - 1, 0));
        }
    }

    /* Releases the player, removes the notification and stops the service */
    public static void externalRelease() {
        if (mPlayerService != null) {
            // The player is released and the notification removed before stopSelf; the later
            // onDestroy then finds mMediaPlayer already null.
            mPlayerService.releasePlayer();
            NotificationHandler.delete();
            mPlayerService.stopSelf();
        }
    }
}
