/*
 * Named entities replace markup, Latin accents, Greek letters and the no-break space; the euro
 * sign is left unchanged.
 */
package com.garronor.util.html;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HTMLEncoderTest {

  @Test
  public void encodesNamedEntitiesAndKeepsOtherCharacters() {
    assertEquals("a&lt;b &amp; &eacute;", HTMLEncoder.encode("a<b & \u00e9"));
    assertEquals("&alpha;&nbsp;&Omega;", HTMLEncoder.encode("\u03b1\u00a0\u03a9"));
    assertEquals("\u20ac5", HTMLEncoder.encode("\u20ac5"));
  }
}
