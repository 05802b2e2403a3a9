/*
 * Runs a scripted check against a remote database from the command line. main builds a DBRemote by
 * reflection, connects, creates a two-column table, inserts two rows, prints them, drops the table
 * and closes, printing a line after each step. Any SQLException ends the run with a close attempt.
 */
package com.garronor.util.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DBRemoteTest {

  /**
   * The host comes from the db.host system property and falls back to the default when that
   * property is unset.
   */
  private static final String HOST = System.getProperty("db.host", "db-host.example");
  private static final String PATH = "/export/home/devuser/jbproject/GarroNor/Components/Utilities/DBConnection/db";
  private static final String USER = "user";
  private static final String PASS = "";

  private DBRemote dbr;
  private String tableName;

  /**
   * className must name a class with a public (String, String) constructor taking host and path. A
   * dbName of test gives PATH/test, and any reflective failure surfaces as ClassNotFoundException.
   */
  public DBRemoteTest(String className, String dbName, String tableName) throws ClassNotFoundException { 
    Class[] argType = {Class.forName("java.lang.String"),
		       Class.forName("java.lang.String")};
    Object[] arg = {HOST, PATH + "/" + dbName};
    try {
      dbr = (DBRemote)Class.forName(className).getConstructor(argType).newInstance(arg);
    } catch(Exception ex) { 
      throw new ClassNotFoundException("DBRemoteTest: constructor: dbr failed:" + ex.getMessage());
    }
    this.tableName = tableName;
  }

  /**
   * The row is committed on the connection here; if the insert reports any count other than one
   * changed row, it is rolled back first.
   */
  protected void appendRow(String id, String state) throws SQLException {
    PreparedStatement statement = dbr.getConnection()
		.prepareStatement("INSERT INTO " + tableName + " (ID, STATE) VALUES (?, ?)");
    statement.setString(1, id);
    statement.setString(2, state);
    if(statement.executeUpdate() != 1) { 
		dbr.getConnection().rollback();
		throw new SQLException("DBRemoteTest.appendRow: could not create row:<" + id + ">");
    }
    dbr.getConnection().commit();
    if(statement != null) statement.close();
  }

  protected ResultSet getRows() throws SQLException { 
    Statement statement = dbr.getConnection().createStatement();
    statement.closeOnCompletion();  // closed with the rows
    return statement.executeQuery("SELECT * FROM " + tableName);
  }

  public static void main(String args[]) { 
    DBRemoteTest dbt = null;
    try {
      // Expects three arguments: the class name, the database name and the table name.
      dbt = new DBRemoteTest(args[0], args[1], args[2]);
      dbt.dbr.connect(USER, PASS);
      System.out.println("DBRemoteTest: connection established.");
      System.out.println("DBRemoteTest: driver: " + dbt.dbr.getDriver());
      System.out.println("DBRemoteTest: db available: " + dbt.dbr.isAvailable());
		
      // ID is the primary key, so inserting the same id twice raises SQLException and ends the
      // run.
      dbt.dbr.createTable(dbt.tableName, "ID VARCHAR(32), STATE VARCHAR(32), PRIMARY KEY (ID)");
      System.out.println("DBRemoteTest: table constructed.");
		
      dbt.appendRow("id-001", "state-0001");
      System.out.println("DBRemoteTest: row appended.");
		
      dbt.appendRow("id-002", "state-0002");
      System.out.println("DBRemoteTest: row appended.");
		
      ResultSet result = dbt.getRows();
      while(result.next()) { 
	System.out.println("DBRemoteTest: row:(" + result.getString(1) + ", " + result.getString(2) + ")");
      }
      result.close();
		
      dbt.dbr.dropTable(dbt.tableName);
      System.out.println("DBRemoteTest: table deleted.");
		
      dbt.dbr.close();
      System.out.println("DBRemoteTest: connection closed.");
      System.out.println("DBRemoteTest: db available: " + dbt.dbr.isAvailable());
		
    } catch(SQLException ex) { 
	System.out.println("DBRemoteTest: SQLException: " + ex.getMessage());
	// dbt is already set at this point, since the constructor throws only ClassNotFoundException;
	// a failure while closing is ignored.
	try { dbt.dbr.close(); } catch(SQLException ex2) {}
    } catch(ClassNotFoundException ex) {
	System.out.println("DBRemoteTest: ClassNotFoundException: " + ex.getMessage());
    }
  }

}
