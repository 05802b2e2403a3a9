/*
 * Checks the Select and Radio option tables: each marks one option in a column named after the
 * control plus Select or Checked, refuses bad option arrays, and a Select fills a DMLDoc option
 * loop through its Names, Values and Select columns.
 */
package com.garronor.util.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.garronor.util.datastruct.ComparableTableException;
import com.garronor.util.dmldoc.DMLDoc;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class SelectRadioTest {

  private static final String EOL = System.getProperty("line.separator");

  @Test
  public void selectMarksAndClearsByValueAndName() throws Exception {
    Select select = new Select("size", new String[] {"Small", "Large"}, new Comparable[] {"s", "l"});
    select.setSelectedValue("l");
    assertEquals("SELECTED", select.getAt("sizeSelect", 1));
    select.clearSelectedValue("l");
    // Clearing leaves an empty string in Select's mark column.
    assertEquals("", select.getAt("sizeSelect", 1));
    select.setSelectedName("Small");
    assertEquals("SELECTED", select.getAt("sizeSelect", 0));
    select.clearSelectedName("Small");
    assertEquals("", select.getAt("sizeSelect", 0));
  }

  @Test
  public void radioCheckValueMovesTheCheck() throws Exception {
    Radio radio = new Radio("pay", new String[] {"Card", "Cash"}, new String[] {"card", "cash"}, 0);
    assertEquals("CHECKED", radio.getAt("payChecked", 0));
    radio.checkValue("cash");
    // Radio leaves an unchecked mark as null, unlike Select's empty string, and checking one value
    // unchecks the other.
    assertNull(radio.getAt("payChecked", 0));
    assertEquals("CHECKED", radio.getAt("payChecked", 1));
  }

  @Test
  public void badOptionsThrow() {
    String[] two = {"a", "b"};
    String[] same = {"a", "a"};
    try { new Radio("r", two, same); fail("duplicate values"); } catch (ComparableTableException expected) {}
    try { new Radio("r", new String[] {"a"}, two); fail("length mismatch"); } catch (ComparableTableException expected) {}
    // Index 2 is past the last of two options.
    try { new Radio("r", two, two, 2); fail("checked out of range"); } catch (ComparableTableException expected) {}
    try { new Select("s", same); fail("duplicate names"); } catch (ComparableTableException expected) {}
    // Two names with one value is refused, like Radio's length mismatch.
    try { new Select("s", two, new Comparable[] {"1"}); fail("length mismatch"); } catch (ComparableTableException expected) {}
  }

  @Test
  public void selectRendersThroughADMLDocLoop() throws Exception {
    String template = "<!-- SUB colorNames NAME -->\n<!-- SUB colorValues VALUE -->\n<!-- SUB colorSelect MARK -->\n"
      + "<!-- LOOP -->\n<option value=\"VALUE\" MARK>NAME</option>\n<!-- ENDLOOP -->\n";
    DMLDoc doc = new DMLDoc(new ByteArrayInputStream(template.getBytes("UTF-8")));
    // With names only, each value is the name itself, as the rendered value attributes show.
    Select select = new Select("color", new String[] {"Red", "Blue"});
    select.setSelectedName("Blue");
    // Red's empty mark leaves a space before the closing bracket.
    assertEquals("<option value=\"Red\" >Red</option>" + EOL
      + "<option value=\"Blue\" SELECTED>Blue</option>" + EOL, doc.view(select));
  }
}
