package com.garronor.util.http;

import com.garronor.util.datastruct.LCHashtable;
import com.garronor.util.datastruct.OrderedHashtable;

import java.util.Enumeration;

/**
A simple wrapper class utility class for the LCHashtable/OrderedHashtable classes.
 It is to be used by HttpServlet classes along the lines of implementing
 functionality for Form parameter indexing. 
 @see com.garronor.util.datastruct.LCHashtable
 @see com.garronor.util.http.HttpServlet
 */
public class ParamTable extends LCHashtable implements ParamIndex {

 /**
  Constant for indicating the failure
  (PARAM_INDEX_FAIL) of an index lookup.
  @see com.garronor.util.http.HttpServlet
  */
  protected static final int PARAM_INDEX_FAIL = -1;

 /**Registers an index (0 -1) for a parameter value
  @see com.garronor.util.http.HttpServlet
  */
    public void registerIndex(String name,String value,int index){

    	// creates a new hashtable entry for the name, value pair if the key is new
          if (!containsKey(name))this.put(name,new LCHashtable());

    	// registers the name=value pair and index in the orderhashtable
          ((OrderedHashtable)(this.get(name))).put(value,new Integer(index));

    }

 /**Returns the index value for a name/value pair, or PARAM_INDEX_FAIL if
  * either is null or not registered.
  @see com.garronor.util.http.HttpServlet
  */

    public int getIndex(String name,String value){
          // Each missing argument is reported as a failed lookup, not as an exception.
          if(name == null || value == null) return PARAM_INDEX_FAIL;
          // The containsKey check uses the lowercased name, while get below uses the name as
          // given; the two agree only if the table compares keys without case.
          if(!containsKey(name.toLowerCase()))return PARAM_INDEX_FAIL;
          if(!((OrderedHashtable)(this.get(name))).containsKey(value))
                                                   return PARAM_INDEX_FAIL;
          return ((Integer)((OrderedHashtable)(this.get(name))).get(value)).
                                                                 intValue();

    }
   
 /** Fetches the index of the parameter value, using the form parameter
  * names, as a key in the this object. The match of the form parameter name
  * is <b>not case-sensitive</b> for this method, so you an register the name like "color".
  @see com.garronor.util.http.HttpServlet
  */

    public int getParamIndex(String name,javax.servlet.http.HttpServletRequest request){

          // A missing request parameter gives null, which getIndex turns into -1.
          return getIndex(name,request.getParameter(name)); 
    }

 /** Returns the number of parameter values to be registered with the form parameter
  * name. "color" would return maybe six {blue purple red orange green crimson}. The
  * value 0 is returned if the name is null or not registered.
  @see com.garronor.util.http.HttpServlet
  */
    public int getValueCount(String name){
      
      if(name == null)return 0;
      // An unregistered name gives 0, not -1.
      if(!(containsKey(name)))return 0;        
    
    return ((OrderedHashtable)(this.get(name))).size();
    }

 /**Returns unmodifiable iteratable table of the form fields and values
  @see com.garronor.util.http.HttpServlet
  */
   public Enumeration paramNames(){
     // Returns the live key enumeration of the table, not a copy.
     return this.keys();
   }

 /**Returns an unmodifiable iterable table of the form field valuePositions
  @see com.garronor.util.http.HttpServlet
  */
   public Enumeration paramMappings(){
     return this.elements();
   }

 /** Convenience method for fetching and iterating Form field values
  @see com.garronor.util.http.HttpServlet
  */
   public Enumeration paramValues(String name){
    // Returns null, not an empty enumeration, for a name that is not registered.
    if(this.get(name) == null) return null;
    return ((OrderedHashtable)(this.get(name))).keys();

   }

 /** Convenience method for fetching and iterating form 
  *  field valuePositions, given a parameter name
  @see com.garronor.util.http.HttpServlet
  */
   public Enumeration paramIndices(String name){
   // Returns null for an unregistered name; callers must check.
   if(this.get(name) == null) return null;
   return ((OrderedHashtable)(this.get(name))).elements();
   }
}
