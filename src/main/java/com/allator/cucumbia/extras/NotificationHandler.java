/*
 * Builds and keeps a single media-player notification for the current song and updates it as
 * playback changes state. Everything is static: the manager, builder, notification and the small
 * and big RemoteViews are created lazily and cached in fields, so each public call edits the same
 * layouts and then re-posts them under NOTIFICATION_ID. create() must run first: it persists the
 * "created" flag that setPause() and disableButtons() check, builds both layouts and puts
 * PlayerService in the foreground. setPlay(), setPause() and disableButtons() switch which buttons
 * are visible, and delete() clears the flag and removes the notification. Button taps go out as
 * broadcasts to NotificationButtonsReceiver, and tapping the body opens ActivityMain.
 */
package com.allator.cucumbia.extras;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;
import com.allator.cucumbia.ActivityMain;
import com.allator.cucumbia.MainApplication;
import com.allator.cucumbia.Pojo.Song;
import com.allator.cucumbia.R;
import com.allator.cucumbia.receiver.NotificationButtonsReceiver;
import com.allator.cucumbia.services.PlayerService;

public class NotificationHandler {

    /**
     * Preference key for the persisted "created" flag, built from Config.BASENAME in upper case; a
     * base name of "app" would give "NOTIFICATION.APP.CREATE".
     */
    private final static String NOTIFICATION_CREATE = "NOTIFICATION." + Config.BASENAME.toUpperCase() + ".CREATE";
    /**
     * One id shared by startForeground, notify, cancel and the Glide image target, so every call
     * addresses the same notification.
     */
    public final static Integer NOTIFICATION_ID = 1;

    private static int PRIORITY_HIGH = 1;

    /**
     * Cached layouts; the notification holds these same objects, so visibility changes made on
     * them show up the next time the notification is posted.
     */
    private static RemoteViews mSmallRemoteViews;
    private static RemoteViews mBigRemoteViews;
    public static NotificationManagerCompat mNotificationManager;
    public static NotificationCompat.Builder mNotificationBuilder;
    public static Notification mNotification;

    private static boolean create = false;

    private static NotificationTarget notificationTarget;

    private static String CHANNEL_ID = "com.allator.cucumbia.01";

    /**
     * Stored in preferences rather than in memory, so the flag is read back through getCreate()
     * and defaults to false when never set.
     */
    private static void setCreate(boolean create) {
        Config.getPreference().putBoolean(NOTIFICATION_CREATE, create);
    }

    private static boolean getCreate() {
        return Config.getPreference().getBoolean(NOTIFICATION_CREATE, false);
    }


    private static Notification getNotification() {
        return getNotification(false);
    }

    /**
     * With force false the cached notification is reused; with force true a new builder is made
     * and built, which picks up the current song's title and the cached small layout.
     */
    private static Notification getNotification(boolean force) {
        if (mNotification == null || force) {
            mNotification = getNotificationBuilder(force).build();
        }
        return mNotification;
    }

    private static NotificationCompat.Builder getNotificationBuilder() {
        return getNotificationBuilder(false);
    }

    private static NotificationCompat.Builder getNotificationBuilder(boolean force) {
        if (mNotificationBuilder == null || force) {
            mNotificationBuilder = createNotificationBuilder();
        }
        return mNotificationBuilder;
    }

    private static NotificationManagerCompat getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = NotificationManagerCompat.from(MainApplication.getAppContext());
        }
        return mNotificationManager;
    }

    private static RemoteViews getSmallRemoteViews() {
        return getSmallRemoteViews(false);
    }

    /**
     * The field is assigned before initSmallRemoteViews() runs, because that method reads the
     * layout back through getSmallRemoteViews(); if it were still null, each read would build and
     * init the layout again.
     */
    private static RemoteViews getSmallRemoteViews(boolean force) {
        if (mSmallRemoteViews == null || force) {
            mSmallRemoteViews = new RemoteViews(MainApplication.getAppContext().getPackageName(), R.layout.notification_small_player);
            initSmallRemoteViews();
        }
        return mSmallRemoteViews;
    }

    private static RemoteViews getBigRemoteViews() {
        return getBigRemoteViews(false);
    }

    /**
     * Same lazy pattern as the small layout: assign first, then init, so the nested
     * getBigRemoteViews() calls inside initBigRemoteViews() return this instance.
     */
    private static RemoteViews getBigRemoteViews(boolean force) {
        if (mBigRemoteViews == null || force) {
            mBigRemoteViews = new RemoteViews(MainApplication.getAppContext().getPackageName(), R.layout.notification_big_player);
            initBigRemoteViews();
        }
        return mBigRemoteViews;
    }

    /**
     * Wires the five buttons and resets the small layout to its loading state. All five
     * PendingIntents use request code 0 and differ only by action; the system compares actions
     * when matching PendingIntents, so each button keeps its own broadcast.
     */
    private static void initSmallRemoteViews() {
        getSmallRemoteViews().setOnClickPendingIntent(R.id.not_close, PendingIntent.getBroadcast(
                MainApplication.getAppContext(),
                0,
                new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                        .setAction(Config.NOTIFICATION_CLOSE),
                0)
        );

        getSmallRemoteViews().setOnClickPendingIntent(R.id.not_play,
                PendingIntent.getBroadcast(
                        MainApplication.getAppContext(),
                        0,
                        new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                .setAction(Config.NOTIFICATION_PLAY),
                        0
                )
        );

        getSmallRemoteViews().setOnClickPendingIntent(R.id.not_pause,
                PendingIntent.getBroadcast(
                        MainApplication.getAppContext(),
                        0,
                        new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                .setAction(Config.NOTIFICATION_PAUSE),
                        0
                )
        );

        getSmallRemoteViews().setOnClickPendingIntent(
                R.id.not_next,
                PendingIntent.getBroadcast(
                        MainApplication.getAppContext(),
                        0,
                        new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                .setAction(Config.NOTIFICATION_NEXT),
                        0
                )
        );

        getSmallRemoteViews().setOnClickPendingIntent(
                R.id.not_prev,
                PendingIntent.getBroadcast(
                        MainApplication.getAppContext(),
                        0,
                        new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                .setAction(Config.NOTIFICATION_PREVIOUS),
                        0
                )
        );

        // Initial state: the loading indicator is shown in place of play and pause until setPlay()
        // or setPause() picks one, and previous starts enabled.
        getSmallRemoteViews().setViewVisibility(R.id.not_loading_song, View.VISIBLE);
        getSmallRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
        getSmallRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
        getSmallRemoteViews().setViewVisibility(R.id.not_prev, View.VISIBLE);
        getSmallRemoteViews().setViewVisibility(R.id.not_prev_disabled, View.GONE);


        setupUIPlayer(getSmallRemoteViews());
    }

    /**
     * The expanded layout is set up only from API 16 (Jelly Bean), the level where bigContentView
     * exists; below that it keeps its empty layout and is never attached.
     */
    private static void initBigRemoteViews() {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            getBigRemoteViews().setOnClickPendingIntent(R.id.not_close, PendingIntent.getBroadcast(
                    MainApplication.getAppContext(),
                    0,
                    new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                            .setAction(Config.NOTIFICATION_CLOSE),
                    0)
            );

            getBigRemoteViews().setOnClickPendingIntent(R.id.not_play,
                    PendingIntent.getBroadcast(
                            MainApplication.getAppContext(),
                            0,
                            new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                    .setAction(Config.NOTIFICATION_PLAY),
                            0
                    )
            );

            getBigRemoteViews().setOnClickPendingIntent(R.id.not_pause,
                    PendingIntent.getBroadcast(
                            MainApplication.getAppContext(),
                            0,
                            new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                    .setAction(Config.NOTIFICATION_PAUSE),
                            0
                    )
            );

            getBigRemoteViews().setOnClickPendingIntent(
                    R.id.not_next,
                    PendingIntent.getBroadcast(
                            MainApplication.getAppContext(),
                            0,
                            new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                    .setAction(Config.NOTIFICATION_NEXT),
                            0
                    )
            );

            getBigRemoteViews().setOnClickPendingIntent(
                    R.id.not_prev,
                    PendingIntent.getBroadcast(
                            MainApplication.getAppContext(),
                            0,
                            new Intent(MainApplication.getAppContext(), NotificationButtonsReceiver.class)
                                    .setAction(Config.NOTIFICATION_PREVIOUS),
                            0
                    )
            );

            // Unlike the small layout, the big layout also has next and next-disabled views, so
            // both navigation pairs are reset to their enabled form.
            getBigRemoteViews().setViewVisibility(R.id.not_loading_song, View.VISIBLE);
            getBigRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
            getBigRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
            getBigRemoteViews().setViewVisibility(R.id.not_next, View.VISIBLE);
            getBigRemoteViews().setViewVisibility(R.id.not_next_disabled, View.GONE);
            getBigRemoteViews().setViewVisibility(R.id.not_prev, View.VISIBLE);
            getBigRemoteViews().setViewVisibility(R.id.not_prev_disabled, View.GONE);

            setupUIPlayer(getBigRemoteViews());
        }
    }

    /**
     * Fills title, album, artist and image from the song at Config.getCurrentPosition() in
     * Config.getCurrentData(); the list must hold that position.
     */
    private static void setupUIPlayer(RemoteViews remoteViews) {
        Song song = Config.getCurrentData().get(Config.getCurrentPosition());

        remoteViews.setTextViewText(R.id.not_song, song.getSong());

        // An album that is null or empty hides the view and clears its text, so the previous
        // song's album does not stay visible.
        if(song.getAlbum() == null || song.getAlbum().length() == 0) {
            remoteViews.setViewVisibility(R.id.not_album, View.GONE);
            remoteViews.setTextViewText(R.id.not_album, "");
        } else {
            remoteViews.setViewVisibility(R.id.not_album, View.VISIBLE);
            remoteViews.setTextViewText(R.id.not_album, song.getAlbum());
        }
        remoteViews.setTextViewText(R.id.not_artist, song.getArtist());

        // The song's id decides the artwork: a song whose id is "" gets the bundled default image,
        // and any other id loads getImage() as a URL.
        if (!song.getId().equals("")) {
            putImageRemoteView(MainApplication.getAppContext(), remoteViews, song.getImage());
        } else {
            putDefaultImageRemoteView(MainApplication.getAppContext(), remoteViews);
        }
    }

    /**
     * Glide loads the drawable as a bitmap into R.id.not_image and, through NotificationTarget,
     * re-posts the notification under NOTIFICATION_ID once the bitmap is ready. Each call replaces
     * the target held in notificationTarget.
     */
    private static void putDefaultImageRemoteView(Context appContext, RemoteViews remoteViews) {
        try {
            // getNotification() may itself build the notification here if none is cached yet; by
            // then the layout field is already set, so that build reuses the layout being filled.
            notificationTarget = new NotificationTarget(appContext, R.id.not_image, remoteViews, getNotification(), NOTIFICATION_ID);

            Glide.with(appContext.getApplicationContext())
                    .asBitmap()
                    .load(R.drawable.ic_music_default)
                    .into(notificationTarget);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same image flow as the default case, but loading urlIMG with the default drawable as
     * placeholder, so the slot shows artwork before the download finishes. Errors while setting up
     * the load are printed and otherwise ignored.
     */
    private static void putImageRemoteView(Context appContext, RemoteViews remoteViews, String urlIMG) {
        try {
            notificationTarget = new NotificationTarget(appContext, R.id.not_image, remoteViews, getNotification(), NOTIFICATION_ID);

            Glide
                    .with(appContext.getApplicationContext())
                    .asBitmap()
                    .load(urlIMG)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_music_default))
                    .into(notificationTarget);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a fresh builder from the current song; it is called through getNotificationBuilder(),
     * both on the first use and whenever a caller forces a rebuild.
     */
    private static NotificationCompat.Builder createNotificationBuilder() {

        Song song = Config.getCurrentData().get(Config.getCurrentPosition());
        Intent intent = new Intent(MainApplication.getAppContext(), ActivityMain.class);
        // SINGLE_TOP with CLEAR_TOP brings back an existing ActivityMain and removes activities
        // above it, and FLAG_UPDATE_CURRENT keeps one PendingIntent with request code 0 whose
        // extras are refreshed on each rebuild.
        intent.putExtra(Config.SHOWBIGPLAYER, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(MainApplication.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);



        // From API 26 a notification needs a channel. Creating one whose id already exists does
        // not add a second channel, so calling this on each rebuild is harmless, and the null
        // sound keeps the frequent re-posts silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "cucumbia_chanel_name";
            String description = "cucumbia_chanel_description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            channel.setSound(null, null);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = MainApplication.getAppContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        // The small layout is the collapsed content; ongoing with auto-cancel off keeps a tap on
        // the body from dismissing it, and the plain title and text give the same song and artist
        // line.
        return new NotificationCompat.Builder(MainApplication.getAppContext(), CHANNEL_ID)
                .setWhen(System.currentTimeMillis())
                .setContent(getSmallRemoteViews())
                .setContentText(song.getSong() + " - " + song.getArtist())
                .setContentTitle(song.getSong() + " - " + song.getArtist())
                .setSmallIcon(R.drawable.ic_music_box)
                .setAutoCancel(false)
                .setOngoing(true)
                .setTicker(song.getSong() + " - " + song.getArtist())
                .setContentIntent(pendingIntent)
        ;
    }

    /**
     * Starts the notification: persists the created flag, rebuilds the notification, resets both
     * layouts to the loading state for the current song and puts the service in the foreground.
     * Returns the notification that was posted.
     */
    public static Notification create() {


        // Config.imageToLoad is set to 2 each time the notification is created.
        Config.imageToLoad = 2;
        setCreate(true);
        // The flag is OR-ed into the freshly built notification; later getNotification() calls
        // without force return this same object, so the flag stays set.
        getNotification(true).flags |= Notification.FLAG_NO_CLEAR;
        initSmallRemoteViews();
        initBigRemoteViews();



        // The expanded layout has to be attached again after every forced rebuild, because a newly
        // built notification does not carry bigContentView.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            getNotification().bigContentView = getBigRemoteViews();
        }

        // PlayerService.mPlayerService must already exist; calling startForeground with an id that
        // is already showing replaces the displayed notification.
        PlayerService.mPlayerService.startForeground(NOTIFICATION_ID, getNotification());

        return getNotification();
    }

    /**
     * Shows the paused state (play visible, pause and loading hidden), but only if create() has
     * set the persisted flag; otherwise it does nothing. Any exception, including a missing
     * service, is printed and swallowed.
     */
    public static void setPause() {
        try {
            if (getCreate()) {
                // A forced rebuild refreshes the title and content intent from the current song
                // while reusing the cached layouts, which are then edited in place.
                getNotification(true).flags |= Notification.FLAG_NO_CLEAR;

                getSmallRemoteViews().setViewVisibility(R.id.not_play, View.VISIBLE);
                getSmallRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_loading_song, View.GONE);

                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    getBigRemoteViews().setViewVisibility(R.id.not_play, View.VISIBLE);
                    getBigRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_loading_song, View.GONE);

                    // Reattached because the forced rebuild produced a notification without the
                    // expanded view.
                    getNotification().bigContentView = getBigRemoteViews();
                }

                PlayerService.mPlayerService.startForeground(NOTIFICATION_ID, getNotification());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the playing state (pause visible, play and loading hidden) and re-posts through
     * startForeground.
     */
    public static void setPlay() {
        try {

            // The flag is written true just before it is read, so the check below always passes
            // and setPlay() runs even without an earlier create().
            setCreate(true);

            if (getCreate()) {
                getNotification(true).flags |= Notification.FLAG_NO_CLEAR;

                getSmallRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_pause, View.VISIBLE);
                getSmallRemoteViews().setViewVisibility(R.id.not_loading_song, View.GONE);

                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    getBigRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_pause, View.VISIBLE);
                    getBigRemoteViews().setViewVisibility(R.id.not_loading_song, View.GONE);

                    getNotification().bigContentView = getBigRemoteViews();
                }

                PlayerService.mPlayerService.startForeground(NOTIFICATION_ID, getNotification());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the layouts into a loading state with navigation blocked: play and pause hidden,
     * loading shown, previous hidden. In the big layout next and previous are swapped for their
     * disabled versions.
     */
    public static void disableButtons() {
        try {
            if (getCreate()) {
                getNotification(true).flags |= Notification.FLAG_NO_CLEAR;

                getSmallRemoteViews().setViewVisibility(R.id.not_prev, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_prev_disabled, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
                getSmallRemoteViews().setViewVisibility(R.id.not_loading_song, View.VISIBLE);

                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    getBigRemoteViews().setViewVisibility(R.id.not_next, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_next_disabled, View.VISIBLE);
                    getBigRemoteViews().setViewVisibility(R.id.not_prev, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_prev_disabled, View.VISIBLE);

                    getBigRemoteViews().setViewVisibility(R.id.not_play, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_pause, View.GONE);
                    getBigRemoteViews().setViewVisibility(R.id.not_loading_song, View.VISIBLE);

                    getNotification().bigContentView = getBigRemoteViews();
                }

                // stopForeground(false) takes the service out of the foreground but leaves the
                // notification up; notify then re-posts the edited layouts under the same id.
                PlayerService.mPlayerService.stopForeground(false);
                getNotificationManager().notify(NOTIFICATION_ID, getNotification());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the persisted flag first, so later setPause() and disableButtons() calls do nothing
     * until create() or setPlay() sets it again.
     */
    public static void delete() {
        try {
            setCreate(false);

            // stopForeground(true) also removes the notification; cancel is then sent directly
            // through the manager, only while an app context is available to build it.
            PlayerService.mPlayerService.stopForeground(true);

            if (MainApplication.getAppContext() != null) {
                getNotificationManager().cancel(NOTIFICATION_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
