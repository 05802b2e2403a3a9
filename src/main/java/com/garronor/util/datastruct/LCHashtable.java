/*
 * An OrderedHashtable whose normalized hook lowercases String keys and returns other keys
 * unchanged.
 */
package com.garronor.util.datastruct;

public class LCHashtable extends OrderedHashtable {
  private static final String NORMALIZE_CLASS = "java.lang.String";

  public LCHashtable() {
  }

  public LCHashtable(ComparableList keys) {
    super(keys);
  }

  public LCHashtable(String[] keys) {
    super(keys);
  }

  /**
   * Only keys of class String are lowered, using the default locale, so Name and NAME both become
   * name; a null key throws NullPointerException from getClass.
   */
  protected Object normalized(Object key) {
    try {
      return key.getClass() == Class.forName(NORMALIZE_CLASS)?((String)key).toLowerCase():key;
    } catch (ClassNotFoundException e) {
      System.err.println("com.garronor.util.datastruct.LCHashtable.normalized(Object): unable to find class:[" + NORMALIZE_CLASS + "]");
      return null;
    }
  }
}
