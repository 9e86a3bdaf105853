package viewmodel.initializer;

import androidx.lifecycle.u0_2;
import androidx.lifecycle.x0_2;

import l7.g_2;

/**
 * Factory that creates view models from a list of initializers.
 * <p>
 * Each initializer is bound to a single class and only constructs instances of it.
 */
public final class InitializerViewModelFactory implements x0_2 {
    public final ViewModelInitializer[] initializers;

    /**
     * @param initializers to create a [ViewModel].
     */
    public InitializerViewModelFactory(ViewModelInitializer... initializers) {
        g_2.h(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public final u0_2 a(Class modelClass) {
        // Always throws. This factory can only create through b, which receives the extras the
        // initializers need.
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    @Override
    public final u0_2 b(Class modelClass, MutableCreationExtras extras) {
        ViewModelInitializer[] initializers = this.initializers;
        u0_2 viewModel = null;
        // The last initializer bound to the class wins.
        for (ViewModelInitializer initializer : initializers) {
            if (g_2.b(initializer.clazz, modelClass)) {
                Object result = initializer.block.i(extras);
                // A later match replaces the earlier result even when its block returns something
                // that is not a u0_2; that result becomes null.
                viewModel = result instanceof u0_2 ? (u0_2) result : null;
            }
        }
        // Reached both when no initializer matches and when the last matching block returned a
        // non-u0_2 result.
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
        return viewModel;
    }
}
