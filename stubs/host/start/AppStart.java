package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.allator.cucumbia.ActivityMain;
import com.allator.cucumbia.R;
import com.allator.cucumbia.extras.Config;
import com.allator.cucumbia.extras.NotificationHandler;
import com.allator.cucumbia.services.PlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import catalog.CatalogServer;

/**
 * The host's part of starting the app, with Robolectric as the Android host: runs the catalog
 * server stand-in on this machine, points the api_url setting at it, gives Robolectric's
 * MediaPlayer media info (3 minutes, half a second to prepare), opens ActivityMain and prints
 * what the screen shows. With -Dtap=N it taps the N-th song (from 0) as a user would, then prints
 * the screen and the notification again, and so after each notification button that -Dpress
 * names (prev, play, pause, next, close, comma-separated). Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        CatalogServer server = new CatalogServer(CatalogServer.SAMPLE_CATALOG);
        Config.getPreference().putString(Config.API_URL, server.url());
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(180_000, 500));
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ListView songs = activity.findViewById(R.id.song_list);
        View message = activity.findViewById(R.id.message);
        for (int i = 0; i < 200 && songs.getAdapter() == null && message.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        print(activity.getWindow().getDecorView());
        String tap = System.getProperty("tap", "");
        if (!tap.isEmpty() && songs.getAdapter() != null) {
            int position = Integer.parseInt(tap);
            System.out.println("-- tap " + songs.getAdapter().getItem(position));
            shadowOf(songs).performItemClick(position);
            // The host creates the service that the app asked for
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Robolectric.buildService(PlayerService.class, started).create().startCommand(0, 1);
            NotificationManager notifications = activity.getSystemService(NotificationManager.class);
            for (String button : ("," + System.getProperty("press", "")).split(",")) {
                Notification shown = shadowOf(notifications).getNotification(NotificationHandler.NOTIFICATION_ID);
                if (!button.isEmpty() && shown != null) {
                    System.out.println("-- press " + button);
                    int id = activity.getResources().getIdentifier("not_" + button, "id", activity.getPackageName());
                    shown.bigContentView.apply(activity, null).findViewById(id).performClick();
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                print(activity.getWindow().getDecorView());
                shown = shadowOf(notifications).getNotification(NotificationHandler.NOTIFICATION_ID);
                System.out.println("-- notification:" + (shown == null ? " none" : ""));
                if (shown != null) {
                    print(shown.bigContentView.apply(activity, null));
                }
            }
        }
        server.stop();
    }

    /* The visible texts, and the rows of a list */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                System.out.println("  " + list.getAdapter().getItem(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            boolean button = view instanceof Button;
            System.out.println((button ? "[" : "") + ((TextView) view).getText() + (button ? "]" : ""));
        }
    }
}
