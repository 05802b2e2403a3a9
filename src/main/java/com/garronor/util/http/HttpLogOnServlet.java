package com.garronor.util.http;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The class HttpLogOnServlet provides a basic framework for an HTTP Servlet
 * that offers a service that can be accessed by <em>any</em> user.
 *
 * The aim is to provide an abstract class upon which more practical Servlets
 * can be built.
 */
public abstract class HttpLogOnServlet extends HttpServlet implements ParamIndex {

  /**
   * Return the URI string used to redirect the post in the event that a
   * log-on is successful.
   */
  protected String logOnRedirectURI() {
    return "/";  // this is the home page.
  }

  /**
   * A GET request cannot be used to log on.
   */
  public final void doGet(javax.servlet.http.HttpServletRequest req, HttpServletResponse res)
    throws IOException, ServletException {
    super.doGet(req, res);
  }

  /**
   * A simple logging string
   */
  protected String doGetDispatch(HttpServletRequest req) throws Exception {
    return report(req, getClass().getName() +
      ".doGet: " + "request to log on should be handled by a subclass.");
  }


  /**
   * A POST is processed by validating any information that will indentify the
   * user.
   *
   * If <code>identifyUser(...)</code> returns a non-null value, it is stored in
   * the session and the client is redirected to the stored log-on target, or to
   * <code>logOnRedirectURI()</code> if there is none. If null is returned, then
   * process like a normal POST request.
   */
  public final void doPost(javax.servlet.http.HttpServletRequest req, HttpServletResponse res)
    throws IOException, ServletException {
    // The servlet request is wrapped in the package's own HttpServletRequest before identifyUser
    // sees it.
    String uid = identifyUser(new HttpServletRequest(req));
    if (uid != null) {
      // A new session replaces the old one, carrying its attributes, before the uid is stored.
      HttpSession session = renewSession(req);
      session.setAttribute(LOGON_ID, uid);
      // logon.target comes from HttpProtectedServlet, so after logging on the user goes back to
      // the page that redirected them.
      String post = (String)session.getAttribute(LOGON_TARGET);
      if (post != null)
        res.sendRedirect(post);
      else
        res.sendRedirect(logOnRedirectURI());
    } else
      super.doPost(req, res);
  }

  /**
   * Replaces any existing session of the request with a new one, carrying
   * over its attributes.
   */
  private static HttpSession renewSession(javax.servlet.http.HttpServletRequest req) {
    Map attributes = new HashMap();
    HttpSession old = req.getSession(false);
    if (old != null) {
      try {
        // The attributes are copied out before invalidate, since an invalidated session can no
        // longer be read.
        for (Enumeration e = old.getAttributeNames(); e.hasMoreElements();) {
          String name = (String)e.nextElement();
          attributes.put(name, old.getAttribute(name));
        }
        old.invalidate();
      } catch (IllegalStateException ise) {}
    }
    // Any earlier session was invalidated above, so passing true here yields a fresh session.
    HttpSession session = req.getSession(true);
    for (Iterator i = attributes.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry)i.next();
      session.setAttribute((String)entry.getKey(), entry.getValue());
    }
    return session;
  }

  /**
   * Reports a failed attempt to log on.
   */
  protected String doPostDispatch(HttpServletRequest req) throws Exception {
    return report(req, getClass().getName() +
      ".doPostDispatch: " + "failed attempt to log on.");
  }


  /**
   * Return any string that you like to represent a unique identifier for the user
   * associated with the post included in the request.
   *
   * If <code>null</code>, (or not implemented) then the post path is followed.
   */
  protected String identifyUser(HttpServletRequest req) {
    // Returning null makes doPost fall through to the parent, where doPostDispatch reports a
    // failed log-on.
    return null;
  }

  /**
   * Returns HTTP Servlet Info.
   */
  public String getServletInfo() {
    return getClass().getName() + " (subclass of) " +
      "com.garronor.util.http.HttpLogOnServlet: " +
      "An abstract specialization of the com.garronor.util.http.HttpServlet class." +
      "Provides a framework for a servlet offering session log-on functionality. " +
      "Copyright (c) 2001 Sample Vendor Inc.";
  }
}
