package com.allator.cucumbia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allator.cucumbia.services.PlayerService;

/**
 * Listener to detect the device shutting down.<br/>
 * Releases the player when it receives a broadcast
 */
public class ShutdownReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // This runs for every broadcast the receiver gets, because the intent's action is never
        // checked.
        PlayerService.externalRelease();
    }
}
