package com.allator.cucumbia.Pojo;

import java.util.List;

/**
 * Answer with a list of songs
 */
public class DataSongs {

    public List<Song> data;
}
