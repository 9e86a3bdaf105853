/*
 * Forwards observer registration to a DataSetObservable held in an Object field. That field must
 * be set before any registration, because each call casts it.
 */
package table;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Data source of a table view: the view registers an observer and redraws when the data or the
 * selection changes.
 */
public abstract class TableDataAdapter {
    /**
     * Typed Object, so a wrong value fails only at the cast in register or unregister; a null
     * fails on the method call.
     */
    public Object dataSetObservable;

    public void registerDataSetObserver(DataSetObserver observer) {
        ((DataSetObservable) dataSetObservable).registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        ((DataSetObservable) dataSetObservable).unregisterObserver(observer);
    }
}
