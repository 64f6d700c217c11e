/*
 * Holds the application's file locations and feature flags, and reads each one from
 * ConfigProperties on every call. The values given to the constructor, or set later through the
 * setters, serve only as defaults when a key is absent. One shared instance is created by init and
 * fetched by getInstance, so init must run before any other code asks for it. Boolean flags
 * default to false, and string keys without a stored default fall back to the empty string.
 */
package com.taldenia.client.platform.config;

import com.taldenia.common.ConfigProperties;

/**
 * 	This class wraps basic platform's properties.
 */
public class ApplicationConfig{
    /**
     * Null until init runs; getInstance returns it as is.
     */
    private static ApplicationConfig instance = null;

    private String resDirFile;

	private String splashScreenFile;

	private String firstScreenFile;

	private String playlistMetaFile;

	private String telnoLinResourcePath = "";

    private final ConfigProperties properties;

    private ApplicationConfig(ConfigProperties properties, String resDirFile, String splashScreenFile, String firstScreenFile, String playlistMetaFile) {
		this.properties = properties;
		this.resDirFile = resDirFile;
		this.splashScreenFile = splashScreenFile;
		this.firstScreenFile = firstScreenFile;
		this.playlistMetaFile = playlistMetaFile;
	}

	/**
	 * Each call replaces the shared instance, so references taken earlier keep the old properties
	 * and defaults.
	 */
	public static ApplicationConfig init(ConfigProperties properties, String resDirFile, String splashScreenFile, String firstScreenFile, String playlistMetaFile) {

		ApplicationConfig.instance = new ApplicationConfig(properties, resDirFile, splashScreenFile, firstScreenFile, playlistMetaFile);
		return ApplicationConfig.instance;
    }
    public static ApplicationConfig getInstance() {
        return instance;
    }

	public String getTelnoLinResourcePath(){
		// A value under the key wins; the field is only the fallback, and it starts as the empty
		// string.
		return this.properties.getString("app.telnolin-resource.path", this.telnoLinResourcePath);
	}

	public String getResDirFile(){
		return this.properties.getString("app.resdir.file", this.resDirFile);
	}

	public String getSplashScreenFile(){
		return this.properties.getString("app.splashScreen.file", this.splashScreenFile);
	}

	public String getFirstScreenFile(){
		return this.properties.getString("app.firstScreen.file", this.firstScreenFile);
	}

	/**
	 * Has no effect while "app.telnolin-resource.path" is present in the properties. The same
	 * holds for the other setters and their keys.
	 */
	public void setTelnoLinResourcePath(String v){
		this.telnoLinResourcePath = v;
	}

	public void setSplashScreenFile(String v){
		this.splashScreenFile = v;
	}

	public void setFirstScreenFile(String v){
		this.firstScreenFile = v;
	}

	public void setResDirFile(String v){
		this.resDirFile = v;
	}

	public boolean isDisplayEnabled() {
		return this.properties.getBoolean("debug.enableDisplay", false);
	}

	public boolean isFatalShown() {
		return this.properties.getBoolean("debug.showFatal", false);
	}

	public boolean isWatermarkShown() {
		return this.properties.getBoolean("debug.showWatermark", false);
	}

	public boolean isAutomationActive() {
		return this.properties.getBoolean("automation.active", false);
	}

	public String getAutomationServer() {
		return this.properties.getString("automation.server", "");
	}

	public boolean isBdpSecurityEnabled() {
		return this.properties.getBoolean("security.bdp", false);
	}

	public String getPlaylistMetaFile() {
		return this.properties.getString("app.playlist-meta.file", this.playlistMetaFile);
	}

	/**
	 * True for any non-empty startupModule value, including one made only of spaces.
	 */
	public boolean hasStartupModule() {
		return !"".equals(this.getStartupModule());
	}

	public String getStartupModule() {
		return this.properties.getString("app.startupModule", "");
	}

	/**
	 * Empty string when no override is configured.
	 */
	public String getMapFolderOverride() {
		return this.properties.getString("app.map.folderOverride", "");
	}
	
}
