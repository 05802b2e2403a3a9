/*
 * Formats an instant as long date-and-time text in a caller-chosen locale, either for a supplied
 * epoch-millisecond value or for the moment of the call. Both static methods build a new formatter
 * on each call and share no state.
 */
package com.garronor.util.time;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormattedDate {
    public FormattedDate() {
    }

    /**
     * Formats the given time in milliseconds as a long date and time for the given locale.
     */
    public static String toString(long time,Locale localization){
        DateFormat df;
        String date="";
        df=SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.LONG,
                SimpleDateFormat.LONG, localization);
        Date d=new Date(time);
        date=df.format(d);


        return date;
    }

    /**
     * Works like the millisecond overload but formats the current time, taken by new Date() when
     * the call is made.
     */
    public static String toString(Locale localization){
        DateFormat df;
        String date="";
        df=SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.LONG,
                SimpleDateFormat.LONG, localization);
        Date d=new Date();
        date=df.format(d);

        return date;
    }
}
