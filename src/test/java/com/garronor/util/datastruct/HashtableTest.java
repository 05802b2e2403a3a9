/*
 * Checks the Hashtable variants: OrderedHashtable iterating in insertion order, LCHashtable and
 * UCHashtable folding String keys to lower or upper case, and InitializedHashtable built from
 * parallel key and value arrays.
 */
package com.garronor.util.datastruct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Enumeration;

import org.junit.Test;

public class HashtableTest {

  private static String list(Enumeration e) {
    StringBuffer items = new StringBuffer();
    while (e.hasMoreElements()) items.append(e.nextElement() + " ");
    return items.toString().trim();
  }

  @Test
  public void orderedHashtableKeepsInsertionOrder() {
    OrderedHashtable table = new OrderedHashtable();
    String[] keys = {"m", "b", "x", "a"};
    for (int i = 0; i < keys.length; i++) table.put(keys[i], new Integer(i));
    assertEquals("m b x a", list(table.keys()));
    assertEquals("0 1 2 3", list(table.elements()));
    table.remove("b");
    table.put("b", new Integer(4));
    // Removing b and putting it again moves it to the end of the order, not back to second place.
    assertEquals("m x a b", list(table.keys()));
    assertEquals("0 2 3 4", list(table.elements()));
  }

  @Test
  public void seededKeysPrintWithoutValuesAndClearEmptiesTheOrder() {
    OrderedHashtable table = new OrderedHashtable(new String[] {"a", "b"});
    table.put("b", "2");
    // Keys given to the constructor keep their place in the order and print with a null value
    // until put.
    assertEquals("[a::null][b::2]", table.toString());
    table.clear();
    assertEquals("", list(table.keys()));
    table.put("c", "3");
    assertEquals("[c::3]", table.toString());
  }

  @Test
  public void caseFoldingTablesFoldStringKeysOnly() {
    LCHashtable lower = new LCHashtable();
    lower.put("Key", "v");
    lower.put(new Integer(1), "one");
    assertEquals("v", lower.get("KEY"));
    // Only the String key is folded; the Integer key is stored as it is, and lookups fold their
    // key too.
    assertEquals("key 1", list(lower.keys()));
    UCHashtable upper = new UCHashtable();
    upper.put("Key", "v");
    upper.put(new Integer(1), "one");
    assertEquals("v", upper.get("key"));
    assertEquals("KEY 1", list(upper.keys()));
    assertEquals("one", upper.get(new Integer(1)));
    assertNull(upper.get("other"));
  }

  @Test(expected = ArrayIndexOutOfBoundsException.class)
  public void initializedHashtableRefusesUnequalArrays() {
    InitializedHashtable table = new InitializedHashtable(new Object[] {"a"}, new Object[] {"1"});
    assertEquals("1", table.get("a"));
    // Two keys with one value throws, after the equal-length pair above built a usable table.
    new InitializedHashtable(new Object[] {"a", "b"}, new Object[] {"1"});
  }
}
