/*
 * Retrofit GET endpoints for the remote catalogue: each method returns a Call whose body is
 * converted into the named Pojo, and nothing is sent until the caller executes or enqueues it.
 * Leading slashes resolve every path from the host root of the base URL.
 */
package com.allator.cucumbia.rest;

import com.allator.cucumbia.Pojo.AdvertisingOwnData;
import com.allator.cucumbia.Pojo.DataAlbums;
import com.allator.cucumbia.Pojo.DataApps;
import com.allator.cucumbia.Pojo.DataArtist;
import com.allator.cucumbia.Pojo.DataArtists;
import com.allator.cucumbia.Pojo.DataArtistsSongs;
import com.allator.cucumbia.Pojo.DataGenres;
import com.allator.cucumbia.Pojo.DataPlaylist;
import com.allator.cucumbia.Pojo.DataSearch;
import com.allator.cucumbia.Pojo.DataSongs;
import com.allator.cucumbia.Pojo.NeedUpgrade;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface API {

    @GET("/top.json")
    Call<DataSongs> GetTopSongs();

    @GET("/artist.json")
    Call<DataArtist> GetArtist(@Query("id") String artistId);

    @GET("/artists-top.json")
    Call<DataArtists> GetTopArtists(@Query("top") int top);

    /**
     * Both values become query parameters, so GetArtistDetailSongs("42", 10) requests
     * /artist-songs.json?artistid=42&top=10; a null artistId is left out.
     */
    @GET("/artist-songs.json")
    Call<DataSongs> GetArtistDetailSongs(@Query("artistid") String artistId,
                                              @Query("top") int top);

    @GET("/artists.json")
    Call<DataArtists> GetArtists();
    
    @GET("/album-songs.json")
    Call<DataSongs> GetAlbumDetailSongs(@Query("albumid") String albumId);

    @GET("/albums.json")
    Call<DataAlbums> GetArtistDetailAlbums(@Query("artistid") String artistId);

    @GET("/wdg-ads-list.json")
    Call<AdvertisingOwnData> GetWDGAds();

    /**
     * The search text is URL-encoded by Retrofit before sending.
     */
    @GET("/full-search.json")
    Call<DataSearch> GetFullSearch(@Query("q") String query);

    @GET("/genre-artists-songs.json")
    Call<DataArtistsSongs> GetGenreDetailArtist(@Query("genreid") String genreId);

    @GET("/genres.json")
    Call<DataGenres> GetGenres();

    @GET("/ad-list.json")
    Call<DataApps> GetMoreApps();

    /**
     * This path has no .json suffix, but its body is still decoded into NeedUpgrade by the same
     * converter.
     */
    @GET("/upgrade.admin")
    Call<NeedUpgrade> GetNeedUpgrade();

    @GET("/playlist-songs.json")
    Call<DataSongs> GetPlaylistDetail(@Query("playlistid") String playlistId);

    @GET("/playlist.json")
    Call<DataPlaylist> GetPlaylistRecommended();

    @GET("/song-detail.json")
    Call<DataSongs> GetSongDetail(@Query("id") String songId);

}
