/*
 * Represents a version as three int parts plus a suffix. Ordering goes through a lazily built
 * BigInteger, while equality and hashing look only at the three numbers. toString joins the
 * numbers with dots and adds a dash and the suffix only when the suffix is not blank.
 */
package assertion;

import java.math.BigInteger;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import calc.util.CalcEnumUtils;

/**
 * A version made of major, minor and patch numbers and an optional suffix.
 */
public final class SemanticVersion implements Comparable {
    public static final SemanticVersion VERSION_0_1_0 = new SemanticVersion(0, 1, 0, "");

    static {
        new SemanticVersion(0, 0, 0, "");
        new SemanticVersion(1, 0, 0, "");
    }

    public final int major;
    public final int minor;
    public final int patch;

    public final String preRelease;
    /**
     * Built by the provider created in the constructor on first request, then cached by the Lazy,
     * so repeated compareTo calls reuse one BigInteger per instance.
     */
    public final Lazy numericValue;

    public SemanticVersion(int major, int minor, int patch, String preRelease) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.preRelease = preRelease;
        // The provider receives this instance, but it is only read when the lazy value is first
        // requested, after all four fields have been assigned.
        VersionNumberProvider bigIntegerProvider = new VersionNumberProvider(this, 3);
        this.numericValue = LazyKt.lazy(bigIntegerProvider);
    }

    @Override
    public int compareTo(Object obj) {
        // A non-SemanticVersion argument fails this cast with ClassCastException; a null passes
        // the cast and is then rejected by the check below.
        SemanticVersion other = (SemanticVersion)obj;
        Intrinsics.checkNotNullParameter(other, "other");
        Object thisValue = this.numericValue.getValue();
        Intrinsics.checkNotNullExpressionValue(thisValue, "<get-bigInteger>(...)");
        BigInteger bigInteger = (BigInteger)thisValue;
        Object otherValue = other.numericValue.getValue();
        Intrinsics.checkNotNullExpressionValue(otherValue, "<get-bigInteger>(...)");
        return bigInteger.compareTo((BigInteger)otherValue);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SemanticVersion)) {
            return false;
        }
        SemanticVersion other = (SemanticVersion)obj;
        return this.major == other.major &&
               this.minor == other.minor &&
               this.patch == other.patch;
    }

    @Override
    public int hashCode() {
        // This is the 17/31 scheme with 17*31 already folded into 527. For 1.2.3: (527+1)*31 =
        // 16368, plus 2 is 16370, times 31 is 507470, plus 3 is 507473.
        return ((527 + major) * 31 + minor) * 31 + patch;
    }

    @Override
    public String toString() {
        String suffix = this.preRelease;
        // Blank covers empty and whitespace-only text, so "" and " " both print 1.2.3, and "rc1"
        // prints 1.2.3-rc1.
        String suffixWithDash = StringsKt.isBlank(suffix) ? "" : "-" + suffix;
        StringBuilder builder = new StringBuilder();
        builder.append(this.major);
        builder.append('.');
        builder.append(this.minor);
        builder.append('.');
        // Adds the patch and the suffix and returns the builder's whole content.
        return CalcEnumUtils.appendIntAndString(builder, this.patch, suffixWithDash);
    }
}
