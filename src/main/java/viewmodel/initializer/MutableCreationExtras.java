package viewmodel.initializer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mutable creation extras, pre-filled with the values of another set of extras.
 */
public final class MutableCreationExtras extends CreationExtras {
    public MutableCreationExtras() {
        this(EmptyCreationExtras.INSTANCE);
    }

    public MutableCreationExtras(CreationExtras initialExtras) {
        super();
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        // Copies every entry of initialExtras. The no-argument form starts from
        // EmptyCreationExtras.
        map.putAll(initialExtras.map);
    }
}
