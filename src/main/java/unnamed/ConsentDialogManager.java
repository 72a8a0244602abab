package unnamed;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRLocation;
import com.michaelflisar.gdprdialog.GDPRSetup;

/**
 * Asks for the ads consent through the GDPR dialog, with the setup the remote config reader builds.
 * The answer goes to the activity, which implements GDPR.IGDPRCallback.
 */
public class ConsentDialogManager {
    public static ConsentDialogManager instance = null;

    public GDPRSetup setup;

    /**
     * The null check is not synchronized, so this is to be called from one thread only.
     */
    public static ConsentDialogManager getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the singleton does not keep an activity alive.
            instance = new ConsentDialogManager(context.getApplicationContext());
        }
        return instance;
    }

    public ConsentDialogManager(Context context) {
        setup = RemoteConfigReader.createGdprSetup(context);
        RemoteConfigReader.configureGdpr(setup);
    }

    /**
     * Checks whether consent must be asked: the activity is told to request it, or gets the stored
     * consent.
     */
    public void showDialog(AppCompatActivity activity) {
        // The activity must also implement GDPR.IGDPRCallback; otherwise this cast throws
        // ClassCastException.
        GDPR.getInstance().checkIfNeedsToBeShown((AppCompatActivity & GDPR.IGDPRCallback) activity, setup);
    }

    /**
     * Shows the consent dialog for the given location.
     */
    public void showForm(AppCompatActivity activity, GDPRLocation location) {
        GDPR.getInstance().showDialog((AppCompatActivity & GDPR.IGDPRCallback) activity, setup, location);
    }

    /**
     * Shows the consent dialog whatever was chosen before (from the settings).
     */
    public void showConsentDialog(AppCompatActivity activity) {
        // The dialog reuses the location stored with the current consent state.
        showForm(activity, GDPR.getInstance().getConsentState().getLocation());
    }
}
