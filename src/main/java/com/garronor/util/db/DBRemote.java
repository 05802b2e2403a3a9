package com.garronor.util.db;

/**
 
 <p><h2>DBRemote</h2></p>
 
 <p>Defines minimal interface of a database connection for a remote database.</p>
 
 */

public interface DBRemote extends DB {

	/**
	 * Server name passed to the three-argument newDbConnection.
	 */
	public String getHost();
}
