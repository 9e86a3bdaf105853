/*
 * Static helpers for the history screens: AlertDialogs that report choices through listener
 * callbacks, plain-text share intents, the text of a shopping list with computed totals, unit and
 * body-fat formulas, and form encoding. Each dialog method builds and shows its dialog, then
 * returns at once; results arrive later through the given listener. progressDialog is the only
 * shared state, a static slot for the dialog shown while a request runs.
 */
package tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.ShoppingDetailTable;
import com.bellatia.calc.tip.db.ShoppingHistoryTable;
import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.libjee.utils.PApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.common.PostParam;
import app.dialog.DialogCancelListener;
import callback.ChoiceListener;
import callback.ItemListener;
import common.DateValue;
import fragment.SoundPlayListener;
import listener.ConfirmListener;
import listener.TextInputListener;
import settings.AppSettings;

/**
 * The dialogs, sharing and small calculations of the history lists.
 */
public class DialogUtils {

    /** A list of items; the chosen index goes to callback. fullTitle shows a title of several lines whole. */
    public static void showListDialog(MainActivity activity, String title, CharSequence[] items, boolean fullTitle, final ItemListener callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // With fullTitle, a plain TextView is the title, so the text is laid out by that view
        // rather than by the dialog's title bar.
        if (fullTitle) {
            TextView titleView = new TextView(activity);
            // 16dp converted to pixels: density 2.0 gives 32 px. The bottom padding is 0 so the
            // items sit right under the title.
            int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
            titleView.setPadding(padding, padding, padding, 0);
            titleView.setText(title);
            builder.setCustomTitle(titleView);
        } else {
            builder.setTitle(title);
        }
        // which is the 0-based position in items; tapping an item also closes the dialog.
        builder.setItems(items, (dialog, which) -> callback.onItemAction(which));
        builder.show();
    }

    /** A text field prefilled with text, at most maxLength characters; OK hands the text to callback. */
    public static void showInputDialog(Context context, String title, String text, String hint, int maxLength, String ok, String cancel, final TextInputListener callback) {
        final EditText editText = new EditText(context);
        // setText also passes through this filter, so prefilled text longer than maxLength is cut.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setSingleLine(true);
        editText.setHint(hint);
        editText.setText(text);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(ok, (dialog, which) -> callback.onTextInput(editText.getText().toString()))
                .setNegativeButton(cancel, (dialog, which) -> {
                    // Only a listener that also implements DialogCancelListener hears about
                    // Cancel; Back or an outside touch calls neither callback.
                    if (callback instanceof DialogCancelListener) {
                        ((DialogCancelListener) callback).onCancel();
                    }
                })
                .show();
    }

    /** Shares text through the system chooser. */
    public static void sendText(Context context, String chooserTitle, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, otherwise
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** {whole feet, remaining inches} of a length in metres: 1.75 gives {5, 8.897...}. */
    public static double[] toFeetAndInches(double metres) {
        // One inch is 0.0254 m. For 1.75 m: 68.897 in, floor(68.897 / 12) = 5 ft, leaving 8.897
        // in.
        double inches = metres / 0.0254;
        double feet = Math.floor(inches / 12.0);
        return new double[]{feet, inches - feet * 12.0};
    }

    /** Body fat percent from circumferences in cm (U.S. Navy formula); hip counts for women only. */
    public static double calcBodyFat(boolean male, double heightCm, double waistCm, double neckCm, double hipCm) {
        if (male) {
            // log10(waist − neck) needs the waist above the neck. Equal values give log10(0) =
            // −Infinity and a result of −450; a smaller waist gives NaN.
            return 495.0 / (1.0324 - 0.19077 * Math.log10(waistCm - neckCm) + 0.15456 * Math.log10(heightCm)) - 450.0;
        }
        // Women's form adds the hip to the waist before subtracting the neck; the same rules for a
        // non-positive difference apply.
        return 495.0 / (1.29579 - 0.35004 * Math.log10(waistCm + hipCm - neckCm) + 0.22100 * Math.log10(heightCm)) - 450.0;
    }

    /** The integer in text; empty or unparsable text gives 0. */
    public static int parseInt(String text) {
        // The cast truncates toward zero, so "3.9" gives 3 and "-3.9" gives -3; values beyond the
        // int range saturate at Integer.MAX_VALUE or MIN_VALUE.
        return (int) AppSettings.parseDouble(text);
    }

    /**
     * The text of a shopping list: memo and date, one line per item (price × quantity = line total,
     * a ✓ for checked items), then the total.
     */
    public static String buildShoppingText(MainActivity activity, ShoppingHistoryTable.ShoppingHistoryRow row, ArrayList items) {
        // Read once, so every amount in the text uses the same number of decimals.
        int decimals = AppSettings.getDecimalDigits();
        StringBuilder text = new StringBuilder();
        if (row.memo != null && row.memo.length() > 0) {
            text.append('[').append(row.memo).append("]\n");
        }
        // A date line is written only when the row has a stored date, which DateValue parses.
        if (row.date != null && row.date.length() > 0) {
            DateValue date = new DateValue(row.date);
            text.append(DateValue.formatDate(date)).append(' ').append(DateValue.formatTime(date)).append('\n');
        }
        double total = 0;
        // items is a raw list; every element must be a ShoppingDetailRow, or the cast throws
        // ClassCastException.
        for (Object object : items) {
            ShoppingDetailTable.ShoppingDetailRow item = (ShoppingDetailTable.ShoppingDetailRow) object;
            double price = AppSettings.parseDouble(item.price);
            double quantity = AppSettings.toDouble(item.quantity, 1.0);
            // Discount and tax apply as factors: price 10, quantity 2, discount 10%, tax 5% gives
            // 10 × 2 × 0.9 × 1.05 = 18.90.
            double sum = price * quantity * (1 - AppSettings.parseDouble(item.discountPercent) / 100.0)
                    * (1 + AppSettings.parseDouble(item.taxPercent) / 100.0);
            // The running total adds the raw line values; only the text output goes through
            // formatMoney.
            total += sum;
            // Checked items start with a tick, the others with two spaces so the names line up.
            text.append(item.checked ? "✓ " : "  ").append(item.name).append(' ')
                    .append(AppSettings.formatMoney(price, decimals, true)).append(" × ")
                    .append(AppSettings.formatQuantity(quantity)).append(" = ")
                    .append(AppSettings.formatMoney(sum, decimals, true)).append('\n');
        }
        // The total line ends the text with no trailing newline.
        text.append(activity.getString(R.string.shop_total_sum)).append(": ").append(AppSettings.formatMoney(total, decimals, true));
        return text.toString();
    }

    /** A message with one button; linkify makes the links in the message clickable. */
    public static void showMessageDialog(Context context, String title, String message, String button,
                                         boolean linkify) {
        SpannableString text = new SpannableString(message);
        if (linkify) {
            // Linkify.ALL marks web, email and phone patterns in the message as link spans.
            Linkify.addLinks(text, Linkify.ALL);
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(text)
                .setPositiveButton(button, null).show();
        // The message view exists only once the dialog is shown; without this movement method,
        // links are styled but do not respond to taps.
        if (linkify) {
            ((TextView) dialog.findViewById(android.R.id.message))
                    .setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /** Sends text through the system's share chooser. */
    public static void share(Context context, String title, String text) {
        // Unlike sendText, this adds no FLAG_ACTIVITY_NEW_TASK, so it needs an Activity context.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * OK and Cancel each call their listener method, then onDismiss runs as the dialog closes.
     * When cancelable, Back or an outside touch gives only onDismiss.
     */
    public static void showConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, CharSequence cancel, boolean cancelable, final ConfirmListener listener) {
        new androidx.appcompat.app.AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onDismiss();
                    }
                })
                .show();
    }

    /** The folder for files the app writes to share; the FileProvider's paths cover it. */
    public static String getStoragePath() {
        // Reads PApplication.instance instead of taking a Context, so that instance must exist
        // before this is called.
        return PApplication.instance.getFilesDir().getAbsolutePath();
    }

    /** A message dialog whose links (spans of the message) can be tapped. */
    public static AlertDialog showMessageDialog(Context context, String title, CharSequence message, String button, boolean cancelable) {
        // A String message picks the linkify overload above, so this one is reached only with a
        // non-String CharSequence such as a SpannableString.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, null)
                .setCancelable(cancelable)
                .show();
        // findViewById may return null; the links then simply stay untappable.
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return dialog;
    }

    /** Single-choice dialog: a tap previews the item, OK saves it. */
    public static AlertDialog showChoiceDialog(Context context, String title, CharSequence[] items, int checked, final ChoiceListener listener) {
        // A one-element array lets the click lambda change the choice, because lambdas capture
        // only effectively final locals. Starting at checked means OK with no tap keeps the
        // current item.
        final int[] selected = {checked};
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, (dialog, which) -> {
                    selected[0] = which;
                    // Each tap only previews the sound; nothing is saved until OK, and Cancel
                    // drops the choice.
                    listener.playTouchSound(which);
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onKeypadSoundSelected(selected[0]))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Plays the raw sound once; the listener releases the player when it ends. */
    public static void playSound(Context context, int rawId, SoundPlayListener listener) {
        // create also prepares the player, so start can follow directly. It returns null when the
        // resource can't be played, and then the listener is never called.
        MediaPlayer player = MediaPlayer.create(context, rawId);
        if (player != null) {
            player.setOnCompletionListener(listener);
            player.start();
        }
    }

    /**
     * Shows a titled list of items; a tap on an item reports its index to the listener and closes
     * the dialog. Back always closes it; a touch outside closes it only when cancelOnTouchOutside.
     */
    public static void showItemsDialog(Context context, String title, CharSequence[] items, boolean cancelOnTouchOutside,
                                       DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, listener)
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }


    /** The colour with its alpha replaced by the given fraction (0 to 1). */
    public static int withAlpha(float alpha, int color) {
        // The colour's own alpha is dropped; alpha 0.5 gives Math.round(127.5) = 128.
        return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** The progress dialog shown while a request runs; dismissed by the answer. */
    public static Dialog progressDialog;

    public static void log(String msg, String tag) {
        // The arguments run message then tag, the reverse of Log.d.
        Log.d(tag, msg);
    }

    /** The form body "name=value&..." with names and values URL-encoded in UTF-8. */
    public static String encodeParams(List<PostParam> params) throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (PostParam param : params) {
            // The separator goes before every pair but the first, so an empty list gives an empty
            // string.
            if (body.length() > 0) {
                body.append('&');
            }
            // A null value is sent empty, so name a with null gives "a=". URLEncoder also turns
            // spaces into +.
            body.append(URLEncoder.encode(param.name, "UTF-8")).append('=').append(URLEncoder.encode(param.value == null ? "" : param.value, "UTF-8"));
        }
        return body.toString();
    }

    /** A message dialog without tappable links (showMessageDialog with a CharSequence message makes them tappable). */
    public static void showPlainMessageDialog(Context context, String title, CharSequence message, String button, boolean cancelable) {
        // Unlike the CharSequence showMessageDialog, this sets no movement method, so spans show
        // but don't react to taps, and no dialog is returned.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, null)
                .setCancelable(cancelable)
                .show();
    }
}
