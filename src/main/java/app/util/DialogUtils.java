package app.util;

import android.content.Context;

import com.bellatia.libjee.utils.PApplication;

import java.io.File;

import app.date.CalendarDate;
import app.model.DdayType;

public final class DialogUtils {

    /**
     * Absolute path of a D-day cover file in the app's files folder; null without a cover.
     */
    public static String getCoverFilePath(String cover) {
        if (cover == null || cover.length() == 0) {
            return null;
        }
        return new File(PApplication.instance.getFilesDir(), cover).getAbsolutePath();
    }

    /**
     * The D-day text of target seen from now: "D-5" five days before, "D-Day" on the day, "D+5"
     * five days after.
     */
    public static String getDdayString(Context context, DdayType type, CalendarDate target, CalendarDate now) {
        int days = target.diff(now);
        if (days == 0) {
            return "D-Day";
        }
        return days < 0 ? "D-" + (-days) : "D+" + days;
    }
}
