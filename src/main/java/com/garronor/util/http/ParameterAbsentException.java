/*
 * Checked exception carrying an optional detail message; callers must catch or declare it.
 */
package com.garronor.util.http;

public class ParameterAbsentException extends Exception {

  public ParameterAbsentException(){
  }

  public ParameterAbsentException(String msg){
    super(msg);
  }
}
