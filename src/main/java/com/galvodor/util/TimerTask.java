/*
 * Formats epoch milliseconds as the day of the month plus 12-hour hh:mm:ss in the default time
 * zone.
 */
package com.galvodor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimerTask {
	public static String timeFormat(long time){
		 Date date=new Date(time);   
	      // For example, 14:03:09 on the 5th gives "05 02:03:09", with no AM/PM marker.
	      SimpleDateFormat sdf=new SimpleDateFormat("dd hh:mm:ss");   
		return sdf.format(date);
		
	}
	
}
