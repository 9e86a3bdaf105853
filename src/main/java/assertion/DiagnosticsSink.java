/*
 * Output for failure text that log-mode expectations report by tag.
 */
package assertion;

/**
 * Receives the messages of failed expectations checked in log mode.
 */
public interface DiagnosticsSink {
    void debug(String tag, String message);
}
