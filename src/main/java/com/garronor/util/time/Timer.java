/*
 * Measures wall-clock time elapsed since the last mark and renders it as hours, minutes, seconds
 * and milliseconds. Every method reads or writes the stored mark under the instance lock.
 */
package com.garronor.util.time;

public class Timer {
    /**
     * Epoch milliseconds of the last mark, or 0 until mark is first called, so that toString then
     * measures from the epoch.
     */
    private long time;

    public Timer() {
         time=0;
    }

    public synchronized void mark(){
        time=System.currentTimeMillis();
    }

    public synchronized long getTime(){
        return this.time;
    }

    /**
     * These split the stored mark itself, not the elapsed time, into whole hours, minutes within
     * the hour and seconds within the minute.
     */
    public synchronized long getHours(){
        return time/(3600000);
    }
    public synchronized long getMinutes(){
        return (time % 3600000)/60000;
    }
    public synchronized long getSeconds(){
        return (time % 60000)/1000;
    }

    /**
     * Elapsed time since the last mark, as hours:minutes:seconds.milliseconds.
     */
    public synchronized String toString(){
        String s="";
        String ms="";
        String m="";
        String h="";
        long time=System.currentTimeMillis()-this.time;

        // Hours do not wrap at 24: 90061005 ms gives "25:01:01.005".
        int hours=(int)(time/(3600000));
        int minutes=(int)((time % 3600000)/60000);
        int seconds=(int)((time % 60000)/1000);
        int ms2=(int)(time%1000);

        h=String.valueOf(hours);
        m=":";
        // Minutes and seconds below 10 get a leading zero, so 7 shows as ":07".
        if(minutes<10)
            m=":0";
        m+=String.valueOf(minutes);
        s=":";
        if(seconds<10)
            s=":0";
        s+=String.valueOf(seconds);

        // Milliseconds are padded to three digits, so 5 ms shows as ".005".
        ms=".";
        if(ms2<100)
            ms=".0";
        if(ms2<10)
            ms=".00";
        ms+=String.valueOf(ms2);

        return (h+m+s+ms);

    }
}
