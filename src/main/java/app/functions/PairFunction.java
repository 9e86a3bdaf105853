package app.functions;

/**
 * Adapter exposing combine as a two-argument function; INSTANCE is built with arity 2.
 */
public final class PairFunction extends lambdas.ArityFunction implements callables.BinaryFunction {
    public static final PairFunction INSTANCE = new PairFunction(2);

    public PairFunction(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both arguments are passed to combine in the order received.
        return helpers.FunctionUtils.combine(p1, p2);
    }

}
