/*
 * Checked exception that MultiForm throws when reading or parsing multipart request data fails.
 */
package com.garronor.util.http;

public class MultiFormException extends Exception {

  public MultiFormException(){
  }

  public MultiFormException(String msg){
    super(msg);
  }
}
