package com.allator.cucumbia.Pojo;

import java.util.List;

/**
 * Answer with the recommended playlists
 */
public class DataPlaylist {

    public List<Playlist> data;
}
