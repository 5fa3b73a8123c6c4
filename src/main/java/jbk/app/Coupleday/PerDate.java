package jbk.app.Coupleday;

import java.util.Calendar;

/**
 * Progress towards the next anniversary: the span from dStartDate to dEndDate, the share of it
 * already passed in percent and the days still left.
 */
class PerDate
{
	Calendar dStartDate;
	Calendar dEndDate;
	/**
	 * Example: day 20 in a span from day 10 to day 30 gives 50.
	 */
	int nDayPer;
	int nRemainDay;
	String sAniversaryName;
	String sDate;
}
