/*
 * Static helpers that render epoch milliseconds in the default locale and time zone, either as a
 * clock time or as a weekday label.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeFormat extends Date {

	private static TimeFormat instance;

	static {
	    instance = new TimeFormat();
	}

	private TimeFormat() {
	}

	public static String formatTime(long time) {
		// Zero or negative times give null; otherwise a moment at 14:05 local time gives "14:05".
		if (time <= 0L)
			return null;
		return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
	}

	public static String weekdayName(long time) {
		String result = "";

		Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
		int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 and Monday 2, so this shifts the days to Monday 1 through
        // Saturday 6 and Sunday 7; for example, Monday's 2 becomes 1.
        if (day != Calendar.SUNDAY)
            day = day - 1;
        else
            day = 7;
		switch (day) {
		case 1:
			result = "\u661F\u671F\u4E00";
			break;
		case 2:
			result = "\u661F\u671F\u4E8C";
			break;
		case 3:
			result = "星期三";
			break;
		case 4:
			result = "星期四";
			break;
		case 5:
			result = "星期五";
			break;
		case 6:
			result = "星期六";
			break;
		case 7:
			result = "星期日";
			break;
		}

		return result;
	}
}
