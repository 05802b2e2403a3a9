/*
 * Runs the DBTest and DBRemoteTest console programs against H2, once on a local file database and
 * once through an H2 TCP server started for the test, and compares what each prints with a fixed
 * script of lines.
 */
package com.garronor.util.db;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.h2.tools.Server;
import org.junit.Test;

public class DBProgramsTest {

  private static final String[] LINES = {
    "connection established.", "driver: class org.h2.Driver", "db available: true", "table constructed.",
    "row appended.", "row appended.", "row:(id-001, state-0001)", "row:(id-002, state-0002)",
    "table deleted.", "connection closed.", "db available: false"
  };

  private static String expected(String program) {
    StringBuffer text = new StringBuffer();
    // Each line carries the program's name as prefix and ends with the platform line separator.
    for (int i = 0; i < LINES.length; i++) text.append(program + ": " + LINES[i] + System.lineSeparator());
    return text.toString();
  }

  /** Runs a program's main and returns what it printed. */
  private static String run(String program, String[] args) throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      if (program.equals("DBTest")) DBTest.main(args);
      else DBRemoteTest.main(args);
    } finally {
      // Restored in finally so a failing program does not leave System.out captured for later
      // tests.
      System.setOut(out);
    }
    return printed.toString();
  }

  private static String table() {
    // A new table name per run, so leftovers from earlier runs cannot collide.
    return "T" + System.nanoTime();
  }

  @Test
  public void dbTestRunsAgainstAnH2FileDatabase() throws Exception {
    assertEquals(expected("DBTest"), run("DBTest", new String[] {"com.garronor.util.db.DBH2", "unittest", table()}));
  }

  @Test
  public void dbRemoteTestRunsAgainstAnH2TcpServer() throws Exception {
    ServerSocket socket = new ServerSocket(0);
    int port = socket.getLocalPort();
    // Binding port 0 finds a free port, released again for the H2 server to take.
    socket.close();
    Server server = Server.createTcpServer(new String[] {"-tcpPort", String.valueOf(port), "-ifNotExists"}).start();
    System.setProperty("db.host", "localhost:" + port);
    try {
      assertEquals(expected("DBRemoteTest"),
                   run("DBRemoteTest", new String[] {"com.garronor.util.db.DBRemoteH2", "unittest", table()}));
    } finally {
      server.stop();
    }
  }
}
