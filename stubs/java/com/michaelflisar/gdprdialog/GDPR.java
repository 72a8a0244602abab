// Stand-in for the GDPR dialog library (com.michaelflisar.gdprdialog, not available here): the consent
// state is kept in SharedPreferences; showDialog asks with a plain AlertDialog (personalized /
// non-personalized ads) and reports the choice to the activity's IGDPRCallback.
package com.michaelflisar.gdprdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

public class GDPR {
    private static final String PREFS = "com.michaelflisar.gdprdialog.stand_in";
    private static final String KEY_CONSENT = "consent";
    private static final String KEY_LOCATION = "location";
    private static final String TAG = "GDPR";
    private static final GDPR INSTANCE = new GDPR();

    public interface IGDPRCallback {
        void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState);

        void onConsentNeedsToBeRequested(GDPRPreperationData data);
    }

    public interface IGDPRLogger {
        void debug(String tag, String info);

        void error(String tag, String info, Throwable e);
    }

    private Context context;
    private IGDPRLogger logger;

    private GDPR() {
    }

    public static GDPR getInstance() {
        return INSTANCE;
    }

    public GDPR init(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        return this;
    }

    public GDPR setLogger(IGDPRLogger logger) {
        this.logger = logger;
        return this;
    }

    /** The stored state; UNKNOWN consent and UNDEFINED location until a choice has been made. */
    public GDPRConsentState getConsentState() {
        if (context == null) {
            return new GDPRConsentState(GDPRConsent.UNKNOWN, GDPRLocation.UNDEFINED);
        }
        SharedPreferences prefs = prefs();
        return new GDPRConsentState(
                GDPRConsent.valueOf(prefs.getString(KEY_CONSENT, GDPRConsent.UNKNOWN.name())),
                GDPRLocation.valueOf(prefs.getString(KEY_LOCATION, GDPRLocation.UNDEFINED.name())));
    }

    /**
     * With a stored consent, reports it through onConsentInfoUpdate(state, false); otherwise asks the
     * activity to request it through onConsentNeedsToBeRequested. The location can't be looked up
     * here, so it counts as IN_EAA_OR_UNKNOWN.
     */
    public <T extends AppCompatActivity & IGDPRCallback> void checkIfNeedsToBeShown(T activity, GDPRSetup setup) {
        // The setup argument is never read here, whereas the library uses it to decide how the
        // location is checked.
        GDPRConsentState state = getConsentState();
        if (state.getConsent() != GDPRConsent.UNKNOWN) {
            debug("consent already given: " + state);
            activity.onConsentInfoUpdate(state, false);
        } else {
            debug("consent needs to be requested");
            activity.onConsentNeedsToBeRequested(new GDPRPreperationData(GDPRLocation.IN_EAA_OR_UNKNOWN));
        }
    }

    public <T extends AppCompatActivity & IGDPRCallback> void showDialog(final T activity, GDPRSetup setup,
                                                                       final GDPRLocation location) {
        init(activity);
        StringBuilder message = new StringBuilder(
                "We and our partners use data to show you ads. Do you agree to see personalized ads?");
        if (setup != null && !setup.getNetworks().isEmpty()) {
            message.append("\n\nPartners:");
            for (GDPRNetwork network : setup.getNetworks()) {
                message.append("\n- ").append(network.getName());
            }
        }
        debug("showing the consent dialog");
        new AlertDialog.Builder(activity)
                .setTitle("Privacy")
                .setMessage(message.toString())
                .setCancelable(false)
                .setPositiveButton("Personalized ads", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setConsent(activity, GDPRConsent.PERSONAL_CONSENT, location);
                    }
                })
                .setNegativeButton("Non-personalized ads", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setConsent(activity, GDPRConsent.NON_PERSONAL_CONSENT_ONLY, location);
                    }
                })
                .show();
    }

    private void setConsent(IGDPRCallback activity, GDPRConsent consent, GDPRLocation location) {
        GDPRLocation stored = location != null ? location : GDPRLocation.UNDEFINED;
        prefs().edit().putString(KEY_CONSENT, consent.name()).putString(KEY_LOCATION, stored.name()).apply();
        GDPRConsentState state = new GDPRConsentState(consent, stored);
        debug("consent chosen: " + state);
        activity.onConsentInfoUpdate(state, true);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void debug(String info) {
        if (logger != null) {
            logger.debug(TAG, info);
        }
    }
}
