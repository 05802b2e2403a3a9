/*
 * Declares the column operations ComparableTable works against: enumeration, lookup by position
 * and value, size, and writes (add, set, clear) that an implementation may refuse with
 * UnsupportedOperationException.
 */
package com.garronor.util.datastruct;

import java.util.Enumeration;

public interface ComparableList {

  public Enumeration elements();
  public void clear();
  public boolean add(Comparable value) throws UnsupportedOperationException;
  public Comparable set(int position, Comparable value) throws UnsupportedOperationException;
  public Object get(int position) throws IndexOutOfBoundsException;
  public int indexOf(Object value);
  public int size();
  public String toString();
}
