package com.draratro.client.automation;

import java.util.ArrayList;
import java.util.List;

/**
 * One test stage of automator.xml: the player settings it runs with and its pending states.
 */
class Stage
{
    /**
     * All fields start null except states, an empty raw list that callers add to.
     */
    public String name;
    public String menuLanguage;
    public String audioLanguage;
    public String subtitleLanguage;
    public String countryCode;
    public String region;
    public String parental;
    public List states = new ArrayList();
}
