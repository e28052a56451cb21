// Stand-in for Android-PickerView 3.x (not served here): wheels for the chosen date and time fields
// (year to second), limited to a date range; submit gives the listener that date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener mListener;
    private final Calendar mStart, mEnd;
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private Calendar mDate = Calendar.getInstance();

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    TimePickerView(Builder builder) {
        super(builder.context, "确定", "取消", 17, builder.submitColor, builder.cancelColor);
        mListener = builder.listener;
        mStart = builder.start;
        mEnd = builder.end;
        // Only the year wheel follows the range here. Months and days at the range ends are not
        // narrowed as the library's wheels are; instead chosen(true) clamps the date to the range
        // on submit.
        int[] min = {mStart == null ? 1900 : mStart.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        int[] max = {mEnd == null ? 2100 : mEnd.get(Calendar.YEAR), 12, 31, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (!builder.type[i]) continue;
            NumberPicker wheel = addWheel(18);
            wheel.setMinValue(min[i]);
            wheel.setMaxValue(max[i]);
            final String label = builder.label[i];
            wheel.setFormatter(value -> value + label);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
            mWheels[i] = wheel;
        }
        setDate(mDate);
    }

    public void setDate(Calendar date) {
        mDate = (Calendar) date.clone();
        for (int i = 0; i < 6; i++) {
            if (mWheels[i] != null) mWheels[i].setValue(mDate.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
        updateDays();
    }

    /** The day wheel ends at the length of the chosen month. */
    private void updateDays() {
        if (mWheels[2] != null) mWheels[2].setMaxValue(chosen(false).getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The date on the wheels, kept within the range when asked. */
    private Calendar chosen(boolean inRange) {
        Calendar calendar = (Calendar) mDate.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (mWheels[i] != null && i != 2) calendar.set(FIELDS[i], mWheels[i].getValue() - (i == 1 ? 1 : 0));
        }
        int day = mWheels[2] != null ? mWheels[2].getValue() : mDate.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (inRange && mStart != null && calendar.before(mStart)) return (Calendar) mStart.clone();
        if (inRange && mEnd != null && calendar.after(mEnd)) return (Calendar) mEnd.clone();
        return calendar;
    }

    @Override
    protected void onSubmit(View v) {
        mListener.onTimeSelect(chosen(true).getTime(), v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] label = {"", "", "", "", "", ""};
        private int submitColor = DEFAULT_COLOR, cancelColor = DEFAULT_COLOR;
        private Calendar start, end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            label = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            start = startDate;
            end = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
