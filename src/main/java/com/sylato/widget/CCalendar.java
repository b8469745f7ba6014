/*
 * Builds its grid in code: a header row, a week-day row and six rows of seven day cells, all of
 * equal height. mMonth, kept on day 1, is the only state; monthChange moves it and showMonth
 * refills the cells from it, tagging each real day with its key. The arrows only notify the
 * listener, which must call monthChange itself for the shown month to move.
 */
package com.sylato.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Month calendar: a header with arrows to the previous and next month, the week days, and the
 * month's days in weeks starting on Sunday. Arrows and days are reported to the listener; a day
 * comes as "yyyyMMdd".
 */
public class CCalendar extends LinearLayout {

    public interface onClickListener {
        void onLeftRowClick();

        void onRightRowClick();

        void changeMonth(Date date);

        void onDayClick(String day);
    }

    /**
     * Six rows fit the worst case: a 31-day month that starts on Saturday fills cells 6 to 36.
     */
    private static final int WEEKS = 6;

    private onClickListener mListener;
    private final Calendar mMonth = Calendar.getInstance();
    private TextView mTitle;
    private final TextView[] mDayCells = new TextView[WEEKS * 7];

    public CCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Pinning the day to 1 lets showMonth read the month's first week day straight from
        // mMonth; initViews must run before showMonth because showMonth writes into mTitle and
        // mDayCells.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        initViews(context);
        showMonth();
    }

    /**
     * This overload takes the calendar's own listener type and is separate from View's
     * setOnClickListener; a null listener silences every callback.
     */
    public void setOnClickListener(onClickListener listener) {
        mListener = listener;
    }

    /**
     * Moves the shown month by the given number of months and tells the listener the new month.
     */
    public void monthChange(int months) {
        // Negative values move back; -1 from January gives December of the previous year, because
        // Calendar carries into the year.
        mMonth.add(Calendar.MONTH, months);
        showMonth();
        if (mListener != null) {
            mListener.changeMonth(mMonth.getTime());
        }
    }

    private void initViews(Context context) {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        TextView left = cell(context, "<");
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeftRowClick();
                }
            }
        });
        mTitle = cell(context, "");
        TextView right = cell(context, ">");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightRowClick();
                }
            }
        });
        header.addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(right, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        // The short week-day array is indexed by the Calendar constants 1 to 7, which is why the
        // loop runs from SUNDAY to SATURDAY.
        String[] weekDays = DateFormatSymbols.getInstance().getShortWeekdays();
        LinearLayout weekRow = new LinearLayout(context);
        weekRow.setOrientation(HORIZONTAL);
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            weekRow.addView(cell(context, weekDays[i]), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int day = 0; day < 7; day++) {
                final TextView dayCell = cell(context, "");
                dayCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cells outside the month have a null tag and are not clickable, so they
                        // never reach the listener; filled cells send their yyyyMMdd tag.
                        if (mListener != null && dayCell.getTag() != null) {
                            mListener.onDayClick((String) dayCell.getTag());
                        }
                    }
                });
                // Cells are stored row by row, so index week*7+day is the grid position that
                // showMonth fills.
                mDayCells[week * 7 + day] = dayCell;
                row.addView(dayCell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    private void showMonth() {
        mTitle.setText(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(mMonth.getTime()));
        // The key uses Locale.US so its digits stay ASCII whatever the device language, while the
        // title follows the default locale.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String today = dayFormat.format(new Date());
        // Works on a clone, so stepping through the days leaves mMonth on day 1.
        Calendar day = (Calendar) mMonth.clone();
        // Grid offset of day 1: a month starting on Wednesday has DAY_OF_WEEK 4, so cell 3 shows 1
        // and cells 0 to 2 stay empty.
        int firstCell = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < mDayCells.length; i++) {
            TextView cell = mDayCells[i];
            int dayOfMonth = i - firstCell + 1;
            if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                cell.setText("");
                cell.setTag(null);
                cell.setClickable(false);
                continue;
            }
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String key = dayFormat.format(day.getTime());
            cell.setText(String.valueOf(dayOfMonth));
            cell.setTag(key);
            cell.setClickable(true);
            // Dates are compared as keys, so only today's cell, and only in today's month, turns
            // red; empty cells keep their old colour but show no text.
            cell.setTextColor(key.equals(today) ? Color.RED : Color.BLACK);
        }
    }

    private static TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }
}
