// Stand-in for a library type that only the library copies in this project use (the library is not available here): a declaration only.
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class BaseWrapper {
    public final Delegate delegate = new Delegate();

    public BaseWrapper(Context context, ViewGroup view, View decorView) {
    }

    public static BaseWrapper obtain(View view) {
        return null;
    }

    public static class Delegate {
        public void attachView(View view) {
        }

        public void detachView(View view) {
        }
    }
}
