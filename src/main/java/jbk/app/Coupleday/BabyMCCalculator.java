package jbk.app.Coupleday;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Day counts from a date to today, where the date itself is day 1: today gives 1, yesterday 2
 * and tomorrow 0. Month is 1-based.
 */
public class BabyMCCalculator {

	/**
	 * With nStartDayOn == 1 the date itself is day 0, so every count is one less.
	 */
	public static int getPassDay(int y, int m1, int d, int nStartDayOn)
	{
		int nDay = getPassDay2(y, m1, d);
		if(nStartDayOn == 1)
			nDay -= 1;
		return nDay;
	}

	/**
	 * Both dates are taken as UTC midnights, so the gap is whole calendar days and a daylight
	 * saving change cannot shift it.
	 */
	public static int getPassDay2(int y, int m1, int d)
	{
		Calendar dToday = Calendar.getInstance();
		Calendar dUtc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

		dUtc.clear();
		// Today's date in the default zone, rebuilt as a UTC midnight.
		dUtc.set(dToday.get(Calendar.YEAR), dToday.get(Calendar.MONTH), dToday.get(Calendar.DAY_OF_MONTH));
		long nToday = dUtc.getTimeInMillis();

		dUtc.clear();
		// m1 is 1-based, Calendar's month is 0-based.
		dUtc.set(y, m1 - 1, d);
		long nDate = dUtc.getTimeInMillis();

		// Both values are midnights, so the division is exact. Example: a date two days back gives
		// 2 + 1 = 3, and tomorrow gives -1 + 1 = 0.
		return (int) ((nToday - nDate) / (24L * 60 * 60 * 1000)) + 1;
	}
}
