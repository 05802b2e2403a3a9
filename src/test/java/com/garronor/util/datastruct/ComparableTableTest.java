/*
 * Checks that a ComparableTable fills its columns from the getters of appended objects, sorts rows
 * on several keys, pads short columns when rows are read and refuses unknown column names. Column
 * names match without regard to case.
 */
package com.garronor.util.datastruct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class ComparableTableTest {

  public static class Person {
    private final String name;
    private final Integer age;

    Person(String name, int age) {
      this.name = name;
      this.age = new Integer(age);
    }

    public String getName() { return name; }
    public Integer getAge() { return age; }
    /**
     * No column is named unused, so appendObject leaves this getter out.
     */
    public String getUnused() { return "unused"; }
  }

  private static ComparableTable people() throws Exception {
    ComparableTable table = new ComparableTable(new String[] {"name", "AGE"});
    table.appendObject(new Person("carl", 30));
    table.appendObject(new Person("ann", 40));
    table.appendObject(new Person("bob", 30));
    return table;
  }

  private static String names(Vector rows) {
    StringBuffer names = new StringBuffer();
    for (int i = 0; i < rows.size(); i++) names.append(((Vector)rows.get(i)).get(0) + " ");
    return names.toString().trim();
  }

  @Test
  public void appendObjectFillsTheColumnsItsGettersName() throws Exception {
    ComparableTable table = people();
    assertEquals(Arrays.asList(new Object[] {"carl", new Integer(30)}), table.getRows().get(0));
    // Two counts: three values in the name column, and two columns in the table.
    assertEquals(3, table.columnSize("Name"));
    assertEquals(2, table.size());
  }

  @Test
  public void sortOnTwoKeysOrdersRowsUntilTheNextAppend() throws Exception {
    ComparableTable table = people();
    table.sort(new String[] {"age", "name"});
    // Ages 30, 40, 30 put bob and carl first, tied on age and split by name, before ann.
    assertEquals("bob carl ann", names(table.getRows()));
    table.appendTo("name", "abe");
    table.appendTo("age", new Integer(20));
    // The append brings back insertion order, with abe last.
    assertEquals("carl ann bob abe", names(table.getRows()));
  }

  @Test
  public void getRowsPadsAShortColumn() throws Exception {
    ComparableTable table = people();
    table.appendTo("name", "dan");
    Vector last = (Vector)table.getRows().get(3);
    assertEquals("dan", last.get(0));
    // The age cell of dan's row is padded with a bare Object.
    assertEquals(Object.class, last.get(1).getClass());
  }

  @Test(expected = ComparableTableException.class)
  public void unknownColumnThrows() throws Exception {
    people().appendTo("weight", new Integer(70));
  }
}
