package com.garronor.util.http;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 An abstract specialization of the <b>com.garronor.util.http.HttpServlet</b> class. This
 specialization requires an existing HTTP session instance, as
 acquired in the doGet and doPost methods. This ensures that the
 programmer does not forget to obtain a session with a method
 argument.<br>
<br>It is up to the specialization to decide how the servlet responds to POST and GET requests
 For this reason, no assumptions are made as to whether a client requests the
 authorization or session context of an HTTP exchange.
 <br>Specializations require the <b>com.garronor.util.dmldoc.DMLDoc</b> class
 and the package <b>com.garronor.util.datastruct</b>.
@see com.garronor.util.http.HttpServlet
@see Class.getResourceAsStream
@see com.garronor.util.datastruct.OrderedHashtable
*/
public abstract class HttpSessionServlet extends HttpServlet implements ParamIndex {

 /**<b>doGet Method</b> (HTTP <b>GET</b>service method):
  Outputs the servlet response to the page contents from a specialized doGetDispatch method.
  <br><b>requires</b> the doGetDispatch method.
  @param request Servlet request object
  @param response Servlet response object to input the varied reponses
  @exception IOException
  @exception ServletException 
  */
   public void doGet(javax.servlet.http.HttpServletRequest _request, HttpServletResponse _response)
   throws IOException,ServletException
   {
   	// getSession creates a session if none exists, so the dispatch methods always receive a
   	// non-null session.
   	HttpSession session = _request.getSession();
    // The content type is set before getWriter so the writer uses its charset.
    _response.setContentType("text/html");   //init the response object
    PrintWriter out = _response.getWriter();

   try{
    
     HttpServletRequest request =  new HttpServletRequest(_request);  //rewrap the request object
     // Calls the two-argument dispatch; overriding the one-argument doGetDispatch from the parent
     // has no effect here.
     out.println(doGetDispatch(request,session));
   } 
   
   catch (Exception e) {
   		// Errors are reported as in the parent class, from the unwrapped request.
   		out.println(report(_request,e.toString()));
   	}
   
   finally{if(out != null) {out.close();out = null;}}
   }

 /**<b>doGetDispatch Method</b> 
  This method should be overridden to expand HttpServlet functionality.
  The ServletException object can be used to redirect the user to an authorization page.
  The HttpSession object provides the authorization methodology.
  This method is <b>called directly from a doGet method</b>.
  @param request Servlet request object, wrapped in the simple HttpServletRequest object
  @param session the HttpSession of the request
  @exception Exception
  <b>see</b> com.garronor.util.http.HttpServletRequest
  */
   protected String doGetDispatch(HttpServletRequest request,HttpSession session) throws Exception{
    // The default response is the diagnostic report.
    return report(request,this.getClass().getName() + ".doGetDispatch: "
                                                    + "this is the default doGetDispatch response.");
   }

 /**<b>doPost Method</b> (HTTP POST service method):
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
   	// The session is obtained or created before the response is committed, so its cookie can still
   	// be added.
   	HttpSession session = _request.getSession();
    _response.setContentType("text/html");   //init the response object
    PrintWriter out = _response.getWriter();

   try{
    
     HttpServletRequest request = new HttpServletRequest(_request);  //rewrap the request object
     // Only the session-aware doPostDispatch is called.
     out.println(doPostDispatch(request,session));
   } 
   
   catch (Exception e) {
   		out.println(report(_request,e.toString()));
   	}
   
   finally{if(out != null) {out.close();out = null;}}
   }

 /**<b>doPostDispatch Method</b> 
  This method should be overridden to expand HttpServlet functionality.
  The ServletException object can be used to redirect the user to an authorization page.
  The HttpSession object provides the authorization methodology.
  This method is <b>called directly from a doPost method</b>.
  @param request Servlet request object, wrapped in the simple HttpServletRequest object
  @param session the HttpSession of the request
  @exception Exception
  <b>see</b> com.garronor.util.http.HttpServletRequest
  */
   protected String doPostDispatch(HttpServletRequest request,HttpSession session) throws Exception{
    // The default POST response is the diagnostic report.
    return report(request,this.getClass().getName() + ".doPostDispatch: "
                                                    + "this is the default doPostDispatch response.");
   }

  public String getServletInfo(){
    return     this.getClass().getName() + " (subclass of) "
                                     + "com.garronor.util.http.HttpSessionServlet: "
                                     + "An abstract specialization of the com.garronor.util.http.HttpServlet class."
                                     + "Provides a framework for a servlet that responds within the context of a simple session. "
                                     + "Copyright (c) 2001 Example Vendor Ltd.";
  	
  }	
}
