/*
 * changeDateLuna turns the date into a Julian day number, finds the new moon that starts its lunar
 * month, then counts months from the lunar month 11 before it, using getLunarMonth11 for both
 * bounds and getLeapMonthOffset when the span between them holds 13 months. The helpers are pure
 * static functions on day numbers: newMoon and getSunLongitude give the astronomy, and
 * getNewMoonDay turns instants into local days.
 */
package solritro.encode.utils;

/**
 * Solar to Vietnamese lunar date, by the usual astronomical method (J. Meeus, "Astronomical
 * Algorithms"): a lunar month starts on the day of a new moon, month 11 is the one holding the
 * winter solstice, and in a 13-month year the first month with no major solar term is the leap
 * month. Days are counted in Vietnam's time zone, UTC+7.
 */
public class ChangeDateLuna {
    /**
     * Hours ahead of UTC, used as TIME_ZONE / 24 of a day; changing it moves new moons and month
     * starts onto another zone's days.
     */
    private static final double TIME_ZONE = 7.0;

    /**
     * The lunar date of that solar day as "d/m/yyyy", e.g. 9/2/2024 gives "30/12/2023". A leap
     * month is written with its plain number.
     */
    public static String changeDateLuna(int day, int month, int year) {
        int dayNumber = jdFromDate(day, month, year);
        // k estimates how many new moons have passed since the reference new moon; k + 1 is tried
        // first and, if it starts after this day, k.
        int k = (int) Math.floor((dayNumber - 2415021.076998695) / 29.530588853);
        int monthStart = getNewMoonDay(k + 1);
        if (monthStart > dayNumber) {
            monthStart = getNewMoonDay(k);
        }
        int a11 = getLunarMonth11(year);
        int b11 = a11;
        int lunarYear;
        // A month 11 starting on or after this month means the day lies before this year's month
        // 11, so the bounds become last year's and this year's month 11; otherwise they are this
        // year's and next year's.
        if (a11 >= monthStart) {
            lunarYear = year;
            a11 = getLunarMonth11(year - 1);
        } else {
            lunarYear = year + 1;
            b11 = getLunarMonth11(year + 1);
        }
        int lunarDay = dayNumber - monthStart + 1;
        // Months last 29 or 30 days, so dividing the gap by 29 gives the whole months since month
        // 11 for any gap within a 13-month year. For 9/2/2024 the month began 29 days after month
        // 11 of 2023, so diff = 1 and lunarMonth = 12; the check below moves 2024 back to 2023,
        // and lunarDay = 29 + 1 = 30.
        int diff = (monthStart - a11) / 29;
        int lunarMonth = diff + 11;
        // Twelve lunar months span about 354 days and thirteen about 384, so a gap over 365 days
        // marks a leap year; months from the leap month on are numbered one lower, and the leap
        // month repeats the number before it.
        if (b11 - a11 > 365 && diff >= getLeapMonthOffset(a11)) {
            lunarMonth = diff + 10;
        }
        if (lunarMonth > 12) {
            lunarMonth -= 12;
        }
        // Months 11 and 12 at the start of the span, before Tet, belong to the earlier of the two
        // lunar years.
        if (lunarMonth >= 11 && diff < 4) {
            lunarYear -= 1;
        }
        return lunarDay + "/" + lunarMonth + "/" + lunarYear;
    }

    /**
     * Julian day number of a date: Gregorian from 15/10/1582, Julian before.
     */
    static int jdFromDate(int dd, int mm, int yy) {
        int a = (14 - mm) / 12;
        int y = yy + 4800 - a;
        int m = mm + 12 * a - 3;
        // For 9/2/2024: a = 1, y = 6823, m = 11, so jd = 9 + 337 + 2490395 + 1705 - 68 + 17 -
        // 32045 = 2460350.
        int jd = dd + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
        // Day numbers below this one fall before the calendar change named above, so the date is
        // read as Julian: the century terms are dropped.
        if (jd < 2299161) {
            jd = dd + (153 * m + 2) / 5 + 365 * y + y / 4 - 32083;
        }
        return jd;
    }

    /**
     * Julian date (UTC) of the k-th new moon after the one of 1/1/1900.
     */
    static double newMoon(int k) {
        double t = k / 1236.85;
        double t2 = t * t;
        double t3 = t2 * t;
        double dr = Math.PI / 180;
        // jd1 is the steady mean step of 29.53058868 days per k plus slow drift; c1 adds periodic
        // terms in the angles m, mpr and f, given in degrees and turned to radians by dr.
        double jd1 = 2415020.75933 + 29.53058868 * k + 0.0001178 * t2 - 0.000000155 * t3
                + 0.00033 * Math.sin((166.56 + 132.87 * t - 0.009173 * t2) * dr);
        double m = 359.2242 + 29.10535608 * k - 0.0000333 * t2 - 0.00000347 * t3;
        double mpr = 306.0253 + 385.81691806 * k + 0.0107306 * t2 + 0.00001236 * t3;
        double f = 21.2964 + 390.67050646 * k - 0.0016528 * t2 - 0.00000239 * t3;
        double c1 = (0.1734 - 0.000393 * t) * Math.sin(m * dr) + 0.0021 * Math.sin(2 * dr * m)
                - 0.4068 * Math.sin(mpr * dr) + 0.0161 * Math.sin(dr * 2 * mpr)
                - 0.0004 * Math.sin(dr * 3 * mpr)
                + 0.0104 * Math.sin(dr * 2 * f) - 0.0051 * Math.sin(dr * (m + mpr))
                - 0.0074 * Math.sin(dr * (m - mpr)) + 0.0004 * Math.sin(dr * (2 * f + m))
                - 0.0004 * Math.sin(dr * (2 * f - m)) - 0.0006 * Math.sin(dr * (2 * f + mpr))
                + 0.0010 * Math.sin(dr * (2 * f - mpr)) + 0.0005 * Math.sin(dr * (2 * mpr + m));
        double deltaT;
        // deltaT, in days, is subtracted to bring the series' time scale to UTC; one fit covers t
        // below -11 and another the rest.
        if (t < -11) {
            deltaT = 0.001 + 0.000839 * t + 0.0002261 * t2 - 0.00000845 * t3 - 0.000000081 * t * t3;
        } else {
            deltaT = -0.000278 + 0.000265 * t + 0.000262 * t2;
        }
        return jd1 + c1 - deltaT;
    }

    /** Local day number of the k-th new moon. */
    static int getNewMoonDay(int k) {
        // Julian dates turn over at noon; + 0.5 moves that to midnight, TIME_ZONE / 24 shifts it
        // to local time, and floor picks the local day the instant falls in.
        return (int) Math.floor(newMoon(k) + 0.5 + TIME_ZONE / 24);
    }

    /**
     * Which of the 12 major solar terms (30° arcs of the sun's longitude, 0 at the March
     * equinox) the sun is in at the start of that local day.
     */
    static int getSunLongitude(int dayNumber) {
        // The instant of local midnight that starts the day, in Julian centuries from 2451545.0;
        // it undoes getNewMoonDay's + 0.5 and zone shift.
        double t = (dayNumber - 0.5 - TIME_ZONE / 24 - 2451545.0) / 36525;
        double t2 = t * t;
        double dr = Math.PI / 180;
        double m = 357.52910 + 35999.05030 * t - 0.0001559 * t2 - 0.00000048 * t * t2;
        double l0 = 280.46645 + 36000.76983 * t + 0.0003032 * t2;
        double dl = (1.914600 - 0.004817 * t - 0.000014 * t2) * Math.sin(dr * m)
                + (0.019993 - 0.000101 * t) * Math.sin(dr * 2 * m) + 0.000290 * Math.sin(dr * 3 * m);
        double l = (l0 + dl) * dr;
        l = l - Math.PI * 2 * Math.floor(l / (Math.PI * 2));
        // l is wrapped into 0 to 2π, and l / π * 6 is l over 30° in radians, so the result runs 0
        // to 11; for example 275° gives 9.
        return (int) Math.floor(l / Math.PI * 6);
    }

    /** Local day number on which lunar month 11 (the one holding the winter solstice) of yy starts. */
    static int getLunarMonth11(int yy) {
        double off = jdFromDate(31, 12, yy) - 2415021;
        int k = (int) Math.floor(off / 29.530588853);
        int nm = getNewMoonDay(k);
        // Arc 9 begins at 270°, the winter solstice; if the new moon found near 31 December
        // already falls on or past it, month 11 began at the new moon before.
        if (getSunLongitude(nm) >= 9) {
            nm = getNewMoonDay(k - 1);
        }
        return nm;
    }

    /** How many months after month 11 (starting on a11) the leap month comes. */
    static int getLeapMonthOffset(int a11) {
        // + 0.5 rounds to the nearest k, since a11 is itself a new moon day.
        int k = (int) Math.floor((a11 - 2415021.076998695) / 29.530588853 + 0.5);
        int last;
        int i = 1;
        int arc = getSunLongitude(getNewMoonDay(k + i));
        // Steps month by month, comparing each month start's solar arc with the one before; the
        // first month whose start and next start share an arc holds no major term and is the leap
        // month. i stops at 14 so the loop ends even without a repeat.
        do {
            last = arc;
            i++;
            arc = getSunLongitude(getNewMoonDay(k + i));
        } while (arc != last && i < 14);
        return i - 1;
    }
}
