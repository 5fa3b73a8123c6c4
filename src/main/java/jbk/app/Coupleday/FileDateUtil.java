package jbk.app.Coupleday;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a date in the default locale's own medium date format.
 */
public class FileDateUtil {

	public static String getModifiedDate(long millis)
	{
		// Built on each call, so a change of default locale takes effect on the next call.
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
		return df.format(new Date(millis));
	}
}
