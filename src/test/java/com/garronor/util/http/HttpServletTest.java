/*
 * Runs servlet subclasses of this package in one TestServer for the whole class and checks them
 * over HTTP: the default report page, POST dispatch, exceptions turned into the report,
 * case-insensitive parameter indices, static configuration read by setConfig, session state, and
 * the log-on, protected page and log-off cycle. The session tests expect the server object to
 * carry the session from one request to the next, and status and location describe the last
 * response.
 */
package com.garronor.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpServletTest {

  /** Registers a parameter's values; answers with the default report unless a test asks otherwise. */
  static class Probe extends HttpServlet {
    Probe() {
      // Values are registered mixed-case; the report lists them lower-case, and getParamIndex
      // matches any case.
      registerIndices("Color", new String[] {"Red", "Green"});
    }

    protected String doGetDispatch(HttpServletRequest request) throws Exception {
      // A fail parameter makes dispatch throw, so the exception comes back as the report page.
      if (request.getParameter("fail") != null) throw new Exception("dispatch broke");
      if (request.getParameter("color") != null) return "index " + getParamIndex("color", request);
      return super.doGetDispatch(request);
    }

    protected String doPostDispatch(HttpServletRequest request) throws Exception {
      return "posted " + request.getParameter("a");
    }
  }

  static class Counter extends HttpSessionServlet {
    protected String doGetDispatch(HttpServletRequest request, HttpSession session) throws Exception {
      Integer count = (Integer)session.getAttribute("count");
      // Starts at 1 on the first request of a session.
      count = new Integer(count == null ? 1 : count.intValue() + 1);
      session.setAttribute("count", count);
      return "count " + count;
    }
  }

  static class LogOn extends HttpLogOnServlet {
    protected String identifyUser(HttpServletRequest request) {
      // Only the password secret logs on; otherwise null refuses the attempt.
      return "secret".equals(request.getParameter("pass")) ? request.getParameter("user") : null;
    }
  }

  static class Private extends HttpProtectedServlet {
    protected String doGetDispatch(HttpServletRequest request) throws Exception {
      // Reads the user id the log-on stored under logon.uid.
      return "hello " + request.getSession().getAttribute("logon.uid");
    }
  }

  static class LogOff extends HttpLogOffServlet {
  }

  private static TestServer server;

  @BeforeClass
  public static void start() throws Exception {
    server = new TestServer().add(new Probe(), "/report").add(new Counter(), "/count")
      .add(new LogOn(), "/logon").add(new Private(), "/private").add(new LogOff(), "/logoff")
      .add(new ConfServlet(), "/conf")
      .start();
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  @Test
  public void getAnswersTheReportPage() throws Exception {
    String page = server.get("/report?x=1&y=2");
    assertEquals(200, server.status);
    assertTrue(page, page.contains("<td>" + Probe.class.getName() + "</td>"));
    assertTrue(page, page.contains("<td>GET</td>"));
    // The query string is HTML-encoded in the report, hence &amp;.
    assertTrue(page, page.contains("<td>x=1&amp;y=2</td>"));
    assertTrue(page, page.contains("<td>/report</td>"));
    assertTrue(page, page.contains("this is the default doGetDispatch response."));
    assertTrue(page, page.contains("<tr><td>color</td><td>{ red | green }</td></tr>"));
  }

  @Test
  public void postReachesDoPostDispatch() throws Exception {
    String page = server.request("POST", "/report", "application/x-www-form-urlencoded", "a=b".getBytes("UTF-8"));
    assertEquals("posted b", page.trim());
  }

  @Test
  public void dispatchExceptionComesBackAsTheReport() throws Exception {
    String page = server.get("/report?fail=1");
    assertTrue(page, page.contains("java.lang.Exception: dispatch broke"));
    assertTrue(page, page.contains("<td>fail=1</td>"));
  }

  @Test
  public void getParamIndexIgnoresCaseAndRefusesUnknownValues() throws Exception {
    assertEquals("index 1", server.get("/report?color=GREEN").trim());
    assertEquals("index 0", server.get("/report?color=red").trim());
    // A value never registered gives -1 rather than an error.
    assertEquals("index -1", server.get("/report?color=blue").trim());
  }

  @Test
  public void setConfigSetsStaticFieldsFromTheClassResource() throws Exception {
    assertEquals("mauve large", server.get("/conf").trim());
  }

  @Test
  public void setConfigRefusesBadLinesAndUnknownFields() {
    // A line of three tokens, a field the class lacks, and a missing resource each make setConfig
    // throw ServletException.
    String[] bad = {"ConfThreeTokens.conf", "ConfUnknownField.conf", "ConfMissing.conf"};
    for (int i = 0; i < bad.length; i++) {
      try {
        new ConfServlet().setConfig(bad[i]);
        fail(bad[i]);
      } catch (ServletException expected) {
      }
    }
  }

  @Test
  public void sessionServletKeepsTheSession() throws Exception {
    assertEquals("count 1", server.get("/count").trim());
    // The second request sees the count the first stored, so the session lasted between them.
    assertEquals("count 2", server.get("/count").trim());
  }

  @Test
  public void logOnReachesTheProtectedPageUntilLogOff() throws Exception {
    server.get("/private");
    assertEquals(302, server.status);
    // Without a log-on, the protected page redirects to /logon.
    assertEquals(server.url("/logon"), server.location);

    String page = server.request("POST", "/logon", "application/x-www-form-urlencoded", "user=ann&pass=wrong".getBytes("UTF-8"));
    assertEquals(200, server.status);
    assertTrue(page, page.contains("failed attempt to log on"));

    server.request("POST", "/logon", "application/x-www-form-urlencoded", "user=ann&pass=secret".getBytes("UTF-8"));
    // A good password redirects back to /private, which now greets ann.
    assertEquals(302, server.status);
    assertEquals(server.url("/private"), server.location);
    assertEquals("hello ann", server.get("/private").trim());

    page = server.get("/logoff");
    assertTrue(page, page.contains("authorized session terminated"));
    server.get("/private");
    // After log-off the protected page redirects again.
    assertEquals(302, server.status);
  }
}

/** Its fields are set by setConfig() from ConfServlet.conf beside it. */
class ConfServlet extends HttpServlet {
  /**
   * Public static fields setConfig fills by name; the expected values, mauve and large, come from
   * ConfServlet.conf.
   */
  public static String COLOR;
  public static String SIZE;

  public void init() throws ServletException {
    // The container calls init before the servlet serves its first request, so the fields are set
    // before any GET.
    setConfig();
  }

  protected String doGetDispatch(HttpServletRequest request) throws Exception {
    return COLOR + " " + SIZE;
  }
}
