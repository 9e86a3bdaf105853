package x0;

import java.math.BigInteger;

import kotlin.jvm.functions.Function0;

import assertion.SemanticVersion;

/**
 * Value provider merged into this package. Kind 3 packs a SemanticVersion into one number, with
 * major, minor and patch 32 bits apart, so that versions order by that number.
 */
public final class z_2 implements Function0 {
    public final int a;
    public final Object b;

    public z_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final Object invoke() {
        switch (a) {
            default: {
                SemanticVersion version = (SemanticVersion) b;
                return BigInteger.valueOf(version.major).shiftLeft(32)
                        .or(BigInteger.valueOf(version.minor)).shiftLeft(32)
                        .or(BigInteger.valueOf(version.patch));
            }
        }
    }
}
