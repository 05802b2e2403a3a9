/*
 * Exercises the DB layer against real H2 file databases in a temporary folder: create, read,
 * update, delete and query through a connection made by DBObject.newDbConnection, errors on a
 * duplicate table or unknown class, loading result sets into a ComparableTable, and which
 * statements stay open. Each test starts from a PEOPLE table of three rows built by connect, and
 * close closes the connection. TrackingH2 wraps its connection in proxies so a test can count
 * statements not yet closed.
 */
package com.garronor.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garronor.util.datastruct.ComparableTable;
import com.garronor.util.datastruct.ComparableTableException;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DBObjectTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private DB db;

  /** An H2 database whose connection keeps each statement it hands out until that is closed. */
  public static class TrackingH2 extends DBH2 {
    /**
     * Statements handed out and not yet closed; static, so shared by every TrackingH2 and kept
     * across tests.
     */
    static final Set open = new HashSet();

    public TrackingH2(String path) {
      super(path);
    }

    public void connect(String user, String pass) throws SQLException {
      super.connect(user, pass);
      // Replaces the connection that DBH2.connect stored in conn, so every statement the DB
      // methods create afterwards comes through the proxy.
      conn = (Connection)track(Connection.class, conn);
    }

    private static Object track(Class type, final Object target) {
      return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
          // close on a wrapped statement removes its target from open before the real close runs.
          if (method.getName().equals("close")) open.remove(target);
          Object result;
          try {
            result = method.invoke(target, args);
          } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers see the driver's own SQLException.
            throw e.getCause();
          }
          if (!(result instanceof Statement)) return result;
          open.add(result);
          // The proxy implements the declared return type, such as PreparedStatement from
          // prepareStatement, so the caller's cast to that interface holds.
          return track(method.getReturnType(), result);
        }
      });
    }
  }

  @Before
  public void connect() throws Exception {
    // Each test gets a new database file named test under its own temporary folder.
    db = DBObject.newDbConnection("com.garronor.util.db.DBH2", folder.getRoot().getPath() + File.separator + "test");
    db.connect("user", "");
    db.createTable("PEOPLE", "ID INT, NAME VARCHAR(32), STATE VARCHAR(32), PRIMARY KEY (ID)");
    db.create("PEOPLE", "1, 'ann', 'new'");
    db.create("PEOPLE", "2, 'bob', 'new'");
    db.create("PEOPLE", "3, 'cid', 'old'");
  }

  @After
  public void close() throws Exception {
    db.close();
  }

  private static String column(ResultSet rs, String name) throws SQLException {
    StringBuffer values = new StringBuffer();
    while (rs.next()) values.append(rs.getString(name) + " ");
    return values.toString().trim();
  }

  @Test
  public void crudThroughNewDbConnection() throws Exception {
    // read takes a long for a numeric key column and a String for a text one.
    assertEquals("bob", column(db.read("PEOPLE", "ID", 2L), "NAME"));
    assertEquals("3", column(db.read("PEOPLE", "NAME", "cid"), "ID"));
    db.update("PEOPLE", "ID", 1L, "STATE = 'done'");
    db.update("PEOPLE", "NAME", "bob", "STATE = 'done'");
    assertEquals("ann bob", column(db.query("PEOPLE", "ID", "STATE = 'done'"), "NAME"));
    db.delete("PEOPLE", "ID", 3L);
    db.delete("PEOPLE", "NAME", "ann");
    assertEquals("bob", column(db.readAll("PEOPLE", "ID"), "NAME"));
    // maxIndex answers as a string: after the deletes only ID 2 is left.
    assertEquals("2", db.maxIndex("PEOPLE", "ID"));
    db.dropTable("PEOPLE");
    try {
      db.readAll("PEOPLE", "ID");
      fail("the table was dropped");
    } catch (SQLException expected) {
    }
  }

  @Test
  public void onlyTheStatementBehindAReturnedResultStaysOpen() throws Exception {
    DB tracked = DBObject.newDbConnection(TrackingH2.class.getName(), folder.getRoot().getPath() + File.separator + "tracked");
    tracked.connect("user", "");
    try {
      tracked.createTable("T", "ID INT, NAME VARCHAR(32), PRIMARY KEY (ID)");
      tracked.create("T", "1, 'ann'");
      tracked.create("T", "2, 'bob'");
      tracked.create("T", "3, 'cid'");
      tracked.update("T", "ID", 1L, "NAME = 'abe'");
      tracked.update("T", "NAME", "bob", "NAME = 'bea'");
      tracked.delete("T", "ID", 3L);
      tracked.delete("T", "NAME", "abe");
      assertEquals("2", tracked.maxIndex("T", "ID"));
      // create, update, delete and maxIndex close their statements, leaving none open.
      assertEquals(0, TrackingH2.open.size());
      assertEquals("bea", column(tracked.readAll("T", "ID"), "NAME"));
      // readAll returns a live ResultSet, so its statement is the one still open.
      assertEquals(1, TrackingH2.open.size());
    } finally {
      tracked.close();
    }
  }

  @Test
  public void createTableTwiceAndUnknownClassFail() throws Exception {
    try {
      db.createTable("PEOPLE", "ID INT");
      fail("the table exists");
    } catch (SQLException expected) {
    }
    // The failed create leaves the connection usable.
    assertTrue(db.isAvailable());
    try {
      DBObject.newDbConnection("com.garronor.util.db.NoSuchDB", "x");
      fail("no such class");
    } catch (ClassNotFoundException expected) {
    }
  }

  @Test
  public void comparableTableRegistersResultSetColumns() throws Exception {
    ComparableTable table = new ComparableTable(new String[] {"ID", "NAME", "STATE"});
    table.register(db.readAll("PEOPLE", "ID"));
    assertEquals("{\"ann\",\"bob\",\"cid\"}", table.getColumn("name").toString());
    // The window 2 to 3 keeps bob and cid, and the earlier three rows are replaced, not added to.
    table.register(db.readAll("PEOPLE", "ID"), 2, 3);
    assertEquals(2, table.maxColumnSize());
    assertEquals("bob", table.getAt("NAME", 0));
    assertEquals("old", table.getAt("STATE", 1));
    try {
      table.getAt("STATE", 2);
      fail("the window holds two rows");
    } catch (ComparableTableException expected) {
    }
    // A query with no rows empties every column.
    table.register(db.query("PEOPLE", "ID", "ID > 3"), 0, 5);
    assertEquals(0, table.maxColumnSize());
    assertEquals("{}", table.getColumn("NAME").toString());
    try {
      // A result column the table lacks, here STATE, makes register throw.
      new ComparableTable(new String[] {"ID", "NAME"}).register(db.readAll("PEOPLE", "ID"));
      fail("STATE is not a column of the table");
    } catch (ComparableTableException expected) {
    }
  }
}
