package com.allator.cucumbia.Pojo;

/**
 * Genre of the catalog
 */
public class Genre {

    public String id;
    public String genre;
}
