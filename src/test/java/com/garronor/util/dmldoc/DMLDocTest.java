/*
 * Renders DMLDoc templates read from a file and from streams. The tests show the directives: SUB
 * binds a model column to a word in the text, the column name itself unless another word is given;
 * IF and IFNOT test a value, IFDATAFOR and IFNODATAFOR whether a column has values, each closed by
 * ENDIF; LOOP to ENDLOOP repeats its lines once per row. Directive lines print nothing, and each
 * output line ends with the platform separator.
 */
package com.garronor.util.dmldoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DMLDocTest {

  private static final String EOL = System.getProperty("line.separator");

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static DMLDoc fromString(String template) throws Exception {
    return new DMLDoc(new ByteArrayInputStream(template.getBytes("UTF-8")));
  }

  @Test
  public void fileTemplateRendersSubsIfsAndLoops() throws Exception {
    File file = folder.newFile("page.html");
    FileWriter out = new FileWriter(file);
    out.write("<!-- SUB title -->\n"
      + "<!-- SUB name NAME_HERE -->\n"
      + "<!-- SUB items -->\n"
      + "<!-- SUB empty -->\n"
      + "<h1>title</h1>\n"
      + "<!-- IF shown -->\n"
      + "<p>on</p>\n"
      + "<!-- ENDIF -->\n"
      + "<!-- IFNOT hidden -->\n"
      + "<p>off</p>\n"
      + "<!-- ENDIF -->\n"
      + "<!-- IFDATAFOR items -->\n"
      + "<p>some</p>\n"
      + "<!-- ENDIF -->\n"
      + "<!-- IFNODATAFOR empty -->\n"
      + "<p>none</p>\n"
      + "<!-- ENDIF -->\n"
      + "<!-- LOOP -->\n"
      + "<li>items: NAME_HERE</li>\n"
      + "<!-- ENDLOOP -->\n");
    out.close();
    // The directory is passed with a trailing separator and the file name apart.
    DMLDoc doc = new DMLDoc(folder.getRoot().getPath() + File.separator, "page.html");
    doc.model.appendTo("title", "Hello");
    doc.model.appendTo("name", "ann");
    doc.model.appendTo("shown", "true");
    doc.model.appendTo("hidden", "yes");
    doc.model.appendTo("items", "a");
    doc.model.appendTo("items", "b");
    // shown is true so IF prints on; hidden is yes, which IFNOT takes as not true, so off prints
    // too; the loop runs once per item, with the single name repeated.
    assertEquals("<h1>Hello</h1>" + EOL + "<p>on</p>" + EOL + "<p>off</p>" + EOL + "<p>some</p>" + EOL
      + "<p>none</p>" + EOL + "<li>a: ann</li>" + EOL + "<li>b: ann</li>" + EOL, doc.view());
  }

  @Test
  public void streamTemplateTurnsRegionsOffByTheirValues() throws Exception {
    DMLDoc doc = fromString("<!-- SUB items -->\n"
      + "<!-- IF shown -->\non\n<!-- ENDIF -->\n"
      + "<!-- IFNOT hidden -->\noff\n<!-- ENDIF -->\n"
      + "<!-- IFDATAFOR items -->\nsome\n<!-- ENDIF -->\n"
      + "<!-- IFNODATAFOR items -->\nnone\n<!-- ENDIF -->\n");
    doc.model.appendTo("shown", "yes");
    doc.model.appendTo("hidden", "true");
    // Mirror of the first test: yes fails IF, true fails IFNOT, and items has no data, so only
    // none prints.
    assertEquals("none" + EOL, doc.view());
  }

  @Test
  public void loopRepeatsAOneElementColumnAndPadsAShortOne() throws Exception {
    DMLDoc doc = fromString("<!-- SUB a -->\n<!-- SUB b -->\n<!-- SUB c -->\n"
      + "<!-- LOOP -->\n[a|b|c]\n<!-- ENDLOOP -->\n");
    doc.model.appendTo("a", "1");
    doc.model.appendTo("a", "2");
    doc.model.appendTo("a", "3");
    doc.model.appendTo("b", "x");
    doc.model.appendTo("b", "y");
    doc.model.appendTo("c", "k");
    // Three rows, from the longest column: b is padded with an empty value in the third, and c's
    // single value repeats in each.
    assertEquals("[1|x|k]" + EOL + "[2|y|k]" + EOL + "[3||k]" + EOL, doc.view());
  }

  @Test
  public void aWordBoundAtTheEndOfALineKeepsItsLineBreak() throws Exception {
    DMLDoc doc = fromString("<!-- SUB name -->\nnames: name\nbye\n");
    doc.model.appendTo("name", "ann");
    assertEquals("names: ann" + EOL + "bye" + EOL, doc.view());
  }

  @Test
  public void malformedTemplatesThrowBuildExceptions() throws Exception {
    String[] bad = {
      "<!-- LOOP -->\n<!-- LOOP -->\n<!-- ENDLOOP -->\n",
      "<!-- IF a -->\n<!-- ENDIF -->\n<!-- ENDIF -->\n",
      "<!-- SUB a word -->\n<!-- SUB b word -->\n",
      "<!-- IF -->\n<!-- ENDIF -->\n"
    };
    // In order: a nested LOOP, an ENDIF with no open IF, two SUBs on the same word, and an IF
    // without a name.
    String[] reason = {"more LOOP", "more ENDIF", "redefine SUB target", "badly-formed IF"};
    for (int i = 0; i < bad.length; i++) {
      try {
        fromString(bad[i]);
        fail(reason[i]);
      } catch (DMLDocBuildException e) {
        assertTrue(e.getMessage(), e.getMessage().contains(reason[i]));
      }
    }
  }

  @Test
  public void writeErrorIsRenderedThroughItsTemplateOrThrown() throws Exception {
    DMLDoc doc = fromString("<!-- IF flag -->\nup\n<!-- ENDIF -->\n");
    String page = doc.view();
    // flag has no value, so view renders an error page naming the problem and the class instead of
    // throwing; viewWithException throws it.
    assertTrue(page, page.contains("IF value unknown:[flag]"));
    assertTrue(page, page.contains(DMLDoc.class.getName()));
    try {
      doc.viewWithException(doc.model);
      fail();
    } catch (DMLDocWriteException expected) {
    }
  }
}
