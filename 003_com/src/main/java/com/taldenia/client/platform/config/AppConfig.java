/*
 * Holds application settings in one shared instance. Each string getter reads ConfigProperties
 * first and falls back to the value given to create or a setter. The debug, automation and
 * security flags default to false, and the startup module and map folder override default to
 * empty. getInstance returns null until create has been called.
 */
package com.taldenia.client.platform.config;

import com.taldenia.util.ConfigProperties;

public class AppConfig {

    private final ConfigProperties props;
    private String telnoLinResourcePath = "";
    /**
     * Shared instance; null until create is first called, and replaced on each later call.
     */
    private static AppConfig instance = null;
    private String resdirFile;
    private String splashScreenFile;
    private String firstScreenFile;
    private String playlistMetaFile;


    private AppConfig(ConfigProperties props,String resdirFile, String splashScreenFile,
                      String firstScreenFile, String playlistMetaFile) {
        this.props = props;
        this.resdirFile = resdirFile;
        this.splashScreenFile = splashScreenFile;
        this.firstScreenFile= firstScreenFile;
        this.playlistMetaFile= playlistMetaFile;

    }


    public static AppConfig create(ConfigProperties props,String resdirFile, String splashScreenFile,
                                   String firstScreenFile, String playlistMetaFile) {
        // A second call builds a fresh instance and drops the first, so callers still holding the
        // old one keep its fallbacks and setter values.
        instance = new AppConfig(props,resdirFile,splashScreenFile,firstScreenFile,playlistMetaFile);
        return instance;
    }

    public static AppConfig getInstance() {
        return instance;
    }


    /**
     * The fallback starts as an empty string until setTelnoLinResourcePath is called; a configured
     * property always wins over the setter.
     */
    public String getTelnoLinResourcePath() {
        return props.getString("app.telnolin-resource.path", telnoLinResourcePath);
    }

    public String getResdirFile() {
        // When app.resdir.file is defined it is returned, and a value passed to setResdirFile is
        // used only while that key is absent.
        return props.getString("app.resdir.file", resdirFile);
    }

    public String getSplashScreenFile() {
        return props.getString("app.splashScreen.file", splashScreenFile);
    }

    public String getFirstScreenFile() {
        return props.getString("app.firstScreen.file", firstScreenFile);
    }

    public void setTelnoLinResourcePath(String s) {
        this.telnoLinResourcePath = s;
    }

    /**
     * Setters change only the fallback; they have no effect on a key that ConfigProperties already
     * defines.
     */
    public void setSplashScreenFile(String f) {
        this.splashScreenFile = f;
    }
    public void setFirstScreenFile(String f) {
        this.firstScreenFile = f;
    }
    public void setResdirFile(String f) {
        this.resdirFile = f;
    }

    public boolean isDisplayEnabled() {return props.getBoolean("debug.enableDisplay", false);}
    public boolean isShowFatal() {return props.getBoolean("debug.showFatal", false);}
    public boolean isShowWatermark() {return props.getBoolean("debug.showWatermark", false);}

    public boolean isAutomationActive() { return props.getBoolean("automation.active", false); }
    public String getAutomationServer() { return props.getString("automation.server", ""); }

    public boolean isBdpSecurity() { return props.getBoolean("security.bdp", false); }

    public String getPlaylistMetaFile() {
        return props.getString("app.playlist-meta.file",playlistMetaFile);
    }

    public boolean hasStartupModule() {
        // True only when app.startupModule is present and non-empty, since getStartupModule maps a
        // missing key to the empty string.
        return !"".equals(getStartupModule()); }

    public String getStartupModule() { return props.getString("app.startupModule","");}

    public String getMapFolderOverride() { return props.getString("app.map.folderOverride",""); }
}
