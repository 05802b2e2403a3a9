/*
 * Builds a Hashtable from parallel key and value arrays, pairing entries by position. A null array
 * throws ArrayStoreException, unequal lengths throw ArrayIndexOutOfBoundsException, and a repeated
 * key keeps the later value.
 */
package com.garronor.util.datastruct;

import java.util.Hashtable;

public class InitializedHashtable extends Hashtable {

  public InitializedHashtable(Object[] keys, Object[] values) throws ArrayIndexOutOfBoundsException, ArrayStoreException {
    if(keys != null && values != null) {
      if(keys.length != values.length) {
        throw new ArrayIndexOutOfBoundsException();
      } else {
        for(int i = 0; i < keys.length; ++i) {
          this.put(keys[i], values[i]);
        }

      }
    } else {
      throw new ArrayStoreException();
    }
  }
}
