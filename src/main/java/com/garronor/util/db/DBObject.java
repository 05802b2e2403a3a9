package com.garronor.util.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 
 <p><h2>DBObject</h2></p>
 
 <p>Basic support for a database connection.</p>
 
 <p><i>A DBObject area:</i></p>
 <p><i><ul>
 <li> A Class 
 <li> A Driver 
 <li> A Protocol 
 <li> A Path 
 <li> A Connection 
 <li> A Database
 </ul></i></p>
 <p><i><ul>
 <li> A Class must allow to be instaciated.
 <li> A Driver must be loadable by a Class Loader.
 <li> A Protocol must be defined.
 <li> A Path must exist and be readable by the Class Loader.
 <li> A Connection must be created considering the Protocol and the Path.
 <li> A Database must be accessed using a Connection.
 </ul></i></p>
 
 <p>[Notes:<ul>
 <li> The Path must be known by the Protocol's handler.
 </ul>]</p>
 
 */

public abstract class DBObject implements DB { 

	/**
	 * Null until a subclass connect assigns it; only createTable and dropTable check it, so the
	 * other operations require a prior connect.
	 */
	protected Connection conn;
	protected String protocol;
	protected String path;

	/**
	Returns a DB connection iff "className" is a fully qualified class name that implements the <tt>DB</tt> interface, and "path" is a valid path associated with the database whose class name is "className".<br>
	If "className" is not defined this method throws ClassNotFoundException.
	@param className name of the actual class implementing <tt>DB</tt> static interface
	@param path path of the database
	@return a <tt>DB</tt> object, iff "className" implements the interface
	@throws ClassNotFoundException if "className" is not found or invalid
	*/
	public static synchronized DB newDbConnection(String className, String path) 
		throws ClassNotFoundException { 
		// The target class needs a public constructor taking one String, the path. Any failure to
		// load, construct or cast to DB is reported as ClassNotFoundException.
		Class[] argType = {Class.forName("java.lang.String")};
		Object[] arg = {path};
		try {
			return (DB)Class.forName(className).getConstructor(argType).newInstance(arg);
		} catch(Exception ex) { 
			throw new ClassNotFoundException("DB: newDbConnection(String, String): unable to create a DB with class named: [" + className + "]");
		}
	}

	public synchronized boolean isAvailable() { 
		if(conn == null) { 
			return false;
		} else { 
			try {
				// Availability is the driver's transaction support, and false when there is no
				// connection or the metadata call fails.
				return conn.getMetaData().supportsTransactions();
			} catch(SQLException ex) { 
				return false;
			}
		}
	}

	public String getProtocol() { return protocol; }

	public String getPath() { return path; }

	public Connection getConnection() throws SQLException { 
		return conn;
	}

	public String className() { 
		return this.getClass().getName();
	}

	public synchronized void createTable(String tableName, String constModifiers) 
		throws SQLException {
		if(conn != null) { 
			// The caller's auto-commit setting is saved, switched off so the statement can be
			// committed or rolled back explicitly, and restored in the finally block whatever the
			// outcome.
			boolean autocommit = conn.getAutoCommit();
			conn.setAutoCommit(false);
			Statement statement = null;
			try {
				statement = conn.createStatement();
				statement.executeUpdate("CREATE TABLE " + tableName
							+ " (" + constModifiers + ")");
				statement.close();
				conn.commit();
			} catch(SQLException ex) { 
				try {
					try {
						conn.rollback();
					} catch(SQLException ex2) { 
						throw new SQLException(className() + ".createTable: rollback failed: " + ex2.getMessage());
					}
				} catch(Throwable ex3) { 
					// any failure of the rollback is reported as the original failure
					throw new SQLException(className() + ".createTable: failed: " + ex.getMessage());
				}
				// Reached after a successful rollback; callers see the same message whether or not
				// the rollback worked.
				throw new SQLException(className() + ".createTable: failed: " + ex.getMessage());
			} finally { 
				// On success the statement is already closed; closing a closed Statement has no
				// effect in JDBC.
				if(statement != null) statement.close();
				conn.setAutoCommit(autocommit);
			}  
		} else { 
			throw new SQLException(className() + ".createTable: connection not open.");
		}
	}

	public synchronized void dropTable(String tableName) throws SQLException {
		if(conn != null) { 
			boolean autocommit = conn.getAutoCommit();
			conn.setAutoCommit(false);
			Statement statement = null;
			try {
				statement = conn.createStatement();
				statement.executeUpdate("DROP TABLE " + tableName);
				statement.close();
				conn.commit();
			} catch(SQLException ex) { 
				try {
					try {
						conn.rollback();
					} catch(SQLException ex2) { 
						throw new SQLException(className() + ".dropTable: rollback failed: " + ex2.getMessage());
					}
				} catch(Throwable ex3) { 
					// any failure of the rollback is reported as the original failure
					throw new SQLException(className() + ".dropTable: failed: " + ex.getMessage());
				}
				throw new SQLException(className() + ".dropTable: failed: " + ex.getMessage());
			} finally { 
				if(statement != null) statement.close();
				conn.setAutoCommit(autocommit);
			}  
		} else { 
			throw new SQLException(className() + ".dropTable: connection not open.");
		}
	}

	public synchronized String maxIndex(String tableName, String primaryKey) throws SQLException { 
		Statement statement = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		// Ascending order puts the largest key last, and last() needs the scrollable result set.
		// The ordering is the column's SQL ordering, so for VARCHAR keys 9 and 10 the value 9 is
		// returned.
		ResultSet r = statement.executeQuery("SELECT " + primaryKey + " FROM " + tableName + " ORDER BY " + primaryKey + " ASC");
		String result;
		try {
			r.last();
			result = r.getString(primaryKey);
		} catch(Exception ex) {
			// An empty table leaves no current row, so null is returned.
			result = null;
		}
		statement.close();
		return result;
	}

	public synchronized void create(String tableName, String values) throws SQLException { 
		Statement statement = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, 
							   ResultSet.CONCUR_READ_ONLY);
		statement.executeUpdate("INSERT INTO " + tableName 
					+ " VALUES ( " 
					+ values
					+ " )");
		statement.close();
	}

	public synchronized ResultSet read(String tableName, String primaryKey, long pkValue) throws SQLException { 
		// The statement stays open because closing it would close the returned ResultSet.
		Statement statement = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
							   ResultSet.CONCUR_READ_ONLY);
		ResultSet result = statement.executeQuery("SELECT * FROM " + tableName 
								  + " WHERE " + primaryKey + " = " + pkValue);
		return result;
	}

	public synchronized ResultSet read(String tableName, String primaryKey, String pkValue) throws SQLException { 
		// Only the key value is bound as a parameter; table and column names are concatenated into
		// the SQL.
		PreparedStatement statement = conn.prepareStatement("SELECT * FROM " + tableName
								  + " WHERE " + primaryKey + " = ?",
							   ResultSet.TYPE_SCROLL_INSENSITIVE,
							   ResultSet.CONCUR_READ_ONLY);
		statement.setString(1, pkValue);
		ResultSet result = statement.executeQuery();
		return result;
	}

	public synchronized ResultSet readAll(String tableName, String primaryKey) throws SQLException { 
		Statement statement1 = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
								ResultSet.CONCUR_READ_ONLY);
		ResultSet result = statement1.executeQuery("SELECT * FROM " + tableName 
								   + " ORDER BY " + primaryKey);
		return result;
	}

	public synchronized ResultSet query(String tableName, String primaryKey, String query) throws SQLException { 
		ResultSet result;
		Statement statement1 = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
								ResultSet.CONCUR_READ_ONLY);
		// query is inserted verbatim as the WHERE clause.
		result = statement1.executeQuery("SELECT * FROM " + tableName
								 + " WHERE " + query 
								 + " ORDER BY " + primaryKey);
		return result;
	}

	public synchronized void update(String tableName, String primaryKey, long pkValue, 
					String updateFields) throws SQLException {
		// updateFields is inserted verbatim as the SET clause, for example STATE = 'x'.
		Statement statement = conn.createStatement();
		statement.executeUpdate("UPDATE " + tableName + " SET "
					+ updateFields + " WHERE " + primaryKey + " = " + pkValue);
		statement.close();
	}

	public synchronized void update(String tableName, String primaryKey, String pkValue, 
					String updateFields) throws SQLException {
		PreparedStatement statement = conn.prepareStatement("UPDATE " + tableName + " SET "
					+ updateFields + " WHERE " + primaryKey + " = ?");
		statement.setString(1, pkValue);
		statement.executeUpdate();
		statement.close();
	}

	public synchronized void delete(String tableName, String primaryKey, long pkValue) 
		throws SQLException {
		Statement statement = conn.createStatement();
		statement.executeUpdate("DELETE FROM " + tableName + " WHERE " + primaryKey 
					+ " = " + pkValue);
		statement.close();
	}

	public synchronized void delete(String tableName, String primaryKey, String pkValue) 
		throws SQLException {
		PreparedStatement statement = conn.prepareStatement("DELETE FROM " + tableName + " WHERE " + primaryKey 
					+ " = ?");
		statement.setString(1, pkValue);
		statement.executeUpdate();
		statement.close();
	}

	public abstract Class getDriver() throws ClassNotFoundException;

	public abstract void close() throws SQLException;

	/**
	 * Implementations must assign conn; every other operation works through it.
	 */
	public abstract void connect(String user, String pass) throws SQLException;

}
