/*
 * Converts timestamp strings in "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" form into other display
 * patterns or epoch milliseconds, formats amounts to two decimals, and turns millisecond spans
 * into whole days. Each method builds its own SimpleDateFormat per call, using the device's
 * default locale and time zone, so no state is shared between calls. Parsing methods map empty
 * input or a parse failure to "" or 0 instead of throwing, printing the stack trace on failure.
 */
package com.privavo.seller.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Reformats a full timestamp as dot-separated year.month.day. The time part must be present
     * for the parse to succeed but is dropped from the output, and unparseable text yields "".
     */
    public static String getTimeForCoupon(String time) {
        if(TextUtils.isEmpty(time)) return "";
        Date date = null;
        if (date == null) {
            DateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date=parser.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String formatted;
        if (date != null) {
            DateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
            formatted = formatter.format(date);
        } else {
            formatted = "";
        }
        return formatted;
    }
    /**
     * Same parse and failure handling as getTimeForCoupon, but emits slash-separated
     * year/month/day.
     */
    public static String getTimeForCouponUse(String time) {
        if(TextUtils.isEmpty(time)) return "";
        Date date = null;
        if (date == null) {
            DateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date=parser.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String formatted;
        if (date != null) {
            DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
            formatted = formatter.format(date);
        } else {
            formatted = "";
        }
        return formatted;
    }/**
     * 获取精确到天的时间
     */
    public static String getTimeForDate(String time) {
        if(TextUtils.isEmpty(time)) return "";
        Date date = null;
        if (date == null) {
            DateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date=parser.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String formatted;
        if (date != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            formatted = formatter.format(date);
        } else {
            formatted = "";
        }
        return formatted;
    }

    /**
     * 获取时间 支持格式到时分秒
     */
    public static String getTimeForTime(String dateStr) {
        // Keeps only the 24-hour time of day. The input must still carry the date part, because
        // the parser requires the full pattern.
        if(TextUtils.isEmpty(dateStr)) return "";
        Date date = null;
        if (date == null) {
            DateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date=parser.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String formatted;
        if (date != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            formatted = formatter.format(date);
        } else {
            formatted = "";
        }
        return formatted;
    }


    /**
     * Returns milliseconds since the epoch, with the string read in the device's default time
     * zone, so the same text gives different values on devices set to different zones. Empty or
     * unparseable input gives 0.
     */
    public static long getTimeToLong(String time) {
        if (TextUtils.isEmpty(time)) return 0;
        Date date = null;
        if (date == null) {
            DateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date=parser.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date != null ? date.getTime() : 0;
        }
        return 0;

    }
    /**
     * Like getTimeToLong but for a date-only string, which resolves to midnight of that day in the
     * default time zone.
     */
    public static long getTimeToLong2(String time) {
        if (TextUtils.isEmpty(time)) return 0;
        Date date = null;
        if (date == null) {
            DateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date=parser.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date != null ? date.getTime() : 0;
        }
        return 0;

    }

    public static String getBigDecimal(double income) {
        double result = income;
        // NaN is mapped to 0 because BigDecimal's double constructor throws NumberFormatException
        // on NaN. Infinite input still reaches that constructor and throws.
        if (Double.isNaN(result)) {
            // 判断一个double是否为NaN，如果是的话为0
            result = 0;
        }
        // 四舍五入
        BigDecimal b = new BigDecimal(result);
        // setScale为小数点后保留位数
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Parses a date-only string and shows it as month/day, dropping the year.
     */
    public static String getTimeForEffect(String time) {
        if(TextUtils.isEmpty(time)) return "";
        Date date = null;

        if (date == null) {
            DateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date=parser.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String formatted;
        if (date != null) {
            DateFormat formatter = new SimpleDateFormat("MM/dd");
            formatted = formatter.format(date);
        } else {
            formatted = "";
        }
        return formatted;
    }
    public static String getTimeforHomeTime(long diffdate){
        // Divides by 86,400,000 ms per day, and integer division truncates toward zero. For
        // example, 129,600,000 ms (1.5 days) gives "1", and any span shorter than a day, negative
        // or positive, gives "0".
        long days= diffdate/86400000;
        StringBuilder sb=new StringBuilder();
        sb.append(days);
        return sb.toString();
    }

    public static String getTimeForYYMMDD(long time){
        // Zero is treated as no time and yields "". Any other value is formatted in the default
        // time zone as yyyyMMddHHmm digits with no separators.
        if(time==0) return "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
        return formatter.format(new Date(time));
    }
}
