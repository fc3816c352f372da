/*
 * Robolectric tests of CountrySearchActivity. Typing fills a list inside the prompt layout,
 * highlighting the typed text and greying countries with no coins; a tap starts
 * CountryCoinsActivity with a countryId. Stored search history shows as tags that open their
 * country, and both the field and the history can be cleared. The expected names and counts come
 * from the country data the app ships.
 */
package com.obvito.coins.catalog.continent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvito.coins.R;
import com.obvito.coins.catalog.country.CountryCoinsActivity;

import base.kit.coins.data.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CountrySearchActivityTest {

    /**
     * Passing no recycled view makes the adapter build a fresh row, so its text and color are
     * exactly what it sets for that position.
     */
    private static TextView row(ListView list, int position) {
        return (TextView) list.getAdapter().getView(position, null, list);
    }

    @Test
    public void typingListsMatchesThenClearingHidesThem() {
        Activity activity = Robolectric.buildActivity(CountrySearchActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.searchEdit);
        ViewGroup prompt = activity.findViewById(R.id.prompt_layout);
        View clear = activity.findViewById(R.id.clearButton);
        // Color the matched part of a name is drawn in.
        int highlight = activity.getColor(R.color.design_second_text);

        // Matching ignores case; only the typed text itself is highlighted.
        input.setText("in");
        // The list has no id here; it is the first child of the prompt's first child.
        ListView list = (ListView) ((ViewGroup) prompt.getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(View.VISIBLE, clear.getVisibility());
        // "in" matches two names, United Kingdom through "Kingdom" and India through "In" with
        // case ignored, in that order.
        assertEquals(2, list.getAdapter().getCount());
        TextView kingdom = row(list, 0);
        assertEquals("United Kingdom", kingdom.getText().toString());
        assertEquals(activity.getColor(R.color.design_primary_text), kingdom.getCurrentTextColor());
        Spanned text = (Spanned) kingdom.getText();
        // The span must cover just the "in" inside "Kingdom", while the rest of the row keeps the
        // primary text color.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(highlight, span.getForegroundColor());
        assertEquals("in", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        assertEquals("India", row(list, 1).getText().toString());

        // Tapping India must start the coins screen with the countryId "in".
        list.performItemClick(row(list, 1), 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountryCoinsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("in", opened.getStringExtra("countryId"));

        // A country with no coins is greyed, marked, and does nothing on a tap.
        input.setText("Irel");
        assertEquals(1, list.getAdapter().getCount());
        TextView ireland = row(list, 0);
        // The data_unready text is appended to the name of a country with no coins.
        assertEquals("Ireland" + activity.getString(R.string.data_unready), ireland.getText().toString());
        assertEquals(activity.getColor(R.color.design_third_text), ireland.getCurrentTextColor());
        list.performItemClick(ireland, 0, 0);
        // A null next intent shows the tap started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A miss shows the empty prompt over the list; a match hides it again.
        input.setText("xyz");
        // The empty prompt is the second child of the same container that holds the list.
        View empty = ((ViewGroup) prompt.getChildAt(0)).getChildAt(1);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, list.getAdapter().getCount());
        // "Fra" matches only France, and the empty prompt hides again.
        input.setText("Fra");
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, list.getAdapter().getCount());

        // Clearing empties the field, hides the prompt and removes its children, and hides the
        // clear button.
        clear.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, prompt.getVisibility());
        assertEquals(0, prompt.getChildCount());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void historyTagsOpenTheirCountryAndClearingHidesThem() {
        // The shared history is seeded before the activity is built so the tags exist on creation;
        // "unknown" matches no country and yields no tag, so three ids give two tags in stored
        // order.
        SearchHistory.instance.data.countryIds.addAll(Arrays.asList("fr", "unknown", "de"));
        Activity activity = Robolectric.buildActivity(CountrySearchActivity.class).setup().get();
        ViewGroup tags = activity.findViewById(R.id.tags_view);
        View section = activity.findViewById(R.id.history_layout);

        assertEquals(View.VISIBLE, section.getVisibility());
        assertEquals(2, tags.getChildCount());
        assertEquals("France", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("Germany", ((TextView) tags.getChildAt(1)).getText().toString());

        tags.getChildAt(1).performClick();
        assertEquals("de", shadowOf(activity).getNextStartedActivity().getStringExtra("countryId"));

        activity.findViewById(R.id.clear_history).performClick();
        assertEquals(View.GONE, section.getVisibility());
        // A SearchHistory built from the context must also be empty, so the clear reaches what it
        // loads and not only the shared instance.
        assertTrue(new SearchHistory(activity).data.countryIds.isEmpty());

        // The back view's click finishes the activity.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
