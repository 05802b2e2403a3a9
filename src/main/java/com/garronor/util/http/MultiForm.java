package com.garronor.util.http;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletInputStream;

/**
An HTTP protocol byte steam reading utility class used to decode multipart form data.
Each HTTP multipart/form-data POST request is encapsulated into an object of this class.
Reading begins with a call of getNextParam which returns the name value of the next parameter.
The subsequent call (or multiple calls) of getParamValue returns the user entered value related
to most recently accessed parameter. It may also assume the value of the file name in case
parameter represents an FILE. Each object of this class could be interpreted as a storage
location for values of a single input form. Reading of the next value always possible
by the call of getNextParam method.
*/

public class MultiForm {

  /**
   * The multipart boundary parameter inside the Content-Type header.
   */
  private static final String STR_BOUNDARY = "boundary=";
  private static final String STR_CONTENT = "Content-Type";
  private static final String STR_NAME = "name=";
  private static final String STR_FILENAME = "filename=";
  private static final String STR_PATHSPR = "\\";
  private static final byte[] CRLF = {'\r','\n'};
  /**
   * ISO-8859-1 maps each byte to one char, so byte lengths and string lengths match.
   */
  private static final String STR_ISOCODE = "ISO-8859-1";

  /**
   * Lines longer than this buffer are returned in pieces by readLine.
   */
  private static final int BUF_LEN = 4096;

  private byte[] buffer;
  private ServletInputStream inStrm;
  private String delim;
  private String fileName;
  private String paramName;
  private String paramValue;

/**
Construct a new object of MultiForm class.
@param request HttpServletRequest, a source of the multipart data
@exception MultiFormException if protocol analisys fails
@see javax.servlet.http.HttpServletRequest
*/

  public MultiForm (javax.servlet.http.HttpServletRequest request)
                                    throws MultiFormException{
    buffer = new byte[BUF_LEN];
    fileName = null;
    paramName = null;
    paramValue = null;

    try{
      inStrm = request.getInputStream();
      delim = request.getContentType();
      if (delim == null)
        throw new MultiFormException("com.garronor.util.http.MultiForm: "
                                                       +"create: no Content-Type");

      int i;
      if ((i = delim.indexOf(STR_BOUNDARY)) != -1){
        delim = delim.substring(i + STR_BOUNDARY.length(),
                                  delim.length());

        // Body delimiter lines are the boundary with "--" in front, e.g. boundary=xyz gives
        // "--xyz".
        delim = "--" + delim;
      }

    }
    catch(IOException e){
      throw new MultiFormException("com.garronor.util.http.MultiForm: "
                                                       +"create:"+e.getMessage());
    }
  }

  private String readLine() throws MultiFormException{

    int len;

    try{
      // len-2 strips the CRLF; a piece of a longer line has none and is kept whole.
      if ((len = inStrm.readLine(buffer,0,BUF_LEN-1)) != -1)
        return new String(buffer,0,(len >= 2 && buffer[len-2] == '\r' &&
                                    buffer[len-1] == '\n') ? len-2 : len,STR_ISOCODE);
    }
    catch(IOException e){
      throw new MultiFormException("com.garronor.util.http.MultiForm: "
                                               +"readLine():"+e.getMessage());
    }

   return null;
  }

/**
Returns the filename of the current parameter.
@return value of the filename of the current parameter, or null if it does not
exist.
*/

  public String getParamFilename(){
    return fileName;
  }

/**
Returns the name of the current parameter.
@return name of the parameter.
*/

  public String getParamName(){
    return paramName;
  }

/**
Returns the value of the current parameter.
@return value of the parameter.
@exception MultiFormException if protocol analisys fails
*/

  public String getParamValue() throws MultiFormException{
    // The first call reads one line and caches it, so later calls return the same value; only
    // single-line values are supported.
    return (paramValue = (paramValue == null) ? readLine():paramValue);
  }

/**
Returns the name of the next parameter.
@return the name of the next parameter.
@exception MultiFormException if protocol analisys fails
*/

  public String getNextParam() throws MultiFormException{

    String line;
    // Clears the cached value and file name so that the next getParamValue and getParamFilename
    // report the new part.
    paramValue = null;
    fileName = null;

    try{
      while((line = readLine()) != null){
        int i,j;
        if ((i = line.indexOf(STR_NAME)) != -1){
          // The +1 skips the opening quote after name=; the name runs up to the next quote.
          paramName =
            line.substring(i + STR_NAME.length() + 1,
                  (j = line.indexOf("\"",i + STR_NAME.length() + 1)));

          // fileName is set only when the header has filename=, so a text part leaves it null.
          if ((i = line.indexOf(STR_FILENAME)) != -1){
            fileName = line.substring((i + STR_FILENAME.length() + 1),
                           (j = line.indexOf("\"",i + STR_FILENAME.length() + 1)));

            // Only the part after the last backslash is kept, e.g. "C:\\docs\\a.txt" gives
            // "a.txt".
            if (fileName.lastIndexOf(STR_PATHSPR) != -1)
              fileName = fileName.substring(fileName.lastIndexOf(STR_PATHSPR) +
                                                     STR_PATHSPR.length());
            // An empty filename from a file input with no file chosen becomes null.
            if (fileName.length() == 0)
              fileName  = null;
          }

          // Skips the Content-Type line and the blank line after it, or just the blank line when
          // there is none, so the stream is left at the value.
          if ((line = readLine()) == null)
            throw new MultiFormException("body ends after the header of:[" + paramName + "]");
          if (line.indexOf(STR_CONTENT) != -1) readLine();

          return paramName;
        }
      }
    }
    catch(MultiFormException e){
      throw new MultiFormException("com.garronor.util.http.MultiForm.getNextParam(): "
                                   +"falied: "+e.getMessage());
    }
    
    return null;
  }

/**
Writes the value of the current parameter into the stream.
@param strm stream into which value of the parameter to be written.
@exception MultiFormException if protocol analisys fails
*/

  public void writeParamValue (OutputStream strm) throws MultiFormException{
    int len;
    boolean crlf = false;

    try{
      // Each line's trailing CRLF is held back and written only when another line of the part
      // follows, since the CRLF that comes right before the delimiter belongs to the boundary.
      while ((len = inStrm.readLine(buffer,0,BUF_LEN-1)) != -1){
        // The first byte is checked first, so only lines starting with '-' are turned into strings
        // and compared with the delimiter.
        if ((buffer[0] == '-') &&
            (new String(buffer,0,len,STR_ISOCODE).indexOf(delim) == 0)) break;
        if (crlf) strm.write(CRLF);
        crlf = (len >= 2) && (buffer[len-2] == '\r') && (buffer[len-1] == '\n');
        strm.write(buffer,0,crlf ? len-2 : len);
      }
      strm.flush ();
    }
    catch(IOException e){
      throw new MultiFormException("com.garronor.util.http.MultiForm.writeValue(OutputStream): "
                                   +"failed: "+e.getMessage());
    }
  }
}
