package com.allator.cucumbia.Pojo;

/**
 * Answer with the current app version
 */
public class NeedUpgrade {

    public String version;
}
