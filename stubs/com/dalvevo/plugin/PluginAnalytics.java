// Stand-in for the SDK's optional analytics plug-in module (com.dalvevo.plugin), which this build
// does not have: no plug-in tracker runs, so it has no advertising id to give.
package com.dalvevo.plugin;

public class PluginAnalytics {

    private static PluginAnalytics instance;

    public static synchronized PluginAnalytics getInstance() {
        if (instance == null) {
            instance = new PluginAnalytics();
        }
        return instance;
    }

    /**
     * The plug-in tracker's advertising id: "" without the module.
     */
    public String getAdid() {
        return "";
    }
}
