package app.helper;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import app.common.PostParam;

/**
 * Dialog, log and request helpers; the history dialogs are tools.DialogUtils'.
 */
public final class DialogUtils extends tools.DialogUtils {
    /** The progress dialog shown while a request runs; dismissed by the answer. */
    public static Dialog progressDialog;

    private DialogUtils() {
    }

    public static void log(String msg, String tag) {
        Log.d(tag, msg);
    }

    /** The form body "name=value&..." with names and values URL-encoded in UTF-8. */
    public static String encodeParams(List<PostParam> params) throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (PostParam param : params) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param.name, "UTF-8")).append('=').append(URLEncoder.encode(param.value == null ? "" : param.value, "UTF-8"));
        }
        return body.toString();
    }

    public static void showMessageDialog(Context context, String title, CharSequence message, String button, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, null)
                .setCancelable(cancelable)
                .show();
    }
}
