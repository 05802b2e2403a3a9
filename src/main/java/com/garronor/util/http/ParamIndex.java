package com.garronor.util.http;

import java.util.Enumeration;

/**
 The methods below implement the functionality required for about
 HTML Form parameters in servlets. Code for these methods are
 to be found in the ParamTable class.
 @see com.garronor.util.http.ParamTable
 */
public interface ParamIndex {

 /** Registers an index (0 -1) as a corresponding value to a form parameter. This
  * group of methods is useful for multi-valued form parameters 
  * implemented with a pulldown menu.<br>
  * For example, a News object has the multi-valued parameter, frequency,
  * with the possible values {"Daily","Weekly","Monthly","Yearly"}.<br>
  * How do we store the value in the database? 
  * <ol>
  * <li>Simply declare a java.lang.String object and set the String 
  * to the value in the prompt string.
  * <li>setStatic a Hashtable object with the ID, value keys and 
  * integer values and an entry to the ID.
  * <li>setStatic a byte array to the ID record, where the value of 
  * the hashtable column is replicated as determined by a form response
  * like: <b>frequency=3</b>
  * <li>populate a byte array with a Characters...
  * </ol>
  * The convention for using these method is:
  * <ul>
  * <li>Register the parameter value mappings for the form parameter
  * with the first group of registerIndex methods.
  * <li>in the doGetDispatch or doPostDispatch method, acquire the 
  * ((String)values.getKeyAtIndex(_parameterValue index)) object.
  * <li>the index of the value in the _parameterValue can be returned 
  * by using the getParamIndex method.
  * <li>To return a form parameter value history for a servlet to 
  * display, the methods paramNames,paramValues and paramIndices
  * have been implemented.
  * </ul>
  * @param _name=value 
  * @param _valuePosition of the _name=value
  * more than one of these (value, index) pairs for the value group.
  * @see com.garronor.util.http.ParamTable
  * @see #getParamIndex
  */
    public void registerIndex(String name,String value,int index);
   
 /** For the given parameter name, returns the designated
  * value position index (of the name=value pair) as specified
  * by an environment setup.
  * @param _name the form parameter name string
  * @param _value the form parameter value string
  * @return valuePosition of the form element
  * @see #registerIndex
  * @see #getParamIndex
  */   
    public int getIndex(String name,String value);

 /** For the parameter name (not case-sensitive) in a form-encoded request,
  * returns the designated value position index (of the name=value pair) 
  * as specified by an environment setup.
  * @param _name the form parameter name string
  * @param _request the servlet request object for fetching form parameters
  * @return the valuePosition of the parameter in the name/value list
  * @see #registerIndex
  * @see #getValueCount
  */
    public int getParamIndex(String name,javax.servlet.http.HttpServletRequest request);

 /** Registered valuePositions, for a form parameter name. This should 
  * return 0 if the indices were not registered.
  * @param _name the form parameter name string
  * @return n position value of the in the name=value pair ordered list.
  * @see #registerIndex
  * @see #getIndex
  * @see #getParamIndex
  */
    public int getValueCount(String name);

 /**Returns unmodifiable iteratable table of the form fields and values
  *     @return an enumeration of the parameter names as element of 
  *             the LCHashtable
  *     @see java.util.Enumeration
  */
   public Enumeration paramNames();

 /**Returns unmodifiable iterable table of the form field valuePositions
  *     @return an enumeration of the Hashtables of the valuePositions
  *     @see java.util.Enumeration
  */
   public Enumeration paramMappings();

 /** Convenience method for fetching and iterating Form field values
  *     @param _name the form parameter name
  *     @return an enumeration of the registered values
  *     @see java.util.Enumeration
  */
   public Enumeration paramValues(String name);

 /** Convenience method for fetching and iterating form 
  *  field valuePositions, given a parameter name
  *     @param _name the form parameter name
  *     @return an enumeration of the valuePositions
  *     @see java.util.Enumeration
  */
   public Enumeration paramIndices(String name);

}
