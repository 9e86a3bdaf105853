package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bellatia.calc.tip.R;

/**
 * Helpers of the home menu: installed-app check and the icon and name of each menu item code.
 */
public final class DialogUtils {
    private static final int[] MENU_ICONS = {R.drawable.ic_menu_basic, R.drawable.ic_menu_currency,
            R.drawable.ic_menu_discount, R.drawable.ic_menu_percent, R.drawable.ic_menu_interest,
            R.drawable.ic_menu_loan, R.drawable.ic_menu_unitprice, R.drawable.ic_menu_dday, R.drawable.ic_menu_time,
            R.drawable.ic_menu_unit, R.drawable.ic_menu_salary, R.drawable.ic_menu_tip, R.drawable.ic_menu_shopping,
            R.drawable.ic_menu_size, R.drawable.ic_menu_health, R.drawable.ic_menu_vat, R.drawable.ic_menu_fuel,
            R.drawable.ic_menu_hex};
    private static final int[] MENU_NAMES = {R.string.menu_basic, R.string.menu_currency, R.string.menu_discount,
            R.string.menu_percent, R.string.menu_interest, R.string.menu_loan, R.string.menu_unitprice,
            R.string.menu_dday, R.string.menu_time, R.string.menu_unit, R.string.menu_salary, R.string.menu_tip,
            R.string.menu_shopping, R.string.menu_size, R.string.menu_health, R.string.menu_vat, R.string.menu_fuel,
            R.string.menu_hex};

    private DialogUtils() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The icon of a calculator's menu item code (1 BASIC .. 18 HEX). */
    public static int getMenuIconResId(int code) {
        return MENU_ICONS[code - 1];
    }

    /** The name of a calculator's menu item code (1 BASIC .. 18 HEX). */
    public static int getMenuNameResId(int code) {
        return MENU_NAMES[code - 1];
    }
}
