package com.garronor.util.db;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 
 <p><h2>DBRemoteH2</h2></p>
 
 <p>A connection to an H2 database held by Path on an H2 TCP server at a Host.</p>
 
 <p>[Notes:<ul>
 <li> The URL is the Protocol, the Host, "/" and the Path, e.g. "jdbc:h2:tcp://localhost:9092//var/db/test".
 <li> The Host may carry ":port"; an absolute Path gives H2's "//" form.
 </ul>]</p>
 
 */

public class DBRemoteH2 extends DBRemoteObject { 

	/**
	@param host name of the remote host
	@param path path of the database at the host
	*/
	public DBRemoteH2(String host, String path) { 
		// Host and path follow this directly in connect(), with "/" between them.
		this.protocol = "jdbc:h2:tcp://";
		this.host = host;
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
			throw new SQLException(className() + ".connect: driver not found: " + ex.getMessage());
		}
		conn = DriverManager.getConnection(protocol + host + "/" + path, user, pass);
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
