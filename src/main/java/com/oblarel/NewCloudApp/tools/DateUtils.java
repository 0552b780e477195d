/*
 * Parses, compares and formats date strings of the form yyyy-MM-dd HH:mm:ss, creating a new
 * SimpleDateFormat on each call and using the default time zone. getDate is the shared parser
 * behind the sorting and min/max helpers, and getLong turns such a string into epoch milliseconds.
 */
package com.oblarel.NewCloudApp.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DateUtils {

	private static String TAG = "DateUtils";
	public static Date getDate(String sDate) {        

	    Date date = null;        

	    try { 
	    	SimpleDateFormat sdft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    	// A ParseException is swallowed, so an unparseable string yields null, and callers
	    	// that then call before on the result throw a NullPointerException.
	    	date = sdft.parse(sDate);
	    	              

	    } catch (ParseException e) {              
	    	              
	    }        
	    return date;
	}  
	
	/** 
	* 按日期先后顺序排序 
	* @param dates 
	* @return 
	*/ 
	public static List<String> sortDateList(List<String> dates){
		// Bubble sort in place: after pass i the i+1 latest entries sit at the end, so the inner
		// bound shrinks by i. Equal times are never swapped, so they keep their order, and the
		// same list object is returned.
		for(int i=0;i<dates.size();i++){
			for(int j=0;j<dates.size()-1-i;j++){
				Date d1 = getDate(dates.get(j));
				Date d2 = getDate(dates.get(j+1));
				if(d2.before(d1)){
					String temp = dates.get(j+1);
					dates.set(j+1, dates.get(j));
					dates.set(j, temp);
				
				}
			}
		}
		return dates;
	}
	
	/** 
	* 取最小日期 
	* @param dates(datetime List<String> 格式) 
	* @return 
	*/ 
	public static String getMinDate(List<String> dates){
		Date dMin = getDate(dates.get(0));
		int position = 0;
		// The strict before test keeps the first of several equal earliest entries, and an empty
		// list throws at get(0).
		for(int i=1;i<dates.size();i++){
			Date temp = getDate(dates.get(i));
			if(temp.before(dMin)){
				dMin = temp;
				position = i;
			}
		}
		return dates.get(position);
	}
	
	/** 
	* 取最大日期 
	* @param dates(datetime List<String> 格式) 
	* @return String 
	*/ 
	public static String getMaxDate(List<String> dates){
		Date dMax = getDate((dates.get(0)));
		int position = 0;
		for(int i=1;i<dates.size();i++){
			Date temp = getDate(dates.get(i));
			if(dMax.before(temp)){
				dMax = temp;
				position = i;
			}
		}
		return dates.get(position);
	}
	
	public static String getSysDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}
	public static String getYear(long mil){
		Date date=new Date(mil);
		SimpleDateFormat format=new SimpleDateFormat("yyyy");
		return format.format(date);
	}
	public static long getLong(String date){
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate = formatter.parse(date);
			return curDate.getTime();
		} catch (ParseException e) {
			Logger.e(TAG,"",e);
			// A result of 0 on failure cannot be told apart from a string that parses to the epoch
			// instant itself.
			return 0;
		}
	}
}
