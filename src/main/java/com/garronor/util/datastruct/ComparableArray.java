/*
 * Holds a fixed-length list of Comparable values in an array, for use wherever a ComparableList is
 * expected. The length is set at construction and never changes: add always throws, clear nulls
 * every slot without shrinking the list, and set and get accept only indexes inside the array.
 * Enumerations walk the list by index through get, fixing the count when they are created.
 */
package com.garronor.util.datastruct;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class ComparableArray implements ComparableList {
  protected Comparable[] items;

  /**
   * Copies the given array, so later changes to the caller's array do not show up here; a null
   * array throws NullPointerException from values.length.
   */
  public ComparableArray(Comparable[] values) {
    this.items = new Comparable[values.length];
    System.arraycopy(values, 0, this.items, 0, values.length);
  }

  public ComparableArray(int n) {
    this.items = new Comparable[n];
  }

  public Enumeration elements() {
    return new ComparableArray.DAEnumerator(this);
  }

  public void clear() {
    for(int i = 0; i < this.items.length; ++i) {
      this.items[i] = null;
    }

  }

  public boolean add(Comparable c) throws UnsupportedOperationException {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the value just stored, not the one it replaced; an index outside 0..length-1 throws
   * IndexOutOfBoundsException.
   */
  public Comparable set(int n, Comparable o) throws ArrayIndexOutOfBoundsException {
    if(n >= 0 && n < this.items.length) {
      this.items[n] = o;
      return this.items[n];
    } else {
      throw new IndexOutOfBoundsException();
    }
  }

  public Object get(int n) throws IndexOutOfBoundsException {
    if(n >= 0 && n < this.items.length) {
      return this.items[n];
    } else {
      throw new IndexOutOfBoundsException();
    }
  }

  /**
   * Calls equals on the argument rather than on the slots, so a null argument throws
   * NullPointerException.
   */
  public int indexOf(Object o) {
    for(int i = 0; i < this.items.length; ++i) {
      if(o.equals(this.items[i])) {
        return i;
      }
    }

    return -1;
  }

  public int size() {
    return this.items.length;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("{");

    for(int i = 0; i < this.items.length; ++i) {
      // A null slot adds nothing, so the values a, null, c print as {a,,c}.
      if(this.items[i] == null) {
        sb.append("");
      } else {
        sb.append(this.items[i].toString());
      }

      if(i < this.items.length - 1) {
        sb.append(",");
      }
    }

    sb.append("}");
    return new String(sb);
  }

  /**
   * Takes the size once, at creation; asking for more than that many elements throws
   * NoSuchElementException.
   */
  private class DAEnumerator implements Enumeration {

    private ComparableArray column;
    private int ePos;
    private int eSize;

    public DAEnumerator(ComparableArray column) {
      this.column = column;
      this.eSize = column.size();
      this.ePos = 0;
    }

    public boolean hasMoreElements() {
      return this.ePos < this.eSize;
    }

    public Object nextElement() throws NoSuchElementException {
      if(this.hasMoreElements()) {
        return this.column.get(this.ePos++);
      } else {
        throw new NoSuchElementException();
      }
    }
  }
}
