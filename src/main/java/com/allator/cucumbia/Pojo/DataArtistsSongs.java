package com.allator.cucumbia.Pojo;

import java.util.List;

/**
 * Answer with the artists and songs of a genre
 */
public class DataArtistsSongs {

    public List<Artist> artists;
    public List<Song> songs;
}
