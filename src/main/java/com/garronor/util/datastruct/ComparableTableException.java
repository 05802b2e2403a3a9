/*
 * Checked exception through which ComparableTable reports unknown or duplicate headers and failed
 * column access.
 */
package com.garronor.util.datastruct;

public class ComparableTableException extends Exception {

  public ComparableTableException() {
  }

  public ComparableTableException(String msg) {
    super(msg);
  }
}
