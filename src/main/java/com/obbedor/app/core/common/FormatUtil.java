/*
 * Turns raw report strings and numbers into display text and parses text back into numbers and
 * dates, with fallbacks on bad input. All price and amount formatting goes through formatDecimal,
 * whose precision comes from LoginSession.getInstance().getPriceDecimalDigits(). That value
 * indexes four parallel pattern arrays and must be 2 to 4 when those methods run. Date parsing
 * walks datePatterns from a start index until one pattern parses.
 */
package com.obbedor.app.core.common;

import com.obbedor.app.core.session.LoginSession;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串处理工具类
 * 
 */
public final class FormatUtil {

    // 两位小数格式工具类
	private static final DecimalFormat decimal2Format = new DecimalFormat("0.00");
	
	private static final DecimalFormat decimal4Format = new DecimalFormat("0.0000");

	private static final DecimalFormat decimal3Format = new DecimalFormat("0.000");
	
	// 整数格式工具类
	private static final DecimalFormat integerFormat = new DecimalFormat("#");
	
	/**
	 * Order matters here: parseDate tries patterns from a start index onward, so an earlier
	 * pattern wins over a later one that would also match. formatDateOnly both starts parsing and
	 * formats at index 3.
	 */
	private static String[] datePatterns = {
			"yyyy-MM-dd HH:mm:ss",
			"yyyy/MM/dd HH:mm:ss",
			"yyyy年MM月dd日HH时mm分ss秒",
			"yyyy-MM-dd",
			"yyyy/MM/dd",
			"yy-MM-dd",
			"yy/MM/dd",
			"yyyy年MM月dd日",
			"HH:mm:ss",
			"yyyyMMddHHmmss",
			"yyyyMMdd",
			"yyyy.MM.dd",
			"yy.MM.dd",
			"E",			// 星期几
			"HH",			// 小时
			"mm",
			"HH:mm",
			"HHmmss",
			"yyyy-MM-dd HH:mm:ss.SSS",
	};
	
	/**
	 * Indexed by the price decimal digit count; rows 0 and 1 are empty, and only the first,
	 * three-digit-grouped element of each row is read.
	 */
	private static String[][] numberPatterns = {
			{},{},
			{"###,###.##", "####,####.##"},
			{"###,###.###", "####,####.###"},
			{"###,###.####", "####,####.####"}
	};
	
	private static String[] zeroPatterns = {
		"",
		"",
		"0.00",
		"0.000",
		"0.0000",
	};
	
	private static String[] decimalPatterns = {
			"","","#.00","#.000","#.0000"
	};
	
	private static String[] suffixPatterns = {
		"","",".00",".000",".0000"
	};
	
	/**
	 * 将数值精确地乘以100
	 * @param value 原始数值
	 * @return 乘以100后的数值
	 */
	public static double toPercentValue(double value){
		// Going through Double.toString keeps the short decimal form. For example, 0.07 times 100
		// in plain double math is 7.000000000000001, while here 0.07 × 100.0 gives exactly 7.000,
		// returned as 7.0.
		return new BigDecimal(Double.toString(value)).multiply(new BigDecimal(Double.toString(100.0))).doubleValue();
	}
	
	/**
	 * 格式化金额输出 保留两位小数
	 * @param money Double类型的钱的数目
	 * @return 返回String 0.00类型的数字字串
	 */
	public static String formatMoney(Double money){
		return decimal2Format.format(money);
	}

	/**
	 * 将float类型的数字 转换为保留两位小数的String
	 * @param money Float类型的数字
	 * @return 保留两位小数的String类型的数字
	 */
	public static String formatMoney(Float money){
		return decimal2Format.format(money);
	}
	
	/**
	 * 格式化输出一个Double对象，保留两位小数
	 * 该方法和formatMoney（Double）功能类似，区别为该方法能够处理null对象，如果为null则返回“”
	 * @param money Double类型数字
	 * @return
	 */
	public static String formatNumber(Object money){
		String ret = "";
		if(null==money){
			ret = "";
		}else if(money instanceof Double){
			// For example, 3.456 gives "3.46". Types other than Double and Integer, such as Float
			// or Long, fall through to toString with no rounding.
			ret = decimal2Format.format((Double)money);
		}else if(money instanceof Integer){
			ret = integerFormat.format((Integer)money);
		}else{
			ret = money.toString();
		}
		return ret;
	}
	
	/**
	 * 格式化时间范围
	 * @param frmDatetime 开始时间
	 * @param toDatetime 结束时间
	 * @return
	 */
	public static String formatTimeRange(String frmDatetime, String toDatetime){
		String mintues_str = "";
		if(hasValue(frmDatetime)&&hasValue(toDatetime)){
			// Expects text like "yyyy-MM-dd HH:mm:ss" with one space. Only the day-of-month fields
			// are compared, so the short "HH:mm~HH:mm" form appears whenever the two day numbers
			// match.
			String time_str = frmDatetime.split(" ")[1];
			String day_str = frmDatetime.split(" ")[0].split("-")[2];
			String hour_str = time_str.split(":")[0];
			String minutes_str = time_str.split(":")[1];
				
			String time_str2 = toDatetime.split(" ")[1];
			String day_str2 = toDatetime.split(" ")[0].split("-")[2];
			String hour_str2 = time_str2.split(":")[0];
			String minutes_str2 = time_str2.split(":")[1];
			mintues_str = day_str.equals(day_str2)?hour_str+":"+minutes_str+"~"+hour_str2+":"+minutes_str2:day_str+"日 "+hour_str+":"+minutes_str+"~"+day_str2+"日 "+hour_str2+":"+minutes_str2;
		}
		return mintues_str;
	}
	
	private static String formatDecimal(String price, boolean containThousandSeparator) {
		String dataT = "";
		
		// 格式化成0.00
		if(isEmptyString(price)){
			dataT=zeroPatterns[LoginSession.getInstance().getPriceDecimalDigits()];
		} else {
			try {
				double dataL = Double.parseDouble(price);
				if (0.00 == dataL) {
					dataT = zeroPatterns[LoginSession.getInstance().getPriceDecimalDigits()];
				} else {
					// 格式化小数0#.00
					DecimalFormat format2 = new DecimalFormat(decimalPatterns[LoginSession.getInstance().getPriceDecimalDigits()]);
					// With two digits the pattern is "#.00": 1234.5 gives "1234.50" and 0.5 gives
					// ".50", which Double.parseDouble below still reads as 0.5.
					dataT = format2.format(dataL);
				}
			} catch (NumberFormatException e) {
				// 格式化成0.00
				return zeroPatterns[LoginSession.getInstance().getPriceDecimalDigits()];
			}
		}		
		// 将字符串解析成数字
		double data = Double.parseDouble(dataT);
		DecimalFormat format = null;
		if (containThousandSeparator) {
			// 若有十万便是六位时加","分开
			format = new DecimalFormat(numberPatterns[LoginSession.getInstance().getPriceDecimalDigits()][0]);
		} else {
			format = new DecimalFormat(zeroPatterns[LoginSession.getInstance().getPriceDecimalDigits()]);
		}
		
		dataT = format.format(data);
		if(dataT.indexOf(".")>=0){
			String suffix = dataT.substring(dataT.indexOf("."));
			// Pads the fraction to the digit count: at three digits a suffix of ".5" (length 2)
			// gets "00", making ".500".
			dataT =dataT+(LoginSession.getInstance().getPriceDecimalDigits()==2?(suffix.length()==2?"0":""):(LoginSession.getInstance().getPriceDecimalDigits()==3?(suffix.length()==2?"00":(suffix.length()==3?"0":"")):(LoginSession.getInstance().getPriceDecimalDigits()==4?(suffix.length()==2?"000":(suffix.length()==3?"00":(suffix.length()==4?"0":""))):"")));
		}else{
			// A whole number such as 1234 formats as "1,234" with no dot, so it gets ".00" at two
			// digits.
			dataT += suffixPatterns[LoginSession.getInstance().getPriceDecimalDigits()];
		}
		LogUtil.debug("StringUtil",dataT);
		return dataT;
	}

	/**
	 * 格式化成日期
	 * @param date_str date_str
	 * @param pattern_num 日期类型
	 * @return 日期
	 */
	public static Date parseDate(String date_str, int pattern_num){
		Date date = null;
		SimpleDateFormat sd;
		
		try {
			sd = new SimpleDateFormat(datePatterns[pattern_num]);
			try {
				// SimpleDateFormat.parse(String) needs only a leading match, so a date-time string
				// tried with "yyyy-MM-dd" parses and drops its time.
				date = sd.parse(date_str);
			} catch (ParseException e) {
				pattern_num ++;
				// 若解析失败，则尝试用其他格式解析 
				return parseDate(date_str, pattern_num);
			}
		} catch (ArrayIndexOutOfBoundsException e){
			// 若所有格式该格式无法解析,则返回空日期
			return null;
		}
		return date;
	}

	public static boolean hasValue(String value){
		if(value!=null && !"".equals(value.trim()) && ! "null".equals(value.toLowerCase())){
			return true;
		}
		return false;
	}
	
	public static String defaultIfEmpty(String value, String defaultValue){
		// Unlike hasValue, this and orNone neither trim nor ignore case, so "  " or "NULL" are
		// returned as given.
		return (value==null||"".equals(value)||"null".equals(value))?defaultValue:value;
	}
	
	public static boolean isEmptyString(String value){
		if(value == null || "".equals(value.trim()) || "null".equals(value.toLowerCase())){
			return true;
		}
		
		return false;
	}
	
	public static Double parseDoubleSafe(String value){
		Double retValue = 0.0;
		try{
			retValue = Double.parseDouble(value);
		}catch(Exception e){
		}
		return retValue;
	}
	
	public static String formatInteger(String value){
		if(null==value){
			return "0";
		}
		try {
			// integerFormat reads the leading number and rounds half-even to a whole: "12.7" gives
			// "13" and "12abc" gives "12". Text with no leading number is returned unchanged.
			Number number = integerFormat.parse(value);
			return integerFormat.format(number);
		}catch(ParseException e){
			e.printStackTrace();
		}
		return value;
	}
	
	public static String formatMoneyString(String money){
		if(null==money){
			return "0.00";
		}
		try {
			Number number = decimal2Format.parse(money);
			return decimal2Format.format(number);
		}catch(ParseException e){
		}
		return money;
	}
	
	/**
	 * 获取精确到小数点后 4 位的数值
	 * @param val 输入原始数据
	 * @return
	 */
	public static Double toScaledDouble(String val){
		Double d = 0d;
		if (val != null && !isEmptyString(val)) {
			d = new BigDecimal(val).setScale(4, RoundingMode.HALF_UP).doubleValue();
		}
		return d;
	}
	
	public static String formatDateOnly(String date){
		if(FormatUtil.isEmptyString(date)){
			return "";
		}
		// Turns a "T" separator into a space and cuts a fraction of seconds after the last colon,
		// then parses starting at "yyyy-MM-dd".
		date = date.replaceAll("T", " ");
		int index = date.lastIndexOf(".");
		// The colon check keeps dots that are date separators, as in "yyyy.MM.dd", which has no
		// colon.
		if(date.indexOf(":") >= 0 && index > date.lastIndexOf(":"))
			date = date.substring(0,index);
		Date d = FormatUtil.parseDate(date, 3);
		if(d == null){
			return "";
		}
		SimpleDateFormat sf = new SimpleDateFormat(datePatterns[3]);
		return sf.format(d);
	}

	/**
	 * 如果为空显示"无"
	 * @param val
	 * @return
	 */
	public static String orNone(String val){
		return (val==null||"".equals(val)||"null".equals(val))?"无":val;
	}

	/**
	 * 安全地整型转换
	 * @param val
	 * @return
	 */
	public static int parseIntSafe(String val){
		if(isEmptyString(val))
			return 0;
		try {
			// Goes through formatInteger, so "12.7" becomes 13. Text that formatInteger returns
			// unchanged, such as "abc", makes Integer.parseInt throw, giving 0.
			return Integer.parseInt(formatInteger(val));
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 格式化金额
	 * @param money
	 * @return
	 */
	public static String formatYuanAmount(String money) {
		// Amounts and prices share one path. The yuan variants add the thousands separator and the
		// "¥ " prefix; the plain ones use the zero pattern with no separator.
		return "¥ " + formatDecimal(money, true); 
	}
	
	public static String formatPlainAmount(String amount) {
		return formatDecimal(amount, false);
	}
	
	public static String formatYuanPrice(String price) {
		return "¥ " + formatDecimal(price, true); 
	}
	
	public static String formatPlainPrice(String price) {
		return formatDecimal(price, false);
	}
	
	public static String formatStockQuantity(String quantity) {
		LogUtil.debug("StringUtil","库存数量"+quantity);
		if(FormatUtil.isEmptyString(quantity)) {
			quantity="0";
		}else if(quantity.indexOf(".")>=0){
			String str = quantity.substring(0,quantity.indexOf("."));
			// Drops the fraction only when its digits parse to zero: "5.00" gives "5", while
			// "5.50" stays as is.
			if(!(Double.parseDouble(quantity.substring(quantity.indexOf(".")+1,quantity.length()))>0)){
				quantity=str;
			}
		}
		return quantity;
	}
}
