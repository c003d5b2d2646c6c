package com.synenix.cldmap_flutter_map.model;

public class BuildConfig {
    public static boolean DEBUG;
}
