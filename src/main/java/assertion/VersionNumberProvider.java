/*
 * Computes a BigInteger ordering key from a SemanticVersion whenever invoked.
 */
package assertion;

import java.math.BigInteger;

import kotlin.jvm.functions.Function0;

/**
 * Kind 3 packs a SemanticVersion into one number, with
 * major, minor and patch 32 bits apart, so that versions order by that number.
 */
public final class VersionNumberProvider implements Function0 {
    public final int kind;
    public final Object target;

    public VersionNumberProvider(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            default: {
                SemanticVersion version = (SemanticVersion) target;
                // Major ends up 64 bits up, minor 32 and patch at 0: version 1.2.3 gives 2^64 +
                // 2·2^32 + 3, so any minor bump outweighs any patch that fits in 32 bits.
                return BigInteger.valueOf(version.major).shiftLeft(32)
                        .or(BigInteger.valueOf(version.minor)).shiftLeft(32)
                        .or(BigInteger.valueOf(version.patch));
            }
        }
    }
}
