/*
 * Pairs a view model class with the function that builds it. Both fields are raw types, so callers
 * cast what the block returns.
 */
package viewmodel.initializer;

import kotlin.jvm.functions.Function1;

/**
 * Binds a view model class to the block that creates it from the creation extras.
 */
public final class ViewModelInitializer {
    public final Class clazz;
    public final Function1 block;

    public ViewModelInitializer(Class clazz, Function1 block) {
        this.clazz = clazz;
        this.block = block;
    }
}
