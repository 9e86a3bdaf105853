package support;

import store.HistoryStoreA;

/**
 * The history stores under the name the history list uses for the detail tables.
 */
public final class DatabaseManager extends HistoryStoreA {
}
