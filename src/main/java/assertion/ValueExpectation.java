package assertion;

import q7.l_2;

import calc.util.CalcEnumUtils;

import l7.g_2;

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
        g_2.h(value, "value");
        // verificationMode is an int-coded enum, and 0 counts as null and throws.
        CalcEnumUtils.throwIfNullParameter(verificationMode, "verificationMode");
        this.value = value;
        // Always "v"; it is passed on to any FailedExpectation this creates.
        this.tag = "v";
        this.verificationMode = verificationMode;
        this.diagnostics = diagnostics;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Expectation check(String message, l_2 predicate) {
        // The predicate must return a Boolean. Any other result fails the cast, and a null result
        // fails the unboxing.
        boolean passed = ((Boolean) predicate.i(this.value)).booleanValue();
        // A pass returns this same instance, so chained checks continue until the first failure.
        return passed 
            ? this 
            : new FailedExpectation(this.value, this.tag, message, this.diagnostics, this.verificationMode);
    }
}
