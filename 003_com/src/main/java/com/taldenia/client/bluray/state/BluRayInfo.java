/*
 * Read-only view of the Blu-ray environment: storage roots and their space, working directory,
 * organisation, application and disc ids, PSR values, local storage level and player profile. It
 * extends PropertyPair, so an implementation also supplies a key and a value.
 */
package com.taldenia.client.bluray.state;

import com.taldenia.client.platform.property.PropertyPair;

public interface BluRayInfo extends PropertyPair
{
    public String getPersistentRoot();

    public long getPersistentTotalSpace();

    public long getPersistentFreeSpace();

    public String getWorkingDirectory();

    public String getOrgId();

    public String getAppId();

    public String getDiscId();

    public String getPsr4Value();

    public int getLocalStorageLevel();

    public String getVfsRoot();

    public String getBindingUnitRoot();

    public long getBindingUnitTotalSpace();

    public long getBindingUnitFreeSpace();

    public Profile getProfile();

    public String getDefaultOrgId();

    public String getDiscOrgId();
}
