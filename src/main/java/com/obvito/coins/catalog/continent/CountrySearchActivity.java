/*
 * Runs a country search screen. While the input is empty it shows recently opened countries as
 * tags. Once text is typed it shows live matches from CountryCatalog in a result list. The panel's
 * fields share state: resultsView exists only while there is text, and historyKeywords refers to
 * the saved history list. Tapping a tag or a ready result goes through the static launch, which
 * opens the country's coin list and tags the visit with "recent" or "input".
 */
package com.obvito.coins.catalog.continent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obvito.coins.catalog.country.CountryCoinsActivity;
import com.obvito.lib.view.ESFlowView;

import base.kit.coins.R;
import base.kit.coins.data.CountryCatalog;
import base.kit.coins.data.SearchHistory;
import base.kit.lib.activity.BaseActivity;
import base.kit.lib.adapter.ItemAdapter;
import base.kit.lib.panel.ListPanel;
import base.kit.lib.panel.Panel;
import base.kit.lib.util.ViewUtils;

import java.util.List;

public class CountrySearchActivity extends BaseActivity {
    /**
     * Does not open this screen; it forwards to CountryCoinsActivity.launch, so the nested panels
     * reach the country page through this name.
     */
    public static void launch(Activity activity, String countryId, String where) {
        CountryCoinsActivity.launch(activity, countryId, where);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SearchPanel p = new SearchPanel(this);
        setContentPanel(p);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the keyboard that the focused search box may have opened once the screen is no
        // longer visible.
        hideSoftInput();
    }

    public static class SearchPanel extends Panel {
        /**
         * Field initializers run after the Panel constructor returns, so these lookups depend on
         * the layout passed to super being in place by then.
         */
        public final EditText searchInput = (EditText) findView(R.id.searchEdit);
        public final View clearButton = findView(R.id.clearButton);
        public final ESFlowView tagsView = (ESFlowView) findView(R.id.tags_view);
        public final ViewGroup promptLayout = (ViewGroup) findView(R.id.prompt_layout);

        /**
         * Null while the input is empty. It is created on the first typed character and closed and
         * nulled when the text is cleared.
         */
        public SearchResultAdapter resultsView;
        public List<String> historyKeywords;

        public SearchPanel(Context context) {
            super(context, R.layout.country_search_panel);
        }

        @Override
        public void onCreate() {
            setOnClick(R.id.back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });

            ViewUtils.setOnClick(clearButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting null text fires afterTextChanged with an empty value, which hides
                    // this button and tears down the results before the keyboard is forced back
                    // up.
                    searchInput.setText(null);
                    searchInput.requestFocus();
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
                }
            });

            setOnClick(R.id.clear_history, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchHistory history = SearchHistory.instance;
                    // Clears the shared history list itself, saves it, then redraws, which hides
                    // the history section because no tags remain.
                    history.data.countryIds.clear();
                    history.save();
                    refreshHistory();
                }
            });
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The empty branch touches the prompt and history only when a result list was
                    // showing, so repeated empty edits do nothing.
                    if (TextUtils.isEmpty(s)) {
                        SearchPanel.this.clearButton.setVisibility(View.GONE);
                        if (resultsView != null) {
                            resultsView.close();
                            resultsView = null;
                            promptLayout.setVisibility(View.GONE);
                            SearchPanel.this.refreshHistory();
                        }
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                        if (resultsView == null) {
                            promptLayout.setVisibility(View.VISIBLE);
                            resultsView = new SearchResultAdapter(getContext());
                            // The result list is placed inside promptLayout, which is made visible
                            // just before it.
                            addPanel(resultsView, promptLayout);
                        }
                        // The keyword is stored on the list before rows are bound, because
                        // onBindItem highlights this exact text.
                        String keyword = resultsView.keyword = s.toString();
                        List<CountryCatalog.SearchResult> results = CountryCatalog.instance.search(keyword);
                        // Clearing before adding replaces the previous results instead of
                        // appending to them, and a miss leaves no stale rows under the prompt.
                        ItemAdapter adapter = resultsView.adapter;
                        adapter.items.clear();
                        adapter.notifyDataSetChanged();
                        if (results.isEmpty()) {
                            // The empty-result panel is built once on the first miss and after
                            // that is only shown or hidden.
                            if (resultsView.emptyPrompt == null) {
                                resultsView.emptyPrompt = new Panel(resultsView.getContext(), R.layout.country_search_prompt_empty);
                                resultsView.addPanel(resultsView.emptyPrompt);
                            } else {
                                resultsView.emptyPrompt.rootView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (resultsView.emptyPrompt != null) {
                                resultsView.emptyPrompt.rootView.setVisibility(View.GONE);
                            }
                            adapter.addItems(results);
                        }
                    }
                }
            });
            searchInput.requestFocus();

            refreshHistory();
        }

        /**
         * Rebuilds the tag row from the saved history, with no more than five lines of tags. Width
         * is estimated by hand: each tag costs its text width plus 12dp to fit, and the running
         * line width grows by that plus 8dp of spacing.
         */
        public final void refreshHistory() {
            historyKeywords = SearchHistory.instance.data.countryIds;
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // This throwaway tag is inflated only so its TextPaint can measure names in the same
            // text style the real tags use.
            View tagView = inflater.inflate(R.layout.search_history_tag, null);
            TextView tvTag = tagView.findViewById(R.id.tv_tag);
            tagsView.removeAllViews();
            TextPaint paint = tvTag.getPaint();
            // Example: a 1080px-wide screen at density 3 gives 1080 - 96 = 984px. A name measuring
            // 100px costs 136px, and the line grows by 160px, so six tags fill 960px and the
            // seventh (960 + 136 > 984) starts a new line.
            int totalWidth = getContext().getResources().getDisplayMetrics().widthPixels - ViewUtils.dp2px(32.0F);
            int currentLineWidth = 0;
            int lineCount = 0;
            for (String key: historyKeywords) {
                CountryCatalog.Country tag = CountryCatalog.instance.getCountry(key);
                if (tag == null) {
                    // Ids no longer known to the catalog are skipped and take no room in the width
                    // count.
                    continue;
                }
                float width = paint.measureText(tag.getName()) + ViewUtils.dp2px(12.0F);
                // Stop once the tags would wrap onto a sixth line
                if (currentLineWidth + width > totalWidth) {
                    // lineCount counts wraps, so it reaches 5 only when a sixth line would begin.
                    lineCount += 1;
                    if (lineCount == 5) {
                        break;
                    }
                    currentLineWidth = 0;
                }
                currentLineWidth = (int) (width + ViewUtils.dp2px(8.0F) + currentLineWidth);
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.search_history_tag, null);
                ((TextView) itemView.findViewById(R.id.tv_tag)).setText(tag.getName());
                ViewUtils.setOnClick(itemView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launch(getActivity(), key, "recent");
                    }
                });
                tagsView.addView(itemView);
            }

            // The whole history block is hidden when no tag was added, whether the list is empty
            // or every id was skipped.
            findView(R.id.history_layout).setVisibility(tagsView.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Lists search matches and marks the typed keyword in the names of ready entries. The keyword
     * field must be set before rows bind.
     */
    public static class SearchResultAdapter extends ListPanel {
        public Panel emptyPrompt;
        public String keyword;
        public final String highlightPrefix;

        public SearchResultAdapter(Context context) {
            super(context, null, R.layout.country_search_prompt_item);
            String colorHex = Integer.toHexString(getContext().getResources().getColor(R.color.design_second_text));
            // Builds an HTML font tag from the colour's last six hex digits. An opaque 0xFF757575
            // gives "ff757575", which becomes "757575" and drops the alpha byte.
            highlightPrefix = "<font color = '#" + colorHex.substring(colorHex.length() - 6) + "'>";
        }

        @Override
        public void onBindItem(View view, int position, Object item) {
            CountryCatalog.SearchResult result = (CountryCatalog.SearchResult) item;
            TextView tvName = view.findViewById(R.id.tv_name);
            String name = result.getName();
            int colorId;
            // Entries whose data is not ready get the dim colour and a suffix string, without any
            // highlight.
            if (result.dataUnready) {
                colorId = R.color.design_third_text;
                tvName.setText(name + view.getContext().getString(R.string.data_unready));
            } else {
                colorId = R.color.design_primary_text;
                // String.replace marks every occurrence, but only exact-case matches of the
                // keyword, and Html.fromHtml then parses the name as markup.
                tvName.setText(Html.fromHtml(name.replace(keyword, highlightPrefix + keyword + "</font>")));
            }
            tvName.setTextColor(view.getResources().getColor(colorId));
        }

        @Override
        public void onCreate() {
            setOnItemClickListener((CountryCatalog.SearchResult result) -> {
                // Taps on rows whose data is not ready are ignored.
                if (!result.dataUnready) {
                    launch(getActivity(), result.getId(), "input");
                }
            });
        }
    }
}
