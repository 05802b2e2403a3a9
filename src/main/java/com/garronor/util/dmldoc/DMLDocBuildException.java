package com.garronor.util.dmldoc;

/**
 *
 * This exception is thrown when the DMLDoc builder encounters
 * a parse-time error.
 *<p>
 *
 * The user should be aware that this exception
 * means that either (1) a catastrophic filesystem error has occurred or
 * (2) the user has inserted illegal tokens into the DMLDoc.
 *
**/
public class DMLDocBuildException extends Exception {

  private static final String EOL = System.getProperty("line.separator");

  private int lineNumber;
  private String lineText;

 /**
  * Construct an exception without any details.
 **/

  public DMLDocBuildException() {
    super();
    lineNumber = 0;
    lineText   = null;
  }

 /**
  * Construct an exception with an error string.
  *
  * @param errMsg
  *     the String to report when the exception is
  *     output to an OutputStream.
 **/

  public DMLDocBuildException(String errMsg) {
    super(errMsg);
    lineNumber = 0;
    lineText   = null;
  }

 /**
  * Construct an exception with an error string.
  *
  * @param errMsg
  *     the String to report when the exception is
  *     output to an OutputStream.
  * @param lNumber
  *     the line number of the input stream being parsed when
  *     the exception was thrown.
  * @param lText
  *     the line text of input stream being parsed when
  *     the exception was thrown.
 **/

  public DMLDocBuildException(String errMsg, int lNumber, String lText) {
    super(errMsg);
    lineNumber = lNumber;
    lineText   = lText;
  }

 /**
  * Get the exception message as a string.
  *
  * @return
  *     the exception message string.
 **/

  public String getMessage() {
    // Line details appear only for exceptions built with line text.
    StringBuffer newLine = new StringBuffer("DMLDocBuildException: " + super.getMessage());
    // A null line text leaves out the line number, even when one was supplied.
    if (lineText != null) {
      newLine = newLine.append(EOL + "on line ").append(lineNumber).append(": " + lineText + EOL);
    }
    return newLine.toString();
  }

}
