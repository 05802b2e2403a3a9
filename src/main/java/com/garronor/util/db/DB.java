/*
 * Declares the operations a database handle offers: opening and closing a connection, describing
 * the driver, protocol and path, and table and row operations whose table names, key columns and
 * SQL fragments are passed as strings.
 */
package com.garronor.util.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 
 <p><h2>DB</h2></p>
 
 <p>Defines minimal interface of a database connection.</p>
 
 */

public interface DB { 

	public void connect(String user, String pass) throws SQLException;

	public void close() throws SQLException;

	public boolean isAvailable();

	public Class getDriver() throws ClassNotFoundException;

	public String getProtocol();

	public String getPath();

	public Connection getConnection() throws SQLException;

	public String className();

	/**
	 * constModifiers holds the column and constraint definitions, as in ID VARCHAR(32), PRIMARY
	 * KEY (ID).
	 */
	public void createTable(String tableName, String constModifiers) throws SQLException;

	public void dropTable(String tableName) throws SQLException;

	/**
	 * Returns a key value as a String; DBObject gives the last one in ascending key order, or null
	 * when none can be read.
	 */
	public String maxIndex(String tableName, String primaryKey) throws SQLException;

	public void create(String tableName, String values) throws SQLException;

	public ResultSet read(String tableName, String primaryKey, long pkValue) throws SQLException;

	public ResultSet read(String tableName, String primaryKey, String pkValue) throws SQLException;

	public ResultSet readAll(String tableName, String primaryKey) throws SQLException;

	/**
	 * query is a WHERE condition, and DBObject orders the matching rows by primaryKey.
	 */
	public ResultSet query(String tableName, String primaryKey, String query) throws SQLException;

	public void update(String tableName, String primaryKey, long pkValue, String query) 
		throws SQLException;

	public void update(String tableName, String primaryKey, String pkValue, String query) 
		throws SQLException;

	public void delete(String tableName, String primaryKey, long pkValue) throws SQLException;

	public void delete(String tableName, String primaryKey, String pkValue) throws SQLException;

}
