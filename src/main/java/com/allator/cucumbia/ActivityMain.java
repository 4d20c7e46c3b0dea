/*
 * Shows the top songs from the catalog API and a player panel that follows PlayerService through
 * its static flags. The song list is requested only when a connection is reported, and its answer
 * becomes one text row per song. Tapping a row stores the list and position in Config, both in
 * memory and in preferences, and starts the service. While the activity is resumed, a receiver
 * turns the service's refresh broadcasts into panel updates.
 */
package com.allator.cucumbia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.allator.cucumbia.Pojo.DataSongs;
import com.allator.cucumbia.Pojo.Song;
import com.allator.cucumbia.extras.CheckInternetConnection;
import com.allator.cucumbia.extras.Config;
import com.allator.cucumbia.rest.RestClient;
import com.allator.cucumbia.services.PlayerService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main screen: the top songs, and the player panel once a song is picked
 */
public class ActivityMain extends Activity {

    private ListView mSongList;
    private TextView mMessage;
    private View mPlayerPanel;
    private TextView mPlayerSong;
    private Button mPlayPause;

    /**
     * Live only between onResume and onPause; onResume also refreshes once to catch changes made
     * while paused.
     */
    private final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshPlayer();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mSongList = findViewById(R.id.song_list);
        mMessage = findViewById(R.id.message);
        mPlayerPanel = findViewById(R.id.player_panel);
        mPlayerSong = findViewById(R.id.player_song);
        mPlayPause = findViewById(R.id.player_play_pause);

        // The button uses PlayerService.isPlaying instead of its own state; playSong does nothing
        // until a song is prepared, and pausedByUser records that this pause came from the user.
        mPlayPause.setOnClickListener(v -> {
            if (PlayerService.isPlaying) {
                PlayerService.pause();
                PlayerService.pausedByUser = true;
            } else {
                PlayerService.playSong();
            }
            refreshPlayer();
        });
        // This runs before the network check, so a launch from the notification shows the panel
        // even offline.
        showBigPlayer(getIntent());

        if (new CheckInternetConnection(this).isConnectingToInternet()) {
            loadTopSongs();
        } else {
            showMessage(R.string.no_connection);
        }
    }

    private void loadTopSongs() {
        // RestClient delivers callbacks through a main-thread Handler, so both branches may touch
        // views directly.
        RestClient.getApi().GetTopSongs().enqueue(new Callback<DataSongs>() {
            @Override
            public void onResponse(Call<DataSongs> call, Response<DataSongs> response) {
                // A 2xx answer without a body or data list counts as failed; an empty list shows
                // no rows and no message.
                if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                    showSongs(response.body().data);
                } else {
                    showMessage(R.string.load_failed);
                }
            }

            @Override
            public void onFailure(Call<DataSongs> call, Throwable t) {
                showMessage(R.string.load_failed);
            }
        });
    }

    private void showSongs(List<Song> songs) {
        List<String> rows = new ArrayList<>();
        for (Song song : songs) {
            rows.add(song.getSong() + " - " + song.getArtist());
        }
        mSongList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The listener captures this list, so a row position indexes it; tapping row 3 of five
        // queues all five at position 3.
        mSongList.setOnItemClickListener((parent, view, position, id) -> playFrom(songs, position));
    }

    private void playFrom(List<Song> songs, int position) {
        // A copy becomes the in-memory queue; the saved list and position let a restarted service
        // play it again.
        Config.mCurrentData = new ArrayList<>(songs);
        Config.mCurrentPosition = position;
        Config.getPreference().putListObject(Config.PLAYER_CURRENT_DATA, songs);
        Config.getPreference().putInt(Config.PLAYER_CURRENT_POSITION, position);
        Config.serviceIntent = new Intent(this, PlayerService.class);
        // Each tap starts the service again, and its onStartCommand releases any current player
        // and prepares the song at the stored position.
        startService(Config.serviceIntent);
        mPlayerPanel.setVisibility(View.VISIBLE);
        refreshPlayer();
    }

    private void showMessage(int text) {
        mMessage.setText(text);
        mMessage.setVisibility(View.VISIBLE);
    }

    private void showBigPlayer(Intent intent) {
        if (intent.getBooleanExtra(Config.SHOWBIGPLAYER, false)) {
            mPlayerPanel.setVisibility(View.VISIBLE);
            refreshPlayer();
        }
    }

    private void refreshPlayer() {
        List<Song> data = Config.getCurrentData();
        // With an empty queue the label stays as it was; the button text is refreshed anyway.
        if (!data.isEmpty()) {
            Song song = data.get(Config.getCurrentPosition());
            mPlayerSong.setText(song.getSong() + " - " + song.getArtist());
        }
        mPlayPause.setText(PlayerService.isPlaying ? R.string.pause : R.string.play);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showBigPlayer(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.activityResumed();
        IntentFilter filter = new IntentFilter(Config.PLAYER_SERVICE_REFRESH_PLAY_PAUSE);
        filter.addAction(Config.PLAYER_SERVICE_REFRESH_REPRO);
        registerReceiver(mRefreshReceiver, filter);
        refreshPlayer();
    }

    @Override
    protected void onPause() {
        // This must stay paired with the registration in onResume, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(mRefreshReceiver);
        MainApplication.activityPaused();
        super.onPause();
    }
}
