package com.draratro.client.chapter;

/**
 * Used to read properties from the project.properties file. Only one instance
 * of this class will exist, so just use getInstance() to access it. Use
 * getString, getInt, and getBoolean to obtain property values.
 */
public class ProjectConfig extends ConfigBase {
    private ProjectConfig() {
    }

    public static ProjectConfig getInstance() {
        // This class uses the singleton pattern; the instance is created on first use.
        if (instance == null)
            instance = new ProjectConfig();
        return instance;
    }

    public String getFileName() {
        // Resolved through a class loader in ConfigBase.load, so this is a resource name, not a
        // file system path.
        return "project.properties";
    }

    private static ProjectConfig instance = null; // single instance of this class
}
