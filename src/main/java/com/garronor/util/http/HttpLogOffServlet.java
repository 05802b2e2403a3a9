package com.garronor.util.http;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * The class HttpLogOffServlet provides a basic framework for an HTTP Servlet
 * that terminates <em>any</em> session associated with a request, and then
 * treats the request like any basic HttpServlet request.
 */
public abstract class HttpLogOffServlet extends HttpServlet implements ParamIndex {

  /**
   * Invalidates the session of the request if there is one, and then treat the
   * request like an instance of HttpServlet.
   */
  public final void doGet(javax.servlet.http.HttpServletRequest req, HttpServletResponse res)
    throws IOException, ServletException {
    try {
      // getSession() creates a session when the request has none, so the invalidate always has
      // something to act on.
      req.getSession().invalidate();
    } catch (IllegalStateException ise) {}
    // The session is invalidated before the parent handles the request, so the dispatch always
    // runs with the session already ended.
    super.doGet(req, res);
  }

  /**
   * Reports that the authorized session was terminated.
   */
  protected String doGetDispatch(HttpServletRequest req) throws Exception {
    return report(req, getClass().getName() +
      ".doGetDispatch: " + "authorized session terminated.");
  }

  /**
   * Invalidates the session of the request if there is one, and then treat the
   * request like an instance of HttpServlet.
   */
  public final void doPost(javax.servlet.http.HttpServletRequest req, HttpServletResponse res)
    throws IOException, ServletException {
    try {
      req.getSession().invalidate();
    } catch (IllegalStateException ise) {}
    super.doPost(req, res);
  }

  /**
   * Reports that the authorized session was terminated.
   */
  protected String doPostDispatch(HttpServletRequest req) throws Exception {
    return report(req, getClass().getName() +
      ".doPostDispatch: " + "authorized session terminated.");
  }


  /**
   * Returns HTTP Servlet Info.
   */
  public String getServletInfo() {
    return getClass().getName() + " (subclass of) " +
      "com.garronor.util.http.HttpLogOffServlet: " +
      "An abstract specialization of the com.garronor.util.http.HttpServlet class." +
      "Provides a framework for a servlet offering session log-off functionality. " +
      "Copyright (c) 2001 Sample Vendor Inc.";
  }
}
