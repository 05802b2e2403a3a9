package com.garronor.util.html;

import com.garronor.util.datastruct.ComparableArray;
import com.garronor.util.datastruct.ComparableArrayRO;
import com.garronor.util.datastruct.ComparableTable;
import com.garronor.util.datastruct.ComparableTableException;

/**
 * The Select class supports the creation and editing of OPTION selections.
 */
public class Select extends ComparableTable {
  private static final String NAMES = "Names";
  private static final String VALUES = "Values";
  private static final String SELECT = "Select";
  private String id;
  
  /*
   * Utility for checking that a list of strings is unique, private.
   */
  private static boolean unique(String[] s) {
    for (int i = 0; i < s.length; i++)
      for (int j = i + 1; j < s.length; j++)
        if (s[i].equals(s[j]))
          return false;
    return true;
  }
  
  /**
   * Constructor.  Initally the names and values are the same.
   */
  public Select(String id, String[] names) throws ComparableTableException {
    if (!unique(names))
      throw new ComparableTableException(
	"com.garronor.util.http.Select: non-unique names.");
    this.id = id;
    this.addColumn(id + NAMES, new ComparableArrayRO(names));
    // Names double as values here, so values are unique only because names were checked.
    this.addColumn(id + VALUES, new ComparableArrayRO(names));  // required that names are unique.
    this.addColumn(id + SELECT, new ComparableArray(this.maxColumnSize()));
  }
  
  /**
   * Constructor.  In this case names and values need not be the same.
   */
  public Select(String id, String[] names, Comparable[] values) throws ComparableTableException {
    // Only names are checked for uniqueness, so two options may share a value, and indexOf then
    // picks one of them.
    if (!unique(names))
      throw new ComparableTableException(
	"com.garronor.util.http.Select: non-unique names.");
    else if (names.length != values.length)
      throw new ComparableTableException(
	"com.garronor.util.http.Select: names / values length mismatch.");
    this.id = id;
    this.addColumn(id + NAMES, new ComparableArrayRO(names));
    this.addColumn(id + VALUES, new ComparableArrayRO(values));
    this.addColumn(id + SELECT, new ComparableArray(this.maxColumnSize()));
  }
  
  /**
   * Constructor.  In this case names and values need not be the same, and you can
   * set the default selected options (or set all to "").
   */
  public Select(String id, String[] names, Comparable[] values, String[] selected)
    throws ComparableTableException {
    if (!unique(names))
      throw new ComparableTableException(
	"com.garronor.util.http.Select: non-unique names.");
    else if ((names.length != values.length) || (names.length != selected.length))
      throw new ComparableTableException(
	"com.garronor.util.http.Select: names / values / select length mismatch.");
    this.id = id;
    this.addColumn(id + NAMES, new ComparableArrayRO(names));
    this.addColumn(id + VALUES, new ComparableArrayRO(values));
    // Here the caller's selected array fills the column, so every option may start out selected.
    this.addColumn(id + SELECT, new ComparableArray(selected));
  }
  
  /**
   * Marks the option with the given value as SELECTED; a null value is ignored.
   */
  public void setSelectedValue(Comparable value) throws ComparableTableException {
    // Setting a value does not clear earlier selections, so several options can stay SELECTED at
    // the same time.
    if (value != null)
      this.updateAt(id + SELECT, getColumn(id + VALUES).indexOf(value), "SELECTED");
  }
  
  /**
   * Clears the selected value.
   */
  public void clearSelectedValue(Comparable value) throws ComparableTableException {
    // The entry is reset to "" rather than null, which matches the "" a caller may pass in the
    // selected array.
    if (value != null) 
      this.updateAt(id + SELECT, getColumn(id + VALUES).indexOf(value), "");
  }
  
  /**
   * Marks the option with the given name as SELECTED; a null name is ignored.
   */
  public void setSelectedName(Comparable name) throws ComparableTableException {
    if (name != null) 
      this.updateAt(id + SELECT, getColumn(id + NAMES).indexOf(name), "SELECTED");
  }
  
  /**
   * Clears the selected name.
   */
  public void clearSelectedName(Comparable name) throws ComparableTableException {
    if (name != null) 
      this.updateAt(id + SELECT, getColumn(id + NAMES).indexOf(name), "");
  }
  
  /**
   * Clear an existing selection. Exceptions are eaten.
   */
  public void clear() {
    try {
      getColumn(id + SELECT).clear();
    } catch (ComparableTableException cte) {}
  }
}
