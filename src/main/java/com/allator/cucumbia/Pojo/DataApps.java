package com.allator.cucumbia.Pojo;

import java.util.List;

/**
 * Answer with the apps to promote
 */
public class DataApps {

    public List<App> data;
}
