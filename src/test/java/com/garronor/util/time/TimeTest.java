/*
 * Checks the text formats of Timer and FormattedDate.
 */
package com.garronor.util.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class TimeTest {

  @Test
  public void timerShowsTheElapsedTimeWithThreeDigitMilliseconds() {
    Timer timer = new Timer();
    timer.mark();
    String elapsed = timer.toString();
    // Expects hours, minutes, seconds under ten, and three millisecond digits.
    assertTrue(elapsed, elapsed.matches("0:00:0\\d\\.\\d\\d\\d"));
  }

  @Test
  public void formattedDateGivesTheLongDateAndTime() {
    TimeZone zone = TimeZone.getDefault();
    // The default zone is fixed to UTC and restored in finally, so the result does not depend on
    // the machine's zone and does not leak into other tests.
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    try {
      // 983725567000 ms is 61567 s after midnight on 4 March 2001 UTC, so 17:06:07, shown as
      // 5:06:07 PM.
      assertEquals("March 4, 2001 at 5:06:07 PM UTC", FormattedDate.toString(983725567000L, Locale.US));
    } finally {
      TimeZone.setDefault(zone);
    }
  }
}
