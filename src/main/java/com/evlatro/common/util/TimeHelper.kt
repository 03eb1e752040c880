/*
 * A stateless set of helpers that turn epoch times into numbers and display strings, with no state
 * kept between calls. Inputs that may be in seconds are treated as seconds only when they have
 * exactly 10 decimal digits, and are then scaled to milliseconds. Dates are formatted with
 * SimpleDateFormat, durations become mm:ss or hh:mm:ss, and the two timeliness methods compare
 * Calendar fields against the current clock. Those two methods pick a relative phrase from string
 * resources through ResourceHelper or fall back to a dated form.
 */
package com.evlatro.common.util

import com.evlatro.common.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

import kotlin.math.floor
import kotlin.math.roundToInt

object TimeHelper {
    /**
     * 获取当前秒时间
     * @return Long
     */
    fun getCurSecondTime() : Long {
        // Dividing by 1000.0 and flooring drops the sub-second part, e.g. 1700000000999 ms gives
        // 1700000000.
        return floor(System.currentTimeMillis() / 1000.0).toLong()
    }

    /**
     * 根据时间和格式返回格式化时间
     * @param pattern String
     * @param msTime Long 毫秒时间
     * @return String
     */
    fun formatTimes(pattern: String, msTime: Long) : String {
        // A new formatter is built on each call, and Locale.US keeps the digits and month names
        // independent of the device locale. The time zone is the default one.
        val format = SimpleDateFormat(pattern, Locale.US).format(msTime)
        return format
    }

    /**
     * 格式化到毫秒
     * @param msTime Long 毫秒时间
     * @return String
     */
    fun formatTimesToAll(msTime: Long) : String  {
        val pattern = "yyyy-MM-dd HH:mm:ss.SSS"
        return formatTimes(pattern, msTime)

    }

    /**
     * 换毫秒时间输出
     * @param timeStamp Long 秒时间或者毫秒时间
     * @return Long
     */
    fun timeStampToMillis(timeStamp: Long): Long {
        var millisTime = timeStamp
        // Only a length of exactly 10 characters counts as seconds: 1700000000 becomes
        // 1700000000000, while 13-digit or other lengths pass through unchanged. A minus sign
        // counts toward the length.
        if (timeStamp.toString().length == 10) {
            millisTime = (timeStamp * 1000L)
        }
        return millisTime
    }

    /**
     * 格式化时间
     * @param msTime Long 毫秒时间
     * @param isHasHour Boolean
     * @return String
     */
    fun formatTime(msTime: Long, isHasHour: Boolean = false) : String {
        if (msTime > 0) {
            val stringBuilder = StringBuilder()
            //四舍五入
            val totalSecond = (msTime / 1000.0).roundToInt()
            // The hour part appears only when isHasHour is set and the hour is above 0. Without
            // it, minutes wrap at 60 and hours are dropped: 3725000 ms gives "02:05", or
            // "01:02:05" with the hour.
            if (isHasHour) {
                val hour = totalSecond / 3600
                if (hour > 9) {
                    stringBuilder.append("${hour}:")
                } else if (hour > 0) {
                    stringBuilder.append("0${hour}:")
                }
            }
            val minute = (totalSecond / 60) % 60
            // Values 1 to 9 get a leading zero and 0 becomes "00", so the result is always two
            // digits.
            if (minute > 9) {
                stringBuilder.append("${minute}:")
            } else if (minute > 0) {
                stringBuilder.append("0${minute}:")
            } else {
                stringBuilder.append("00:")
            }
            val second = totalSecond % 60
            if (second > 9) {
                stringBuilder.append("${second}")
            } else if (second > 0) {
                stringBuilder.append("0${second}")
            } else {
                stringBuilder.append("00")
            }
            return stringBuilder.toString()
        }
        // Zero or negative durations give "00:00" even when isHasHour is set.
        return "00:00"
    }

    /**
     * 返回几天前的时间
     * @param day Int
     * @return Long  时间
     */
    fun timestampDaysAgo(day : Int = 0) : Long {
        // The 24L literal makes the product Long, so large day counts do not overflow Int. With
        // day = 1 this subtracts 86400000; with the default 0 it returns the current time.
        return System.currentTimeMillis() - day * 24L * 60 * 60 * 1000
    }

    /**
     * 时间逻辑转换
     * @param timeStampIn Long 时间或者毫秒间
     * @return String
     */
    fun timelinessFormat(timeStampIn: Long): String? {
        if (timeStampIn <= 0) return ""
        var timeStamp = timeStampIn
        if (timeStamp.toString().length == 10) {
            timeStamp *= 1000
        }
        val currStamp = System.currentTimeMillis()


        // Both calendars start at the current instant in the default time zone, and only time is
        // then moved to the input.
        val currTime: Calendar = GregorianCalendar(Locale.CHINA)
        val time: Calendar = GregorianCalendar(Locale.CHINA)
        time.timeInMillis = timeStamp
        val yearDelta: Int = currTime.get(Calendar.YEAR) - time.get(Calendar.YEAR)
        // This delta is meaningful only within one year; 31 Dec against 1 Jan gives yearDelta 1
        // and falls through to the full date.
        val dayOfYearDelta: Int = currTime.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR)

        if (yearDelta == 0 && dayOfYearDelta == 0) { //同一天
            val diffsec = currStamp - timeStamp
            // On the same day, under 60000 ms gives the just-now text. Under an hour gives floored
            // minutes, e.g. 150000 ms gives "2" plus the minutes-ago text; otherwise it gives
            // floored hours.
            if (diffsec  < 60 * 1000) {
                return ResourceHelper.getString( R.string.time_just_now)
            } else if (diffsec < 60 * 60 * 1000) {
                return  "" + (diffsec / (60 * 1000)) + ResourceHelper.getString(R.string.time_minutes_ago)
            } else {
                return  "" + (diffsec / (60 * 60 * 1000)) + ResourceHelper.getString(R.string.time_hours_ago)
            }
        } else if (yearDelta == 0) { //同一年
            if (dayOfYearDelta == 1) { // 昨天
                // This gives the yesterday text followed by a zero-padded 24-hour time, e.g.
                // 09:05.
                return String.format(ResourceHelper.getString( R.string.time_yesterday) + "%02d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE))
            } else {
                // Calendar.MONTH is zero-based, hence the +1.
                return String.format("%02d-%02d %02d:%02d", time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH), time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE))
            }
        }

        return String.format("%d-%02d-%02d %02d:%02d", time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1,
            time.get(Calendar.DAY_OF_MONTH), time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE))
    }

    /**
     * 时间逻辑转换  本地练习
     * @param timeStampIn Long 时间或者毫秒间
     * @return String
     */
    fun timelinessFormatLocalWork(timeStampIn: Long): String? {
        if (timeStampIn <= 0) return ""
        var timeStamp = timeStampIn
        if (timeStamp.toString().length == 10) {
            timeStamp *= 1000
        }
        val currStamp = System.currentTimeMillis()


        val currTime: Calendar = GregorianCalendar(Locale.CHINA)
        val time: Calendar = GregorianCalendar(Locale.CHINA)
        time.timeInMillis = timeStamp
        val yearDelta: Int = currTime.get(Calendar.YEAR) - time.get(Calendar.YEAR)
        val dayOfYearDelta: Int = currTime.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR)

        if (yearDelta == 0 && dayOfYearDelta == 0) { //同一天
            val diffsec = currStamp - timeStamp
            if (diffsec  < 60 * 1000) {
                return ResourceHelper.getString( R.string.time_just_now)
            } else if (diffsec < 60 * 60 * 1000) {
                return  "" + (diffsec / (60 * 1000)) + ResourceHelper.getString(R.string.time_minutes_ago)
            } else {
                return  "" + (diffsec / (60 * 60 * 1000)) + ResourceHelper.getString(R.string.time_hours_ago)
            }
        } else if (yearDelta == 0) { //同一年
            if (dayOfYearDelta == 1) { // 昨天
                return String.format(ResourceHelper.getString( R.string.time_yesterday) + "%02d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE))
            } else {
                return String.format("%02d-%02d %02d:%02d", time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH), time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE))
            }
        }

        // Unlike timelinessFormat, times from other years print only the date, e.g. 2021-03-07,
        // with no hour and minute.
        return String.format("%d-%02d-%02d", time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH))

    }

}
