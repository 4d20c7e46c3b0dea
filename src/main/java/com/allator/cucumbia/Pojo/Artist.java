package com.allator.cucumbia.Pojo;

/**
 * Artist of the catalog
 */
public class Artist {

    public String id;
    public String artist;
    public String image;
}
