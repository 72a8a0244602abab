package unnamed;

import java.util.Collections;
import java.util.IdentityHashMap;

public class IdentitySetHolder
{
    public IdentitySetHolder(androidx.room.RoomDatabase database)
    {
        // The created set is not kept
        Collections.newSetFromMap(new IdentityHashMap<String, Boolean>());
    }
}
