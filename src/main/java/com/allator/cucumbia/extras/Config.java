package com.allator.cucumbia.extras;

import android.content.Context;
import android.content.Intent;

import com.allator.cucumbia.MainApplication;
import com.allator.cucumbia.Pojo.Artist;
import com.allator.cucumbia.Pojo.Song;

import java.util.ArrayList;

/**
 * Configuration your app will be store here
 * 
 */

public class Config {

	public static final String CacheExpireList = "cucumbia.com_CacheExpire_List";
	public static final String CacheName = "cucumbia.com_CacheMN";

	public static final String SERVER = "music-app.example";
	public static final String DOMAIN = "http://www." + SERVER;
	public static final String BASENAME = "cucumbia";

	/* Values for Player Service */
	public static final String PLAYER_SERVICE_UPDATE = "com.allator." + BASENAME
            + ".UPDATE_PLAYER";
	/**
	 * Evaluates to "com.allator.cucumbia.action.UPDATE_REPRO"; senders and receivers of this
	 * action must use the same string, so changing BASENAME changes every action name here.
	 */
	public static final String PLAYER_SERVICE_REFRESH_REPRO = "com.allator." + BASENAME
            + ".action.UPDATE_REPRO";
	public static final String PLAYER_SERVICE_REFRESH_PLAY_PAUSE = "com.allator." + BASENAME
            + ".action.UPDATE_PLAY_PAUSE";
	public static final String PLAYER_SERVICE_FINISH = "com.allator." + BASENAME
            + ".END_PLAYER";

	/* Values for Player Notifications */
	public static final String NOTIFICATION_CLOSE = "com.allator." + BASENAME
            + ".notification.CLOSE";
	/**
	 * Each notification action gets its own string so one receiver can tell the buttons apart.
	 */
	public static final String NOTIFICATION_PREVIOUS = "com.allator." + BASENAME
			+ ".notification.PREVIOUS";
	public static final String NOTIFICATION_PAUSE = "com.allator." + BASENAME
			+ ".notification.PAUSE";
	public static final String NOTIFICATION_PLAY = "com.allator." + BASENAME
			+ ".notification.PLAY";
	public static final String NOTIFICATION_NEXT = "com.allator." + BASENAME
			+ ".notification.NEXT";

	/* Values for Player Bundle */
	/* Main Service */
	public static final String PLAYER_BASE_SERVICE = "com.allator." + BASENAME + ".";
	/* Json Data inside a bundle */
	public static final String PLAYER_CURRENT_DATA = "player_current_data";
	/* Position list inside a bundle */
	public static final String PLAYER_CURRENT_INDEX = "player_current_index";
	/* Position in the current list, stored in preferences */
	public static final String PLAYER_CURRENT_POSITION = "player_current_position";
    /* Milliseconds on which the current song */
	public static final String PLAYER_CURRENT_MILLISECONDS = "player_current_time";
	/* Music starts at what seconds Example: 3 playback starts 3 seconds */
	public static final String PLAYER_START_AT_SECONDS = "player_start_at_seconds";
	/* list name */
	public static final String PLAYER_LIST = "player_list";

	/**
	 * Evaluates to "cucumbia.com_CacheExpire", which is a prefix of CacheExpireList's
	 * "cucumbia.com_CacheExpire_List"; keep them distinct if keys are ever matched by prefix.
	 */
	public static final String CacheExpireInterstitial = BASENAME
			+ ".com_CacheExpire";

	/* Key - Value preference used for App List / fragments */
	public static String SHOWBIGPLAYER = "showbigplayer";
	/**
	 * Shared mutable player state lives in static fields, which hold their values only while the
	 * process lives.
	 */
	public static boolean playerServiceStarted = false;
	public static boolean playerShufleActive = false;
	public static String CURRENT_DURATION = "currentDuration";
	public static String CURRENT_BUFFERING = "currentBuffering";
	public static String CURRENT_TOTAL_DURATION = "currentTotalDuration";
    // Name fragment
    public static String CURRENT_FRAGMENT;
	/* key - value currently playing */
	public static ArrayList<Song> mCurrentData = new ArrayList<Song>();
	/**
	 * -1 marks a position not yet read from preferences; getCurrentPosition loads it from there on
	 * first use.
	 */
	public static int mCurrentPosition = -1;
	public static String mCurrentId = "";
	private static TinyDB Preference;

	public static ArrayList<Song> getCurrentData() {
		if(mCurrentData == null || mCurrentData.size() <= 0){
			// A null or empty in-memory list is reloaded from preferences on every call, so an
			// empty queue means one preference read per call.
			mCurrentData =  getPreference().getListObject(PLAYER_CURRENT_DATA,Song.class);
		}
		return mCurrentData;
	}

	public static int getCurrentPosition() {
		/* has never been played */
		if (Config.mCurrentPosition < 0) {
			// Falls back to 0 when no position was ever saved.
			Config.mCurrentPosition =  getPreference().getInt(PLAYER_CURRENT_POSITION,0);
		}
		/* playback of the last song */
		if (Config.mCurrentPosition >= getCurrentData().size()) {
			// A saved index past the end of the list wraps to the first song. With 5 songs, index
			// 5 becomes 0; with an empty list any index becomes 0, so callers must check the list
			// size before indexing.
			Config.mCurrentPosition = 0;
		}
		return Config.mCurrentPosition;
	}

	/* Base URL of the JSON API */
	public static final String BASE_URL = "http://api." + SERVER + "/";
	/* Preference key of the base URL that replaces BASE_URL when set */
	public static final String API_URL = "api_url";
	/* Base URL of the artist images */
	public static final String CDN_DOMAIN = "http://cdn.music-app.example/artists/";
	/* Min width required to the covers */
	public static final int MinWidthDevice = 480;
    /**
     * Stays 0 until assigned, so code dividing by or comparing against these values must run after
     * they are set.
     */
    public static int deviceWidth;
    public static int deviceHeight;
    public static int deviceDensityDpi;

	/* Name Package */
	public static final String BASE_PACKAGE_NAME = "com.allator.cucumbia.";

	/* Cache version URL */
	public static final String CACHE_VERSION = BASE_URL + "vcache" + ".admin";

	/* Name for albums */
	public static final String ALBUM = "ALBUM";

	/* Name for artists */
	public static final String ARTIST = "ARTIST";
	/* Name for genres */
	public static final String GENRE = "GENRE";
	/* Name for other lists */
	public static final String OTHER = "OTHER";
	/* Name when talking about Recommended in general */
	public static final String RECOMMENDED = "RECOMMENDED";
	/* Name when talking about PlayLists in general */
	public static final String PLAYLIST = "PLAYLIST";
	public static final String HOME = "HOME";
	public static final String SEARCH = "SEARCH";
	public static final int intervalAdOwnMin = 240; // interval between own ads
	public static final int intervalAdOwnMinWhenExit = 240; // interval between own ads on exit
	public static final String INTERVAL_ADS_OWN = "ITV_ADS_OWN";
	public static final String INTERVAL_ADS_OWN_WHEN_EXIT = "ITV_ADS_OWN_EXIT";

	
	// Name of the top songs list
	public static final String TOP_SONG_LIST = "TOP_SONG_LIST";
	// Name of the artist albums list
	public static final String ARTIST_ALBUMS_LIST = "ARTIST_ALBUMS_LIST";
	// Name of the artist songs list
	public static final String ARTIST_SONG_LIST = "ARTIST_SONG_LIST";
	// Name of fragment list of genres in the home screen
	public static final String GENRE_LIST = "GENRE_LIST";
	// Name of the ads list index
	public static final String INDEX_ADS_LIST = "INDEX_ADS_LIST ";
	// Name of the favorite artists list
	public static final String ARTIST_FAVORITE = "ARTIST_FAVORITE";
	// Name of the user's playlists
	public static final String MYPLAYLIST = "MY_PLAYLIST";
	// Name of the songs of a user's playlist
	public static final String MYPLAYLIST_SONG = "MY_PLAYLIST_SONG";
	// Other lists
	public static final String LIST_OTHERS_1 = "LIST_OTHERS_1";
	public static final String LIST_OTHERS_2 = "LIST_OTHERS_2";
	// Store lists applications that you want to promote
	public static final String MORE_APP_LIST = "MORE_APP_LIST";

	/* Static URLs to consume preloaded on the main Screen */

	// Home PlayList
	public static final String TOP_PLAYLISTS_URL = "/playlist.json";
	public static final String PLAYLIST_DETAIL_URL = "/playlist-songs.json";
	// Home Top Artists
	public static final String TOP_ARTISTS_URL = "/artists.json";
	public static final String ARTISTS_DETAIL_URL = "/artist-songs.json";
	public static final String ARTIST_URL = "/artist.json";
	// Home Top Songs
	public static final String TOP_SONGS_URL = "/top.json";
	public static final String SONG_DETAIL_URL = "/song-detail.json";
	// Home Top Genres
	public static final String TOP_GENRES_URL = "/genres.json";
	public static final String GENRE_ARTISTS_SONGS_URL = "/genre-artists-songs.json";
	// Home Album List
	public static final String ALBUMS_URL = "/albums.json";
	public static final String ALBUMS_DETAIL_URL = "/album-songs.json"; // Song
																		// Data.

	public static final String FULL_SEARCH = "/full-search.json";
	public static final String UPGRADE_URL = "/upgrade.admin"; // App Version
																// Update

	// Time in milliseconds to load the interstitial
	public static final int timeToLoadInterstitial = 2000;

	/* Cache duration of the interstitials */
	public static final int cacheDurationInterstitial = 13;

	/* Number of images to load */
	public static int imageToLoad = 2;

	/* Minimum cache duration of the lists */
	public static final int cacheMinDurationList = 360;

	/* Whether the interstitial is shown */
	public static boolean ShowInterstitial = false;
	/* Whether the expire list is requested */
	public static boolean GetExpireList = false;

	public static Artist CURRENT_ARTIST;

	public static Intent serviceIntent;

	public static final String ADVERTISING_LIST_OWN = BASENAME + ".com." + "ADVERTISING_LIST_OWN." + CACHE_VERSION;

	public static boolean availableOwnAds = true;

    public static TinyDB  getPreference (){
		// Built once on first call from the application context and then reused by every getter
		// here.
		if(Preference == null){
			Context context = MainApplication.getAppContext();
			Preference = new TinyDB(context);
		}
		return  Preference;
	}
}
