package com.garronor.util.db;

/**
 
 <p><h2>DBRemoteObject</h2></p>
 
 <p>Basic support for a database remote connection.</p>
 
 <p><i>A DBRemoteObject area:</i></p>
 <p><i><ul>
 <li> A DBObject 
 <li> A Host
 </ul></i></p>
 <p><i><ul>
 <li> A Host must be a valid reference to a Server running the Protocol.
 </ul></i></p>
 
 
 */

public abstract class DBRemoteObject extends DBObject implements DBRemote {

    /**
     * Returned by getHost; nothing in this class assigns it.
     */
    protected String host;

	/**
	This implementation is not applicable. For remote databases use {@link #newDbConnection(String, String, String) newDbConnection(String, String, String)}.
	@param className name of the actual class implementing <tt>DBRemote</tt> static interface
	@param path path of the database
	@return null always
	*/
	public static synchronized DB newDbConnection(String className, String path) 
		throws UnsupportedOperationException { 
		// This static method hides the DBObject one; called through DBRemoteObject it always
		// returns null, so remote classes must be created with the three-argument form.
		return null;
	}


	/**
	Returns a DBRemote connection iff "className" is a fully qualified class name that implements the <tt>DBRemote</tt> interface, "host" is the name of the server where the database is located, "path" is a valid path associated with the database at the given server.<br>
	If "className" is not defined this method throws ClassNotFoundException.
	<p><b>Notes:</b><ul>
	<li> "path" only makes since considering the RDBMS of the remote host.
	</ul></p>
	@param className name of the actual class implementing <tt>DBRemote</tt> static interface
	@param host name of the remote host.
	@param path path of the database
	@return a <tt>DB</tt> object, iff "className" implements the interface
	@throws ClassNotFoundException if "className" is not found or invalid
	*/
	public static DBRemote newDbConnection(String className, String host,  String path) 
		throws ClassNotFoundException { 
		// The target class needs a public constructor taking host and then path, both Strings. Any
		// failure to load, construct or cast to DBRemote is reported as ClassNotFoundException.
		Class[] argType = {Class.forName("java.lang.String"),
				   Class.forName("java.lang.String")};
		Object[] arg = {host, path};
		try {
			return (DBRemote)Class.forName(className).getConstructor(argType).newInstance(arg);
		} catch(Exception ex) { 
			throw new ClassNotFoundException("DBRemoteObject: newDbConnection(String, String, String): unable to create a DBRemote with class: [" + className + "]");
		}
	}

	public String getHost() { return host; }

	
}
