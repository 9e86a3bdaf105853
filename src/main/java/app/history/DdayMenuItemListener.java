/*
 * Carries out the actions of a D-day card's popup menu for the row and position captured when the
 * menu opened. Share draws the card into a bitmap, writes it as a JPEG to the storage path and
 * offers it through a send chooser. Copy puts the memo, a long date and a D-day label on the
 * clipboard. Edit moves the main activity to the editor page for the row id, and delete asks for
 * confirmation through DeleteDdayCallback. Each handled item returns true, and unknown items
 * return false so that other handlers can take them.
 */
package app.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.DdayTable;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;

import app.date.CalendarDate;
import callback.DeleteDdayCallback;
import common.ClipboardUtils;
import tools.DialogUtils;
import fragment.DdayFragment;
import fragment.DdayListListener;

public final class DdayMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final DdayListAdapter adapter;
    public final DdayTable.DdayRow row;
    public final DdayViewHolder viewHolder;
    /**
     * This is the adapter position at the time the menu opened; it is passed to the delete
     * callback without being read again, so it can differ from the card's current position if the
     * list changed meanwhile.
     */
    public final int position;

    public DdayMenuItemListener(int position, DdayTable.DdayRow row,
                                DdayViewHolder viewHolder, DdayListAdapter adapter) {
        this.adapter = adapter;
        this.row = row;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                // capture the card as a JPEG and share it
                String path = DialogUtils.getStoragePath();
                // The file name is fixed, so each share overwrites the previous capture.
                String filepath = path + "/dday_sc.jpg";
                View view = viewHolder.itemView;
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                boolean result = false;
                // This is the card's measured size from its last layout; a card that has not been
                // measured gives 0 and goes straight to the failure toast below.
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();
                Log.i("BDImage", "screen capture: " + width + ", " + height);
                MainActivity activity = adapter.activity;
                if (width != 0 && height != 0) {
                    Bitmap bitmap = null;
                    try {
                        // ARGB_8888 uses 4 bytes per pixel. On OutOfMemoryError the capture
                        // retries with RGB_565 at 2 bytes per pixel: a 1080 x 400 card needs about
                        // 1.7 MB versus 0.86 MB. It gives up with a toast only if that also fails.
                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError e) {
                        try {
                            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                        } catch (OutOfMemoryError e2) {
                            e2.printStackTrace();
                            Toast.makeText(activity,
                                    activity.getString(R.string.msg_fail_share), Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    }
                    Canvas canvas = new Canvas(bitmap);
                    // Draws the card's current on-screen state into the bitmap, including any
                    // highlight foreground.
                    view.draw(canvas);

                    OutputStream os = null;
                    try {
                        File f = new File(filepath);
                        os = new FileOutputStream(f);
                        Log.i("BDImage", "screen capture: " + filepath);
                        // Writes a JPEG at quality 80 out of 100; result becomes true only after
                        // flush and close succeed.
                        bitmap.compress(compressFormat, 80, os);
                        os.flush();
                        os.close();
                        result = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                // A failed close in the finally block marks the capture as
                                // unusable, even if the write itself completed.
                                result = false;
                            }
                        }
                    }
                    // The pixels are no longer needed once compressed, so the bitmap memory is
                    // released before the share intent starts.
                    bitmap.recycle();

                    if (result) {
                        File file = new File(filepath);
                        Uri finalAttachedUri;
                        try {
                            // getUriForFile throws IllegalArgumentException when the file lies
                            // outside the provider's configured paths, and the code then falls
                            // back to a plain file Uri.
                            finalAttachedUri = FileProvider.getUriForFile(adapter.context, "com.bellatia.calc.tip.fileprovider", file);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            finalAttachedUri = Uri.fromFile(file);
                        }

                        String title = activity.getString(R.string.menu_share);
                        // No chooser starts while the activity is finishing, but the method still
                        // returns true without showing the failure toast.
                        if (finalAttachedUri != null && !activity.isFinishing()) {
                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            String type = "image/*";
                            emailIntent.setType(type);
                            emailIntent.putExtra(Intent.EXTRA_STREAM, finalAttachedUri);

                            Intent chooserIntent = Intent.createChooser(emailIntent, title);
                            activity.startActivityForResult(chooserIntent, 1008);
                        }
                        return true;
                    }
                }

                // Reached when the card had no measured size or the JPEG could not be written.
                Toast.makeText(activity, activity.getString(R.string.msg_fail_share), Toast.LENGTH_SHORT).show();

                return true;

            case R.id.menu_copy_to_clipboard:
                String text;
                // An empty memo is replaced by the platform's untitled string, so the copied text
                // never starts with a blank line.
                if (row.memo.length() == 0) {
                    text = adapter.activity.getString(android.R.string.untitled);
                } else {
                    text = row.memo;
                }
                String date = DateFormat.getDateInstance(DateFormat.LONG).
                        format(new CalendarDate(row.targetTimeMillis).calendar.getTime());

                // The copied text has three lines: the title, the date in the default locale's
                // long format, and the D-day label.
                StringBuilder sb = new StringBuilder();
                sb.append(text).append("\n").
                        append(date).append("\n");
                // A positive difference is written as D+ and anything else as D- with the absolute
                // value, so 3 gives D+3, -5 gives D-5 and 0 gives D-0.
                int ddayInt = new CalendarDate(row.targetTimeMillis).diff(new CalendarDate());
                sb.append(ddayInt > 0 ? "D+" : "D-").
                        append(Math.abs(ddayInt));
                String copiedText = sb.toString();

                ClipboardUtils.copy(copiedText);

                return true;

            case R.id.menu_edit:
                // This is the same edit path as a tap on the card; nothing happens when the
                // adapter has no data source.
                DdayListListener listener = adapter.dataSource;
                if (listener != null) {
                    DdayFragment fragment = listener.fragment;
                    fragment.editView.setDdayId(row.id);
                    MainActivity mainActivity = (MainActivity) fragment.getActivity();
                    mainActivity.navigator.setCurrentItem(mainActivity.editPage);
                }

                return true;

            case R.id.menu_delete:
                String itemName = row.memo;
                int length = itemName.length();
                Context context = adapter.activity;
                String title2;
                String txt;
                String yesTxt;
                String noTxt;
                // The dialog title is the memo, or the platform's untitled string when the memo is
                // empty.
                if (length == 0)
                    title2 = context.getString(android.R.string.untitled); else
                    title2 = itemName;
                txt = context.getString(R.string.msg_sure_delete);
                yesTxt = context.getString(android.R.string.ok);
                noTxt = context.getString(android.R.string.cancel);
                // The removal is left to DeleteDdayCallback, which receives the position, row and
                // adapter captured when the menu opened.
                DialogUtils.showConfirmDialog(context, title2, txt,
                        yesTxt, noTxt, true, new DeleteDdayCallback(position, row, adapter));
                return true;

            default:
                return false;
        }
    }
}
