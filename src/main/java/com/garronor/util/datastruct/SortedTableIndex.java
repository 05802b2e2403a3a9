/*
 * Builds a list of a ComparableTable's row positions in sorted order. A temporary tree of
 * SortedTree nodes takes the rows one at a time, and report then walks it so that each leaf adds
 * its row index to this list. Later keys only break ties on earlier ones, and rows equal on all
 * keys keep their table order.
 */
package com.garronor.util.datastruct;

import java.util.Enumeration;
import java.util.Vector;

/**
<p><h2>SortedTableIndex</h2></p>

*/

public class SortedTableIndex extends ComparableVector { 

  private SortedTree sort;

  public SortedTableIndex(ComparableTable table, ComparableList primaryKeys) 
    throws ComparableTableException {
    sort = new SortedTree(table, primaryKeys);
    sort.report(this);
    sort = null;
  }

  private class SortedTree extends Vector { 
    protected int index;
    private SortedTree(int index) { 
      this.index = index;
    }
    public SortedTree(ComparableTable table, ComparableList primaryKeys) 
      throws ComparableTableException {
      // Row 0 is seeded as the first leaf, and rows 1 to maxColumnSize() minus 1 are inserted
      // after it.
      this.add(new SortedTree(0));
      for(int i = 1; i < table.maxColumnSize(); i++) { 
        addRow(table, i, primaryKeys, 0);
      }
    }

    private void addRow(ComparableTable table, int i, ComparableList keys, int k) 
      throws ComparableTableException {
      ComparableList column = table.getColumn((Comparable)keys.get(k));
      for(int j = 0; j < this.size(); j++) { 
        SortedTree sj = (SortedTree)super.get(j);
        Comparable oj;
        try {
          oj = (Comparable)column.get(sj.index);
        } catch(IndexOutOfBoundsException ex) {
          oj = "";
        }
        Comparable oi;
        try {
          oi = (Comparable)column.get(i);
        } catch(IndexOutOfBoundsException ex) {
          oi = "";
        }
        // With one key and values b, a, b in rows 0 to 2, row 1 goes before row 0, while row 2
        // ties with row 0, passes it and is appended, so the result is [1, 0, 2].
        if(oi.compareTo(oj) < 0) {
          super.add(j, new SortedTree(i));
          return;
        } else if(oi.compareTo(oj) == 0) {
          if(k+1 < keys.size()) { 
            // A leaf that ties becomes an inner node holding its own row, so that both rows can
            // then be ordered by the next key.
            if(sj.size() == 0) { 
              sj.add(new SortedTree(sj.index));
            }
            sj.addRow(table, i, keys, k+1);
            return;
          } 
        }
      }
      this.add(new SortedTree(i));
    }

    public void report(ComparableList index) { 
      Enumeration e = this.elements();
      if(this.size() == 0) { 
        index.add(new Integer(this.index));
      } else {
        while(e.hasMoreElements()) {
          SortedTree node = (SortedTree)e.nextElement();
          node.report(index);
        }
      }
    }
  }
}
