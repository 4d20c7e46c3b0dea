/*
 * ActiveAndroid row model for the Songs table: string columns for track metadata and media
 * locations, plus a link to a Playlist row. Fields are public and have only getters, so values are
 * set by direct assignment before saving.
 */
package com.allator.cucumbia.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Song table
 */
@Table(name = "Songs")
public class Song extends Model {

	@Column(name = "Artist")
	public String artist;

	@Column(name = "Duration")
	public String duration;

	@Column(name = "Image1")
	public String image1;

	@Column(name = "Mp3")
	public String mp3;

	@Column(name = "Song")
	public String song;

	@Column(name = "Url")
	public String url;

	@Column(name = "Album")
	public String album;

	/**
	 * A String identifier, kept apart from the numeric row id that Model supplies.
	 */
	@Column(name = "SongId")
	public String songId;

	/**
	 * Declared with ON DELETE CASCADE, so deleting the referenced Playlist row also removes its
	 * songs.
	 */
	@Column(name = "Playlist", onDelete = Column.ForeignKeyAction.CASCADE)
    public Playlist playlist;

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getDuration() {
        return duration;
    }

    public String getImage1() {
        return image1;
    }

    public String getMp3() {
        return mp3;
    }

    public String getSong() {
        return song;
    }

    public String getUrl() {
        return url;
    }

	public String getSongId() {
		return songId;
	}
}
