/*
 * One shared CreationExtras instance for callers that supply no extras.
 */
package viewmodel.initializer;

/**
 * Extras with no entries.
 */
public final class EmptyCreationExtras extends CreationExtras {
    public static final EmptyCreationExtras INSTANCE = new EmptyCreationExtras();

    private EmptyCreationExtras() {
    }
}
