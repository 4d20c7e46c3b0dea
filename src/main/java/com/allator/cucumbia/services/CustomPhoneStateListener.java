package com.allator.cucumbia.services;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Listener of phone calls<br/>
 * This make sure that when a call is incoming, the player will pause and when the phone is idle again
 * the player will continue
 */
public class CustomPhoneStateListener extends PhoneStateListener
{
    Context context;

    public CustomPhoneStateListener(Context context)
    {
        this.context = context;
    }

    //to know if the player was pause because a phone call
    boolean isPause = false;

    @Override
    public void onCallStateChanged(int state, String incomingNumber)
    {
        super.onCallStateChanged(state, incomingNumber);
        switch (state)
        {
            //if the phone is ringing we pause it
            case TelephonyManager.CALL_STATE_RINGING:
                // The listener only resumes pauses it caused itself. If playback was already
                // stopped, isPause stays false and idle will not start it.
                if (PlayerService.isPlaying)
                {
                    isPause = true;
                    PlayerService.pause();
                }
                break;
            // Offhook is ignored, so an answered call keeps music paused until idle. Outgoing
            // calls skip ringing and never pause here.
            case TelephonyManager.CALL_STATE_IDLE:
                //idle, resume if we paused it
                if (isPause)
                {
                    isPause = false;
                    PlayerService.playSong();
                }
                break;
        }
    }
}
