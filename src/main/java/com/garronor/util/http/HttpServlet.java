package com.garronor.util.http;

import com.garronor.util.datastruct.ComparableTable;
import com.garronor.util.dmldoc.DMLDoc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 An abstract specialization of the javax.servlet.http.HttpServlet class.
 The abstract class handles HTTP <b>GET</B> and <b>POST</b> methods.
<br>
 A specialized servlet class is expected to implements two methods in the doget() and dopost() 
 methods in HttpServlet: <b>doGetDispatch</b>() and <b>doPostDispatch</b> methods 
 which search the client request for the functional application requested.
<br>
 A simple, functional specialization can be made without the implementation of the <b>doGetDispatch</b>() and <b>doPostDispatch</b> 
 methods. The user requested functions are reported to the client in stead of being carried out.
<br>
<br>
 It is up to the specialization to decide how the servlet responds.
 For this reason, no assumptions are made as to whether a client requests the
 authorization or session context of an HTTP exchange.
 Parameter-value pairs are registered with the specialization using the <b>registerIndex</b> method
 to facilitate the digestion with form-encoded input form fields.
<br>
<br>
 Specializations require the <b>com.garronor.util.dmldoc.DMLDoc</b> class,
 the DMLDoc template tpl_ServletReport.html to be located next to this class in a
 folder where it can be accessed by the Class.getResourceAsStream call,
 the <b>com.garronor.util.datastruct.ComparableTable</b> class and the
 <b>com.garronor.util.datastruct.LCHashtable</b> class.
@see Class.getResourceAsStream
*/
public abstract class HttpServlet extends javax.servlet.http.HttpServlet implements ParamIndex {
	
	/** Delimiters for reading text from the servlet config file. */
    private final static String DELIMITERS = "\t\n\r\040";
	
 /** The LOGON_TARGET key. */
   protected final static String LOGON_TARGET = "logon.target";

 /** The LOGON_ID key. */
   protected final static String LOGON_ID = "logon.uid";

 /** The EOL value. The value applied by your system to a \n (newline)*/
   protected final static String EOL = System.getProperty("line.separator");
   
 /** The parameter index.*/
   private ParamTable paramNames = new ParamTable();

 /**
  * Constructor
  */   
    public HttpServlet(){}

 /**<b>doGet Method</b> (HTTP <b>GET</b>service method):
   Outputs the servlet response, to the page contents from a specialized doGetDispatch method.
   <br><b>Note</b>: this method is spaned as a seperate thread on every server-side request and
   great care should be taken as to what instance variables to keep in either the GET or POST calls.
  <br><b>requires</b> the doGetDispatch method.
  @param request Servlet request object
  @param response Servlet response object to input the varied reponses
  @exception IOException
  @exception ServletException
  <b>See</b> javax.servlet.http.HttpServlet
  */
   public void doGet(javax.servlet.http.HttpServletRequest _request, HttpServletResponse _response)
   throws IOException,ServletException
   {
    // The content type is set before getWriter so the writer picks up the charset that goes with
    // it; setting it afterwards would not change the writer's encoding.
    _response.setContentType("text/html");   //init the response object
    PrintWriter out = _response.getWriter();

   try{
    
     // The container request is wrapped before dispatch, so a failure in the wrapper constructor
     // is also caught below and reported as an HTML page.
     HttpServletRequest request = new HttpServletRequest(_request);  //rewrap the request object
     // Whatever string the dispatch method returns is written as the whole page body; a null
     // return prints the text "null".
     out.println(doGetDispatch(request));
   } 
   
   catch (Exception e) {
   		// Any exception from the wrapper or the dispatch ends up here; the report is built from
   		// the unwrapped request and may be an empty string if the report template cannot be
   		// loaded.
   		out.println(report(_request,e.toString()));
   	}
   
   finally{if(out != null) {out.close();out = null;}}
   }

 /**<b>doGetDispatch Method</b> 
  This method should be overridden to expand HttpServlet functionality.
  The ServletException object can be used to redirect the user to an authorization page.
  This method is <b>called directly from a doGet method</b>.
  @param request Servlet request object, wrapped in the simple HttpServletRequest object
  @exception Exception
  <b>see</b> com.garronor.util.http.HttpServletRequest
  */
   protected String doGetDispatch(HttpServletRequest request) throws Exception{
    // The default response is the diagnostic report page, so a subclass that does not override
    // this still answers every GET.
    return report(request,this.getClass().getName() + ".doGetDispatch: "
                                                    + "this is the default doGetDispatch response.");
   }

 /**<b>doPost Method</b> (HTTP <b>POST</b>service method):
   Outputs the servlet response to the page contents from a specialized doPostDispatch method.
  <br><b>requires</b> the doPostDispatch method.
  @param request Servlet request object
  @param response Servlet response object to input the varied reponses
  @exception IOException
  @exception ServletException 
  */
   public void doPost(javax.servlet.http.HttpServletRequest _request, HttpServletResponse _response)
   throws IOException,ServletException
   {
    _response.setContentType("text/html");   //init the response object
    PrintWriter out = _response.getWriter();

   try{
    
     // The same wrapping and error reporting as in doGet, so GET and POST fail the same way.
     HttpServletRequest request = new HttpServletRequest(_request);  //rewrap the request object
     out.println(doPostDispatch(request));
   } 
   
   catch (Exception e) {
   		out.println(report(_request,e.toString()));
   	}
   
   finally{if(out != null) {out.close();out = null;}}
   }


 /**<b>doPostDispatch Method</b> 
  This method should be overridden to expand HttpServlet functionality.
  The ServletException object can be used to redirect the user to an authorization page.
  This method is <b>called directly</b> from a doPost method.
  @param request Servlet request object, wrapped in the simple HttpServletRequest object
  @exception Exception
  <b>see</b> com.garronor.util.http.HttpServletRequest
  */
   protected String doPostDispatch(HttpServletRequest request) throws Exception{
    // The default POST response is the diagnostic report, as for GET.
    return report(request,this.getClass().getName() + ".doPostDispatch: "
                                                    + "this is the default doPostDispatch response.");
   }

 /** A utility method to produce a meaningful error message for
  setConfig misconfiguration.
  @param cause-of-error
  @return a formatted string of the cause
  */
   private String configError(String err){
   	// Builds the message only; the caller decides whether to throw it.
   	return ("com.garronor.util.http.config for:["
                                         + this.getClass().getName()
                                         + "] error:"+EOL + err + "."); 
   }

 /** A utility method to produce a meaningful warning message for
  setConfig misconfiguration.
  @param cause-of-warning
  @return a formatted string of the cause
  */
   private String configWarning(String warn){
   	// Returns the warning text without logging or throwing it, so a caller that ignores the result
   	// shows nothing.
   	return ("com.garronor.util.http.config for:["
                                         + this.getClass().getName()
                                         + "] warning:"+EOL + warn + "."); 
   }

 /** sets the static String variables for a HttpServlet object
    along the lines of the setConfig method, only strings can
    be assigned. The fields must be declared <b>static</b> in the servlet class itself.
   @param values the StringTokenizer array of tokens
   @exception throws ServletException if the reflection cannot take place on
   a <i>static</i> field inside the object constructing the
   HttpServlet object
   @see #setConfig(String)
   */
   private void setStatic(StringTokenizer values) throws ServletException {
      // The caller has checked that the line holds exactly two tokens, so both nextToken calls
      // succeed.
      String  attr = values.nextToken();  // e.g. REVEAL_FORM
      Field  field = null;
      String  value = values.nextToken();

      try {
        // getDeclaredField looks only at the runtime subclass itself, so a field declared in a
        // superclass, including this class, is reported as missing.
        field = this.getClass().getDeclaredField(attr);
      } catch (NoSuchFieldException _e) {
        throw new ServletException(this.configError("no such field:["
                        + this.getClass().getName() + "." + attr + "]"));
      }

      try {
        // Passing null as the instance to get and set only works for static fields; on an instance
        // field this throws NullPointerException, which is not caught here.
        if(field.get(null) == null){
          field.set(null, value);
        }else{
          // Both branches assign the value, so a later config line for the same field always
          // overwrites the earlier one.
          field.set(null, value);
          // The overwrite is reported on the error stream.
          System.err.println(this.configWarning("field:[" + attr +
                             "] was already set, and has been updated"));
        }
      } catch (IllegalAccessException _e) {
        // A private or final field fails here, since the field is not made accessible before the
        // set.
        throw new ServletException( this.configError("not permitted access to field:["
                              + this.getClass().getName() + "." + attr + "]"));
       }
   }

 /** setConfig method: this method reads in configuration information from a
  * resource located relative to the servlet class.<br>
  * The file lines are good for one (constant) field assignment of a String value,
  * separated by whitespace, e.g. "static String Color = "mauve"; could be "Color mauve".
  * Lines starting with "#" and empty lines are skipped.
  @param _config filename for read-in at runtime.
  @exception ServletException
  <b>see</b> com.garronor.util.http.HttpServletRequest
  */
   public void setConfig(String _config) throws ServletException {
    // The name is resolved relative to the servlet class's package unless it starts with "/".
    InputStream istrm = this.getClass().getResourceAsStream(_config);
    if(istrm == null)throw new ServletException(this.configError(
                                                   "could not create an InputStream for:["
                                                                 +_config+" of "
                                                                 +this.getClass().getName()
                                                                 +"]. The resource file is probably missing."));
    // The reader uses the platform default charset, so non-ASCII values depend on the server's
    // default encoding.
    BufferedReader reader = new BufferedReader(new InputStreamReader(istrm));
    // A constructor never returns null, so this check never throws.
    if(reader == null)throw new ServletException(this.configError(
                                                   "could not create a BufferedReader for:["
                                                                 +_config+" of "
                                                                 +this.getClass().getName()+"]"));

    try{
      for(String line = reader.readLine();
               line != null;
               line = reader.readLine()){  //each line deals with one field    
        // Only a line that is exactly empty is skipped; a line of blanks yields zero tokens and is
        // rejected below.
        if(line.startsWith("#") || line.equals(""))continue;
         StringTokenizer values = new StringTokenizer(line,DELIMITERS);
         // A value cannot contain spaces or tabs, since it would split into more than two tokens;
         // e.g. "Color mauve" is accepted, "Color light mauve" is rejected.
         if(values.countTokens() != 2)
             throw new ServletException(this.configError(
                                                  "could not parse the line:["
                                                  +line+"]"));
          // Lines are applied one by one, so fields set before a bad line keep their new values
          // when the exception is thrown.
          setStatic(values);
        }
    }

    catch (IOException _e) {
               throw new ServletException(this.configError(
                                                  "got an I/O Exception for:["
                                                  +_config+" of "
                                                  +this.getClass().getName()
                                                  +"] : "+_e.getMessage()));
      }
    finally {
      // Closing the reader closes the resource stream, on every path.
      try { reader.close(); } catch (IOException _e) {}
    }

   }
   
 /** Reads the configuration file named after the simple name of the servlet
  * class, e.g. "HttpServlet.conf".
  * @exception ServletException
  * @see #setConfig(String)
  */
  public void setConfig() throws ServletException {
      String className = this.getClass().getName();
      // For "com.example.NewsServlet" this gives "NewsServlet.conf"; for a class without a package
      // lastIndexOf returns -1 and the whole name is used.
      String configFile = className.substring(className.lastIndexOf(".")+1) +".conf";
      this.setConfig(configFile);
   }

 /* ******************** */
 /** The methods below implement the functionality required for using
  *  HTML Form parameters in servlets. Code for these methods are
  *  to be found in the ParamTable class.
  * @see com.garronor.util.http.ParamTable
  */
 
 /** Registers an index (0 -1) as a corresponding value to a form parameter. This
  * group of methods is useful for multi-valued form parameters 
  * implemented with a pulldown menu.<br>
  * For example, a News object has the multi-valued parameter, frequency,
  * with the possible values {"Daily","Weekly","Monthly","Yearly"}.<br>
  * How do we store the value in the database? 
  * <ol>
  * <li>Simply declare a java.lang.String object and set the String 
  * to the value in the prompt string.
  * <li>setStatic a Hashtable object with the ID, value keys and 
  * integer values and an entry to the ID.
  * <li>setStatic a byte array to the ID record, where the value of 
  * the hashtable column is replicated as determined by a form response
  * like: <b>frequency=3</b>
  * <li>populate a byte array with a Characters...
  * </ol>
  * The convention for using these method is:
  * <ul>
  * <li>Register the parameter value mappings for the form parameter
  * with the first group of registerIndex methods.
  * <li>in the doGetDispatch or doPostDispatch method, acquire the 
  * ((String)values.getKeyAtIndex(_parameterValue index)) object.
  * <li>the index of the value in the _parameterValue can be returned 
  * by using the getParamIndex method.
  * <li>To return a form parameter value history for a servlet to 
  * display, the methods paramNames,paramValues and paramIndices
  * have been implemented.
  * </ul>
  * @param _name=value 
  * @param _valuePosition of the _name=value
  * more than one of these (value, index) pairs for the value group.
  * @see com.garronor.util.http.ParamTable
  * @see #getParamIndex
  * @see #registerIndices
  */
    public void registerIndex(String name,String value,int index){
          // Delegates to the per-instance table, which is shared by all request threads of this
          // servlet.
          paramNames.registerIndex(name,value,index);
    }

 /** Registers an array of indices for the position of the name=value
  * pairs in the parameter group. This method is for 
  * setting up valuePositions where you know the component values
  * are in the same order as the parameter values.
  * @param name the form parameter name
  * @param values array of values, each registered with its array position
  * @see #registerIndex
  * @see #getParamIndex
  * @see com.garronor.util.http.ParamTable
  */
    public void registerIndices(String name, String[] values){
      // Each value gets its array position as its index: {"Daily","Weekly"} registers Daily=0 and
      // Weekly=1.
      for(int v=0;v<values.length;v++){
          paramNames.registerIndex(name,values[v],v);
      }
    }

 /** For the given parameter name, returns the designated
  * value position index (of the name=value pair) as specified
  * by an environment setup.
  * @param _name the form parameter name string
  * @param _value the form parameter value string
  * @return valuePosition of the form element
  * @see #registerIndex
  * @see #getParamIndex
  */   
    public int getIndex(String name,String value){
      // Returns -1 if the name or value is null or not registered.
      return paramNames.getIndex(name,value);
    }

 /** For the parameter name (not case-sensitive) in a form-encoded request,
  * returns the designated value position index (of the name=value pair) 
  * as specified by an environment setup. Combines the request parameter
  * lookup and the getIndex method.
  * @param _name the form parameter name string
  * @param _request the servlet request object for fetching form parameters
  * @return the valuePosition of the parameter in the name/value list
  * @see #registerIndex
  * @see #getValueCount
  */
    public int getParamIndex(String name,javax.servlet.http.HttpServletRequest request){
      // Reads the raw request parameter for the name and maps it through getIndex, so a missing
      // parameter gives -1.
      return paramNames.getParamIndex(name,request);

    }

 /** Registered valuePositions, for a form parameter name. This should 
  * return 0 if the indices were not registered.
  * @param _name the form parameter name string
  * @return n position value of the in the name=value pair ordered list.
  * @see #registerIndex
  * @see #getIndex
  * @see #getParamIndex
  */
    public int getValueCount(String name){
       return paramNames.getValueCount(name);
    }


 /***************************************************************************
  *  Extrapolations to the LCHashtable methods for the given parameter
  */
  
 /**Returns unmodifiable iteratable table of the form fields and values
  *     @return an enumeration of the parameter names as element of 
  *             the LCHashtable
  *     @see java.util.Enumeration
  */
   public Enumeration paramNames(){
     return paramNames.paramNames();
   }

 /**Returns an unmodifiable iterable table of the form field valuePositions
  *     @return an enumeration of the Hashtables of the valuePositions
  *     @see java.util.Enumeration
  */
   public Enumeration paramMappings(){
     return paramNames.paramMappings();
   }

 /** Convenience method for fetching and iterating Form field values
  *     @param _name the form parameter name
  *     @return an enumeration of the registered values, or null if the name is not registered
  *     @see java.util.Enumeration
  */
   public Enumeration paramValues(String name){
      return paramNames.paramValues(name);
   }

 /** Convenience method for fetching and iterating form 
  *  field valuePositions, given a parameter name
  *     @param _name the form parameter name
  *     @return an enumeration of the valuePositions, or null if the name is not registered
  *     @see java.util.Enumeration
  */
   public Enumeration paramIndices(String name){
      return paramNames.paramIndices(name);
   }

  /** Returns an HTML document containing the parameter values of the
  *  servlet request object
  * @param _request
  * @param _message A String to display at the top of the doc
  * @return a string containing the document source
  */
  public String report(javax.servlet.http.HttpServletRequest request,String message){
     // The model stays null until the template loads; any failure is caught below.
     ComparableTable model = null;
     String result = "";
     
     try{
     // The template is loaded relative to this base class, not the subclass, so it must sit beside
     // HttpServlet in its package.
     DMLDoc doc = new
                  DMLDoc(Class.forName("com.garronor.util.http.HttpServlet").
                                            getResourceAsStream("tpl_ServletReport.html"));
     model = doc.model;
          model.appendTo("class",this.getClass().getName());
          // Request values are escaped before they go into the page because they come from the
          // client; the class name and servlet info are inserted as they are.
          model.appendTo("auth",escapeHtml(request.getAuthType()));
          model.appendTo("method",escapeHtml(request.getMethod()));
          model.appendTo("query",escapeHtml(request.getQueryString()));
          model.appendTo("servlet",escapeHtml(request.getServletPath()));
          model.appendTo("message",escapeHtml(message));
          model.appendTo("servletInfo",this.getServletInfo());

     // Lists every registered parameter with its values, e.g. frequency gives "{ Daily | Weekly
     // }".
     for(Enumeration d=this.paramNames();
                     d.hasMoreElements();){
            
          String name = (String)d.nextElement();
          model.appendTo("paramNames",name);  //keep a record

          StringBuffer values = new StringBuffer("{ ");

            // Every name from paramNames is registered, so paramValues never returns null here.
            Enumeration valEnum = this.paramValues(name);
            while (valEnum.hasMoreElements()){
              values.append(((String)valEnum.nextElement()) + " ");
                  if(valEnum.hasMoreElements())values.append("| ");
            }
            
            
          model.appendTo("paramValues",values.toString() + "}");
          }

          result = doc.view();

     }
     
     catch (Exception e) {
          // On failure the caller receives an empty string instead of a page.
          System.err.println("com.garronor.util.http.HttpServlet.report: unable to build a report document: "+e.toString());
          e.printStackTrace();
     }

     return result;
  }	

 /** Encodes the HTML special characters of a plain text value.
  * @param text the plain text, may be null
  * @return the encoded text, or null if text is null
  */
  private static String escapeHtml(String text){
     // Null passes through so that absent request fields, such as the auth type, stay null in the
     // model.
     if(text == null) return null;
     StringBuffer sb = new StringBuffer(text.length());
     for(int i=0;i<text.length();i++){
        char c = text.charAt(i);
        switch(c){
          case '&': sb.append("&amp;"); break;
          case '<': sb.append("&lt;"); break;
          case '>': sb.append("&gt;"); break;
          case '"': sb.append("&quot;"); break;
          // Single quotes are escaped as well, so the text is also safe inside single-quoted
          // attribute values.
          case '\'': sb.append("&#39;"); break;
          default: sb.append(c);
        }
     }
     return sb.toString();
  }

  public String getServletInfo(){
    return this.getClass().getName() + " (subclass of) "
                                     + "com.garronor.util.http.HttpServlet: "
                                     + "An abstract specialization of the javax.servlet.http.HttpServlet class."
                                     + "Requires the com.garronor.util.datastruct and com.garronor.util.dmldoc packages. "
                                     + "Copyright (c) 2001 Example Vendor Ltd.";
  	
  }	
}
