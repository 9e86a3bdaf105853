/*
 * Wraps a non-null value and tests predicates against it. check returns this same instance when
 * the predicate yields true; otherwise it returns a FailedExpectation carrying the value, the
 * fixed tag "v", the message, the sink and the mode.
 */
package assertion;

import kotlin.jvm.functions.Function1;

import calc.util.CalcEnumUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * An expectation holding a value; a failed check yields a failed expectation.
 */
public final class ValueExpectation extends Expectation {
    public final Object value;
    public final String tag;
    public final int verificationMode;
    public final DiagnosticsSink diagnostics;

    public ValueExpectation(Object value, int verificationMode, DiagnosticsSink diagnostics) {
        super();
        Intrinsics.checkNotNullParameter(value, "value");
        // The mode is an int code in which 0 stands for null, so 0 is rejected here with a
        // NullPointerException.
        CalcEnumUtils.throwIfNullParameter(verificationMode, "verificationMode");
        this.value = value;
        this.tag = "v";
        this.verificationMode = verificationMode;
        this.diagnostics = diagnostics;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Expectation check(String message, Function1 predicate) {
        // The predicate must return a Boolean; any other type fails the cast, and null fails the
        // unboxing.
        boolean passed = ((Boolean) predicate.invoke(this.value)).booleanValue();
        return passed 
            ? this 
            : new FailedExpectation(this.value, this.tag, message, this.diagnostics, this.verificationMode);
    }
}
