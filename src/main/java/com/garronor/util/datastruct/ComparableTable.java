/*
 * Keeps a table as named columns, each a ComparableList stored in the superclass hashtable under
 * its header, so the keys decide which columns exist. Columns are filled value by value, from the
 * getters of an object, or by binding them to columns of a ResultSet or of another table. An
 * optional sort index, built by sort, maps a requested row to a stored row for getAt and getRows.
 * Most calls that replace or append column data drop that index, and the table then reads in
 * stored order until sort runs again.
 */
package com.garronor.util.datastruct;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

public class ComparableTable extends UCHashtable {
  private static final String EOL = System.getProperty("line.separator");
  private static final Object[] NULL_ARGS = new Object[0];
  private static final String GET = "get";
  /**
   * Length of the get prefix, which is cut from getter names to form column keys.
   */
  private static final int GET_LENGTH = 3;
  /**
   * Row order from the last sort, mapping requested positions to stored positions; null means
   * stored order.
   */
  private ComparableList index;

  /**
   * Each key present after the superclass constructor gets a fresh empty ComparableVector as its
   * column.
   */
  public ComparableTable() {
    Enumeration e = this.keys();
    for(this.index = null; e.hasMoreElements(); ) {
      this.put(e.nextElement(), new ComparableVector());
    }
  }

  public ComparableTable(ComparableList keys) {
    super(keys);

    Enumeration e = this.keys();
    for(this.index = null; e.hasMoreElements(); ) {
      this.put(e.nextElement(), new ComparableVector());
    }
  }

  public ComparableTable(String[] keys) {
    super(keys);
    Enumeration e = this.keys();

    for(this.index = null; e.hasMoreElements(); ) {
      this.put(e.nextElement(), new ComparableVector());
    }
  }

  /**
   * Keeps the headers but empties every column; a column bound to a ResultSet cannot be emptied in
   * place, so it is replaced with a new empty vector.
   */
  public void clear() {
    Enumeration e = this.keys();
    this.index = null;

    while(e.hasMoreElements()) {
      Object key = e.nextElement();
      if(this.get(key).getClass().getName().equals("com.garronor.util.datastruct.ComparableResultSet")) {
        this.put(key, new ComparableVector());
      } else {
        ((ComparableList)this.get(key)).clear();
      }
    }

  }

  /**
   * Returns the 1-based position of the first result column whose name is not a key, or 0 when
   * every name is known; callers treat 0 as the all-clear.
   */
  private int unknownColumn(ResultSetMetaData rsmd) throws ComparableTableException {
    try {
      for(int i = 1; i <= rsmd.getColumnCount(); ++i) {
        if(!this.containsKey(rsmd.getColumnName(i))) {
          return i;
        }
      }

      return 0;
    } catch (SQLException e) {
      throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.unknownColumns(ResultSetMetaData): failed: " + e.getMessage());
    }
  }

  /**
   * Checks every column name before changing anything, so an unknown column leaves the table
   * untouched; each result column then replaces the table column of that name with a windowed
   * view, and table columns absent from the result keep their data.
   */
  public synchronized void register(ResultSet rs, int rowOffset, int rowLimit) throws ComparableTableException {
    this.index = null;

    try {
      ResultSetMetaData metaData = rs.getMetaData();
      int column;
      if((column = this.unknownColumn(metaData)) != 0) {
        throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.register(ResultSet, int, int): column:[" + metaData.getColumnName(column) + "] not known to displayTable.");
      }

      for(int i = 1; i <= metaData.getColumnCount(); ++i) {
        this.updateColumn(metaData.getColumnName(i), new ComparableResultSet(rs, metaData.getColumnName(i), rowOffset, rowLimit));
      }

    } catch (SQLException e) {
      throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.register(ResultSet, int, int): failed: " + e.getMessage());
    }
  }

  /**
   * Same as the windowed form, except that each column covers every row.
   */
  public synchronized void register(ResultSet rs) throws ComparableTableException {
    this.index = null;

    try {
      ResultSetMetaData metaData = rs.getMetaData();
      int column;
      if((column = this.unknownColumn(metaData)) != 0) {
        throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.register(ResultSet): column:[" + metaData.getColumnName(column) + "] not known to displayTable.");
      }

      for(int i = 1; i <= metaData.getColumnCount(); ++i) {
        this.updateColumn(metaData.getColumnName(i), new ComparableResultSet(rs, metaData.getColumnName(i)));
      }

    } catch (SQLException e) {
      throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.register(ResultSet): failed: " + e.getMessage());
    }
  }

  /**
   * Works in two passes: the first rejects the call if any header of ct is missing here, so
   * nothing is replaced on failure; the second stores ct's own column lists, so later changes made
   * through either table show in both.
   */
  public synchronized void register(ComparableTable ct) throws ComparableTableException {
    this.index = null;
    Enumeration keys = ct.keys();

    Object key;
    while(keys.hasMoreElements()) {
      key = keys.nextElement();
      if(!this.containsKey(key)) {
        throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.register(ComparableTable): column:[" + key.toString() + "] not known to displayTable.");
      }
    }

    keys = ct.keys();

    while(keys.hasMoreElements()) {
      key = keys.nextElement();
      this.updateColumn((Comparable)key, ct.getColumn((Comparable)key));
    }

  }

  /**
   * Rejects a header that is already present; a null column makes the hashtable put throw
   * NullPointerException, which is reported as ComparableTableException.
   */
  public void addColumn(Comparable header, ComparableList column) throws ComparableTableException {
    if(this.containsKey(header)) {
      throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.addColumn(Comparable, ..): key:[" + header.toString() + "] already known to displayTable.");
    } else {
      try {
        this.put(header, column);
        this.index = null;
      } catch (NullPointerException e) {
        throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.addColumn(Comparable, ..): key or value is null.");
      }
    }
  }

  /**
   * Starts the new column as an empty ComparableVector; unlike the other column changes, it leaves
   * any sort index in place.
   */
  public void addColumn(Comparable header) throws ComparableTableException {
    if(this.containsKey(header)) {
      throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.addColumn(Comparable): key:[" + header.toString() + "] already known to displayTable.");
    } else {
      try {
        this.put(header, new ComparableVector());
      } catch (NullPointerException e) {
        throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.addColumn(Comparable): key is null.");
      }
    }
  }

  /**
   * Replaces the list under an existing header and drops the sort index, since row positions may
   * no longer match.
   */
  public void updateColumn(Comparable header, ComparableList column) throws ComparableTableException {
    if(!this.containsKey(header)) {
      throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.updateColumn(Comparable, ..): key:[" + header.toString() + "] not known to displayTable.");
    } else {
      try {
        this.put(header, column);
        this.index = null;
      } catch (NullPointerException e) {
        throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.updateColumn(Comparable, ..): key or value is null.");
      }
    }
  }

  /**
   * Binds one header to a full-length ResultSet column named by the header's text; any failure,
   * including the not-known exception thrown inside the try, is caught and rewrapped as one
   * ComparableTableException with the prefix failed.
   */
  public void registerColumn(Comparable header, ResultSet rs) throws ComparableTableException {
    try {
      if(rs.findColumn(header.toString()) < 1) {
        throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.registerColumn(Comparable, ResultSet): key:[" + header.toString() + "] not known to displayTable.");
      } else {
        this.updateColumn(header, new ComparableResultSet(rs, header.toString()));
      }
    } catch (Exception e) {
      throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.registerColumn(Comparable, ResultSet): failed: " + e.getMessage());
    }
  }

  /**
   * Writes at a stored position, ignoring and keeping any sort index; a read-only column or a bad
   * offset is reported as ComparableTableException.
   */
  public void updateAt(Comparable header, int offset, Comparable datum) throws ComparableTableException {
    if(!this.containsKey(header)) {
      throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.updateAt(Comparable, int, Comparable): key:[" + header.toString() + "] not known to displayTable.");
    } else {
      try {
        ((ComparableList)this.get(header)).set(offset, datum);
      } catch (Exception e) {
        throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.updateAt(Comparable, int, Comparable): key:[" + header.toString() + ", " + offset + "] not known to displayTable.");
      }
    }
  }

  /**
   * Drops the sort index before checking the header; an UnsupportedOperationException from a
   * column that refuses add passes through unwrapped.
   */
  public void appendTo(Comparable header, Comparable datum) throws ComparableTableException {
    this.index = null;
    if(!this.containsKey(header)) {
      throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.appendTo(Comparable, Comparable): key:[" + header.toString() + "] not known to displayTable.");
    } else {
      ((ComparableList)this.get(header)).add(datum);
    }
  }

  /**
   * Columns with no matching getter get no value, so columns can end up with different lengths. A
   * getter returning a non-Comparable value, or any failed invoke, aborts with
   * ComparableTableException after earlier columns have already been appended.
   */
  public void appendObject(Object o) throws ComparableTableException {
    Method[] ma = o.getClass().getMethods();
    this.index = null;

    try {
      // each no-arg getter whose property name is a column key feeds that column
      for(int i = 0; i < ma.length; ++i) {
        if(ma[i].getName().startsWith(GET) && ma[i].getParameterTypes().length == 0) {
          // Strips the three-letter prefix, so getName feeds the column keyed Name.
          String key = ma[i].getName().substring(GET_LENGTH);
          if(this.containsKey(key)) {
            ((ComparableList)this.get(key)).add((Comparable)ma[i].invoke(o, NULL_ARGS));
          }
        }
      }

    } catch (Exception e) {
      throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.appendObject: " + e.getMessage());
    }
  }

  public ComparableList getColumn(Comparable header) throws ComparableTableException {
    if(!this.containsKey(header)) {
      throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.getColumn(Comparable): key:[" + header.toString() + "] not known to displayTable.");
    } else {
      return (ComparableList)this.get(header);
    }
  }

  /**
   * The index entries must be Integer stored positions; an out-of-range offset in the index or in
   * the column comes back as ComparableTableException.
   */
  public Comparable getAt(Comparable header, int offset) throws ComparableTableException {
    if(!this.containsKey(header)) {
      throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.getAt(Comparable, int): key:[" + header.toString() + "] not known to displayTable.");
    } else {
      try {
        // when sorted, the index maps the requested row to the underlying row
        return this.index == null?(Comparable)((ComparableList)this.get(header)).get(offset):(Comparable)((ComparableList)this.get(header)).get(((Integer)this.index.get(offset)).intValue());
      } catch (IndexOutOfBoundsException e) {
        throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.getAt(Comparable, int): key:[" + header.toString() + ", " + offset + "] not known to displayTable.");
      }
    }
  }

  public int columnSize(Comparable header) throws ComparableTableException {
    if(!this.containsKey(header)) {
      throw new ComparableTableException("com.garronor.util.datastruct.ComparableTable.columnSize(Comparable): key:[" + header.toString() + "] not known to displayTable.");
    } else {
      return ((ComparableList)this.get(header)).size();
    }
  }

  /**
   * The loop update reads the next column's size and keeps the larger of it and max; a table with
   * no columns gives 0.
   */
  public int maxColumnSize() {
    int max = 0;

    Enumeration keys;
    int s;
    for(keys = this.keys(); keys.hasMoreElements(); max = (s = ((ComparableList)this.get(keys.nextElement())).size()) > max?s:max) {
      ;
    }

    return max;
  }

  /**
   * Builds one Vector per row up to the longest column, with cells in key enumeration order and
   * read through getAt, so any sort order applies; a column too short for a row adds a plain new
   * Object() as filler, giving every row one cell per column.
   */
  public Vector getRows() {
    int maxRows = this.maxColumnSize();
    Vector rows = new Vector();

    for(int i = 0; i < maxRows; ++i) {
      Vector row = new Vector();
      Enumeration keys = this.keys();

      while(keys.hasMoreElements()) {
        try {
          row.add(this.getAt((Comparable)keys.nextElement(), i));
        } catch (ComparableTableException e) {
          row.add(new Object());
        }
      }

      rows.add(row);
    }

    return rows;
  }

  /**
   * Returns the stored column lists themselves, in key enumeration order.
   */
  public Vector getColumns() {
    Vector columns = new Vector();
    Enumeration keys = this.keys();

    while(keys.hasMoreElements()) {
      columns.add(this.get(keys.nextElement()));
    }

    return columns;
  }

  /**
   * Replaces any previous index with a new SortedTableIndex built over this table from the given
   * list.
   */
  public void sort(ComparableList cl) throws ComparableTableException {
    this.index = new SortedTableIndex(this, cl);
  }

  /**
   * Copies the strings into a ComparableVector and builds the index from that, as above.
   */
  public void sort(String[] ca) throws ComparableTableException {
    ComparableList cl = new ComparableVector();

    for(int i = 0; i < ca.length; ++i) {
      cl.add(ca[i]);
    }

    this.index = new SortedTableIndex(this, cl);
  }

  /**
   * Renders each column as [header::values], with no separator between columns.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    Enumeration e = this.keys();

    while(e.hasMoreElements()) {
      Object key = e.nextElement();
      sb.append("[" + key.toString() + "::" + ((ComparableList)this.get(key)).toString() + "]");
    }

    return new String(sb);
  }
}
