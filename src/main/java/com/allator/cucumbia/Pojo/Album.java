package com.allator.cucumbia.Pojo;

/**
 * Album of the catalog
 */
public class Album {

    public String id;
    public String album;
    public String artistId;
    public String image;
}
