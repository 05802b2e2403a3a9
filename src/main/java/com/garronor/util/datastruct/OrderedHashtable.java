package com.garronor.util.datastruct;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 
 <p><h3>EXPERIMENTAL.</h3></p>
 
 <p><h1>Erroneous?</h1></p>
 
 <p><h2>OrderedHashtable</h2></p>
 
 <p>Extends java.util.Hashtable to allow ordering of Keys.</p>
 
 <p>The order in which the keys come back in enumeration is the same as when
 <tt>{@link #put put(Object key, Object value)}</tt>
 or
 <tt>{@link #putAll putAll(Map map)}</tt>
 methods were called.</p>
 
 */

public class OrderedHashtable extends Hashtable { 

	/**
	 * Each normalized key appears here once, in first-insertion order; keys() and elements() walk
	 * this list instead of the hash buckets.
	 */
	private ComparableVector orderedKeys;

	public OrderedHashtable() { 
		super(); 
		orderedKeys = new ComparableVector();
	}

	/**
	 * Seeds the key order only and stores no entries; keys equal after normalization are kept
	 * once, at their first position.
	 */
	public OrderedHashtable(ComparableList keys) { 
		super(keys.size()); 
		Enumeration e = keys.elements(); 
		orderedKeys = new ComparableVector(keys.size());
		while(e.hasMoreElements()) { 
			Object o = e.nextElement();
			if(!orderedKeys.contains(normalized(o))) { 
				orderedKeys.add(normalized(o));
			}
		}
	}
	/**
	Constructor.<br>
	NOTE: Constructor does not initialize the Hashtable with the values.<br>
	Enumeration will behave as if the values were inserted using put or putAll.<br>
	Constructor is useful, however, to fire the cosntruction of OrderedHashtable as if 
	a ComparableList or String[] were passed to it.<br>
	@param values the values.
	*/
	public OrderedHashtable(String[] values) {
		super(values.length);
		orderedKeys = new ComparableVector(values.length);
		for(int i = 0; i < values.length; i++) { 
			if(!orderedKeys.contains(normalized(values[i]))) { 
				orderedKeys.add(normalized(values[i]));
			}
		}
	}

	/**
	 * Every key passes through this before storage, lookup or removal, so keys that normalize
	 * alike share one entry. It must give the same result when applied twice, since putAll
	 * normalizes and put normalizes again.
	 */
	protected Object normalized(Object o) {
		return o;
	}

	public Enumeration keys() { 
		return new OTEnumerator(this, OTEnumerator.MODE_KEYS);
	}

	public Enumeration elements() { 
		return new OTEnumerator(this, OTEnumerator.MODE_ELEMENTS);
	}

	/**
	Ensures that the key and its value will exist in the order they were introduced.
	@param key key
	@param value value for the key
	*/
	public Object put(Object key, Object value) throws NullPointerException {
		// A key already present keeps its original position; only its value is replaced.
		if(!orderedKeys.contains(normalized(key))) { 
			orderedKeys.add(normalized(key));
		}
		return super.put(normalized(key), value);
	}

	public Object get(Object key) { 
		// A null key yields null here instead of the NullPointerException Hashtable throws.
		return key == null ? null : super.get(normalized(key));
	}

	/**
	Ensures that all the keys inserted this way will be added to order before elements in this table.
	@param other other table from where to obtain data.
	*/
	public void putAll(Map other) { 
		Set set = other.entrySet();
		Iterator entries = set.iterator();
		while(entries.hasNext()) { 
			Map.Entry entry = (Map.Entry)entries.next();
			put(normalized(entry.getKey()), entry.getValue());
		}
	}

	public Object remove(Object key) throws NullPointerException {
		// Dropping the key from the order list keeps later enumerations from returning it.
		if(orderedKeys.contains(normalized(key))) { 
			orderedKeys.removeElement(normalized(key));
		}
		return super.remove(normalized(key));
	}

	public synchronized void clear() { 
		super.clear();
		orderedKeys.clear();
	}

	public boolean containsKey(Object key) { 
		return super.containsKey(normalized(key));
	}

	public String toString() {
		StringBuffer tabString = new StringBuffer();
		Enumeration keys = keys();
		while(keys.hasMoreElements()) { 
			Object key = keys.nextElement();
			// Keys from keys() are already normalized, so the plain Hashtable lookup finds them.
			tabString.append("[" + key.toString() + "::" + super.get(key) + "]");
		}
		return new String(tabString);
	}

	/**
	 
	 <p><h3>EXPERIMENTAL.</h3></p>
	 
	 <p><h1>Erroneous?</h1></p>
	 
	 <p><h2>OrderedHashtable's Enumerator</h2></p>
	 
	 <p>Defines the enumerator of <tt>OrderedHashtable</tt>. This enumerator can take values or keys as elements.</p>
	 
	 */
	
	private class OTEnumerator implements Enumeration {

		public static final int MODE_KEYS = 0;
		public static final int MODE_ELEMENTS = 1;

		private OrderedHashtable table;

		private int mode;
		private int ePos;
		private int eSize;

		/**
		Initializes a new OTEnumerator that enumerates over the table "t" in the mode "mode".
		@param t represents the table that this enumerator will use.
		@param mode diffirent modes of enumeration.
		*/

		public OTEnumerator(OrderedHashtable t, int mode) { 
			this.table = t;
			this.mode = mode;
			// The count is fixed at creation while positions index the live key list, so keys
			// added afterwards are not returned by this enumerator.
			eSize = orderedKeys.size();
			ePos = 0;
		}

		public boolean hasMoreElements() { 
			return ePos < eSize;
		}

		public Object nextElement() throws NoSuchElementException { 
			if(hasMoreElements()) { 
				switch(mode) {
				case MODE_KEYS: 
					return orderedKeys.get(ePos++);	
				case MODE_ELEMENTS: 
					return table.get(orderedKeys.get(ePos++));
				default:
					// Only MODE_KEYS and MODE_ELEMENTS are served; any other mode fails on the
					// first call.
					throw new NoSuchElementException("com.garronor.util.datastruct.OrderedHashtable.OTEnumerator.nextElement(): unknown mode:[" + mode +"]");
				}
			} else { 
				throw new NoSuchElementException();
			}
		}
	}
}
