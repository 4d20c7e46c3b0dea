package com.allator.cucumbia.Pojo;

/**
 * Promoted app, for the more-apps list and the own ads
 */
public class App {

    public String name;
    public String url;
    public String image;
}
