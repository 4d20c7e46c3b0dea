package com.allator.cucumbia.Pojo;

import java.util.List;

/**
 * Answer with the own ads
 */
public class AdvertisingOwnData {

    public List<App> data;
}
