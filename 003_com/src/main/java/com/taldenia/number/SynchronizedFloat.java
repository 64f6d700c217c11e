/*
 * Float holder usable as a Number: writes go through a synchronized setter, while reads use the
 * volatile field without locking, and every Number conversion reads through getValue.
 */
package com.taldenia.number;

import java.io.Serializable;

public class SynchronizedFloat extends Number implements Serializable
{
    private volatile float value;

    public SynchronizedFloat(float value)
    {
        this.value = value;
    }

    public SynchronizedFloat()
    {
        
    }

    public final float getValue()
    {
        return value;
    }

    public synchronized final void setValue(float value)
    {
        this.value = value;
    }

    public String toString()
    {
        return Float.toString(getValue());
    }

    public int intValue()
    {
        // Narrowing truncates toward zero, so 2.9f gives 2 and -2.9f gives -2.
        return (int) getValue();
    }

    public long longValue()
    {
        return (long) getValue();
    }

    public float floatValue()
    {
        return getValue();
    }

    public double doubleValue()
    {
        return getValue();
    }
}
