/*
 * Holds at most one AbsHyPlugin in a static field: regist replaces any earlier plugin and unRegist
 * clears it, so getHyPlugins may return null.
 */
package com.belbetra.navisdk;

public class HyPluginManager {
    private static AbsHyPlugin plugin;
    public static AbsHyPlugin getHyPlugins(){
        return  plugin;
    }
    public static void regist(AbsHyPlugin plugin) {
        HyPluginManager.plugin = plugin;
    }

    public static void unRegist(){
        plugin = null;
    }
}
