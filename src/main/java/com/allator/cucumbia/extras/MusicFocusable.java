package com.allator.cucumbia.extras;

/**
 * Interface of music focus
 */
public interface MusicFocusable {
	/** 
	 * Signal that audio focus was gained.
	 */
	public void onGainedAudioFocus();

	/**
	 * Signal that audio focus was lost
	 *
	 * @param canDuck indicates if playback may continue at a lower volume, otherwise
	 * it must pause
	 */
	public void onLostAudioFocus(boolean canDuck);
}
