/*
 * Runs ActivityMain under Robolectric against the local catalog server that TestApp starts.
 * Retrofit answers arrive from other threads and are posted to the main looper, so checks poll
 * with TestApp.idleUntil. The cases cover list order, the offline and failed paths, a tap that
 * queues the list and starts PlayerService, and a panel opened from the notification that follows
 * the real service.
 */
package com.allator.cucumbia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.allator.cucumbia.Pojo.Song;
import com.allator.cucumbia.extras.Config;
import com.allator.cucumbia.services.PlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import catalog.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CatalogServer server;

    @Before
    public void setUp() throws Exception {
        // reset runs before startServer, which then writes the server address through
        // Config.getPreference.
        TestApp.reset();
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ListView listedSongs(ActivityMain activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.song_list);
        // The adapter is set only once the answer has been handled on the main thread, so its
        // presence marks the load as done.
        TestApp.idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    private String message(ActivityMain activity) {
        TextView message = activity.findViewById(R.id.message);
        // Returns null while the message view is hidden, so a test can wait for any message to
        // appear.
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : null;
    }

    @Test
    public void listsTheTopSongsInPlayOrder() throws Exception {
        ListView list = listedSongs(Robolectric.setupActivity(ActivityMain.class));

        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i));
        }
        // The rows follow the API order, which CatalogApiTest shows is by plays: ids 2, 1, 4, 3,
        // 5.
        assertEquals(List.of("Baila Morena - Los Palmeras", "La Cumbia del Rio - Los Palmeras",
                "Sol de Salsa - Sonora del Sol", "Ladrillo Caliente - Grupo Ladrillo", "Rio Abajo - Los Palmeras"), rows);
    }

    @Test
    public void withoutConnectionSaysSoAndSendsNoRequest() throws Exception {
        // With no active network reported, onCreate should show the message and never enqueue a
        // call.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);
        // There is nothing to wait for here, so a short sleep and one idle give any stray request
        // time to reach the counter.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.no_connection), message(activity));
        assertNull(((ListView) activity.findViewById(R.id.song_list)).getAdapter());
        assertEquals(0, server.requests.get());
    }

    @Test
    public void aFailedRequestSaysSo() throws Exception {
        // Stopping the server before the activity exists makes the request fail, which must end in
        // the load_failed message.
        server.stop();

        ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);

        TestApp.idleUntil(() -> message(activity) != null);
        assertEquals(app.getString(R.string.load_failed), message(activity));
    }

    @Test
    public void tappingASongSavesTheListAsQueueAndStartsThePlayer() throws Exception {
        ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);

        shadowOf(listedSongs(activity)).performItemClick(3);

        // Robolectric records the start instead of running the service, so only the intent and the
        // saved state are checked.
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        List<Song> saved = Config.getPreference().getListObject(Config.PLAYER_CURRENT_DATA, Song.class);
        assertEquals(5, saved.size());
        assertEquals("Ladrillo Caliente", saved.get(3).getSong());
        assertEquals(3, Config.getPreference().getInt(Config.PLAYER_CURRENT_POSITION, -1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_panel).getVisibility());
        assertEquals("Ladrillo Caliente - Grupo Ladrillo", ((TextView) activity.findViewById(R.id.player_song)).getText().toString());
    }

    @Test
    public void thePlayerPanelShowsFromTheNotificationAndFollowsThePlayer() throws Exception {
        Song song = new Song();
        song.id = "7";
        song.song = "Baila Morena";
        song.artist = "Los Palmeras";
        song.mp3 = "http://cdn.music-app.example/mp3/2.mp3";
        // Putting a song straight into the in-memory queue lets refreshPlayer fill the panel
        // without any request.
        Config.mCurrentData.add(song);
        Intent fromNotification = new Intent(app, ActivityMain.class).putExtra(Config.SHOWBIGPLAYER, true);

        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, fromNotification).setup().get();
        Button playPause = activity.findViewById(R.id.player_play_pause);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_panel).getVisibility());
        // No service runs yet, so isPlaying is false and the button reads Play.
        assertEquals("Play", playPause.getText().toString());

        // The service prepares the song, starts it and broadcasts the refresh
        Robolectric.buildService(PlayerService.class).create().startCommand(0, 1);
        // One second covers the 100 ms preparation that TestApp sets, after which onPrepared
        // broadcasts and the registered receiver flips the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Pause", playPause.getText().toString());

        // The click pauses the running service through the static pause, and refreshPlayer updates
        // the text at once.
        playPause.performClick();
        assertEquals("Play", playPause.getText().toString());
        assertEquals(false, PlayerService.isPlaying);
    }
}
