package com.garronor.util.dmldoc;

/**
 *
 * This exception is thrown when the DMLDoc builder encounters
 * a run-time error, such as:
 *<p>
 *
 *<ul>
 * <li> the data dataset associated with a replaceable item
 *      for an IF, IFNOT, LOOP, or a 1-shot was not found in the
 *      <em>model</em> ComparableTable.
 *</ul>
 *
 * The user should be aware that this exception
 * means that either (1) the view/model relationship has changed after the
 * instance of the DMLDoc has been created, or (2) the data view has been
 * improperly constructed.
 *
**/
public class DMLDocWriteException extends Exception{
 /**
  *  Construct an exception without any details.
 **/
   public DMLDocWriteException(){
      // Write errors come from rendering, never from parsing; every constructor here takes at most
      // a message.
      super();
   }

 /**
  *  Construct an exception with an error string.
  *
  * @param errMsg
  *     the String to report when the exception is
  *     output to an OutputStream.
 **/
   public DMLDocWriteException(String errMsg){
      super(errMsg);
   }

}
