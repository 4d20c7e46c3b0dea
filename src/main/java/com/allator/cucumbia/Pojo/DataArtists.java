package com.allator.cucumbia.Pojo;

import java.util.List;

/**
 * Answer with a list of artists
 */
public class DataArtists {

    public List<Artist> data;
}
