package com.garronor.util.db;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 
 <p><h2>DBH2</h2></p>
 
 <p>A connection to an H2 database held in files under a Path.</p>
 
 <p>[Notes:<ul>
 <li> The URL is the Protocol followed by the Path, e.g. "jdbc:h2:/var/db/test".
 </ul>]</p>
 
 */

public class DBH2 extends DBObject { 

	/**
	@param path path of the database
	*/
	public DBH2(String path) { 
		// Concatenated directly with path in connect(), so the protocol must end in ":".
		this.protocol = "jdbc:h2:";
		this.path = path;
	}

	public Class getDriver() throws ClassNotFoundException { 
		return Class.forName("org.h2.Driver");
	}

	/**
	Opens the connection with autocommit off; the caller commits or rolls back.
	*/
	public synchronized void connect(String user, String pass) throws SQLException { 
		try {
			// Loading the class lets the H2 driver register with DriverManager before
			// getConnection looks it up.
			getDriver();
		} catch(ClassNotFoundException ex) { 
			// A missing driver is reported as an SQLException, so connect() throws no other
			// checked exception.
			throw new SQLException(className() + ".connect: driver not found: " + ex.getMessage());
		}
		conn = DriverManager.getConnection(protocol + path, user, pass);
		conn.setAutoCommit(false);
	}

	/**
	Closes the connection, after which the database is no longer available.
	*/
	public synchronized void close() throws SQLException { 
		if(conn != null) { 
			conn.close();
		}
		// If conn.close() throws, this line is skipped and conn keeps the old connection.
		conn = null;
	}
}
