// Stand-in for andbrickslib's TimeUtil, written from this app's callers.
package com.moral.andbrickslib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil {

    /** Parses date with fromPattern and formats it with toPattern; a date that does not parse comes back as given. */
    public static String getDateToString(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.CHINA)
                    .format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
