package androidx.emoji2.text;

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

import app.history.HistoryMenuCallback;
import data.DatabaseManager;

/**
 * "Send as CSV file" of a stored shopping list. Kind 3 runs off the UI thread: it writes the list's
 * items to fileName.csv and posts kind 4 with the file, which shares it through the app's
 * FileProvider on the UI thread.
 */
public final class n_2 implements Runnable {
    public final int a;
    public final HistoryMenuCallback b;
    public final String c;
    public final ShoppingHistoryRow d;
    public Uri uri;

    public n_2(HistoryMenuCallback callback, String fileName, ShoppingHistoryRow row, int kind) {
        this.a = kind;
        this.b = callback;
        this.c = fileName;
        this.d = row;
    }

    private static String field(String value) {
        String text = value == null ? "" : value;
        return "\"" + text.replace("\"", "\"\"") + "\"";
    }

    @Override
    public final void run() {
        Activity activity = b.adapter.activity;
        switch (a) {
            case 3: {
                Context context = activity.getApplicationContext();
                File file = new File(context.getFilesDir(), c + ".csv");
                try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                    out.write("name,price,quantity,discount,tax,checked\n");
                    for (ShoppingDetailRow item : DatabaseManager.getInstance(context).getItems(d.id)) {
                        out.write(field(item.name) + "," + field(item.price) + "," + field(item.quantity) + ","
                                + field(item.discountPercent) + "," + field(item.taxPercent) + "," + (item.checked ? 1 : 0) + "\n");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                n_2 share = new n_2(b, c, d, 4);
                share.uri = FileProvider.getUriForFile(context, "com.bellatia.calc.tip.fileprovider", file);
                activity.runOnUiThread(share);
                break;
            }
            default: {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/csv");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.menu_send)));
                break;
            }
        }
    }
}
