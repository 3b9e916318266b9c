/*
 * Wraps the system DatePickerDialog. The constructor parses the start and end bounds once, and
 * show() opens the dialog on a given date limited to those bounds. The chosen day goes back to
 * ResultHandler as a "yyyy-MM-dd HH:mm" string, and all string-to-date work goes through parse().
 */
package com.braviza.intelligent.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期选择，基于系统的日期选择框。日期格式：yyyy-MM-dd HH:mm，可只给出 yyyy-MM-dd；
 * 系统的选择框只选日期且不循环滚动，选出的时间为 00:00
 */
public class CustomDatePicker {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Context context;
    private final ResultHandler handler;
    private final Date startDate;
    private final Date endDate;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        this.startDate = parse(startDate);
        this.endDate = parse(endDate);
    }

    private Date parse(String time) {
        try {
            // Input of ten characters or fewer gets " 00:00" appended, so "1990-05-20" parses as
            // "1990-05-20 00:00". Text that cannot be parsed falls back to the current time.
            return format.parse(time.length() > 10 ? time : time + " 00:00");
        } catch (ParseException e) {
            return new Date();
        }
    }

    public void showSpecificTime(boolean show) {
    }

    public void setIsLoop(boolean isLoop) {
    }

    public void show(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(time));
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // The picker's month is zero-based like Calendar's, so month 4 with day 20 gives
                // May 20. Seconds and milliseconds keep the current values, but the format drops
                // them.
                picked.set(year, month, dayOfMonth, 0, 0);
                handler.handle(format.format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(startDate.getTime());
        dialog.getDatePicker().setMaxDate(endDate.getTime());
        dialog.show();
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
