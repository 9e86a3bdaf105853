/*
 * A mutable, insertion-ordered map of extras that initializers read while building a view model.
 */
package viewmodel.initializer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extras handed to a view model initializer, keyed by any object.
 */
public abstract class CreationExtras {
    public final Map<Object, Object> map = new LinkedHashMap<>();
}
