/*
 * Keeps one lazily loaded history table per calculator mode in a shared static array, plus the two
 * detail tables, so every caller gets the same objects. forMode is the single entry point for mode
 * tables: it clamps the mode, builds a full set with newTables, keeps only the requested slot and
 * loads it once. The typed getters pass fixed indices to forMode and cast the result, while tip
 * history goes to TipHistoryManager instead. Creation is synchronized on the class, so two threads
 * never fill the same slot twice.
 */
package store;

import android.content.Context;

import com.bellatia.calc.tip.db.CalcHistoryTable;
import com.bellatia.calc.tip.db.DiscountHistoryTable;
import com.bellatia.calc.tip.db.FuelHistoryTable;
import com.bellatia.calc.tip.db.HealthHistoryTable;
import com.bellatia.calc.tip.db.HistoryTable;
import com.bellatia.calc.tip.db.InterestHistoryTable;
import com.bellatia.calc.tip.db.LoanHistoryTable;
import com.bellatia.calc.tip.db.PercentHistoryTable;
import com.bellatia.calc.tip.db.SalaryHistoryTable;
import com.bellatia.calc.tip.db.ShoppingDetailTable;
import com.bellatia.calc.tip.db.ShoppingHistoryTable;
import com.bellatia.calc.tip.db.TimeHistoryTable;
import com.bellatia.calc.tip.db.UnitPriceDetailTable;
import com.bellatia.calc.tip.db.UnitPriceHistoryTable;
import com.bellatia.calc.tip.db.VatHistoryTable;

import history.TipHistoryManager;

/**
 * The history tables of the app's database, one object each, loaded on first use. The tip table is
 * TipHistoryManager's.
 */
public class HistoryStore {
    /** Indexed by the history mode of HistoryListAdapter (10, tip, stays empty). */
    public static final HistoryTable[] tables = new HistoryTable[13];
    /**
     * Built by shoppingDetailTable on first call; this is a separate object from the one newTables
     * places at index 13.
     */
    public static ShoppingDetailTable shoppingDetails;
    public static UnitPriceDetailTable unitPriceDetails;

    /** All history tables but TipHistory, for the database helper to create. */
    public static HistoryTable[] newTables(Context context) {
        // Positions 0 to 12 must match the history modes, so index 10 stays null for tip. The two
        // detail tables follow at 13 and 14, beyond the range forMode accepts.
        return new HistoryTable[]{new CalcHistoryTable(), new DiscountHistoryTable(), new FuelHistoryTable(),
                new HealthHistoryTable(), new InterestHistoryTable(), new LoanHistoryTable(), new PercentHistoryTable(),
                new SalaryHistoryTable(), new ShoppingHistoryTable(), new TimeHistoryTable(), null,
                new UnitPriceHistoryTable(), new VatHistoryTable(), new ShoppingDetailTable(context),
                new UnitPriceDetailTable(context)};
    }

    /** The table of a history mode (0 calc ... 12 VAT); null for tip (10). */
    public static synchronized HistoryTable forMode(Context context, int mode) {
        // Out-of-range modes fall back to the last mode, so -1 or 20 both return the VAT table
        // instead of throwing.
        if (mode < 0 || mode > 12) {
            mode = 12;
        }
        // Tip (10) is never built here, so forMode with 10 returns null. For other modes, every
        // table in newTables is constructed, but only the one at mode is kept and loaded, and only
        // on the first request.
        if (mode != 10 && tables[mode] == null) {
            HistoryTable table = newTables(context)[mode];
            // The cached table is static and outlives the caller, so it is loaded with the
            // application context rather than the caller's context.
            table.load(context.getApplicationContext());
            tables[mode] = table;
        }
        return tables[mode];
    }

    public static CalcHistoryTable calcHistory(Context context) {
        // Each getter's cast depends on the index order in newTables; a mismatch there would throw
        // ClassCastException here.
        return (CalcHistoryTable) forMode(context, 0);
    }

    public static DiscountHistoryTable discountHistory(Context context) {
        return (DiscountHistoryTable) forMode(context, 1);
    }

    public static FuelHistoryTable fuelHistory(Context context) {
        return (FuelHistoryTable) forMode(context, 2);
    }

    public static HealthHistoryTable healthHistory(Context context) {
        return (HealthHistoryTable) forMode(context, 3);
    }

    public static InterestHistoryTable interestHistory(Context context) {
        return (InterestHistoryTable) forMode(context, 4);
    }

    public static LoanHistoryTable loanHistory(Context context) {
        return (LoanHistoryTable) forMode(context, 5);
    }

    public static PercentHistoryTable percentHistory(Context context) {
        return (PercentHistoryTable) forMode(context, 6);
    }

    public static SalaryHistoryTable salaryHistory(Context context) {
        return (SalaryHistoryTable) forMode(context, 7);
    }

    public static ShoppingHistoryTable shoppingHistory(Context context) {
        return (ShoppingHistoryTable) forMode(context, 8);
    }

    public static TimeHistoryTable timeHistory(Context context) {
        return (TimeHistoryTable) forMode(context, 9);
    }

    /**
     * Tip history bypasses the tables array and its empty slot 10.
     */
    public static TipHistoryManager tipHistory(Context context) {
        return TipHistoryManager.getInstance(context);
    }

    public static UnitPriceHistoryTable unitPriceHistory(Context context) {
        return (UnitPriceHistoryTable) forMode(context, 11);
    }

    public static VatHistoryTable vatHistory(Context context) {
        return (VatHistoryTable) forMode(context, 12);
    }

    public static synchronized ShoppingDetailTable shoppingDetailTable(Context context) {
        // Unlike forMode, this only constructs the table with the application context and never
        // calls load.
        if (shoppingDetails == null) {
            shoppingDetails = new ShoppingDetailTable(context.getApplicationContext());
        }
        return shoppingDetails;
    }

    public static synchronized UnitPriceDetailTable unitPriceDetailTable(Context context) {
        if (unitPriceDetails == null) {
            unitPriceDetails = new UnitPriceDetailTable(context.getApplicationContext());
        }
        return unitPriceDetails;
    }
}
