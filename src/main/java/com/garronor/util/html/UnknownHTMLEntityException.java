package com.garronor.util.html;

/**
 * The exception UnknownHTMLEntityException is used to track errors
 * in the dictionary.
 */
public class UnknownHTMLEntityException extends Exception {
    
  /**
   * Default constructor.
   */
  public UnknownHTMLEntityException() {}
  
  /**
   * Specialized for string descriptions of the exception.
   */
  public UnknownHTMLEntityException(String s) {
    // The message is passed to Exception, and getMessage() returns it.
    super(s);
  }
}
