package com.garronor.util.datastruct;

/**
 
 <p><h3>EXPERIMENTAL.</h3></p>
 
 <p><h1>Erroneous?</h1></p>
 
 <p><h2>UCHashtable</h2></p>
 
 <p>Extends OrderedHashtable to allow normalization of all Keys to Upper Case when they are java.lang.String, leaving the other types untouched.</p>
 
 */

public class UCHashtable extends OrderedHashtable { 

	private static final String NORMALIZE_CLASS = "java.lang.String";

	/**
	Constructor.<br>
	*/
	public UCHashtable() {
		super();
	}
	/**
	Constructor.<br>
	NOTE: Constructor does not initialize the Hashtable with the values.<br>
	Enumeration will behave as if the values were inserted using put or putAll.<br>
	Constructor is useful, however, to fire the cosntruction of OrderedHashtable as if 
	a ComparableList or String[] were passed to it.<br>
	@param values the values.
	*/
	public UCHashtable(ComparableList values) { 
		super(values);
	}
	/**
	Constructor.<br>
	NOTE: Constructor does not initialize the Hashtable with the values.<br>
	Enumeration will behave as if the values were inserted using put or putAll.<br>
	Constructor is useful, however, to fire the cosntruction of OrderedHashtable as if 
	a ComparableList or String[] were passed to it.<br>
	@param values the values.
	*/
	public UCHashtable(String[] values) {
		super(values);
	}

	/**
	 * Also runs from the OrderedHashtable constructors, so seeded key lists are upper-cased too.
	 */
	protected Object normalized(Object o) { 
		try {
			// Only keys whose class is exactly String are upper-cased, using the default locale;
			// other types pass through. A null key throws NullPointerException here.
			if(o.getClass() == Class.forName(NORMALIZE_CLASS)) { 
				return (new String((String)o)).toUpperCase();
			} else { 
				return o;
			}
		} catch(ClassNotFoundException ex) { 
			System.err.println("com.garronor.util.datastruct.UCHashtable.normalized(Object): unable to find class:[" + NORMALIZE_CLASS + "]");
			return null;
		}
	}
}
