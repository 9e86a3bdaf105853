/*
 * Stands in for an expectation whose check failed: check ignores its predicate and returns the
 * same object, so a chain of checks keeps the first failure.
 */
package assertion;

import kotlin.jvm.functions.Function1;

/**
 * The expectation left after a check failed. Further checks keep it; its value is null, after
 * the failure was thrown (mode 1), logged to the sink (mode 2) or dropped (any other mode).
 */
public final class FailedExpectation extends Expectation {
    public final Object value;
    public final String tag;
    public final String message;
    public final DiagnosticsSink diagnostics;
    public final int verificationMode;

    public FailedExpectation(Object value, String tag, String message, DiagnosticsSink diagnostics, int verificationMode) {
        this.value = value;
        this.tag = tag;
        this.message = message;
        this.diagnostics = diagnostics;
        this.verificationMode = verificationMode;
    }

    @Override
    public Object getValue() {
        // The text is built before the mode is examined, so it is formatted even when the failure
        // is dropped; mode 2 with a null sink logs nothing.
        String text = formatValue(value, message);
        if (verificationMode == 1) {
            throw new IllegalStateException(text);
        }
        if (verificationMode == 2 && diagnostics != null) {
            diagnostics.debug(tag, text);
        }
        return null;
    }

    @Override
    public Expectation check(String message, Function1 predicate) {
        return this;
    }
}
