/*
 * Calls each API method synchronously against the local catalog server and checks which items come
 * back, by id and in what order. execute runs on the test thread, so no main-looper idling is
 * needed, unlike in ActivityMainTest. The expected ids fix the server's rules: song lists by
 * plays, optional limits, case-insensitive search across songs, artists and albums, and genre
 * answers that carry both lists.
 */
package com.allator.cucumbia.rest;

import static org.junit.Assert.assertEquals;

import com.allator.cucumbia.Pojo.Album;
import com.allator.cucumbia.Pojo.Artist;
import com.allator.cucumbia.Pojo.DataArtistsSongs;
import com.allator.cucumbia.Pojo.DataSearch;
import com.allator.cucumbia.Pojo.Song;
import com.allator.cucumbia.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import catalog.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class CatalogApiTest {

    private CatalogServer server;
    private API api;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        server = TestApp.startServer();
        // getApi reads the base URL from preferences, so the API must be built after startServer
        // has stored the server address.
        api = RestClient.getApi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Maps each item to its id field by type; anything that is neither a Song nor an Artist is
     * cast to Album.
     */
    private static List<String> ids(List<?> items) {
        return items.stream().map(item -> item instanceof Song ? ((Song) item).getId()
                : item instanceof Artist ? ((Artist) item).id : ((Album) item).id).collect(Collectors.toList());
    }

    @Test
    public void songListsAreOrderedByPlaysFilteredAndCutAtTop() throws Exception {
        List<Song> top = api.GetTopSongs().execute().body().data;
        assertEquals(List.of("2", "1", "4", "3", "5"), ids(top));
        assertEquals("Los Palmeras", top.get(0).getArtist());
        assertEquals("Noches de Baile", top.get(0).getAlbum());
        // A song without an album comes back as an empty string, not null.
        assertEquals("", top.get(2).getAlbum());

        // The second argument caps the count, giving two of the artist's songs in play order.
        assertEquals(List.of("2", "1"), ids(api.GetArtistDetailSongs("1", 2).execute().body().data));
        assertEquals(List.of("1", "5"), ids(api.GetAlbumDetailSongs("1").execute().body().data));
        assertEquals(List.of("2", "4", "3"), ids(api.GetPlaylistDetail("1").execute().body().data));
        assertEquals(List.of("4"), ids(api.GetSongDetail("4").execute().body().data));
    }

    @Test
    public void searchMatchesSongsArtistsAndAlbumsWhateverTheCase() throws Exception {
        // The upper-case query still matches; one song, one artist and one album contain the text.
        DataSearch found = api.GetFullSearch("LADRILL").execute().body();

        assertEquals(List.of("3"), ids(found.songs));
        assertEquals(List.of("2"), ids(found.artists));
        assertEquals(List.of("3"), ids(found.albums));
    }

    @Test
    public void aGenreGivesItsArtistsAndSongs() throws Exception {
        DataArtistsSongs genre = api.GetGenreDetailArtist("1").execute().body();

        assertEquals(List.of("1", "2"), ids(genre.artists));
        // The genre's songs keep the play order seen in the top list, with song 4 left out.
        assertEquals(List.of("2", "1", "3", "5"), ids(genre.songs));
    }

    @Test
    public void theOtherCallsAnswerFromTheCatalog() throws Exception {
        assertEquals("Grupo Ladrillo", api.GetArtist("2").execute().body().data.get(0).artist);
        assertEquals(List.of("1", "3"), ids(api.GetTopArtists(2).execute().body().data));
        assertEquals(3, api.GetArtists().execute().body().data.size());
        assertEquals(List.of("1", "2"), ids(api.GetArtistDetailAlbums("1").execute().body().data));
        assertEquals("Letras", api.GetWDGAds().execute().body().data.get(0).name);
        assertEquals("Salsa", api.GetGenres().execute().body().data.get(1).genre);
        assertEquals("Radio Cumbia", api.GetMoreApps().execute().body().data.get(0).name);
        assertEquals("1.4.0", api.GetNeedUpgrade().execute().body().version);
        assertEquals(3, api.GetPlaylistRecommended().execute().body().data.get(0).totalSongs);
    }
}
