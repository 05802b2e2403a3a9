/*
 * Serves one example subclass of each kind of servlet base class in com.garronor.util.http from
 * embedded Jetty: a report, a session visit counter, a log-on, a page behind it, a log-off and a
 * multipart upload lister. main maps each to its own path in one session-enabled context and
 * serves until the server is stopped.
 */
import com.garronor.util.http.HttpLogOffServlet;
import com.garronor.util.http.HttpLogOnServlet;
import com.garronor.util.http.HttpProtectedServlet;
import com.garronor.util.http.HttpServlet;
import com.garronor.util.http.HttpServletRequest;
import com.garronor.util.http.HttpSessionServlet;
import com.garronor.util.http.MultiForm;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Hosts concrete subclasses of the com.garronor.util.http servlet base classes in embedded Jetty,
 * on loopback, on the port given as the argument (8080 without one).
 */
public class ExampleServer {

  /** The default page is the report, listing the registered values of "color". */
  public static class Report extends HttpServlet {
    public Report() {
      // The report page lists these registered values, and getParamIndex maps a request's color to
      // its position in this array.
      registerIndices("color", new String[] {"red", "green", "blue"});
    }
  }

  /** Counts the visits in the session. */
  public static class Visits extends HttpSessionServlet {
    protected String doGetDispatch(HttpServletRequest request, HttpSession session) {
      Integer visits = (Integer)session.getAttribute("visits");
      // A missing attribute means the first request of this session, so counting starts at 1.
      visits = visits == null ? 1 : visits + 1;
      session.setAttribute("visits", visits);
      return "visits in this session: " + visits;
    }
  }

  /** Accepts any non-empty "user" parameter. */
  public static class LogOn extends HttpLogOnServlet {
    protected String identifyUser(HttpServletRequest request) {
      String user = request.getParameter("user");
      // An absent or empty user yields null, which refuses the log-on; any other string becomes
      // the logged-on identity.
      return user == null || user.isEmpty() ? null : user;
    }
  }

  /**
   * Answered only after a log-on; it greets the user id that the log-on stored in the session
   * under LOGON_ID.
   */
  public static class Private extends HttpProtectedServlet {
    protected String doGetDispatch(HttpServletRequest request) {
      return "hello " + request.getSession().getAttribute(LOGON_ID);
    }
  }

  /**
   * Overrides nothing: a request here ends the authorized session through inherited behaviour.
   */
  public static class LogOff extends HttpLogOffServlet {
  }

  /** Lists each part of a multipart form: its name, and its value or its file name and size. */
  public static class Upload extends HttpServlet {
    protected String doPostDispatch(HttpServletRequest request) throws Exception {
      MultiForm form = new MultiForm(request);
      StringBuilder parts = new StringBuilder();
      // getNextParam moves to the next part and gives null after the last, so the filename and
      // value calls below refer to the part just reached.
      for (String name = form.getNextParam(); name != null; name = form.getNextParam()) {
        if (form.getParamFilename() != null) {
          ByteArrayOutputStream file = new ByteArrayOutputStream();
          form.writeParamValue(file);
          parts.append(name + ": file " + form.getParamFilename() + ", " + file.size() + " bytes\n");
        } else {
          parts.append(name + ": " + form.getParamValue() + "\n");
        }
      }
      return parts.toString();
    }
  }

  public static void main(String[] args) throws Exception {
    // A non-numeric argument makes parseInt throw before the server is built.
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    // SESSIONS gives the context a session manager, which the session, log-on and protected
    // servlets need.
    ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
    context.addServlet(new ServletHolder(new Report()), "/report");
    context.addServlet(new ServletHolder(new Visits()), "/session");
    context.addServlet(new ServletHolder(new LogOn()), "/logon");
    context.addServlet(new ServletHolder(new Private()), "/private");
    context.addServlet(new ServletHolder(new LogOff()), "/logoff");
    context.addServlet(new ServletHolder(new Upload()), "/upload");
    // join blocks main until the server stops.
    Server server = new Server(new InetSocketAddress("127.0.0.1", port));
    server.setHandler(context);
    server.start();
    server.join();
  }
}
