package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

public final class DialogUtils {
    private DialogUtils() {
    }

    /** A message with one button; linkify makes the links in the message clickable. */
    public static void showMessageDialog(Context context, String title, String message, String button,
                                         boolean linkify) {
        SpannableString text = new SpannableString(message);
        if (linkify) {
            Linkify.addLinks(text, Linkify.ALL);
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(text)
                .setPositiveButton(button, null).show();
        if (linkify) {
            ((TextView) dialog.findViewById(android.R.id.message))
                    .setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /** Sends text through the system's share chooser. */
    public static void share(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
