package callback;

/** What a chooser list's adapter hands a picked row to (the chooser activity's holder). */
public interface SelectionCallback {
}
