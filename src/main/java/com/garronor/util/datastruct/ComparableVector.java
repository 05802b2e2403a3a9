/*
 * Growable ComparableList backed by Vector: add and set take Comparable parameters, and toString
 * prints the values between braces.
 */
package com.garronor.util.datastruct;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

public class ComparableVector extends Vector implements ComparableList {

  public ComparableVector() {
  }

  public ComparableVector(Collection c) {
    super(c);
  }

  public ComparableVector(int initialCapacity) {
    super(initialCapacity);
  }

  public ComparableVector(int initialCapacity, int capacityIncrement) {
    super(initialCapacity, capacityIncrement);
  }

  /**
   * Returns the value that was at n before, as Vector.set does, whereas ComparableArray returns
   * the new value; a bad index throws ArrayIndexOutOfBoundsException.
   */
  public Comparable set(int n, Comparable o) throws ArrayIndexOutOfBoundsException {
    return (Comparable)super.set(n, o);
  }

  public boolean add(Comparable c) {
    return super.add(c);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("{");
    Enumeration e = this.elements();

    for(int i = 0; e.hasMoreElements(); ++i) {
      Comparable o = (Comparable)e.nextElement();
      // A null element prints as nothing, so a, null, c gives {a,,c}.
      if(o == null) {
        sb.append("");
      } else {
        sb.append(o.toString());
      }

      if(i < this.size() - 1) {
        sb.append(",");
      }
    }

    sb.append("}");
    return new String(sb);
  }
}
