/*
 * Runs a scripted check against a database from the command line. main builds a DB by reflection
 * from a class name, connects, creates a two-column table, inserts two rows, prints them, drops
 * the table and closes, printing a line after each step.
 */
package com.garronor.util.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DBTest {

  private static final String PATH = "/export/home/devuser/jbproject/GarroNor/Components/Utilities/DBConnection/db";
  private static final String USER = "user";
  private static final String PASS = "";

  private DB db;
  private String tableName;

  /**
   * className needs a public constructor taking one String, the database path. A path argument of
   * test gives PATH/test, and any reflective failure surfaces as ClassNotFoundException.
   */
  public DBTest(String className, String path, String tableName) throws ClassNotFoundException { 
    Class[] argType = {Class.forName("java.lang.String")};
		Object[] arg = {PATH + "/" + path};
    try {
      db = (DB)Class.forName(className).getConstructor(argType).newInstance(arg); 
    } catch(Exception ex) { 
      throw new ClassNotFoundException("DBTest: constructor: " + ex.getMessage());
    }
    this.tableName = tableName;
  }

  protected void appendRow(String id, String state) throws SQLException {
    PreparedStatement statement = db.getConnection()
		.prepareStatement("INSERT INTO " + tableName + " (ID, STATE) VALUES (?, ?)");
    statement.setString(1, id);
    statement.setString(2, state);
    // If the insert reports any count other than one, it is rolled back before failing; otherwise
    // the row is committed on the connection.
    if(statement.executeUpdate() != 1) { 
		db.getConnection().rollback();
		throw new SQLException("DBTest.appendRow: could not create row:<" + id + ">");
    }
    db.getConnection().commit();
    if(statement != null) { 
      statement.close();
    }
  }

  /**
   * Closing the returned rows also closes their statement, so the caller must close them, as main
   * does.
   */
  protected ResultSet getRows() throws SQLException { 
    Statement statement = db.getConnection().createStatement();
    statement.closeOnCompletion();  // closed with the rows
    return statement.executeQuery("SELECT * FROM " + tableName);
  }

  public static void main(String args[]) { 
    DBTest dbt = null;
    try {
      // Expects three arguments: the driver class name, the database path under PATH, and the
      // table name.
      dbt = new DBTest(args[0], args[1], args[2]);
      dbt.db.connect(USER, PASS);
      System.out.println("DBTest: connection established.");
      System.out.println("DBTest: driver: " + dbt.db.getDriver());
      System.out.println("DBTest: db available: " + dbt.db.isAvailable());
		
      dbt.db.createTable(dbt.tableName, "ID VARCHAR(32), STATE VARCHAR(32), PRIMARY KEY (ID)");
      System.out.println("DBTest: table constructed.");
		
      dbt.appendRow("id-001", "state-0001");
      System.out.println("DBTest: row appended.");
		
      dbt.appendRow("id-002", "state-0002");
      System.out.println("DBTest: row appended.");
		
      ResultSet result = dbt.getRows();
      // Columns are read by position: 1 is ID and 2 is STATE, as declared in the createTable call.
      while(result.next()) { 
	System.out.println("DBTest: row:(" 
			   + result.getString(1) + ", " 
			   + result.getString(2) + ")");
      }
      result.close();
		
      dbt.db.dropTable(dbt.tableName);
      System.out.println("DBTest: table deleted.");
		
      dbt.db.close();
      System.out.println("DBTest: connection closed.");
      System.out.println("DBTest: db available: " + dbt.db.isAvailable());
		
    } catch(SQLException ex) { 
      System.out.println("DBTest: SQLException: " + ex.getMessage());
      // dbt is non-null here because the constructor throws only ClassNotFoundException; a failure
      // while closing is ignored.
      try { dbt.db.close(); } catch(SQLException ex2) {}
    } catch(ClassNotFoundException ex) {
      System.out.println("DBTest: ClassNotFoundException: " + ex.getMessage());
    }
  }

}
