package com.garronor.util.http;

/**
 The simple HttpServletRequest object: the servlet container's request, wrapped
 before it is handed to the dispatch methods of the servlets in this package.
 @see javax.servlet.http.HttpServletRequestWrapper
 */
public class HttpServletRequest extends javax.servlet.http.HttpServletRequestWrapper {

  /**
   * Every call goes to the wrapped container request. A null request is refused.
   */
  public HttpServletRequest(javax.servlet.http.HttpServletRequest request){
    super(request);
  }
}
