/*
 * One catalog song as decoded from API answers and kept in the play queue; ActivityMain labels
 * rows with song and artist, and PlayerService streams from mp3.
 */
package com.allator.cucumbia.Pojo;

/**
 * Song of the catalog
 */
public class Song {

    public String id;
    public String song;
    public String artist;
    public String album;
    public String image;
    public String mp3;
    public String duration;

    public String getId() {
        return id;
    }

    public String getSong() {
        return song;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getImage() {
        return image;
    }

    public String getMp3() {
        return mp3;
    }
}
