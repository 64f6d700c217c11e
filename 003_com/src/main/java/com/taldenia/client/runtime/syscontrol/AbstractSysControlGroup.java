package com.taldenia.client.runtime.syscontrol;

/**
 * A named group of system controls; two groups are equal when they are the same class and their
 * names match ignoring case.
 */
public abstract class AbstractSysControlGroup implements SysControlLookup {

  private final String groupName;

  protected AbstractSysControlGroup (final String groupName) {
    this.groupName = groupName;
  }

  public String getName () { return groupName; }

  public boolean equals (final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final AbstractSysControlGroup that = (AbstractSysControlGroup)o;

    // Comparison ignores case while hashCode is case-sensitive.
    if (!groupName.equalsIgnoreCase(that.groupName)) return false;

    return true;
  }

  public int hashCode () {
    return groupName.hashCode();
  }

  /**
   * @param code  the system control code
   * @return      a matching system control, or {@code null} if none
   *              found.
   */
  public abstract SysControl lookup (int code);

}
