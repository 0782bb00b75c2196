/*
 * Produces display strings for the current date, namely the weekday name and "Month day", and
 * formats a count of seconds as hours, minutes and seconds. The date methods read the device clock
 * and default time zone through Calendar on every call.
 */
package com.zenroza.iptv.util;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static String getDayOfWeek()
    {
        
        String dow = null;
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one lines it up
        // with cases 0 to 6.
        switch(c.get(Calendar.DAY_OF_WEEK)-1)
        {
            case 0:
                dow = "Sunday";
                break;
            case 1:
                dow = "Monday";
                break;
            case 2:
                dow = "Tuesday";
                break;
            case 3:
                dow = "Wednesday";
                break;
            case 4:
                dow = "Thursday";
                break;
            case 5:
                dow = "Friday";
                break;
            case 6:
                dow = "Saturday";
                break;
            default:
                break;
        }
        // Always set, since the switch covers every value DAY_OF_WEEK can give.
        return dow;
    }
    public static String getMonthAndDay()
    {
        String mad = null;
        Calendar c = Calendar.getInstance();
        Log.e("getMonth", "calendar.get(Calendar.MONTH)="+c.get(Calendar.DAY_OF_MONTH));
        // MONTH is zero-based, with January as 0, so case 11 is December.
        switch(c.get(Calendar.MONTH))
        {
            case 0:
                // The day is appended without padding, as in "January 5".
                mad = "January "+c.get(Calendar.DAY_OF_MONTH);
                break;
            case 1:
                mad = "February "+c.get(Calendar.DAY_OF_MONTH);
                break;
            case 2:
                mad = "March "+c.get(Calendar.DAY_OF_MONTH);
                break;
            case 3:
                mad = "April "+c.get(Calendar.DAY_OF_MONTH);
                break;
            case 4:
                mad = "May "+c.get(Calendar.DAY_OF_MONTH);
                break;
            case 5:
                mad = "June "+c.get(Calendar.DAY_OF_MONTH);
                break;
            case 6:
                mad = "July "+c.get(Calendar.DAY_OF_MONTH);
                break;
            case 7:
                mad = "August "+c.get(Calendar.DAY_OF_MONTH);
                break;
            case 8:
                mad = "September "+c.get(Calendar.DAY_OF_MONTH);
                break;
            case 9:
                mad = "October "+c.get(Calendar.DAY_OF_MONTH);
                break;
            case 10:
                mad = "November "+c.get(Calendar.DAY_OF_MONTH);
                break;
            case 11:
                mad = "December "+c.get(Calendar.DAY_OF_MONTH);
                break;
            default:
                break;
        }
        return mad;
    }
    
    public static String formatDuration(long duration) {
        // The input is in seconds, not milliseconds.
        int durationSeconds = (int) duration;
        // Hours do not wrap at 24: 90000 seconds gives "25:00:00".
        int hours = durationSeconds / 60 / 60;
        int minutes = (durationSeconds / 60) % 60;
        int seconds = durationSeconds % 60;

        // Example: 3725 seconds is 1 hour, 2 minutes and 5 seconds, formatted as "01:02:05". Each
        // field is padded to at least two digits.
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
