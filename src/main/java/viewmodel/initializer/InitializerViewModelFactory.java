package viewmodel.initializer;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

/**
 * Factory that creates view models from a list of initializers.
 * <p>
 * Each initializer is bound to a single class and only constructs instances of it.
 */
public final class InitializerViewModelFactory implements ViewModelProvider.Factory {
    public final ViewModelInitializer[] initializers;

    /**
     * @param initializers to create a [ViewModel].
     */
    public InitializerViewModelFactory(ViewModelInitializer... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        // Always throws. This factory can only create through the extras-taking create, which receives the extras the
        // initializers need.
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    public final ViewModel create(Class modelClass, CreationExtras extras) {
        ViewModelInitializer[] initializers = this.initializers;
        ViewModel viewModel = null;
        // The last initializer bound to the class wins.
        for (ViewModelInitializer initializer : initializers) {
            if (Intrinsics.areEqual(initializer.clazz, modelClass)) {
                Object result = initializer.block.invoke(extras);
                // A later match replaces the earlier result even when its block returns something
                // that is not a ViewModel; that result becomes null.
                viewModel = result instanceof ViewModel ? (ViewModel) result : null;
            }
        }
        // Reached both when no initializer matches and when the last matching block returned a
        // non-ViewModel result.
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
        return viewModel;
    }
}
