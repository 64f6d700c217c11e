/*
 * Fixes the HD and UHD screen sizes, the two application id property keys and the storage URLs of
 * packaged files, each URL built once through StorageAreaType.toUrl in either the VFS or the JAR
 * area.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.runtime.storage.StorageAreaType;

import java.awt.Dimension;

public final class BlurayConstants {

    private BlurayConstants() {
    }

    public static final Dimension HD_SIZE = new Dimension( 1920, 1080 );
    public static final Dimension UHD_SIZE = new Dimension( 3840, 2160 );
    public static final String[] APP_ID_KEYS = new String[]{
            "dvb.org.id",
            "dvb.app.id"};

    /**
     * The config and playlist paths resolve in the VFS area and the other three in the JAR area;
     * the file URLs are package-private.
     */
    static final String CONFIG_PATH =
            StorageAreaType.VFS_AREA.toUrl( "/BDMV/JAR/onQClient.cfg" );

    static final String RESOURCE_DIR_FILE =
            StorageAreaType.JAR_AREA.toUrl( "RESDIR.QCD" );

    static final String SS_FILE =
            StorageAreaType.JAR_AREA.toUrl( "ss.qsp" );
    
    static final String FS_FILE =
            StorageAreaType.JAR_AREA.toUrl( "FS.QCO" );

    static final String PLAYLISTS_PATH =
            StorageAreaType.VFS_AREA.toUrl( "BDMV/JAR/00000/playlists.xml" );

}
