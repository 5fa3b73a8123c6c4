/*
 * Plain record for one anniversary: name, date texts, type, repeat type, passed flag.
 */
package jbk.app.Coupleday;

import java.util.Calendar;

class aniversaryData
{
	boolean bPassed = false;
	int nId = -1;
	String sName = "";
	String sDate = "";
	String sDDay = "";
	int nType = 0;
	int nRepeatType = -1;
	Calendar dDate = Calendar.getInstance();
}
