package unnamed;

import java.lang.reflect.Field;

/**
 * Resolves the name to use for a field.
 */
public interface FieldNameResolver {
    /**
     * Called once per field to pick its name.
     */
    String resolveName(Field field);
}
