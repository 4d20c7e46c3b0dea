package com.allator.cucumbia.Pojo;

import java.util.List;

/**
 * Answer with a list of genres
 */
public class DataGenres {

    public List<Genre> data;
}
