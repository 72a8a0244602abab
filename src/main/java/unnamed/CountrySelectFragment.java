/*
 * Shows the display name of each language in a new FeedInfoStore and, on a tap, resets the enabled
 * feeds to that language before closing the screen. The store is built in onViewCreated and read
 * again in onListItemClick, so a row position maps straight to a language code. The caller gets
 * result code 10 with the display name.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;

/**
 * The languages (or countries) to reset the feeds to; a pick resets the feeds, returns result 10
 * with the chosen name as "Country" and closes the screen.
 */
public class CountrySelectFragment extends ListFragment {

    public FeedInfoStore store;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new store is read each time the view is created; its languages list fixes the row
        // order.
        store = new FeedInfoStore(getActivity());
        ArrayList<String> names = new ArrayList<String>();
        for (String lang : store.languages) {
            names.add(CountryListAdapter.getDisplayName(getActivity(), lang));
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Activity activity = getActivity();
        // Rows were added in the same order as store.languages, so the third row gives
        // languages.get(2).
        String lang = store.languages.get(position);
        store.resetFeedsForLanguage(lang);

        Intent result = new Intent();
        result.putExtra("Country", CountryListAdapter.getDisplayName(activity, lang));
        // The result carries the display name, not the language code that was reset.
        activity.setResult(10, result);
        activity.finish();
    }
}
