/*
 * Starts Jetty on a port the system picks, serves the added servlets under paths of one context,
 * and sends requests to them with HttpURLConnection. Call add before start, then request, get or
 * url, and finally stop. Each request replays the cookie kept from earlier responses and stores
 * its own status and Location header for the caller to read.
 */
package com.garronor.util.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import javax.servlet.Servlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Runs servlets in an embedded Jetty on a free loopback port, and talks HTTP to them as one client
 * that keeps its session cookie.
 */
class TestServer {
  /**
   * Port 0 lets the system choose a free port, which url reads back from the first connector.
   */
  private final Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
  private final ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
  /**
   * Holds only the name=value pair of the latest Set-Cookie and is sent with every later request.
   */
  private String cookie;
  int status;
  String location;

  TestServer add(Servlet servlet, String path) {
    context.addServlet(new ServletHolder(servlet), path);
    return this;
  }

  TestServer start() throws Exception {
    server.setHandler(context);
    server.start();
    return this;
  }

  void stop() throws Exception {
    server.stop();
  }

  /**
   * The port is known only after start has bound the connector.
   */
  String url(String path) {
    return "http://127.0.0.1:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + path;
  }

  String get(String path) throws IOException {
    return request("GET", path, null, null);
  }

  /** Sends one request without following a redirect; returns the body, sets status and location. */
  String request(String method, String path, String contentType, byte[] body) throws IOException {
    HttpURLConnection c = (HttpURLConnection)new URL(url(path)).openConnection();
    // A redirect comes back as its status and location instead of being followed.
    c.setInstanceFollowRedirects(false);
    c.setRequestMethod(method);
    if (cookie != null) c.setRequestProperty("Cookie", cookie);
    if (body != null) {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", contentType);
      OutputStream out = c.getOutputStream();
      out.write(body);
      out.close();
    }
    status = c.getResponseCode();
    location = c.getHeaderField("Location");
    String setCookie = c.getHeaderField("Set-Cookie");
    // Splitting on ";" drops attributes such as Path and keeps "name=value".
    if (setCookie != null) cookie = setCookie.split(";")[0];
    // For status 400 and above getInputStream throws, so the error stream is read instead; it may
    // be null, which the loop treats as an empty body.
    InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; in != null && (n = in.read(buffer)) != -1; ) text.write(buffer, 0, n);
    c.disconnect();
    // The body is decoded as UTF-8 whatever charset the response declares.
    return text.toString("UTF-8");
  }
}
