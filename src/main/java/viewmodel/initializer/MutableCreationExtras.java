package viewmodel.initializer;

import l7.g_2;

/**
 * Mutable creation extras, pre-filled with the values of another set of extras.
 */
public final class MutableCreationExtras extends CreationExtras {
    public MutableCreationExtras() {
        this(EmptyCreationExtras.INSTANCE);
    }

    public MutableCreationExtras(CreationExtras initialExtras) {
        super();
        g_2.h(initialExtras, "initialExtras");
        // Copies every entry of initialExtras. The no-argument form starts from
        // EmptyCreationExtras.
        map.putAll(initialExtras.map);
    }
}
