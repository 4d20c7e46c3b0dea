package com.allator.cucumbia.Pojo;

import java.util.List;

/**
 * Answer with a list of albums
 */
public class DataAlbums {

    public List<Album> data;
}
