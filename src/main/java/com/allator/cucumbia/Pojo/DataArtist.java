package com.allator.cucumbia.Pojo;

import java.util.List;

/**
 * Answer of one artist
 */
public class DataArtist {

    public List<Artist> data;
}
