package com.taldenia.client.bluray.media;

public class ValueChangeTracker
{
  private final Object lock = new Object();
  private int value;



  public ValueChangeTracker()
  {
    this(0);
  }



  public ValueChangeTracker(int initialValue)
  {
    value = initialValue;
  }



  /**
   * Updates the tracked value if different from the current value, returning true if
   * updated, false if the given value is no different than the current value.
   */
  public boolean updateValue(int newValue)
  {
    // The compare and the set happen under one lock, so of two threads posting the same new value
    // only one sees true.
    synchronized(lock)
    {
      if(value == newValue)
      {
        return false;
      }
      value = newValue;
    }

    return true;
  }
}
