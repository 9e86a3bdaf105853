/*
 * Backs a size-chart table whose rows and columns come from AppSettings for one gender and size
 * entry. It keeps the user's selected cell and per-cell memos in SizeHistoryStore. The constructor
 * restores the saved selection and computes the table bounds. saveSelection records a tapped cell,
 * replaces the stored selection row and can show that cell's memo in a tooltip; showMemoMenu opens
 * the memo popup, and showCountryTooltip explains a column key. Both tooltip paths dismiss any
 * open tooltip first and post dismissTooltip to run after 1500 ms.
 */
package app.history;

import android.content.Context;
import android.database.DataSetObservable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.SizeHistoryTable;
import com.bellatia.calc.tip.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import calc.util.CalcEnumUtils;
import history.DatabaseHelper;
import data.SizeHistoryStore;
import display.DisplayUtils;
import model.GenderType;
import model.SizeEntry;
import settings.AppSettings;
import table.TableDataAdapter;
import text.StringHelper;

public final class SizeTableAdapter extends TableDataAdapter {
    /**
     * Each element is one table row as a LinkedHashMap whose keys are the column keys in display
     * order. The constructor and updateBounds read the first element, so the list must not be
     * empty.
     */
    public final ArrayList tables;
    public final Context context;
    public LayoutInflater inflater = null;
    /**
     * lastRow and lastColumn hold the highest valid row and column index; updateBounds sets them.
     */
    public int lastRow;
    public int lastColumn;
    public final GenderType gender;
    public final SizeEntry entry;
    public final float density;
    /**
     * Fifty density-independent units converted to pixels and truncated: at density 2.0 this is
     * 100, at density 1.5 it is 75.
     */
    public final int cellSize;
    /**
     * A value of -1 in selectedRow or selectedColumn means no cell is selected.
     */
    public int selectedRow = -1;
    public int selectedColumn = -1;
    public final MainActivity activity;
    /**
     * The tooltip currently shown, if any; it is dismissed and replaced each time a new tooltip is
     * built.
     */
    public PopupWindow tooltip;
    /**
     * The no-argument constructor binds this handler to the looper of the thread that creates the
     * adapter, so delayed dismissals run on that thread.
     */
    public final Handler handler = new Handler();
    public final TooltipDismissRunnable dismissTooltip = new TooltipDismissRunnable(this, 24);
    public final TooltipDismissListener tooltipDismissListener = new TooltipDismissListener(this, 1);

    /**
     * The context must be a MainActivity, or the cast throws ClassCastException. The activity is
     * kept for menus and dialogs, and the application context for store and database calls.
     */
    public SizeTableAdapter(Context mainActivity, GenderType gender, SizeEntry entry) {
        // The inherited observable is created first, because updateBounds at the end of the
        // constructor calls notifyChanged on it.
        dataSetObservable = new DataSetObservable();

        this.activity = (MainActivity) mainActivity;
        this.context = mainActivity.getApplicationContext();
        this.inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.gender = gender;
        this.entry = entry;
        this.tables = AppSettings.getSizeTables(gender, entry);
        density = DisplayUtils.getDensity();
        cellSize = (int) (density * 50.0F);
        SizeHistoryStore db = SizeHistoryStore.getInstance(mainActivity);
        // Restore the last saved selection for this table
        SizeHistoryTable.SizeHistoryRow row = null;
        if(db != null){
            // Hat and ring sizes are shared by every gender
            if (entry == SizeEntry.HAT || entry == SizeEntry.RING) {
                for(SizeHistoryTable.SizeHistoryRow rowObj: db.rows) {
                    // Display type 1 marks a selection row; the first matching row wins.
                    if (rowObj.displayType == 1 && (rowObj.entry == entry)) {
                        row = rowObj;
                        break;
                    }
                }
            } else {
                for(SizeHistoryTable.SizeHistoryRow rowObj: db.rows) {
                    // Other entries must also match the gender, so each gender keeps its own
                    // selection.
                    if (rowObj.displayType == 1 && rowObj.genderType == gender && rowObj.entry == entry) {
                        row = rowObj;
                        break;
                    }
                }
            }
        }
        if (row != null) {
            // The stored row index is used directly; only the column needs translating from its
            // key.
            selectedRow = row.rowIndex;
            String colKey = row.columnName;
            // Walks the first row's keys in order until the saved key matches: for keys US, UK, EU
            // and a saved EU, the column becomes 2. A key that is no longer present leaves the
            // column at -1, which means no selection.
            LinkedHashMap firstMap = (LinkedHashMap) this.tables.get(0);
            int column = -1;
            int i = 0;
            for (Object key: firstMap.keySet()) {
                if (key.equals(colKey)) {
                    column = i;
                    break;
                }
                i++;
            }
            selectedColumn = column;
        }
        // Bounds are computed on every construction, whether or not a selection was restored.
        this.updateBounds();
    }

    /**
     * Stores rowIndex and columnIndex as the selection and notifies observers before any database
     * work. It then persists the selection: any stored selection row for this gender and entry is
     * deleted from the SizeHistory table and from the store's cached rows, and a fresh row is
     * inserted. When showMemo is true, it also shows the cell's memo over the view.
     */
    public static void saveSelection(SizeTableAdapter adapter, View view, boolean showMemo, int rowIndex, int columnIndex){
        adapter.selectedRow = rowIndex;
        adapter.selectedColumn = columnIndex;
        ((DataSetObservable) adapter.dataSetObservable).notifyChanged();
        Context context = adapter.context;
        GenderType gender = adapter.gender;
        SizeEntry entry = adapter.entry;
        int savedRow = adapter.selectedRow;
        int savedColumn = adapter.selectedColumn;
        String columnName = AppSettings.getColumnKey(AppSettings.getSizeTables(gender, entry), savedColumn);
        SizeHistoryStore db = SizeHistoryStore.getInstance(context);
        if(db != null){
            // Only one selection row is kept per gender and entry
            synchronized (DatabaseHelper.getInstance(context)) {
                // The delete runs while holding the lock on the DatabaseHelper instance. The
                // cached row is removed only when the database reported at least one deleted row,
                // which keeps the cache in step with the table.
                if (DatabaseHelper.getDatabase().delete("SizeHistory", "display_type=? AND gender_type=? AND entry=?", new String[]{"SELECTION", gender.name(), entry.name()}) > 0) {
                    for(SizeHistoryTable.SizeHistoryRow rowObj: db.rows) {
                        if (rowObj.displayType == 1 && rowObj.genderType == gender && rowObj.entry == entry) {
                            db.rows.remove(rowObj);
                            // The loop stops right after the removal, so iteration never continues
                            // over the changed collection.
                            break;
                        }
                    }
                }
            }
            SizeHistoryTable.SizeHistoryRow row = new SizeHistoryTable.SizeHistoryRow();
            row.displayType = 1;
            row.genderType = gender;
            row.entry = entry;
            row.columnName = columnName;
            row.rowIndex = savedRow;
            db.insertRow(context, row);
        }
        if (showMemo) {
            Context context2 = adapter.context;
            GenderType gender2 = adapter.gender;
            SizeEntry entry2 = adapter.entry;
            SizeHistoryTable.SizeHistoryRow memoRow = SizeHistoryStore.getInstance(context2).findMemo(gender2, entry2, rowIndex, AppSettings.getColumnKey(AppSettings.getSizeTables(gender2, entry2), columnIndex));
            // Stays null when the cell has no memo, and the tooltip then shows empty text.
            String str = null;
            if(memoRow != null){
                str = memoRow.memo;
            }
            if(adapter.tooltip != null){
                adapter.tooltip.dismiss();
            }
            View viewInflate = adapter.inflater.inflate(R.layout.view_size_tooltip_text, null);
            ((TextView) viewInflate.findViewById(android.R.id.text1)).setText(str);
            adapter.tooltip = new PopupWindow(viewInflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adapter.tooltip.setOutsideTouchable(true);
            // A background drawable is set so that touches outside the window can dismiss it.
            adapter.tooltip.setBackgroundDrawable(new BitmapDrawable());
            adapter.tooltip.setOnDismissListener(adapter.tooltipDismissListener);
            PopupWindow popupWindow = adapter.tooltip;
            int height = view.getHeight();
            // The negative y offset of one view height moves the popup up from below the cell to
            // the cell's own top, and the gravity aligns it to the cell's right side.
            popupWindow.showAsDropDown(view, 0, -height, Gravity.RIGHT);
            // dismissTooltip runs 1500 ms later on the handler's thread.
            adapter.handler.postDelayed(adapter.dismissTooltip, 1500L);
        }
    }

    /**
     * Looks up the memo for the cell and inflates the memo menu. Insert is visible only when the
     * cell has no memo, and edit and delete only when it has one. The listener receives the cell
     * position and the memo row, which is null when none exists.
     */
    public static void showMemoMenu(SizeTableAdapter adapter, View view, int rowIndex, int columnIndex){
        GenderType gender = adapter.gender;
        SizeEntry entry = adapter.entry;
        SizeHistoryTable.SizeHistoryRow dataRowItem = SizeHistoryStore.getInstance(adapter.context).findMemo(gender, entry, rowIndex, AppSettings.getColumnKey(AppSettings.getSizeTables(gender, entry), columnIndex));
        PopupMenu popupMenu = new PopupMenu(adapter.activity, view);
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(R.menu.menu_size_memo, menu);
        boolean noMemo = dataRowItem == null;
        menu.findItem(R.id.menu_insert_memo).setVisible(noMemo);
        menu.findItem(R.id.menu_edit_memo).setVisible(!noMemo);
        menu.findItem(R.id.menu_delete_memo).setVisible(!noMemo);
        popupMenu.setOnMenuItemClickListener(new SizeMemoMenuListener(adapter, rowIndex, columnIndex, dataRowItem));
        popupMenu.show();
    }

    /**
     * Turns a column key into readable text and shows it centred below the view. The key is split
     * on "/", each part is mapped to a string resource, and the results are joined with ", ". A
     * null key shows no tooltip at all.
     */
    public static void showCountryTooltip(SizeTableAdapter adapter, View view, int columnIndex){
        String columnName = AppSettings.getColumnKey(adapter.tables, columnIndex);
        if (columnName != null) {
            String[] split = columnName.split("/");
            String countryString = "";
           for(String part : split) {
                // The separator is added before every part except the first, so "US/UK" yields the
                // US text, a comma, then the UK text.
                if (countryString.length() > 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(countryString);
                    sb.append(", ");
                    countryString = sb.toString();
                }
                MainActivity mainActivity = adapter.activity;
                // Country codes are compared exactly before the substring tests below. Among the
                // substring tests the first hit wins, so the order of the checks decides which
                // text a part gets. A part matching nothing leaves countryString unchanged.
                if (part.equals("US")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_country_us, StringHelper.from(countryString));
                } else if (part.equals("UK")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_country_uk, StringHelper.from(countryString));
                } else if (part.equals("DE")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_country_de, StringHelper.from(countryString));
                } else if (part.equals("FR")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_country_fr, StringHelper.from(countryString));
                } else if (part.equals("IT")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_country_it, StringHelper.from(countryString));
                } else if (part.equals("EU")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_country_eu, StringHelper.from(countryString));
                } else if (part.equals("JP")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_country_jp, StringHelper.from(countryString));
                } else if (part.equals("RU")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_country_ru, StringHelper.from(countryString));
                } else if (part.equals("KR")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_country_kr, StringHelper.from(countryString));
                } else if (part.equals("AU")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_country_au, StringHelper.from(countryString));
                } else if (part.equals("CN")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_country_cn, StringHelper.from(countryString));
                } else if (part.equals("MX")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_country_mx, StringHelper.from(countryString));
                } else if (part.equals("IN")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_country_in, StringHelper.from(countryString));
                } else if (part.equals("HK")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_country_hk, StringHelper.from(countryString));
                } else if (part.equals("ES")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_country_es, StringHelper.from(countryString));
                } else if (part.equals("BE")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_country_be, StringHelper.from(countryString));
                } else if (part.equals("NL")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_country_nl, StringHelper.from(countryString));
                } else if (part.equals("CH")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_country_ch, StringHelper.from(countryString));
                } else if (part.equals("CA")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_country_ca, StringHelper.from(countryString));
                } else if (part.contains("Diameter")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_ring_diameter, StringHelper.from(countryString));
                } else if (part.contains("Circumference")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_ring_circumference, StringHelper.from(countryString));
                } else if (part.contains("size")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_size, StringHelper.from(countryString));
                } else if (part.contains("inch")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_inch, StringHelper.from(countryString));
                } else if (part.contains("age")) {
                    countryString= CalcEnumUtils.appendStringResource(mainActivity, R.string.size_age, StringHelper.from(countryString));
                }
            }

            if(adapter.tooltip != null){
                adapter.tooltip.dismiss();
            }

            View viewInflate = adapter.inflater.inflate(R.layout.view_size_tooltip_text, null);
            ((TextView) viewInflate.findViewById(android.R.id.text1)).setText(countryString);
            adapter.tooltip = new PopupWindow(viewInflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adapter.tooltip.setOutsideTouchable(true);
            adapter.tooltip.setBackgroundDrawable(new BitmapDrawable());
            adapter.tooltip.setOnDismissListener(adapter.tooltipDismissListener);
            // Zero offsets with centre gravity place the popup directly below the view.
            adapter.tooltip.showAsDropDown(view, 0, 0, Gravity.CENTER);
            adapter.handler.postDelayed(adapter.dismissTooltip, 1500L);
        }
    }

    /**
     * Derives the bounds from the table data: with 10 rows of 5 columns, lastRow is 9 and
     * lastColumn is 4. It then notifies observers so the table redraws; an empty table list makes
     * get(0) throw.
     */
    public final void updateBounds() {
        this.lastRow = tables.size() - 1;
        this.lastColumn = ((LinkedHashMap) tables.get(0)).size() - 1;
        ((DataSetObservable) dataSetObservable).notifyChanged();
    }
}
