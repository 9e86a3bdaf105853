package app.functions;

/**
 * Adapter exposing the pair of its arguments as a two-argument function; INSTANCE is built with arity 2.
 */
public final class PairFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public static final PairFunction INSTANCE = new PairFunction(2);

    public PairFunction(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both arguments are put in the pair in the order received.
        return kotlin.TuplesKt.to(p1, p2);
    }

}
