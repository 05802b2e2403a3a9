/*
 * Turns a template into a chain of text segments and renders it against a table of named data
 * columns. Parsing reads the template one line at a time: each line is split into tokens, a word
 * bound by a SUB command ends the current segment, and LOOP and IF-style commands hand the same
 * reader to a nested block that parses until its closing command. Nested blocks keep a parent
 * link, so a word bound in an enclosing block is also substituted inside them. Two counters are
 * shared through the whole recursion and track LOOP and IF nesting; they are checked once parsing
 * ends. Rendering walks the segments again and passes a loop index down, so nested blocks pick the
 * matching element of each column.
 */
package com.garronor.util.dmldoc;

import com.garronor.util.datastruct.ComparableList;
import com.garronor.util.datastruct.ComparableTable;
import com.garronor.util.datastruct.ComparableVector;
import com.garronor.util.datastruct.OrderedHashtable;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 *  This reserved class provides a representation for DMLDocBlock, the
 *  portion of the DMLDoc data binding system that manages the regions of
 *  the document that can be affected by looping and "if-then" operators.
 *  This class is intended for use by the {@link DMLDocText} class and
 *  the {@link DMLDoc} class.
 *
**/
class DMLDocBlock {
  /**
   * '<' and '>' are delimiters but '!' and '-' are not, so "<!-- SUB name -->" splits into the
   * tokens "!--", "SUB", "name" and "--".
   */
  protected static final String DELIMITERS = "\t\n\r #/|%,.;:'?=&\"<>[]{}";
  protected static final String EOL = System.getProperty("line.separator");

  protected static final String CMD_SUB       = "SUB";
  protected static final String CMD_IF        = "IF";
  protected static final String CMD_IFNOT     = "IFNOT";
  protected static final String CMD_IFDATA    = "IFDATAFOR";
  protected static final String CMD_IFNODATA  = "IFNODATAFOR";
  protected static final String CMD_ENDIF     = "ENDIF";
  protected static final String CMD_LOOP      = "LOOP";
  protected static final String CMD_ENDLOOP   = "ENDLOOP";

  /**
   * Results of parseLine that tell parseText whether to keep reading, start a nested region, or
   * end the current block.
   */
  private static final int PTEXT_CONTINUE           = 1;
  private static final int PTEXT_END_OF_BLOCK       = 2;
  private static final int PTEXT_START_OF_IF        = 3;
  private static final int PTEXT_START_OF_IFNOT     = 4;
  private static final int PTEXT_START_OF_IFDATA    = 5;
  private static final int PTEXT_START_OF_IFNODATA  = 6;
  private static final int PTEXT_END_OF_IF          = 7;
  private static final int PTEXT_START_OF_LOOP      = 8;
  private static final int PTEXT_END_OF_LOOP        = 9;

  /**
   * States of the token scan within one line; a command word is recognised only after a "!--"
   * token has moved the scan to PLINE_COMMENT.
   */
  private static final int PLINE_INITIAL            = 1;
  private static final int PLINE_COMMENT            = 2;
  private static final int PLINE_IF_ARG1            = 3;
  private static final int PLINE_IF_NOT_ARG1        = 4;
  private static final int PLINE_IF_DATA_ARG1       = 5;
  private static final int PLINE_IF_NODATA_ARG1     = 6;
  private static final int PLINE_SUB_ARG1           = 7;
  private static final int PLINE_SUB_ARG2           = 8;

  /**
   * Maps each template word bound in this block to its data name; IF and IFNOT identifiers are
   * stored mapped to themselves.
   */
  private OrderedHashtable targetTable;
  /**
   * Head of this block's segment chain; each segment holds literal text, at most one substituted
   * data name and at most one nested block.
   */
  private DMLDocText docRoot;
  private String inputLine;
  /**
   * Counts passes through parseLine for this block only, starting at 1; a nested block keeps its
   * own count, and a line split by a substitution counts once for each piece.
   */
  private int lineNumber;
  /**
   * Text after a substituted word; when it is not empty, parseText parses it next as if it were a
   * new input line instead of reading one.
   */
  private String lineRemainder;
  /**
   * Left holding the last token parseLine saw, which for IF-style commands is the identifier that
   * parseText passes to the nested block.
   */
  private String currentToken;
  /**
   * Name of the column that decides an IF, IFNOT, IFDATAFOR or IFNODATAFOR block; null for loop
   * bodies and the top-level block.
   */
  private String ifDeterminer;

  /**
   * Enclosing block, consulted by sourceFor; null at the top level.
   */
  private DMLDocBlock parent;

  /**
   * Rejects a second SUB for the same template word within one block; a nested block may still
   * bind the word again, and sourceFor finds that inner binding first.
   */
  private void addTarget(String src, String tgt) throws DMLDocBuildException {
    if (targetTable.containsKey(tgt)) {
      throw new DMLDocBuildException("com.garronor.util.dmldoc.DMLDocBlock.addTarget: attempt to redefine SUB target", lineNumber, inputLine);
    }
    targetTable.put(tgt, src);
  }

  /**
   * Records an IF or IFNOT identifier so viewNames reports it and the model gets a column for it;
   * an existing binding of the same word is kept.
   */
  private void addOptional(String src) throws DMLDocBuildException {
    if (!targetTable.containsKey(src)) targetTable.put(src, src);
  }

  /**
   * Looks the word up in this block, then in each enclosing block in turn, and returns the first
   * data name found, or null when no block binds it.
   */
  private String sourceFor(String key) {
    DMLDocBlock ptr = this;

    while (ptr != null) {
      if (ptr.targetTable.containsKey(key)) {
        return ptr.targetTable.get(key).toString();
      } // End if...
      ptr = ptr.parent;
    } // End while...
    return null;
  }

  /**
   * Adds the data names bound in this block, then, through docRoot, those of every nested block in
   * segment order.
   */
  protected ComparableList viewNames(ComparableList names) {
    Enumeration elements = targetTable.elements();
    while(elements.hasMoreElements()) {
      names.add((Comparable) elements.nextElement());
    }
    docRoot.viewNames(names);
    return names;
  }

  public ComparableList viewNames() {
    return viewNames(new ComparableVector());
  }

  // Parses the current input line and returns one of the PTEXT_ codes
  // telling parseText how to continue.
  private int parseLine(DMLDocText dmlText) throws DMLDocBuildException {
    // Tokens never contain delimiter characters, so each token's position has to be found by
    // searching the original line.
    StringTokenizer st = new StringTokenizer(inputLine, DELIMITERS);

    String laTkn = new String();    // holds the previous token
    int tknPos = 0;                 // where the current token starts on the line
    int pLineState = PLINE_INITIAL;

    while (true) {
      if (st.hasMoreElements()) {
        try { currentToken = st.nextToken(); }
        catch(NoSuchElementException e) {
          return PTEXT_CONTINUE;
        }
        // Searching from the end of the previous token finds this token itself rather than an
        // earlier copy; for the line "a b a" the positions come out as 0, 2 and 4.
        tknPos = inputLine.indexOf(currentToken, tknPos + laTkn.length());


        switch (pLineState) {
          case PLINE_INITIAL:
            if (currentToken.equals("!--")) {
              pLineState = PLINE_COMMENT;
            }
            else {
              String src;
              // A bound word outside a comment closes the current segment: the text before it
              // becomes the segment's text and the word's data name its source. With USER bound,
              // "Hi USER!" gives the text "Hi " and leaves "!" as lineRemainder.
              if ((src = sourceFor(currentToken)) != null) {
                dmlText.newSource(src);
                dmlText.addText(inputLine.substring(0, tknPos));
                lineRemainder = new String(inputLine.substring(tknPos + currentToken.length()));
                return PTEXT_END_OF_BLOCK;
              }
            }
            break;
          case PLINE_COMMENT:
            // Commands match in any letter case; a word that is not a command is still substituted
            // if it is bound, just as in the initial state.
            if (currentToken.equalsIgnoreCase(CMD_IF))                  pLineState = PLINE_IF_ARG1;
            else if (currentToken.equalsIgnoreCase(CMD_IFNOT))          pLineState = PLINE_IF_NOT_ARG1;
            else if (currentToken.equalsIgnoreCase(CMD_IFDATA))         pLineState = PLINE_IF_DATA_ARG1;
            else if (currentToken.equalsIgnoreCase(CMD_IFNODATA))       pLineState = PLINE_IF_NODATA_ARG1;
            else if (currentToken.equalsIgnoreCase(CMD_ENDIF))          return PTEXT_END_OF_IF;
            else if (currentToken.equalsIgnoreCase(CMD_SUB))            pLineState = PLINE_SUB_ARG1;
            else if (currentToken.equalsIgnoreCase(CMD_LOOP))           return PTEXT_START_OF_LOOP;
            else if (currentToken.equalsIgnoreCase(CMD_ENDLOOP))        return PTEXT_END_OF_LOOP;
            else {
              String src;
              if ((src = sourceFor(currentToken)) != null) {
                dmlText.newSource(src);
                dmlText.addText(inputLine.substring(0, tknPos));
                lineRemainder = new String(inputLine.substring(tknPos + currentToken.length()));
                return PTEXT_END_OF_BLOCK;
              }
            }
            break;
          case PLINE_IF_ARG1:
            // "--" here means the comment closed before any identifier, as in "<!-- IF -->".
            if (currentToken.equals("--")) {
              throw new DMLDocBuildException("com.garronor.util.dmldoc.DMLDocBlock.parseLine: badly-formed IF", lineNumber, inputLine);
            }
            else {
              addOptional(currentToken);
              return PTEXT_START_OF_IF;
            }
          case PLINE_IF_NOT_ARG1:
            if (currentToken.equals("--")) {
              throw new DMLDocBuildException("com.garronor.util.dmldoc.DMLDocBlock.parseLine: badly-formed IFNOT", lineNumber, inputLine);
            }
            else {
              addOptional(currentToken);
              return PTEXT_START_OF_IFNOT;
            }
          case PLINE_IF_DATA_ARG1:
            if (currentToken.equals("--")) {
              throw new DMLDocBuildException("com.garronor.util.dmldoc.DMLDocBlock.parseLine: badly-formed IFDATA", lineNumber, inputLine);
            }
            else {
              // IFDATAFOR and IFNODATAFOR identifiers are not added to targetTable, unlike IF and
              // IFNOT identifiers.
              return PTEXT_START_OF_IFDATA;
            }
          case PLINE_IF_NODATA_ARG1:
            if (currentToken.equals("--")) {
              throw new DMLDocBuildException("com.garronor.util.dmldoc.DMLDocBlock.parseLine: badly-formed IFNODATA", lineNumber, inputLine);
            }
            else {
              return PTEXT_START_OF_IFNODATA;
            }
          case PLINE_SUB_ARG1:
            if (currentToken.equals("--")) {
              throw new DMLDocBuildException("com.garronor.util.dmldoc.DMLDocBlock.parseLine: badly-formed SUB", lineNumber, inputLine);
            }
            // The data name stays in laTkn when the loop moves on, so the next token decides
            // whether a separate template word follows.
            pLineState = PLINE_SUB_ARG2;
            break;
          case PLINE_SUB_ARG2:
            // with a single argument, the data name is also the word
            // replaced in the text
            if (currentToken.equals("--")) {
              // "<!-- SUB name -->" binds the word name to the data name name.
              addTarget(laTkn, laTkn);
            }
            else {
              // "<!-- SUB name USER -->" binds the word USER to the data name name.
              addTarget(laTkn, currentToken);
            }
            // Returning without adding text drops the whole SUB line from the output, including
            // any text around the comment.
            return PTEXT_CONTINUE;
          default:
            throw new DMLDocBuildException("com.garronor.util.dmldoc.DMLDocBlock.parseLine: unknown parser state: " + pLineState, lineNumber, inputLine);
        } // End of switch (pLineState)...

        laTkn = currentToken;
      } // End of if...
      else {
        // Only a line that ends with no command or substitution reaches this point, so only such
        // lines add their text; the line break is added back because readLine strips it.
        dmlText.addText(inputLine+EOL);
        break;
      }
    } // End while...

    return PTEXT_CONTINUE;
  }

  /**
   * Parses lines into the chain that starts at theText until the input ends or an ENDIF or ENDLOOP
   * appears; nested regions recurse through DMLDocText into new blocks that read from the same
   * reader.
   */
  private void parseText(BufferedReader inFile, DMLDocText theText,
       ParseCounter ploop, ParseCounter pif) throws DMLDocBuildException {
    int tkn;
    DMLDocText ptr = theText;
    lineRemainder = "";

    try {
      lineNumber = 1;

      // An empty remainder means the previous pass finished its line, so the next line is read; a
      // null from readLine ends this block even inside an open region, and the counters are left
      // for parse to check.
      while ((inputLine= (lineRemainder.equals("") ? inFile.readLine() :
                                                     lineRemainder)) != null) {
        tkn = parseLine(ptr);
        switch (tkn) {
          case PTEXT_CONTINUE:
            lineRemainder = "";
            break;
          case PTEXT_END_OF_BLOCK:
            // After a substitution the next text segment starts, and the same line's remainder is
            // read again; with nothing left on the line, that segment starts with the line's EOL.
            ptr = ptr.addDMLDocText();
            if (lineRemainder.equals("")) ptr.addText(EOL);
            break;
          case PTEXT_START_OF_IF:
            pif.inc();
            // newIf parses the whole region body before it returns, so the reader is already past
            // the matching ENDIF; the text that follows goes into a fresh segment after the one
            // holding the region.
            ptr.newIf(inFile, this, currentToken, true, ploop, pif);
            ptr = ptr.addDMLDocText();
            // Clearing the remainder discards the rest of the command line, so text that shares a
            // line with a command never reaches the output.
            lineRemainder = "";
            break;
          case PTEXT_START_OF_IFNOT:
            pif.inc();
            ptr.newIf(inFile, this, currentToken, false, ploop, pif);
            ptr = ptr.addDMLDocText();
            lineRemainder = "";
            break;
          case PTEXT_START_OF_IFDATA:
            pif.inc();
            ptr.newIfData(inFile, this, currentToken, true, ploop, pif);
            ptr = ptr.addDMLDocText();
            lineRemainder = "";
            break;
          case PTEXT_START_OF_IFNODATA:
            pif.inc();
            ptr.newIfData(inFile, this, currentToken, false, ploop, pif);
            ptr = ptr.addDMLDocText();
            lineRemainder = "";
            break;
          // Any ENDIF or ENDLOOP ends the block being parsed; when no region was open, the counter
          // goes negative, and parse reports it.
          case PTEXT_END_OF_IF:
            pif.dec();
            return;
          case PTEXT_START_OF_LOOP:
            ploop.inc();
            ptr.newLoop(inFile, this, ploop, pif);
            ptr = ptr.addDMLDocText();
            lineRemainder = "";
            break;
          case PTEXT_END_OF_LOOP:
            ploop.dec();
            return;
          default:
            throw new DMLDocBuildException("com.garronor.util.dmldoc.DMLDocBlock.parseText: unknown return value from parseLine()", lineNumber, inputLine);
        } // End switch (tkn)...

        lineNumber++;
      } // End while...
    }
    catch (IOException e) {
      throw new DMLDocBuildException("com.garronor.util.dmldoc.DMLDocBlock.parseText: got an IOException on readLine()", lineNumber, inputLine);
    }
  } // End of method parseText...

  /**
   * Parses a whole template into a new docRoot with fresh counters; targetTable must already
   * exist, as the constructors create it before this runs.
   */
  protected void parse(BufferedReader inFile) throws DMLDocBuildException {
    ParseCounter ploop = new ParseCounter(0);
    ParseCounter pif   = new ParseCounter(0);
    docRoot = new DMLDocText();
    parseText(inFile, docRoot, ploop, pif);
    // A counter left positive means a region was never closed, and a negative one means an extra
    // closing command; loop balance is checked before IF balance, so only one problem is reported.
    switch (ploop.value()) {
      case ParseCounter.POSITIVE:   // too many startLoopTokens
        throw new DMLDocBuildException("com.garronor.util.dmldoc.DMLDocBlock.parse: more LOOP commands than ENDLOOP commands");
      case ParseCounter.NEGATIVE:  // too few startLoopTokens
        throw new DMLDocBuildException("com.garronor.util.dmldoc.DMLDocBlock.parse: more ENDLOOP commands than LOOP commands");
      default:
        switch (pif.value()) {
          case ParseCounter.POSITIVE:   // too many startIfTokens
            throw new DMLDocBuildException("com.garronor.util.dmldoc.DMLDocBlock.parse: more IF commands than ENDIF commands");
          case ParseCounter.NEGATIVE:  // too few startIfTokens
            throw new DMLDocBuildException("com.garronor.util.dmldoc.DMLDocBlock.parse: more ENDIF commands than IF commands");
          default:
            break;
        } // End switch (pif.value())...
    } // End switch (ploop.value())...
  } // End of method parse...

  /**
   * Builds the body of an IF-style region and parses it at once from the shared reader; pro is the
   * block whose bindings stay visible, and lsp is the deciding column name.
   */
  protected DMLDocBlock(BufferedReader inFile, DMLDocBlock pro,
      String lsp, ParseCounter ploop, ParseCounter pif) throws DMLDocBuildException {
    docRoot = new DMLDocText();
    targetTable = new OrderedHashtable();
    parent = pro;
    ifDeterminer = lsp;
    parseText(inFile, docRoot, ploop, pif);
  }

  /**
   * Builds a LOOP body, which has no deciding column.
   */
  protected DMLDocBlock(BufferedReader inFile, DMLDocBlock pro,
      ParseCounter ploop, ParseCounter pif) throws DMLDocBuildException {
    docRoot = new DMLDocText();
    targetTable = new OrderedHashtable();
    parent = pro;
    ifDeterminer = null;
    parseText(inFile, docRoot, ploop, pif);
  }

  /**
   * Parses a complete template right away; docRoot is created inside parse.
   */
  public DMLDocBlock(BufferedReader inFile) throws  DMLDocBuildException {
    targetTable = new OrderedHashtable();
    parent = null;
    ifDeterminer = null;
    parse(inFile);
  }

  /**
   * Builds an empty block, which renders as an empty string until parse is called.
   */
  public DMLDocBlock() {
    docRoot = new DMLDocText();
    targetTable = new OrderedHashtable();
    parent = null;
    ifDeterminer = null;
  }

  /**
   * Renders each segment's text and value, then its nested block in that segment's mode, passing
   * the same index ctr down so nested IFs and substitutions pick the element for the current loop
   * pass.
   */
  private void appendTexts(ComparableTable t, StringBuffer ret, int ctr) throws DMLDocWriteException {
    DMLDocText ptr = docRoot;
    while (ptr != null) {
      ret.append(ptr.view(t, ctr));
      if (ptr.subBlock() != null) {
        ret.append(ptr.subBlock().view(t, ptr.subBlockMode(), ctr));
      }
      ptr = ptr.next();
    }
  }

  /**
  * mode = 0 is default behavior
  * mode = 1 is looping
  * mode = 2 is if THEN
  * mode = 3 is if NOT THEN
  * mode = 4 is if DATA THEN
  * mode = 5 is if NODATA THEN
  **/
  protected String view(ComparableTable t, int mode, int ctr) throws DMLDocWriteException {
    StringBuffer ret = new StringBuffer();

    switch (mode) {
      case DMLDocText.MODE_LOOP:
        // The pass count is the largest column among this block's own segments, which includes the
        // identifiers of regions nested directly in them but not the substitutions inside those
        // regions; with columns of 3 and 2 elements it is 3, and empty columns give zero passes.
        int mCtr = docRoot.maxColumnSize(t);
        for (int i=0; i < mCtr; i++) appendTexts(t, ret, i);
        break;
      case DMLDocText.MODE_IF:
        try {
          // The element at ctr must print as "true"; outside any loop ctr is 0, so the first
          // element decides, and a missing column or an index past the column's end raises a write
          // error instead of skipping the region.
          if (t.getColumn(ifDeterminer).get(ctr).toString().equals("true")) {
            appendTexts(t, ret, ctr);
          }
        } catch (Exception e) {
          throw new DMLDocWriteException("com.garronor.util.dmldoc.DMLDocBlock.view: IF value unknown:[" + ifDeterminer + "]");
        }
        break;
      case DMLDocText.MODE_IFNOT:
        try {
          if (!(t.getColumn(ifDeterminer).get(ctr).toString().equals("true"))) {
            appendTexts(t, ret, ctr);
          }
        } catch (Exception e) {
          throw new DMLDocWriteException("com.garronor.util.dmldoc.DMLDocBlock.view: IFNOT value unknown:[" + ifDeterminer + "]");
        }
        break;
      case DMLDocText.MODE_IFDATA:
        try {
          // IFDATAFOR and IFNODATAFOR test only the column's size, so the loop index plays no
          // part.
          if (t.getColumn(ifDeterminer).size() > 0) {
            appendTexts(t, ret, ctr);
          }
        } catch (Exception e) {
          throw new DMLDocWriteException("com.garronor.util.dmldoc.DMLDocBlock.view: IFDATA value unknown:[" + ifDeterminer + "]");
        }
        break;
      case DMLDocText.MODE_IFNODATA:
        try {
          if (t.getColumn(ifDeterminer).size() == 0) {
            appendTexts(t, ret, ctr);
          }
        } catch (Exception e) {
          throw new DMLDocWriteException("com.garronor.util.dmldoc.DMLDocBlock.view: IFNODATA value unknown:[" + ifDeterminer + "]");
        }
        break;
      default:
        // not looping or contingent on IF. run on default
        appendTexts(t, ret, ctr);
    }  // End of switch...
    return ret.toString();
  }

  /**
   * Renders from the top with index 0 and passes any write error on to the caller.
   */
  public String viewWithException(ComparableTable t) throws DMLDocWriteException {
    return view(t, DMLDocText.MODE_EMPTY, 0);
  }

  /**
   * Renders like viewWithException, but a write error is turned into a report page built from a
   * template resource found relative to the runtime class, showing the error and that class's
   * name; if the report fails too, the error goes to standard error and an empty string is
   * returned.
   */
  public String view(ComparableTable t) {
    try {
      return view(t, DMLDocText.MODE_EMPTY, 0);
    }
    catch (DMLDocWriteException e) {
      try {
        DMLDoc report = new DMLDoc(getClass().getResourceAsStream("tpl_DMLDocWriteException.html"));
        report.model.appendTo("message", e.toString());
        report.model.appendTo("class", this.getClass().getName());
        return report.view();
      }
      catch (Exception t1) {
        System.err.println("com.garronor.util.dmldoc.DMLDocBlock.toString: unable to report instantiation failure: " + t1.getMessage());
        return new String("");
      }
    }
  }

  /**
   * Dumps the bindings and the segment chain for debugging; the result is not the rendered output.
   */
  public String toString() {
    StringBuffer ret = new StringBuffer(EOL + "[DMLDocBlock: " + EOL + "[targets:");
    ret.append(targetTable.toString());
    ret.append("]");
    DMLDocText ptr = docRoot;
    while (ptr != null) {
      ret.append(EOL + EOL + ptr.toString());
      ptr = ptr.next();
    }
    ret.append("]" + EOL);
    return ret.toString();
  }
}
