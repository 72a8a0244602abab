/*
 * Process-wide singleton holding a set of ChangeListener objects, created lazily by getInstance
 * and exposed read-only through getListeners.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ListenerRegistry
{
    public static volatile ListenerRegistry instance;

    public final Set<ChangeListener> listeners = new HashSet<>();

    /**
     * Get the static ListenerRegistry instance.
     *
     * @return ListenerRegistry
     */
    public static ListenerRegistry getInstance()
    {
        ListenerRegistry result = ListenerRegistry.instance;

        // Double-checked locking: the volatile field and the second check under the class lock
        // mean concurrent first calls still create only one instance.
        if (result == null) {
            synchronized (ListenerRegistry.class) {
                result = ListenerRegistry.instance;

                if (result == null) {
                    ListenerRegistry.instance = result = new ListenerRegistry();
                }
            }
        }

        return result;
    }

    public Set<ChangeListener> getListeners()
    {
        synchronized (this.listeners) {
            // The result is a read-only view backed by listeners, so later changes to the set show
            // through it.
            return Collections.unmodifiableSet(this.listeners);
        }
    }
}
