/*
 * Makes a ComparableArray read-only: set always throws UnsupportedOperationException and clear
 * does nothing, so the copied values stay as given.
 */
package com.garronor.util.datastruct;

public class ComparableArrayRO extends ComparableArray implements ComparableList {

  public ComparableArrayRO(Comparable[] values) {
    super(values);
  }

  public void clear() {
  }

  public Comparable set(int n, Comparable o) throws UnsupportedOperationException {
    throw new UnsupportedOperationException();
  }
}
