/*
 * ActiveAndroid row model for the Playlists table, holding a name and a song count; Song rows
 * point at it through their Playlist column.
 */
package com.allator.cucumbia.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Playlist table
 */
@Table(name = "Playlists")
public class Playlist extends Model {

	@Column(name = "Name")
	public String name;

	@Column(name = "TotalSongs")
	public int totalSongs;

    public int getTotalSongs() {
        return totalSongs;
    }

	public String getName() {
		return name;
	}
}
