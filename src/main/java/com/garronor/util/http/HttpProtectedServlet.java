package com.garronor.util.http;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The class HttpProtectedServlet provides a basic framework for an HTTP Servlet
 * that will <em>only</em> operate in the context of a session, otherwise the
 * request is redirected.  By default, this behavior is provided by associating
 * a userID with the Http session.
 *
 * The aim is to provide an abstract class upon which more practical Servlets
 * can be built.
 */
public abstract class HttpProtectedServlet extends HttpServlet implements ParamIndex {

  /**
   * Return the URI string used to redirect the request in the event that a
   * valid session cannot be determined.
   */
  protected String protectedRedirectURI() {
    return "/logon";
  }

  /**
   * A GET is filtered based upon the presence of an authorized session.
   * The following session attributes are required:
   * <ul>
   * <li>logon.uid</li>
   * </ul>
   *
   * Assuming such an attribute is present, the normal GET request is invoked.
   * Otherwise the request URL is stored in the session as the log-on target
   * and a redirect is executed.
   */
  public final void doGet(javax.servlet.http.HttpServletRequest req, HttpServletResponse res)
    throws IOException, ServletException {
    HttpSession session = req.getSession();
    // The check rests only on logon.uid being present; its value is never examined.
    if (session.getAttribute(LOGON_ID) == null) {
      // The URL kept here is the one HttpLogOnServlet redirects to once a log-on succeeds.
      session.setAttribute(LOGON_TARGET, req.getRequestURL().toString());
      res.sendRedirect(protectedRedirectURI());
    } else {
      // The target is removed only on GET, so a POST that passes the check keeps any target set
      // earlier.
      session.removeAttribute(LOGON_TARGET);
      super.doGet(req, res);
    }
  }

  /**
   * Default GET response.
   */
  protected String doGetDispatch(HttpServletRequest req) throws Exception {
    return report(req, getClass().getName() +
      ".doGetDispatch: " + "this is the default doGetDispatch response.");
  }


  /**
   * A POST is filtered based upon the presence of an authorized session.
   * The following session attributes are required:
   * <ul>
   * <li>logon.uid</li>
   * </ul>
   */
  public final void doPost(javax.servlet.http.HttpServletRequest req, HttpServletResponse res)
    throws IOException, ServletException {
    // A redirected POST comes back as a GET, so the form data it carried is lost.
    HttpSession session = req.getSession();
    if (session.getAttribute(LOGON_ID) == null) {
      session.setAttribute(LOGON_TARGET, req.getRequestURL().toString());
      res.sendRedirect(protectedRedirectURI());
    } else
      super.doPost(req, res);
  }

  /**
   * Default POST response.
   */
  protected String doPostDispatch(HttpServletRequest req) throws Exception {
    return report(req, getClass().getName() +
      ".doPostDispatch: " + "this is the default doPostDispatch response.");
  }


  /**
   * Returns HTTP Servlet Info.
   */
  public String getServletInfo() {
    return getClass().getName() + " (subclass of) " +
      "com.garronor.util.http.HttpProtectedServlet: " +
      "An abstract specialization of the com.garronor.util.http.HttpServlet class." +
      "Provides a framework for a servlet that can only be accessed in the context of " +
      "an authorized session. " +
      "Copyright (c) 2001 Sample Vendor Inc.";
  }
}
