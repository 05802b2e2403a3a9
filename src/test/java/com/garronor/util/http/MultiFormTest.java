/*
 * Posts a hand-built multipart/form-data body to a servlet running in the embedded test server,
 * and checks how MultiForm splits it into fields and files. The servlet walks the parts in order,
 * records each name, value and filename in its returned page, and copies the bytes of the part
 * named "doc" into a field that the test reads afterwards.
 */
package com.garronor.util.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MultiFormTest {

  /** Lists each part of the posted form; keeps the bytes written for the part named "doc". */
  static class Upload extends HttpServlet {
    byte[] doc;

    /**
     * The test expects the string returned here as the page body, so it sees one
     * "name=value:filename;" entry per part, in posted order.
     */
    protected String doPostDispatch(HttpServletRequest request) throws Exception {
      MultiForm form = new MultiForm(request);
      StringBuffer parts = new StringBuffer();
      // The loop ends when getNextParam returns null. For "doc" the value is streamed out through
      // writeParamValue rather than read with getParamValue.
      for (String name = form.getNextParam(); name != null; name = form.getNextParam()) {
        if ("doc".equals(name)) {
          ByteArrayOutputStream bytes = new ByteArrayOutputStream();
          form.writeParamValue(bytes);
          doc = bytes.toByteArray();
          parts.append(name + ":" + form.getParamFilename() + ";");
        } else {
          parts.append(name + "=" + form.getParamValue() + ":" + form.getParamFilename() + ";");
        }
      }
      return parts.toString();
    }
  }

  private static final String BOUNDARY = "----WebKitFormBoundary7MA4YWxkTrZu0gW";
  /**
   * The same static instance is registered with the server, so the test can read its doc field
   * once the request has returned.
   */
  private static Upload upload = new Upload();
  private static TestServer server;

  @BeforeClass
  public static void start() throws Exception {
    server = new TestServer().add(upload, "/upload").start();
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  /**
   * Content must open with any further headers and then the blank line; for example, "\r\ntwo"
   * gives an empty header block and the value "two". The trailing CRLF belongs to the next
   * delimiter, not to the value.
   */
  private static String part(String header, String content) {
    return "--" + BOUNDARY + "\r\nContent-Disposition: form-data; " + header + "\r\n" + content + "\r\n";
  }

  @Test
  public void readsFieldsAndFilesOfAMultipartPost() throws Exception {
    // Mixes CRLF, bare LF and no final newline, so the stored bytes must match exactly and must
    // not pick up the CRLF before the next delimiter.
    String file = "first line\r\nsecond line\nno newline";
    String body = part("name=\"before\"", "\r\none")
      + part("name=\"doc\"; filename=\"C:\\Users\\ann\\notes.txt\"", "Content-Type: text/plain\r\n\r\n" + file)
      + part("name=\"after\"", "\r\ntwo")
      + part("name=\"none\"; filename=\"\"", "Content-Type: application/octet-stream\r\n\r\n")
      + part("name=\"last\"", "\r\nthree")
      + "--" + BOUNDARY + "--\r\n";
    // ISO-8859-1 maps each character to one byte, which lets the file bytes be compared directly.
    String page = server.request("POST", "/upload", "multipart/form-data; boundary=" + BOUNDARY,
                                 body.getBytes("ISO-8859-1"));
    // The "doc" path is expected back as just "notes.txt", and the empty filename of "none" as
    // null with an empty value.
    assertEquals("before=one:null;doc:notes.txt;after=two:null;none=:null;last=three:null;", page.trim());
    assertArrayEquals(file.getBytes("ISO-8859-1"), upload.doc);
  }
}
