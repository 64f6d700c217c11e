/*
 * Fixed set of player profile levels, which BluRayInfoImpl picks from. Instances exist only as the
 * three constants, so they can be compared by reference.
 */
package com.taldenia.client.bluray.state;

public final class Profile
{
    public static final Profile PROFILE_1_0 = new Profile( 1, 0 );
    public static final Profile PROFILE_1_1 = new Profile( 1, 1 );
    public static final Profile PROFILE_2_0 = new Profile( 2, 0 );

    private final byte major;
    private final byte minor;

    private Profile( int major, int minor )
    {
        // Stored as bytes, so the values passed in must fit in a byte. The minor number has no
        // getter and appears only in getValue.
        this.major = (byte) major;
        this.minor = (byte) minor;
    }
    
    public byte getMajor()
    {
        return major;
    }

    /**
     * The level as text, for example "2.0".
     */
    public String getValue()
    {
        return major + "." + minor;
    }
}
