/*
 * Drives PlayerService under Robolectric with a three-song queue placed straight into Config; each
 * song plays for 3 minutes and prepares in 100 ms. idle advances the main looper one second, which
 * is enough for preparation and onPrepared, and idling three minutes reaches a song's end. The
 * notification is checked by inflating its remote views and clicking their buttons, and private
 * state is read through reflection.
 */
package com.allator.cucumbia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.allator.cucumbia.Pojo.Song;
import com.allator.cucumbia.R;
import com.allator.cucumbia.TestApp;
import com.allator.cucumbia.extras.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PlayerService service;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        for (int i = 0; i < 3; i++) {
            Song song = new Song();
            song.id = "" + i;
            song.song = "Song " + i;
            song.artist = "Artist " + i;
            // The second song has no album
            song.album = i == 1 ? "" : "Album " + i;
            song.mp3 = "http://cdn.music-app.example/mp3/" + i + ".mp3";
            Config.mCurrentData.add(song);
        }
        Config.mCurrentPosition = 0;
    }

    private void startService() {
        // create then startCommand runs onCreate and onStartCommand in order, as the system would;
        // idle then lets preparation finish.
        service = Robolectric.buildService(PlayerService.class).create().startCommand(0, 1).get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * mMediaPlayer is private; reflection reads the current instance, which is null after
     * releasePlayer.
     */
    private MediaPlayer player() throws ReflectiveOperationException {
        Field player = PlayerService.class.getDeclaredField("mMediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(service);
    }

    private void assertPlaying(int song) throws ReflectiveOperationException {
        assertTrue(PlayerService.isPlaying);
        // The data source tells which queue entry is loaded, since ids and mp3 names share the
        // index.
        assertEquals(DataSource.toDataSource("http://cdn.music-app.example/mp3/" + song + ".mp3"),
                shadowOf(player()).getDataSource());
    }

    /* The big notification as it shows */
    private View notification() {
        // The service's notification is read as its last foreground notification; bigContentView
        // is the expanded layout, inflated here to read its views.
        return shadowOf(service).getLastForegroundNotification().bigContentView.apply(app, null);
    }

    private static String text(View view, int id) {
        TextView text = view.findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    private void press(int button) {
        // The click runs the button's handler as set on the remote views; idle then lets the
        // effect, including any new preparation, run.
        notification().findViewById(button).performClick();
        idle();
    }

    private NotificationManager notificationManager() {
        return app.getSystemService(NotificationManager.class);
    }

    @Test
    public void aStartedSongPlaysWithItsNotificationAndTheNextFollows() throws Exception {
        startService();

        assertPlaying(0);
        View shown = notification();
        assertEquals("Song 0", text(shown, R.id.not_song));
        assertEquals("Artist 0", text(shown, R.id.not_artist));
        assertEquals("Album 0", text(shown, R.id.not_album));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.not_pause).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.not_play).getVisibility());

        // Three minutes is the media length set in TestApp.reset, so the song completes and
        // onCompletion moves on to song 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        idle();

        assertPlaying(1);
        // Song 1 has an empty album, and the notification hides that line.
        assertEquals(null, text(notification(), R.id.not_album));
        // onCompletion broadcasts REFRESH_REPRO; the stream finds it among every intent sent, the
        // prepared broadcasts included.
        assertEquals(Config.PLAYER_SERVICE_REFRESH_REPRO, shadowOf(app).getBroadcastIntents().stream()
                .map(Intent::getAction).filter(Config.PLAYER_SERVICE_REFRESH_REPRO::equals).findFirst().orElse(null));
    }

    @Test
    public void notificationButtonsActOnThePlayer() throws Exception {
        startService();

        press(R.id.not_pause);
        assertFalse(PlayerService.isPlaying);
        // The notification's pause sets pausedByUser, unlike a bare PlayerService.pause.
        assertTrue(PlayerService.pausedByUser);
        assertEquals(View.VISIBLE, notification().findViewById(R.id.not_play).getVisibility());

        press(R.id.not_play);
        assertTrue(PlayerService.isPlaying);
        assertFalse(PlayerService.pausedByUser);

        press(R.id.not_next);
        assertPlaying(1);
        // From song 1, two more nexts reach position 3, which wraps to 0 and is saved as 0.
        press(R.id.not_next);
        press(R.id.not_next);
        // Past the last song the first plays again
        assertPlaying(0);
        assertEquals(0, Config.getPreference().getInt(Config.PLAYER_CURRENT_POSITION, -1));

        // From the first song, previous stays on it
        press(R.id.not_prev);
        assertPlaying(0);
        press(R.id.not_next);
        press(R.id.not_prev);
        assertPlaying(0);

        // The collapsed notification's previous button goes back too
        press(R.id.not_next);
        // contentView is the collapsed layout; its previous button must act like the expanded one.
        shadowOf(service).getLastForegroundNotification().contentView.apply(app, null)
                .findViewById(R.id.not_prev).performClick();
        idle();
        assertPlaying(0);

        press(R.id.not_close);
        assertFalse(PlayerService.isPlaying);
        assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());
    }

    @Test
    public void aPhoneCallPausesAndIdleResumesOnlyWhatTheCallPaused() throws Exception {
        startService();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);

        // Ringing pauses the song; going idle resumes it because the call caused the pause.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertFalse(PlayerService.isPlaying);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertTrue(PlayerService.isPlaying);

        // The song is paused from code before the call, so ringing finds nothing playing and idle
        // must not resume it.
        PlayerService.pause();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertFalse(PlayerService.isPlaying);
    }

    @Test
    public void audioFocusLossDucksOrPausesAndGainRestores() throws Exception {
        startService();
        // The listener is taken from the last focus request, the one that start made.
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        ShadowMediaPlayer player = shadowOf(player());

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertTrue(PlayerService.isPlaying);
        // Ducking keeps playback going and only lowers the volume, to 0.2 in onLostAudioFocus.
        assertTrue(player.getLeftVolume() < 1f);

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(PlayerService.isPlaying);

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(PlayerService.isPlaying);
        // Gain restores full volume and resumes the pause that the loss caused.
        assertEquals(1f, player.getLeftVolume(), 0f);

        // A song the user paused stays paused
        PlayerService.pause();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(PlayerService.isPlaying);
    }

    @Test
    public void shutdownReleasesThePlayerAndRemovesTheNotification() throws Exception {
        startService();

        // A device-shutdown broadcast must release the player, remove the notification and stop
        // the service.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        idle();

        assertFalse(PlayerService.isPlaying);
        assertEquals(null, player());
        assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aRestartedServicePlaysTheSavedQueue() throws Exception {
        ArrayList<Song> queue = Config.mCurrentData;
        // The in-memory queue is empty and nothing is saved in preferences yet.
        Config.mCurrentData = new ArrayList<>();

        // Nothing saved: the service stops
        startService();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(PlayerService.isPlaying);

        Config.getPreference().putListObject(Config.PLAYER_CURRENT_DATA, queue);
        Config.getPreference().putInt(Config.PLAYER_CURRENT_POSITION, 2);
        // Clearing the position leaves the saved value 2 as the only source, so the restarted
        // service must read the queue and position back from preferences.
        Config.mCurrentPosition = -1;
        service = Robolectric.buildService(PlayerService.class).create().get();
        // A null intent is what the system passes when it recreates a sticky service.
        service.onStartCommand(null, 0, 1);
        idle();

        assertPlaying(2);
    }
}
