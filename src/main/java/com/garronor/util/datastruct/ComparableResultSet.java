/*
 * Presents one named column of a JDBC ResultSet as a read-only ComparableList, limited to a window
 * of rows. rowOffset and rowLimit are the 1-based numbers of the first and last row in the window.
 * get(n) moves the ResultSet cursor to rowOffset + n and reads the column there, so the ResultSet
 * must be scrollable, and every list built on the same ResultSet moves the same cursor. Writes are
 * refused and clear does nothing.
 */
package com.garronor.util.datastruct;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class ComparableResultSet implements ComparableList {

  private ResultSet rs;
  private int rowOffset;
  private int rowLimit;
  private String columnName;

  /**
   * Finds the row count by moving to the last row; if that fails the count is taken as 0 and the
   * window collapses to nothing.
   */
  public ComparableResultSet(ResultSet rs, String columnName, int rowOffset, int rowLimit) {
    int maxRows;
    try {
      rs.last();
      maxRows = rs.getRow();
    } catch (SQLException e) {
      maxRows = 0;
      System.err.println("com.garronor.util.datastruct.ComparableResultSet.ComparableResultSet(ResultSet, String, int, int): could not access the ResultSet.");
    }

    this.rs = rs;
    this.columnName = columnName;
    // clamp the requested window to the rows actually present
    this.rowOffset = rowOffset > 0?rowOffset:1;
    // An offset past the last row becomes the last row, or 0 when the set has no rows.
    this.rowOffset = this.rowOffset <= maxRows?this.rowOffset:maxRows;
    // With 10 rows, offset 3 and limit 50 give rows 3 to 10; offset 0 and limit 2 give rows 1 to
    // 2; offset 7 and limit 4 lift the limit to 7, a one-row window.
    this.rowLimit = rowLimit <= maxRows?rowLimit:maxRows;
    this.rowLimit = this.rowLimit >= this.rowOffset?this.rowLimit:this.rowOffset;
  }

  /**
   * Covers every row from 1 to the last; an empty set leaves the limit at 0, and a failure sets
   * both bounds to 0, so size reports 0 either way.
   */
  public ComparableResultSet(ResultSet rs, String columnName) {
    this.rs = rs;
    this.columnName = columnName;

    try {
      rs.last();
      this.rowLimit = rs.getRow();
      this.rowOffset = 1;
    } catch (SQLException e) {
      this.rowLimit = 0;
      this.rowOffset = 0;
    }

  }

  public Enumeration elements() {
    return new ComparableResultSet.DRSEnumerator(this);
  }

  public void clear() {
  }

  public boolean add(Comparable c) throws UnsupportedOperationException {
    throw new UnsupportedOperationException();
  }

  public Comparable set(int n, Comparable o) throws UnsupportedOperationException {
    throw new UnsupportedOperationException();
  }

  public Object get(int n) throws ArrayIndexOutOfBoundsException {
    // Valid n runs from 0 to rowLimit - rowOffset, matching size; an SQLException from moving or
    // reading is rethrown as IndexOutOfBoundsException.
    if(n >= 0 && n <= this.rowLimit - this.rowOffset) {
      try {
        this.rs.absolute(this.rowOffset + n);
        return this.rs.getObject(this.columnName);
      } catch (SQLException e) {
        throw new IndexOutOfBoundsException("com.garronor.util.datastruct.ComparableResultSet.get(int): failed: " + e.getMessage());
      }
    } else {
      throw new IndexOutOfBoundsException("com.garronor.util.datastruct.ComparableResultSet.get(int): index:[" + n + "] is out of bounds.");
    }
  }

  /**
   * Calls equals on each column value, so a SQL NULL cell reached before a match throws
   * NullPointerException.
   */
  public int indexOf(Object o) {
    Enumeration e = this.elements();

    for(int i = 0; e.hasMoreElements(); ++i) {
      if(e.nextElement().equals(o)) {
        return i;
      }
    }

    return -1;
  }

  /**
   * A zero limit means an empty or unreadable set; otherwise the window is inclusive, so offset 3
   * and limit 10 give 8 rows.
   */
  public int size() {
    return this.rowLimit == 0?0:this.rowLimit - this.rowOffset + 1;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("{");
    Enumeration e = this.elements();

    for(int i = 0; e.hasMoreElements(); ++i) {
      // Each value is wrapped in double quotes, so two rows print as {"a","b"}.
      sb.append("\"" + e.nextElement().toString() + "\"");
      if(i < this.size() - 1) {
        sb.append(",");
      }
    }

    sb.append("}");
    return new String(sb);
  }

  /**
   * Fixes the count at creation and reads through get, so each step repositions the shared
   * ResultSet cursor.
   */
  private class DRSEnumerator implements Enumeration {

    private ComparableResultSet column;
    private int ePos;
    private int eSize;

    public DRSEnumerator(ComparableResultSet column) {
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
