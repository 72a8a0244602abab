/*
 * Abstract base for looking up views by id and reporting whether the provider is active;
 * instantiateFragment passes the class name and arguments to Fragment.instantiate.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class FragmentProvider {

    public abstract View findView(int id);

    @Deprecated
    public Fragment instantiateFragment(Context context, String fname, Bundle arguments) {
        return Fragment.instantiate(context, fname, arguments);
    }

    public abstract boolean isActive();
}
