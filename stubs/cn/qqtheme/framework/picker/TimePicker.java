package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.TimePickerDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for AndroidPicker's TimePicker, written from this app's callers (AddAcademyActivity): hands
 * on to Android's TimePickerDialog (24-hour, starting at the current time) and reports the picked time
 * as two-digit strings ("09", "05").
 */
public class TimePicker {

    private final Activity activity;
    private boolean canceledOnTouchOutside;
    private OnTimePickListener onTimePickListener;

    public TimePicker(Activity activity) {
        this.activity = activity;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        onTimePickListener = listener;
    }

    public void show() {
        Calendar now = Calendar.getInstance();
        TimePickerDialog dialog = new TimePickerDialog(activity, (view, hour, minute) -> {
            if (onTimePickListener != null) {
                onTimePickListener.onTimePicked(String.format(Locale.US, "%02d", hour), String.format(Locale.US, "%02d", minute));
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }
}
