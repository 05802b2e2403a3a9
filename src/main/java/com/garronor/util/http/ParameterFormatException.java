/*
 * Checked exception carrying an optional detail message; callers must catch or declare it.
 */
package com.garronor.util.http;

public class ParameterFormatException extends Exception {

  public ParameterFormatException(){
  }

  public ParameterFormatException(String msg){
    super(msg);
  }
}
