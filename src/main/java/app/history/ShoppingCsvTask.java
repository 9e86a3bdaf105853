/*
 * One class serves both steps, and kind chooses which one runs. The writing instance creates a
 * second instance with kind 4 and the Uri set, so the file is written off the UI thread and the
 * chooser is started on it. Only that second instance ever has a Uri. Any kind other than 3 takes
 * the sharing branch.
 */
package app.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.tip.db.ShoppingHistoryTable.ShoppingHistoryRow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import data.DatabaseManager;

/**
 * "Send as CSV file" of a stored shopping list. Kind 3 runs off the UI thread: it writes the list's
 * items to fileName.csv and posts kind 4 with the file, which shares it through the app's
 * FileProvider on the UI thread.
 */
public final class ShoppingCsvTask implements Runnable {
    public final int kind;
    public final HistoryMenuCallback callback;
    public final String fileName;
    public final ShoppingHistoryRow row;
    public Uri uri;

    public ShoppingCsvTask(HistoryMenuCallback callback, String fileName, ShoppingHistoryRow row, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.fileName = fileName;
        this.row = row;
    }

    /**
     * Wraps a value in double quotes and doubles each quote inside it; null becomes an empty
     * quoted field. For example, 5"x becomes "5""x".
     */
    private static String field(String value) {
        String text = value == null ? "" : value;
        return "\"" + text.replace("\"", "\"\"") + "\"";
    }

    @Override
    public final void run() {
        Activity activity = callback.adapter.activity;
        switch (kind) {
            case 3: {
                Context context = activity.getApplicationContext();
                // Writes to the app's private files folder and replaces any earlier export with
                // the same name, since the stream does not append.
                File file = new File(context.getFilesDir(), fileName + ".csv");
                try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                    // The header names the columns in the order the loop writes them.
                    out.write("name,price,quantity,discount,tax,checked\n");
                    for (ShoppingDetailRow item : DatabaseManager.getInstance(context).getItems(row.id)) {
                        // Every text column is quoted, but checked is written bare as 1 or 0.
                        out.write(field(item.name) + "," + field(item.price) + "," + field(item.quantity) + ","
                                + field(item.discountPercent) + "," + field(item.taxPercent) + "," + (item.checked ? 1 : 0) + "\n");
                    }
                } catch (IOException e) {
                    // If writing fails, nothing is shared: the task returns before it builds the
                    // sharing step.
                    e.printStackTrace();
                    return;
                }
                ShoppingCsvTask share = new ShoppingCsvTask(callback, fileName, row, 4);
                // The Uri points at the file through the app's FileProvider, so another app can
                // read it only with the grant added in the sharing step.
                share.uri = FileProvider.getUriForFile(context, "com.bellatia.calc.tip.fileprovider", file);
                activity.runOnUiThread(share);
                break;
            }
            default: {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/csv");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Without this flag the receiving app could not open the content Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.menu_send)));
                break;
            }
        }
    }
}
