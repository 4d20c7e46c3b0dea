package com.allator.cucumbia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allator.cucumbia.MainApplication;
import com.allator.cucumbia.extras.Config;
import com.allator.cucumbia.extras.NotificationHandler;
import com.allator.cucumbia.services.PlayerService;

/**
 * Notification buttons listener.<br/>
 * To listen for an action more, add it as a case and implements the action as the others<br/><br/>
 * CLOSE: Pause the player and remove the notification.<br/>
 * PLAY: Play the current song.<br/>
 * PAUSE: Pause the current song.<br/>
 * NEXT: Blocks the buttons, play the next song and sends a broadcast to the activity if visible to update its UI<br/>
 * PREVIOUS: Blocks the buttons, play the previous song and sends a broadcast to the activity if visible to update its UI
 */
public class NotificationButtonsReceiver extends BroadcastReceiver
{
    public static final String BROADCAST_ACTION_REFRESH_PLAY_PAUSE = Config.PLAYER_SERVICE_REFRESH_PLAY_PAUSE;
    public static final String BROADCAST_ACTION_REFRESH_REPRO = Config.PLAYER_SERVICE_REFRESH_REPRO;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        // The action must be non-null, because switching on a null String throws
        // NullPointerException. Actions not listed below do nothing.
        switch (action)
        {
            case Config.NOTIFICATION_CLOSE:
                PlayerService.pause();
                // CLOSE and PAUSE both set pausedByUser after pausing. PLAY does not clear it
                // here.
                PlayerService.pausedByUser = true;
                NotificationHandler.delete();

                // The refresh is broadcast only while the activity is visible, so nothing is sent
                // when no screen is shown.
                if (MainApplication.isActivityVisible())
                    context.sendBroadcast(new Intent(BROADCAST_ACTION_REFRESH_PLAY_PAUSE));

                break;

            case Config.NOTIFICATION_PLAY:
                PlayerService.playSong();

                if (MainApplication.isActivityVisible())
                    context.sendBroadcast(new Intent(BROADCAST_ACTION_REFRESH_PLAY_PAUSE));

                break;

            case Config.NOTIFICATION_PAUSE:
                PlayerService.pause();
                PlayerService.pausedByUser = true;
                if (MainApplication.isActivityVisible())
                    context.sendBroadcast(new Intent(BROADCAST_ACTION_REFRESH_PLAY_PAUSE));

                break;

            case Config.NOTIFICATION_NEXT:
                // The buttons are blocked before the song changes, so another tap cannot start a
                // second change in the meantime.
                NotificationHandler.disableButtons();
                PlayerService.next();

                // Next and previous send the REPRO refresh instead of PLAY_PAUSE, because the
                // current song itself changed.
                if (MainApplication.isActivityVisible())
                    context.sendBroadcast(new Intent(BROADCAST_ACTION_REFRESH_REPRO));

                break;

            case Config.NOTIFICATION_PREVIOUS:
                NotificationHandler.disableButtons();
                PlayerService.previous();

                if (MainApplication.isActivityVisible())
                    context.sendBroadcast(new Intent(BROADCAST_ACTION_REFRESH_REPRO));

                break;
        }
    }
}
