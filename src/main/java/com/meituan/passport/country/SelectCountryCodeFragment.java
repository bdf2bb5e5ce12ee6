/*
 * Shows the country code picker. The country list is read from a JSON asset into letter categories
 * and handed to CountryCodeAdapter. The adapter's header positions are shared with the letter bar
 * on the right, so touching a letter scrolls to that category. Tapping a country row saves its
 * name and code in the passport preferences under keys prefixed with mark, then goes back, so the
 * caller reads the choice from there.
 */
package com.meituan.passport.country;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.passport.R;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.pojo.CountryCodeCategory;
import com.meituan.passport.view.QuickAlphabeticBar;

import java.io.InputStreamReader;
import java.util.List;

@SuppressWarnings("ALL")
public class SelectCountryCodeFragment extends Fragment implements QuickAlphabeticBar.OnTouchingLetterChangedListener {

    private ListView listView;  // 国家码列表显示
    private List<CountryCodeCategory> countries; // 国家码
    private List<Integer> positions; // 国家码 首字母(字母) 的第一次出现的位置
    /**
     * One letter per category, including categories with no countries, so its indexes follow
     * countries rather than positions.
     */
    private String[] letters;
    private QuickAlphabeticBar quickBar;  // 右边的字母导航
    private SharedPreferences preferences;

    private String mark;  // 判断当前选择的国家码属于哪里

    private void loadCountries() {
        // Any failure while opening or parsing is swallowed, leaving countries and letters null;
        // the adapter then reports no rows.
        try {
            InputStreamReader reader = new InputStreamReader(getContext().getAssets().open("passport_country_code.json"), "UTF-8");
            JsonElement element = new JsonParser().parse(reader);
            countries = new Gson().fromJson(element, new TypeToken<List<CountryCodeCategory>>() {
            }.getType());

            // letters stays null for an empty or missing list.
            if (countries != null && countries.size() > 0) {
                letters = new String[countries.size()];
                for (int i = 0; i < countries.size(); i++) {
                    letters[i] = countries.get(i).letter;
                }
            }
        } catch (Exception ignored) {
            //ignored
        }
    }

    private SharedPreferences preferences() {
        if (null == preferences) {
            // Created on first use; this needs the fragment to be attached to an activity.
            preferences = getActivity().getSharedPreferences("passport", Context.MODE_PRIVATE);
        }

        return preferences;
    }

    @Override
    public void onTouchReleased() {
    }

    @Override
    public void onLetterTouched(int index) {
        // Categories with no countries get a letter but no position, so only the non-empty
        // categories before the letter count.
        int category = 0;
        // Example: with letters A, B and C, where B is empty, touching C (index 2) gives category
        // 1, the second entry of positions.
        for (int i = 0; i < index; i++) {
            if (countries.get(i).countries != null && countries.get(i).countries.size() > 0) {
                category++;
            }
        }
        // An empty category scrolls to the next non-empty one; when none follows, category equals
        // the size of positions and the touch is ignored.
        if (category < positions.size()) {
            listView.setSelection(positions.get(category));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_choose_country_code,
                container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mark = getArguments().getString("mark");
        }

        listView = (ListView) view.findViewById(R.id.passport_ccc_list_view);

        //set title
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.passport_choose_country_code);
            actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }

        //hide keyboard
        UiUtils.hideKeyboard(getActivity(), null);

        // Must run before the adapter is built, since the adapter and the letter bar take
        // countries and letters as they stand now.
        loadCountries();

        CountryCodeAdapter adapter = new CountryCodeAdapter(getContext());
        adapter.setCountries(countries);
        adapter.getCount();  // 调用这个函数是为了,getPositions() 不返回0
        // Kept as the adapter's own list object, so both read the same header indexes.
        positions = adapter.getPositions();

        listView.setAdapter(adapter);

        quickBar = (QuickAlphabeticBar) view.findViewById(R.id.passport_ccc_quick_alphabetic_bar);
        final int linkTextColor = UiUtils.getAttrColor(getContext(), android.R.attr.textColorLink);
        quickBar.setTextSizeAndColor(linkTextColor, 22);
        quickBar.setAlphas(letters);
        quickBar.setOnTouchingLetterChangedListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only country rows are LinearLayouts; header rows are TextViews and are ignored.
                if (view instanceof LinearLayout) {
                    Object obj = view.getTag();
                    if (obj == null || !(obj instanceof CountryCodeCategory.CountryAndCode))
                        return;

                    // With no mark argument the key prefix becomes the string null; apply saves in
                    // the background, so the back press does not wait for the write.
                    preferences()
                            .edit()
                            .putString(mark + "_country", ((CountryCodeCategory.CountryAndCode) obj).country)
                            .putString(mark + "_code", ((CountryCodeCategory.CountryAndCode) obj).code)
                            .apply();

                    getActivity().onBackPressed();
                }
            }
        });
    }
}
