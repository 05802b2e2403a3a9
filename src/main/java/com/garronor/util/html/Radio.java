package com.garronor.util.html;

import com.garronor.util.datastruct.ComparableArray;
import com.garronor.util.datastruct.ComparableArrayRO;
import com.garronor.util.datastruct.ComparableTable;
import com.garronor.util.datastruct.ComparableTableException;

/**
 * The Radio class supports the creation and editing of radio
 * buttons given a list of labels, values and an optional checked index.
 */
public class Radio extends ComparableTable {
  private static final String TEXTS = "Texts";
  private static final String VALUES = "Values";  
  private static final String CHECKED = "Checked";
  
  private String id;
  
  /**
   * Utility for checking that a list of strings is unique, private.
   */
  private static boolean unique(String[] sArray) {
    // This compares every pair, so it is quadratic in the array length, and a null element throws
    // NullPointerException.
    for (int i = 0; i < sArray.length; i++)
      for (int j = i + 1; j < sArray.length; j++)
        if (sArray[i].equals(sArray[j]))
          return false;
    return true;
  }
  
  /**
   * Constructor for radio buttons.
   * The value array must be valid, and exception is thrown if two values are identical.
   * @param id, an identifier used to distinguish radio buttons with the same name.
   * @param text, descriptions, displayed next to the radio button.
   * @param value, the value attribute sent to the server.
   */
  public Radio(String id, String[] text, String[] value) throws ComparableTableException {
    // Uniqueness is checked before the length test, so an array holding a duplicate is reported as
    // non-unique even when the lengths also differ.
    if (!unique(value))
      throw new ComparableTableException(
	"com.garronor.util.http.Radio.Radio(String, String[], String[]): non-unique values.");
    else if (value.length != text.length)
      throw new ComparableTableException(
	"com.garronor.util.http.Radio.Radio(String, String[], String[]): values / texts length mismatch.");
    this.id = id;
    this.addColumn(id + TEXTS, new ComparableArrayRO(text));
    this.addColumn(id + VALUES, new ComparableArrayRO(value));
    // The column is sized by maxColumnSize(), so it must be added after the texts and values,
    // which fix that size.
    this.addColumn(id + CHECKED, new ComparableArray(this.maxColumnSize()));
  }
  
  /**
   * The Constructor for radio buttons.
   * @param id, an identifier used to distinguish radio buttons with the same name.
   * @param text, descriptions, displayed next to the radio button.
   * @param value, the value attribute sent to the server.
   * @param checked, the index of the initially checked option.
   */
  public Radio(String id, String[] text, String[] value, int checked) 
    throws ComparableTableException {
    if (!unique(value))
      throw new ComparableTableException(
      	"com.garronor.util.http.Radio.Radio(String, String[], String[], int): non-unique values.");
    else if (value.length != text.length)
      throw new ComparableTableException(
	"com.garronor.util.http.Radio.Radio(String, String[], String[], int): values / texts length mismatch.");
    else if (checked < 0 || checked >= value.length)
      throw new ComparableTableException(
          "com.garronor.util.http.Radio.Radio(String, String[], String[], int): the checked index:[" +
            checked + "] is out of bounds.");
    this.id = id;
    this.addColumn(id + TEXTS, new ComparableArrayRO(text));
    this.addColumn(id + VALUES, new ComparableArrayRO(value));
    this.addColumn(id + CHECKED, new ComparableArray(this.maxColumnSize()));
    this.updateAt(id + CHECKED, checked, "CHECKED");
  }
  
  /**
   * Set the HTML command CHECKED for the value supplied.
   * Any existing check is cleared first.
   */
  public void checkValue(Comparable value) throws ComparableTableException {
    // The old check is cleared before indexOf runs, so a value that is not found still leaves
    // nothing checked.
    getColumn(id + CHECKED).clear();
    updateAt(id + CHECKED, getColumn(id + VALUES).indexOf(value), "CHECKED");
  }
  
  /**
   * Clear an existing selection. Exceptions are eaten.
   */
  public void clear() {
    // Exceptions are caught so that clear() can be called without a throws clause.
    try {
      getColumn(id + CHECKED).clear();
    } catch (ComparableTableException cte) {}
  }
}
