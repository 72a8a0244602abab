/*
 * Wraps platform WebSettings in the androidx WebSettingsAdapter. The boundary converter turns the
 * settings into a support library object, which is cast by reflection to
 * WebSettingsBoundaryInterface before wrapping.
 */
package unnamed;

import android.webkit.WebSettings;

import androidx.webkit.internal.WebSettingsAdapter;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public class WebSettingsConverter {
    public final WebkitToCompatConverterBoundaryInterface converter;

    public WebSettingsConverter(WebkitToCompatConverterBoundaryInterface webkitToCompatConverterBoundaryInterface) {
        this.converter = webkitToCompatConverterBoundaryInterface;
    }

    public WebSettingsAdapter wrapSettings(WebSettings webSettings) {
        // Each call converts the settings again and returns a new adapter.
        return new WebSettingsAdapter(BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebSettingsBoundaryInterface.class, this.converter.convertSettings(webSettings)));
    }
}
