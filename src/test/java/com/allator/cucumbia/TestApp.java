package com.allator.cucumbia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.allator.cucumbia.extras.Config;
import com.allator.cucumbia.extras.NotificationHandler;
import com.allator.cucumbia.services.PlayerService;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import catalog.CatalogServer;

/**
 * Shared set-up. Robolectric keeps static fields from one test to the next, so each test starts
 * from the app's first values again.
 */
public final class TestApp {

    public static void reset() throws ReflectiveOperationException {
        Field preference = Config.class.getDeclaredField("Preference");
        preference.setAccessible(true);
        preference.set(null, null);
        Config.mCurrentData = new ArrayList<>();
        Config.mCurrentPosition = -1;
        NotificationHandler.mNotificationManager = null;
        PlayerService.mPlayerService = null;
        PlayerService.isPlaying = false;
        PlayerService.pausedByUser = false;
        MainApplication.activityPaused();
        // Every song lasts 3 minutes and takes 100 ms to prepare
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(180_000, 100));
    }

    /* The catalog server stand-in on this machine, with the api_url setting pointing at it */
    public static CatalogServer startServer() throws IOException {
        CatalogServer server = new CatalogServer(CatalogServer.SAMPLE_CATALOG);
        Config.getPreference().putString(Config.API_URL, server.url());
        return server;
    }

    /* Runs the main looper until done, while answers arrive from other threads */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
