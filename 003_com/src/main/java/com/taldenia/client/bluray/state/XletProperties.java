/*
 * Looks up application properties from an XletContext. A fixed list of keys is read once into a
 * cache at construction, and any other key is read live on each call. The xlet argument array
 * ("javax.tv.xlet.args") is handled separately. forEachArgument walks it and passes each entry to
 * an ArgVisitor. resolveProperty uses this to find one key, and getProperties uses it to build a
 * map of "key=value" pairs. A SecurityException from the context is turned into a null value.
 */
package com.taldenia.client.bluray.state;

import com.taldenia.client.bluray.BlurayConstants;
import com.taldenia.client.platform.property.PropertyLookup;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.tv.xlet.XletContext;

public class XletProperties implements PropertyLookup
{
    private final XletContext context;

    /**
     * Holds only the constructor's keys whose values were non-null. Hashtable rejects null values,
     * which is why loadArgs skips them.
     */
    private final Hashtable cache = new Hashtable();

    public XletProperties( XletContext context )
    {
        this( context, BlurayConstants.APP_ID_KEYS );
    }

    public XletProperties( XletContext context, String[] keys )
    {
        this.context = context;
        loadArgs( keys );
    }

    /**
     * Cached keys never reach the context again. Other keys are asked of the context on every call
     * and may give null.
     */
    public String getProperty( String key )
    {
        String value = (String) cache.get( key );
        if ( value != null )
            return value;

        return readProperty( context, key );
    }

    /**
     * Searches the xlet arguments case-insensitively and stops at the first match. A bare argument
     * equal to the key returns the argument itself. A "key=value" argument returns the trimmed
     * value. For example, key "mode" against "MODE = fast" gives "fast". Returns null when nothing
     * matches or there are no arguments. The AtomicReference is just a mutable holder that the
     * anonymous visitor can write to.
     */
    public String resolveProperty( final String key )
    {
        final edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicReference ref = new edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicReference();

        forEachArgument( new ArgVisitor()
        {
            public boolean visit( String value )
            {
                if ( key.equalsIgnoreCase( value ) )
                {
                    ref.set( value );
                    return false;
                }
                else
                {
                    Entry arg = parseEntry( value );
                    if ( key.equalsIgnoreCase( arg.getKey() ) )
                    {
                        ref.set( arg.getValue() );
                        return false;
                    }
                }

                return true;
            }
        } );

        return (String) ref.get();
    }

    /**
     * A bare argument maps to "". When keys repeat, the later argument overwrites the earlier one.
     * Keys keep their case.
     */
    public Map getProperties()
    {
        final HashMap map = new HashMap();
        
        forEachArgument( new ArgVisitor()
        {
            public boolean visit( String value )
            {
                Entry entry = parseEntry( value );
                map.put( entry.getKey(), entry.getValue() );
                return true;
            }
        } );
        
        return map;
    }
    
    /**
     * Splits on the first '=' only, so "a=b=c" gives key "a" and value "b=c". Without an '=', the
     * whole argument is the key, untrimmed.
     */
    private Entry parseEntry( String value )
    {
        int pos = value.indexOf( "=" );
        if ( pos >= 0 )
        {
            String key = value.substring( 0, pos );
            String val = value.substring( pos + 1 );
            return new Entry( key.trim(), val.trim() );
        }
        else
        {
            return new Entry( value, "" );
        }
    }

    /**
     * Stops early when the visitor returns false. A null argument array visits nothing.
     */
    private void forEachArgument( ArgVisitor visitor )
    {
        String[] args = getArgs();
        for ( int i = 0; args != null && i < args.length; i++ )
        {
            if ( !visitor.visit( args[i] ) )
                return;
        }
    }

    /**
     * Protected so a subclass can supply the arguments. Unlike readProperty, this does not catch a
     * SecurityException.
     */
    protected String[] getArgs()
    {
        return (String[] )context.getXletProperty( "javax.tv.xlet.args" );
    }

    private void loadArgs( String[] keys )
    {
        if ( keys == null )
            return;

        for ( int i = 0; i < keys.length; i++ )
        {
            String key = keys[i];

            String value = readProperty( context, key );
            if ( value == null )
                continue;

            cache.put( key, value );
        }
    }

    /**
     * A denied property reads as absent (null) rather than failing the lookup.
     */
    private static String readProperty( XletContext context, String key )
    {
        try
        {
            return (String) context.getXletProperty( key );
        }
        catch ( SecurityException e )
        {
            return null;
        }
    }
}
