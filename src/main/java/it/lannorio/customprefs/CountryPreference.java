/*
 * A ListPreference with no behaviour of its own, which only forwards the XML inflation
 * constructor.
 */
package it.lannorio.customprefs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class CountryPreference extends ListPreference {

    public CountryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
