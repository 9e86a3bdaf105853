package store;

/**
 * The same stores as HistoryStoreA under the name some callers use (their list getter is getAllRows).
 */
public final class HistoryStoreB extends HistoryStoreA {
}
