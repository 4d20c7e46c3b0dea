package com.allator.cucumbia.Pojo;

import java.util.List;

/**
 * Answer of the full search
 */
public class DataSearch {

    public List<Song> songs;
    public List<Artist> artists;
    public List<Album> albums;
}
