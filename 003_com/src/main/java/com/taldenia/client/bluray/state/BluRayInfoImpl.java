/*
 * Gathers Blu-ray player and disc facts from three sources: platform properties, xlet properties
 * and the org.bluray storage, disc and register APIs. The profile and the disc's organisation id
 * are read once in the constructor and kept. Every other getter queries its source again on each
 * call. The public constructor wires in the system property reader, the storage manager singleton
 * and a new DiscOrgIdReader. The package-private constructors let each source be replaced.
 */
package com.taldenia.client.bluray.state;

import com.taldenia.client.bluray.disc.DiscOrgIdReader;
import com.taldenia.client.platform.property.PropertyLookup;
import com.taldenia.client.platform.property.PropertyReader;
import com.taldenia.client.platform.property.SystemPropertyReader;
import com.taldenia.client.runtime.storage.PathUtils;
import com.taldenia.util.logging.Logger;

import java.io.File;
import java.io.IOException;

import org.bluray.storage.BindingunitDataAreaInfo;
import org.bluray.storage.PersistentDataAreaInfo;
import org.bluray.storage.StorageManager;
import org.bluray.system.RegisterAccess;
import org.bluray.ti.Disc;
import org.bluray.ti.DiscManager;

public class BluRayInfoImpl implements BluRayInfo
{
    private static final Logger log = Logger.getLogger( BluRayInfoImpl.class );
    
    // CERTIFICATE/id.bdmv, relative to the VFS root
    private static final String ORG_ID_FILE = "CERTIFICATE" + PathUtils.SEPARATOR + "id.bdmv";
    
    /**
     * Xlet-level properties, the source of the application id and the default organisation id.
     */
    private final PropertyLookup properties;
    /**
     * Platform properties, the source of the storage roots, the VFS root, the local storage level
     * and the profile flags.
     */
    private final PropertyReader platformInfo;
    private final StorageManager storageManager;
    /**
     * Fixed at construction, so later changes to the platform properties do not change the
     * reported profile.
     */
    private final Profile profile;
    /**
     * Hex organisation id from the disc, or null when it could not be read.
     */
    private final String orgId;
    
    public BluRayInfoImpl( PropertyLookup properties )
    {
        this( properties, new SystemPropertyReader(), StorageManager.getInstance() );
    }

    BluRayInfoImpl( PropertyLookup properties, SystemPropertyReader platformInfo, StorageManager storageManager )
    {
        this( properties, platformInfo, new DiscOrgIdReader(), storageManager );
    }
    
    BluRayInfoImpl( PropertyLookup properties, PropertyReader platformInfo, DiscOrgIdReader discOrgIdReader, StorageManager storageManager )
    {
        this.properties = properties;
        this.platformInfo = platformInfo;
        this.storageManager = storageManager;

        // A "YES" flag for profile 2 (in any case) wins over the minor version. A missing property
        // is null, and equalsIgnoreCase(null) is false, so the next test runs.
        if ( "YES".equalsIgnoreCase( this.platformInfo.getProperty( "bluray.profile.2" ) ) )
        {
            profile = Profile.PROFILE_2_0;
        }
        else if ( "1".equalsIgnoreCase( this.platformInfo.getProperty( "bluray.p1.version.minor" ) ) )
        {
            profile = Profile.PROFILE_1_1;
        }
        else
        {
            profile = Profile.PROFILE_1_0;
        }
        
        // Must run after platformInfo is assigned, because readOrgId reads the VFS root through
        // it.
        orgId = readOrgId( discOrgIdReader );
    }

    public String getPersistentRoot()
    {
        return platformInfo.getProperty( "dvb.persistent.root" );
    }
    
    public long getPersistentTotalSpace()
    {
        PersistentDataAreaInfo info = storageManager.getPersistentDataAreaInfo();
        return info.getTotalSpace();
    }
    
    public long getPersistentFreeSpace()
    {
        PersistentDataAreaInfo info = storageManager.getPersistentDataAreaInfo();
        return info.getFreeSpace();
    }
    
    /**
     * Returns the absolute path of the current directory. If that path ends in a dot, for example
     * "/app/.", the dot is cut to give "/app/", which keeps the trailing separator.
     */
    public String getWorkingDirectory()
    {
        File file = new File( ".", "" );
        String path = file.getAbsolutePath();
        if ( path.endsWith( "." ) )
            return path.substring( 0, path.length() - 1 );
        else
            return path;
    }
    
    /**
     * Returns -1 when the property is missing or is not a plain decimal integer. For example, "3"
     * gives 3, while " 3" or "x" gives -1.
     */
    public int getLocalStorageLevel()
    {
        String level = platformInfo.getProperty( "bluray.localstorage.level" );
        if ( level == null )
            return -1;
        
        try
        {
            return Integer.valueOf( level );
        }
        catch ( NumberFormatException e )
        {
            return -1;
        }
    }
    
    public String getBindingUnitRoot()
    {
        return platformInfo.getProperty( "bluray.bindingunit.root" );
    }
    
    public long getBindingUnitTotalSpace()
    {
        BindingunitDataAreaInfo info = storageManager.getBindingunitDataAreaInfo();
        return info.getTotalSpace();
    }
    
    public long getBindingUnitFreeSpace()
    {
        BindingunitDataAreaInfo info = storageManager.getBindingunitDataAreaInfo();
        return info.getFreeSpace();
    }
    
    public String getVfsRoot()
    {
        return platformInfo.getProperty( "bluray.vfs.root" );
    }
    
    public String getAppId()
    {
        return properties.getProperty( "dvb.app.id" );
    }
    
    public String getDiscId()
    {
        DiscManager discManager = DiscManager.getDiscManager();
        Disc disc = discManager.getCurrentDisc();
        return disc.getId();
    }

    /**
     * The register value as a decimal string, not as characters as getKey and getValue return it.
     */
    public String getPsr4Value()
    {
        RegisterAccess psr = RegisterAccess.getInstance();
        return String.valueOf( psr.getPSR( 4 ) );
    }
    
    /**
     * Prefers the id read from the disc and falls back to the dvb.org.id property when that read
     * failed.
     */
    public String getOrgId()
    {
        if ( orgId == null )
            return getDefaultOrgId();
        else
            return orgId;
    }

    /**
     * Unlike getOrgId, this has no fallback and returns null when the disc id was not read.
     */
    public String getDiscOrgId()
    {
        return orgId;
    }

    public String getDefaultOrgId()
    {
        return properties.getProperty( "dvb.org.id" );

    }
    
    public Profile getProfile()
    {
        return profile;
    }

    /**
     * PSR 18 rendered as three characters by PsrUtil.
     */
    public String getKey()
    {
        return PsrUtil.readPsr( 18 );
    }

    /**
     * PSR 19 rendered as two characters by PsrUtil.
     */
    public String getValue()
    {
        return PsrUtil.readPsr( 19 );
    }

    /**
     * Reads CERTIFICATE/id.bdmv under the VFS root. If the root property is null, the File is
     * built from the relative child path alone. I/O and security failures are logged and give
     * null, which makes getOrgId use the default. Other runtime exceptions from the reader are not
     * caught.
     */
    private String readOrgId( DiscOrgIdReader discOrgIdReader )
    {
        File orgFile = new File( getVfsRoot(), ORG_ID_FILE );
        try
        {
            int orgId = discOrgIdReader.readOrgId( orgFile );
            // Lower-case hex with no leading zeros: 0x00012A gives "12a". A negative value gives
            // eight digits.
            return Integer.toHexString( orgId );
        }
        catch ( IOException e )
        {
            log.warn( "Error parsing org id from " + orgFile.getAbsolutePath() );
        }
        catch ( SecurityException e )
        {
            log.warn( orgFile.getAbsolutePath() + " can't be accessed" );
        }

        return null;
    }
}
