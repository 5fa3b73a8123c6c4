/*
 * Plain holder for two dates, their texts and their passed-day counts.
 */
package jbk.app.Coupleday;

import java.util.Calendar;

class coupleDate
{
	String slDate;
	String srDate;
	int    nLeftPassDay;
	int	   nRightPassDay;
	Calendar calLeft = Calendar.getInstance();
	Calendar calRight = Calendar.getInstance();
}
