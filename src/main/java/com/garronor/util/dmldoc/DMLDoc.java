package com.garronor.util.dmldoc;

import com.garronor.util.datastruct.ComparableTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 *  This class provides a representation for DMLDocs, and provides
 *  utility methods for creating an object from an HTML template and
 *  producing the output as a string once data has been appended
 *  to the internal object representation of the output.
 *<p>
 *
 *  The following commands are available to a DMLDoc:
 *<p>
 *
 * <ol>
 * <li>Occurrences of <em>templateWord</em> in the text that follows are
 *     replaced at run-time by the data bound to <em>dataName</em>; when
 *     <em>templateWord</em> is omitted, <em>dataName</em> itself is replaced:
 *<p>
 *     &lt;!-- SUB dataName templateWord --&gt;
 *<p>
 * <li>The start of an optional region that is included in the run-time
 *     file if and only if the value of <em>identifier</em> is "true":
 *<p>
 *     &lt;!-- IF identifier --&gt;
 *      some text here!...
 *     &lt;!-- ENDIF --&gt;
 *<p>
 * <li>The start of an optional region that is included in the run-time
 *     file if and only if the value of <em>identifier</em> is not "true":
 *<p>
 *     &lt;!-- IFNOT identifier --&gt;
 *      some text here!...
 *     &lt;!-- ENDIF --&gt;
 *<p>
 * <li>The start of an optional region that is included in the run-time
 *     file if and only if <em>identifier</em> has data:
 *<p>
 *     &lt;!-- IFDATAFOR identifier --&gt;
 *      some text here!...
 *     &lt;!-- ENDIF --&gt;
 *<p>
 *
 * <li>The start of an optional region that is included in the run-time
 *     file if and only if <em>identifier</em> has no data:
 *<p>
 *     &lt;!-- IFNODATAFOR identifier --&gt;
 *      some text here!...
 *     &lt;!-- ENDIF --&gt;
 *<p>
 * <li>The start of a loop region which is iterated over once for each
 *     element of the largest data set used in the region. When the data sets
 *     have an unequal number of elements, an empty string is written for the
 *     missing data:
 *<p>
 *     &lt;!-- LOOP --&gt;
 *     &lt;!-- ENDLOOP --&gt;
 *<p>
 * </ol>
 *
**/
public class DMLDoc extends DMLDocBlock {

  private String viewPath;
  private String viewFile;
  /**
  *  The ComparableTable which contains the bindings from data names to data.<P>
  **/
  public ComparableTable model;

  private static String licenseStr;

  private static boolean hasLicense = false;
  private static boolean isInitial =  true;


  /**
   *  Create a DMLDoc object from a BufferedReader.
   *
   *
  **/
  public DMLDoc(BufferedReader inFile) throws DMLDocBuildException {
    super(inFile);
    // The model's columns are keyed by every data name the template uses, so it must be built
    // after parsing has filled the target tables.
    model = new ComparableTable(viewNames());
  }

  /**
   *  Create a DMLDoc object from an InputStream.
   *
   *
  **/
  public DMLDoc(InputStream inFile) throws DMLDocBuildException {
    // Uses the platform default charset; the stream is not closed here and stays owned by the
    // caller.
    super(new BufferedReader(new InputStreamReader(inFile)));
    model = new ComparableTable(viewNames());
  }

  /**
   *  Create a DMLDoc object from an HTML file.
   *
   * @param viewPath
   *     the name of the directory containing the HTML View file.
   * @param viewFile
   *     the name of the HTML View file
   *
  **/
  public DMLDoc(String viewPath, String viewFile) throws DMLDocBuildException {
    // These two fields are only recorded; the file path is their plain concatenation, so viewPath
    // needs its own trailing separator.
    this.viewPath = viewPath;
    this.viewFile = viewFile;

    BufferedReader input = null;
    FileReader file = null;
    try {
      // Example: viewPath "views/" and viewFile "a.html" open "views/a.html"; "views" would open
      // "viewsa.html".
      file =
        new FileReader(
          new File(viewPath + viewFile));
      input = new BufferedReader(file);
    }
    catch (FileNotFoundException e) {
      throw new DMLDocBuildException( "com.garronor.util.dmldoc.DMLDoc.DMLDoc: could not open file:["+viewPath+viewFile+"]");
    }
    // Parsing happens here rather than through the superclass constructor, because the reader can
    // only be opened after the implicit no-argument super() has run.
    try {
      super.parse(input);
    }
    catch (DMLDocBuildException e) {
      // A malformed template still has its reader closed before the error goes on.
      try { input.close(); } catch (IOException e2) {}
      throw e;
    }

    model = new ComparableTable(viewNames());
    try {
      input.close();
      file.close();
    }
    catch (IOException e) {
      throw new DMLDocBuildException( "com.garronor.util.dmldoc.DMLDoc.DMLDoc: could not close file:["+viewPath+viewFile+"]");
    }
  }

  /**
   *  Returns the data in the model as a string which includes the data
   *  as well as any text included with the replaceable items.
   *
   * @return
   *    a String containing all replaceable items replaced with data.
   *
   **/
  public String view() {
    // Renders against this document's own model; write errors come back as a rendered report page
    // instead of an exception.
    return view(model);
  }


}
