package support;

import store.HistoryStore;

/**
 * The history stores under the name the history list uses for the detail tables.
 */
public final class DatabaseManager extends HistoryStore {
}
