/*
 * Holds shared constants: the HD and UHD frame sizes, the key names "dvb.org.id" and "dvb.app.id",
 * and resource paths resolved against the disc and root stores by ResourcePaths when the class
 * loads.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.runtime.store.ResourcePaths;

import java.awt.Dimension;

public final class BlurayConstants {

    private BlurayConstants() { }

    /**
     * Dimension is mutable, so every user of these shared instances sees any change made to them.
     */
    public static final Dimension SIZE_1080P = new Dimension( 1920, 1080 );
    public static final Dimension SIZE_2160P = new Dimension( 3840, 2160 );

    public static final String[] ORG_ID_KEYS = {"dvb.org.id", "dvb.app.id"};

    static final String ONQ_CONFIG_PATH = ResourcePaths.ROOT.resolve( "/BDMV/JAR/onQClient.cfg" );
    static final String RESDIR_PATH = ResourcePaths.DISC.resolve( "RESDIR.QCD" );
    static final String SS_PATH = ResourcePaths.DISC.resolve( "ss.qsp" );
    static final String FS_PATH = ResourcePaths.DISC.resolve( "FS.QCO" );
    static final String PLAYLISTS_PATH = ResourcePaths.ROOT.resolve( "BDMV/JAR/00000/playlists.xml" );

}
