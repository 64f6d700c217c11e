package com.draratro.client.timecode;

/**
 * The project config class is a singleton that inherits from its parent
 * in order to get a project-specific lookup config source.
 */
public class ProjectConfig extends Config {

    /**
     * Created lazily without synchronization.
     */
    private static ProjectConfig instance = null;

    private ProjectConfig()
    {

    }

    public static ProjectConfig getInstance()
    {
        if (instance == null) instance = new ProjectConfig();
        return instance;
    }

    /**
     * @see Config.
     */
    public String getConfigFileName() {
        // The resource is looked up through the class loader of the runtime class.
        return "project.properties";
    }
}
