/*
 * ActiveAndroid row model for the Artists table: name, image and artist id as strings, with the
 * row id and persistence inherited from Model.
 */
package com.allator.cucumbia.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Artist table
 */
@Table(name = "Artists")
public class Artist extends Model {

	/**
	 * Stored in the lowercase column "artist", unlike the capitalized names of the other columns.
	 */
	@Column(name = "artist")
	public String artist;

	@Column(name = "Image")
	public String image;

    @Column(name = "ArtistId")
    public String artistId;

    public String getArtistId() {
        return artistId;
    }

    public String getArtist() {
        return artist;
    }

    public String getImage() {
        return image;
    }
}
