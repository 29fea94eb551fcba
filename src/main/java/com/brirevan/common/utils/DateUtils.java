/*
 * Converts between dates, strings and epoch milliseconds, mostly with the pattern yyyy-MM-dd, and
 * derives weekday names, relative-day labels and ages. Each helper builds its own SimpleDateFormat
 * or Calendar per call, so no formatter is shared between callers. Parse failures are reported to
 * the analytics agent, and the string-to-date helpers then return null. formatDate chains
 * detaildateToSecond, detailStringToDate, stringToDate and judgeToday to label a timestamp
 * relative to now.
 */
package com.brirevan.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;

import com.brirevan.common.GlobalContext;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 
 * @description 时间转换类
 * @ClassName DateUtils
 */
public class DateUtils {
	
	
	/**
	 * 根据java的week返回周几 注意java的星期特别
	 * 
	 * week 1～7代表周日-周六
	 * */
	public static String getWeek(Context cxt,int week){
		// Any value outside 1 to 7 matches no case and yields the empty string.
		String weekStr = "";
		switch (week) {
		case 1:
			weekStr = "星期天";
			break;
		case 2:
			weekStr = "星期一";
			break;
		case 3:
			weekStr = "星期二";
			break;
		case 4:
			weekStr = "星期三";
			break;
		case 5:
			weekStr = "星期四";
			break;
		case 6:
			weekStr = "星期五";
			break;
		case 7:
			weekStr = "星期六";
			break;
		}
		return weekStr;
	}
	
	/**
	 * 根据yyyy-MM-dd 返回周几 
	 * */
	public static String getWeekByDate(Context cxt,String pTime){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// If parsing fails, the error is reported and the calendar keeps the current time, so
			// the weekday of today is returned.
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			 MobclickAgent.reportError(GlobalContext.getInstance(), e);
			e.printStackTrace();
		}
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is the range
		// getWeek expects; for example, 2014-07-18 gives 6 and so 星期五.
		return getWeek(cxt, c.get(Calendar.DAY_OF_WEEK));
	}
	
	
	/**
	 * 根据yyyy-MM-dd 返回周几 返回的时候是一个代表几的数字
	 * */
	public static String getWeekByDateIsNumber(Context cxt,String pTime){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			 MobclickAgent.reportError(GlobalContext.getInstance(), e);
			e.printStackTrace();
		}
		// Returns the raw DAY_OF_WEEK number as text, for example "1" for a Sunday, with the same
		// fallback to today when parsing fails.
		return c.get(Calendar.DAY_OF_WEEK)+"";
	}
	
	public static String getPreDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.add rolls across month and year boundaries, so 2014-03-01 becomes 2014-02-28.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar
				.getTime());
	}
	
	/**返回七天前的日期*/
	public static String getPreSevenDay(String dateString) {
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(stringToDate(dateString));
		// Seven days back also crosses year boundaries: 2014-01-03 gives 2013-12-27.
		calendar.add(Calendar.DAY_OF_MONTH, -7);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar
				.getTime());
	}
	

	public static String getNextDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar
				.getTime());
	}
	
	public static String getPreDate(String dateString) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(stringToDate(dateString));
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar
				.getTime());
	}
	

	public static String getNextDate(String dateString) {
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(stringToDate(dateString));
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar
				.getTime());
	}
	
	/**
	 * 功能：字符串转化成日期
	 * 
	 * @param dateString
	 *            日期字符串
	 * @return Date 日期
	 */
	public static Date stringToDate(String dateString) {
		String formater = "yyyy-MM-dd";
		return stringToDate(dateString, formater);
	}

	public static Date stringToDate(String dateString, String formater) {

		SimpleDateFormat dateFormat = new SimpleDateFormat(formater);
		// Stays null when parsing fails, after the error has been reported.
		Date convertedDate = null;
		try {
			convertedDate = dateFormat.parse(dateString);
		} catch (ParseException e) {
			 MobclickAgent.reportError(GlobalContext.getInstance(), e);
	
		}
		return convertedDate;
	}
	
	public static Date detailStringToDate(String dateString) {

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date convertedDate = null;
		try {
			convertedDate = dateFormat.parse(dateString);
		} catch (ParseException e) {
			 MobclickAgent.reportError(GlobalContext.getInstance(), e);
		}
		return convertedDate;
	}
	
	/**
	 * 将日期转换成yyyy-MM-dd的字符串格式
	 */
	public static String dateToString(Date date) {
		String formatter = "yyyy-MM-dd";
		return dateToString(date, formatter);
	}

	public static String dateToString(Date date, String formatter) {
		// Formats with android.text.format.DateFormat rather than SimpleDateFormat, unlike the
		// other formatting helpers in this class.
		return DateFormat.format(formatter, date).toString();
	}

	public static String detaildateToString(Date data) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(data);
	}	
	public static String detaildateToSecond(Date data) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(data);
	}
	public static String detaildateToLong(Date date) {
		 
		 // Epoch milliseconds written as a decimal string.
		 return date.getTime()+"";
	}

	/**
	 * 将日期格式化为UTC时间字符串，如
	 * 2014-08-08T01:54:05.292Z
	 * */
	public static String ofDateToString(Date date){
		SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		// The zone is forced to UTC so that the literal trailing Z matches the printed clock time.
		utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return utcFormat.format(date);
	}
	
	/**
	 * long 类型的时间转成String类型的日期
	 */
	public static String longTimeToString(String longtime) {
		String result = "";
		// Input that StringUtils.isEmpty accepts returns the empty string; other non-numeric text
		// makes Long.parseLong throw NumberFormatException.
		if (StringUtils.isEmpty(longtime)) {
			return result;
		}
		Date date = new Date(Long.parseLong(longtime.trim()));
		result = detaildateToSecond(date);
		return result;
	}
	
	/**
	 * long类型的时间转成指定格式的日期
	 */
	public static String longTimeToString(long longtime,String foramters) {
		String result ="";
		// Any exception, such as an invalid pattern, is reported and leaves the result as the
		// empty string.
		try
		{
			Date date = new Date(longtime);
			SimpleDateFormat formatter = new SimpleDateFormat(foramters);
			result = formatter.format(date);
		}
		catch(Exception ex){
			 MobclickAgent.reportError(GlobalContext.getInstance(), ex);
		}
		return result;	 
	}
	
	/**
	 * 转换时间格式，与当前时间比较。如果大于1天，显示月和天，特殊显示昨天和今天，同时显示时间
	 * 
	 * */
	public static String formatDate(String dataStr) {
		if (StringUtils.isEmpty(dataStr))
			return "";
		// Formatting now to whole seconds and parsing it back drops the milliseconds from the
		// current time.
		Date newDate = detailStringToDate(detaildateToSecond(new Date(System
				.currentTimeMillis())));
		// Only the first 10 characters are parsed, so the old time is midnight of that date; later
		// substrings expect dataStr to be at least 16 characters in the form yyyy-MM-dd HH:mm.
		Date oldDate = stringToDate(dataStr.substring(0, 10));
		Calendar newCalendar = Calendar.getInstance();
		Calendar oldCalendar = Calendar.getInstance();
		newCalendar.setTime(newDate);
		oldCalendar.setTime(oldDate);
		long intervalMilli = newCalendar.getTimeInMillis()
				- oldCalendar.getTimeInMillis();
		// Example: now is 2014-07-18 15:00 and dataStr is 2014-07-17 09:30:00, so the difference
		// is 39 hours or 140400 seconds, which is labelled 昨天; the method returns 昨天 09:30.
		String formatDateStr = judgeToday(intervalMilli / 1000);
		if (formatDateStr.equals("")) {
			// When no label applies, the month, day and time are shown; for example, 2014-07-10
			// 09:30:00 gives 07-10 09:30.
			formatDateStr = dataStr.substring(5, 16);
		} else {
			formatDateStr = judgeToday(intervalMilli / 1000) + " "
					+ dataStr.substring(11, 16);
		}
		return formatDateStr;
	}
	
	/**
	 * 根据相差的秒数判断是今天、昨天、前天、明天还是后天
	 * */
	public static String judgeToday(long seconds) {
		String judge = "";
		// All bounds are exclusive, so exactly 0, 86400, 172800, -86400, and anything from 259200
		// up or from -172800 down match no branch and return the empty string. The & operator
		// evaluates both sides, which gives the same result as && here.
		if (86400 > seconds & seconds > 0) {
			judge = "今天";
		} else if (172800 > seconds & seconds > 86400) {
			judge = "昨天";
		} else if (259200 > seconds & seconds > 172800) {
			judge = "前天";
		} else if (0 > seconds & seconds > -86400) {
			judge = "明天";
		} else if (-86400 > seconds & seconds > -172800) {
			judge = "后天";
		}
		return judge;
	}
	
	
	/**
	 * 将当前时间的各字段拼接成字符串
	 * */
	public static String getDate() {
		
		
		Calendar c = Calendar.getInstance(); 
        String year = String.valueOf(c.get(Calendar.YEAR)); 
        // Calendar.MONTH is zero-based, the day has 1 added, and no field is zero-padded, so
        // 2014-07-18 09:05:03 gives 2014619953.
        String month = String.valueOf(c.get(Calendar.MONTH)); 
        String day = String.valueOf(c.get(Calendar.DATE)+1); 
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY)); 
        String mins = String.valueOf(c.get(Calendar.MINUTE)); 
        String s = String.valueOf(c.get(Calendar.SECOND)); 
        
        StringBuffer sbBuffer = new StringBuffer(); 
        sbBuffer.append(year + month + day + hour + mins+s); 
       
		
		return sbBuffer.toString();
	}
	
	/**
	 *  将一个long类型的时间 变成 2014-07-18格式时间
	 * */
	@SuppressLint("SimpleDateFormat")
	public static String longToYYYY_MM_DD(Long longDate){
		
		// Auto-unboxing makes a null argument throw NullPointerException; the same holds for the
		// two methods below.
		long val = longDate;
		Date date = new Date(val);
		SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
		return df2.format(date);
		
	}
	
	
	
	
	/**
	 * 将一个long类型的时间 变成 20140718格式时间
	 * */
	@SuppressLint("SimpleDateFormat")
	public static String longToYYYYMMDD(Long longDate){
		
		long val = longDate;
		Date date = new Date(val);
		SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMdd");
		return df2.format(date);
		
	}

	/**
	 * 将一个long类型的时间 变成10:00格式时间
	 * */
	@SuppressLint("SimpleDateFormat")
	public static String longToHHSS(Long longDate){
		
		long val = longDate;
		Date date = new Date(val);
		// Prints the hour and minute on a 24-hour clock, for example 09:05.
		SimpleDateFormat df2 = new SimpleDateFormat("HH:mm");
		return df2.format(date);
		
	}
	
	/**
	 * 获取年龄，返回如（2岁5个月3天）
	 * */
	public static String getOldYear(long birthdate,long currentTime){
		
		 
		Calendar birthdayCalender = Calendar.getInstance();
		birthdayCalender.setTime(new Date(birthdate));
		Calendar todayCalender = Calendar.getInstance();
		todayCalender.setTime(new Date(currentTime));
		
		// Example: a birth date of 2012-02-20 and a current date of 2014-07-18 give day -2, month
		// 5 and year 2 before any borrowing.
		int day = todayCalender.get(Calendar.DAY_OF_MONTH) - birthdayCalender.get(Calendar.DAY_OF_MONTH);
		int month = todayCalender.get(Calendar.MONTH) - birthdayCalender.get(Calendar.MONTH);
		int year = todayCalender.get(Calendar.YEAR) - birthdayCalender.get(Calendar.YEAR);
		//按照减法原理，先day相减，不够向month借；然后month相减，不够向year借；最后year相减。
		if (day < 0){
			month -= 1;
		todayCalender.add(Calendar.MONTH, -1);
		// Borrowing adds the length of the month before the current one: in the example, June has
		// 30 days, so day becomes 28 and month becomes 4, and the result is 2岁4个月28天.
		day = day + todayCalender.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		if (month < 0){
		    // Month is at least -12 here, so this adds 12, and -12 becomes 0.
		    month =(month+12)%12;
		    year--;
		}
		 
		Integer oldValue = 0;
		if(year>0){
			oldValue = year;
		}else if(month>0){
			oldValue = month;
		}else{
			oldValue = day;
		}
		
		String old = "";
		// Zero or negative parts are left out, so equal dates yield an empty string.
		if(year>0){
			old = year+"岁";
		}
		
		if(month>0){
			old =old+month+"个月";
		}
		
		if(day>0){
			old =old+day+"天";
		}
		
		return old;
		

	}
	
	
	/**
	 * 
	 * 按今年开学日（Calendar.MONTH 为 9 的1号）计算周岁，判断是否满六岁可以上小学
	 * */
	public static boolean canJoinPrimarySchool(long birthdate){
		
		 
		Calendar birthdayCalender = Calendar.getInstance();
		birthdayCalender.setTime(new Date(birthdate));
		Calendar currentCal = Calendar.getInstance();
		currentCal.setTime(new Date());
		
		/**开学时间*/
		Calendar sEday = Calendar.getInstance();
		/**开学那天*/
		sEday.set(Calendar.YEAR, currentCal.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so 9 is October; the other fields of sEday keep the
		// current time of day.
		sEday.set(Calendar.MONTH, 9);
		sEday.set(Calendar.DATE,1);
		
		
		// Uses the same borrowing arithmetic as getOldYear, measured up to October 1 of the
		// current year.
		int day = sEday.get(Calendar.DAY_OF_MONTH) - birthdayCalender.get(Calendar.DAY_OF_MONTH);
		int month = sEday.get(Calendar.MONTH) - birthdayCalender.get(Calendar.MONTH);
		int year = sEday.get(Calendar.YEAR) - birthdayCalender.get(Calendar.YEAR);
		//按照减法原理，先day相减，不够向month借；然后month相减，不够向year借；最后year相减。
		if (day < 0){
			month -= 1;
		sEday.add(Calendar.MONTH, -1);
		day = day + sEday.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		if (month < 0){
		    month =(month+12)%12;
		    year--;
		}
		
		/**
		 * 是否可以上小学
		 * */
		boolean isCan = true;
		/**年份还不到*/
		if(year<6){
			isCan = false;
			 
		}
		
		return isCan;

	}
	
}
