package com.veltazo.cars

import android.content.Context
import com.veltazo.R
import java.util.Calendar
import java.util.Date

fun Date.getTimeAgo(context: Context): String {
    var time = this.time
    // Values below 10^12 are taken as seconds and scaled to milliseconds, e.g. 1,600,000,000
    // becomes 1,600,000,000,000.
    if (time < 1000000000000L) {
        time *= 1000
    }

    val now = Calendar.getInstance().time.time
    val diff = now - time
    return when {
        // A negative diff means the date is ahead of now. For 3 days ahead, -259,200,000 / -24 =
        // 10,800,000, then / 3,600,000 = 3.
        diff < -2.toLong().times(24 * 60 * 60 * 1000) -> (context.resources.getString(R.string.in__days, ((diff / -24) / (60 * 60 * 1000)).toString()))
        diff < -1 * 24 * 60 * 60 * 1000 -> context.resources.getString(R.string.tomorrow)
        diff < -2.toInt().times(60 * 60 * 1000) -> (context.resources.getString(R.string.in__hours, (((diff / -60) / (60 * 1000)).toString())))
        diff < -1 * 60 * 60 * 1000 -> context.resources.getString(R.string.in_1_hour)
        diff < -2.toInt().times(60 * 1000) -> (context.resources.getString(R.string.in__minutes, (((diff / -1000) / 60).toString())))
        // Everything from 2 minutes ahead up to 1 minute past falls here.
        diff < 60 * 1000 -> context.resources.getString(R.string.moments_ago)
        diff < 2 * 60 * 1000 -> context.resources.getString(R.string._1_minute_ago)
        diff < 60 * 60 * 1000 -> (context.resources.getString(R.string.__minutes_ago, (diff / (60 * 1000)).toString()))
        diff < 2 * 60 * 60 * 1000 -> context.resources.getString(R.string._1_hour_ago)
        // For a diff of 5.5 hours, integer division gives 5.
        diff < 24 * 60 * 60 * 1000 -> (context.resources.getString(R.string.__hours_ago, (diff / (60 * 60 * 1000)).toString()))
        diff < 2 * 24 * 60 * 60 * 1000 -> context.resources.getString(R.string.yesterday)
        else -> (context.resources.getString(R.string.__days_ago, (diff / (24 * 60 * 60 * 1000)).toString()))
    }
}
