/*
 * Checks the ActiveAndroid models under Robolectric: songs saved with a playlist reference load
 * back with that playlist's fields, and deleting the playlist removes its songs too. Saving an
 * artist a second time updates its row, so the load shows the later name and an unset image as
 * null.
 */
package com.allator.cucumbia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.activeandroid.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TablesTest {

    private static Song song(String name, Playlist playlist) {
        Song song = new Song();
        song.song = name;
        song.artist = "Los Palmeras";
        song.playlist = playlist;
        // The song is saved before returning so that it has an id for Model.load.
        song.save();
        return song;
    }

    @Test
    public void aPlaylistKeepsItsSongsAndDeletingItDeletesThem() {
        Playlist playlist = new Playlist();
        playlist.name = "Fiesta";
        playlist.totalSongs = 2;
        playlist.save();
        Song first = song("Baila Morena", playlist);
        Song second = song("Rio Abajo", playlist);

        Song loaded = Model.load(Song.class, second.getId());
        assertEquals("Rio Abajo", loaded.getSong());
        assertEquals("Los Palmeras", loaded.getArtist());
        assertEquals("Fiesta", loaded.playlist.getName());
        assertEquals(2, loaded.playlist.getTotalSongs());

        // Model.load returns null for a deleted id, which is how all three removals are checked.
        playlist.delete();

        assertNull(Model.load(Playlist.class, playlist.getId()));
        assertNull(Model.load(Song.class, first.getId()));
        assertNull(Model.load(Song.class, second.getId()));
    }

    @Test
    public void anArtistIsSavedAndLoadedBack() {
        Artist artist = new Artist();
        artist.artist = "Grupo Ladrillo";
        artist.artistId = "2";
        artist.save();
        artist.artist = "Grupo Ladrillo Oficial";
        // Saving the same object again keeps its id, so the load below sees the updated name.
        artist.save();

        Artist loaded = Model.load(Artist.class, artist.getId());
        assertEquals("Grupo Ladrillo Oficial", loaded.getArtist());
        assertEquals("2", loaded.getArtistId());
        assertNull(loaded.getImage());
    }
}
