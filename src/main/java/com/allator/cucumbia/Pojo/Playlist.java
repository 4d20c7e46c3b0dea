/*
 * One recommended playlist as the API returns it, with its song count.
 */
package com.allator.cucumbia.Pojo;

/**
 * Recommended playlist
 */
public class Playlist {

    public String id;
    public String name;
    public int totalSongs;
}
