package com.garronor.util.dmldoc;

import com.garronor.util.datastruct.ComparableList;
import com.garronor.util.datastruct.ComparableTable;
import com.garronor.util.datastruct.ComparableTableException;

import java.io.BufferedReader;

/**
 *  This reserved class provides a representation for DMLDocText, the
 *  low-level data objects used to create the target DMLDoc and the
 *  unit data holder used to create a view. This class is intended
 *  for use by the {@link DMLDocBlock} class and {@link DMLDoc} classes
 *  and is not expected to be used directly outside of the
 *  <em>dmldoc</em> package.
 *
**/
class DMLDocText {

  /**
   * These values match the mode numbers taken by DMLDocBlock.view.
   */
  protected static final int MODE_EMPTY = 0;
  protected static final int MODE_LOOP = 1;
  protected static final int MODE_IF = 2;
  protected static final int MODE_IFNOT = 3;
  protected static final int MODE_IFDATA = 4;
  protected static final int MODE_IFNODATA = 5;

  /**
   * Each node is literal text, then an optional substitution from subSource, then an optional
   * nested block; nodes form a singly linked list via nextPart.
   */
  private StringBuffer text;
  private String subSource = null;
  private String ifSource;
  private DMLDocBlock subBlock = null;
  private DMLDocText nextPart = null;
  private int mode = MODE_EMPTY;

  public DMLDocText() {
    text = new StringBuffer();
  }


  protected DMLDocText next() {
    return nextPart;
  }

  protected DMLDocBlock subBlock() {
    return subBlock;
  }

  protected int subBlockMode() {
    return mode;
  }

  protected String text() {
    return text.toString();
  }

  protected ComparableList viewNames(ComparableList names) {
    if (subBlock != null) subBlock.viewNames(names);
    if (nextPart != null) nextPart.viewNames(names);
    return names;
  }

  /**
   * Replaces any existing successor, so it must only be called on the last node of a list.
   */
  protected DMLDocText addDMLDocText() {
    nextPart = new DMLDocText();
    return nextPart;
  }

  protected void newSource(String x) {
    subSource = new String(x);
  }

  protected void addText(String x) {
    text.append(x);
  }

  // parse the loop body into a sub-block
  protected void newLoop(BufferedReader inFile, DMLDocBlock pro,
      ParseCounter ploop, ParseCounter pif) throws DMLDocBuildException {
    subBlock = new DMLDocBlock(inFile, pro, ploop, pif);
    mode = MODE_LOOP;
  }

  // parse the conditional region into a sub-block governed by lsp
  protected void newIf(BufferedReader inFile, DMLDocBlock pro,
      String lsp, boolean positive, ParseCounter ploop, ParseCounter pif) throws DMLDocBuildException {
    ifSource = new String(lsp);
    subBlock = new DMLDocBlock(inFile, pro, lsp, ploop, pif);
    mode = (positive ? MODE_IF : MODE_IFNOT);
  }

  // parse the data-dependent region into a sub-block governed by lsp
  protected void newIfData(BufferedReader inFile, DMLDocBlock pro,
      String lsp, boolean hasData, ParseCounter ploop, ParseCounter pif) throws DMLDocBuildException {
    ifSource = new String(lsp);
    subBlock = new DMLDocBlock(inFile, pro, lsp, ploop, pif);
    mode = (hasData ? MODE_IFDATA : MODE_IFNODATA);
  }

  /**
   * Scans this node and all later ones in the list, but not nested blocks, for the longest SUB or
   * IF column.
   */
  protected int maxColumnSize(ComparableTable t) throws DMLDocWriteException {
    int max = 0;
    int cSize;
    DMLDocText ptr = this;
    while (ptr != null) {
      if (ptr.subSource != null) {
        try {
          cSize = t.columnSize(ptr.subSource);
          if (cSize > max) max = cSize;
        } catch (ComparableTableException e) {
          throw new DMLDocWriteException("com.garronor.util.dmldoc.DMLDocText.maxColumnSize: the SUB source:[" + ptr.subSource + "] was not found in the dataset.");
        }
      }
      if (ptr.ifSource != null) {
        try {
          cSize = t.columnSize(ptr.ifSource);
          if (cSize > max) max = cSize;
        } catch (ComparableTableException e) {
          throw new DMLDocWriteException("com.garronor.util.dmldoc.DMLDocText.maxColumnSize: the IF source:[" + ptr.ifSource + "] was not found in the dataset.");
        }
      }
      ptr = ptr.nextPart;
    }
    return max;
  }

  protected String subValue(ComparableTable t, Comparable src, int ctr) throws DMLDocWriteException {
    ComparableList column;
    int cSize;
    try {
      column = t.getColumn(src);
      cSize = column.size();
    }
    catch (ComparableTableException e) {
      throw new DMLDocWriteException("com.garronor.util.dmldoc.DMLDocText.subValue: data not found for source:[" + subSource + "]");
    }
    Comparable rval;
    // A single-element column acts as a constant and is used for every iteration.
    if (cSize == 1) {
      rval = (Comparable) column.get(0);
    }
    else {
      try {
        // A missing value at ctr produces an empty string rather than an error.
        rval = t.getAt(src, ctr);
      }
      catch (ComparableTableException e) {
        // this can happen when two data elements are intended to be synchronous
        // but one happens to have more elements than the other
        return new String("");
      }
    }
    return rval!=null ? rval.toString() : new String("");
  }

  protected String view(ComparableTable t, int ctr) throws DMLDocWriteException {
    if (subSource != null) {
      return new String(text.toString() + subValue(t, subSource, ctr));
    }
    else {
      return text.toString();
    }
  }

  public String toString() {
    StringBuffer ret = new StringBuffer();
    ret.append("[DMLDocText: [text:{");
    ret.append(text.toString());
    ret.append("}][subSource:{");
    ret.append(subSource);
    ret.append("}][ifSource:{");
    ret.append(ifSource);
    ret.append("}][subBlock:{");
    // IFDATA and IFNODATA sub-blocks are printed as null here.
    if ((mode == MODE_LOOP) || (mode == MODE_IF) || (mode == MODE_IFNOT)) {
      ret.append(subBlock.toString());
    }
    else {
      ret.append("null");
    }
    ret.append("}]]");
    return ret.toString();
  }

}
