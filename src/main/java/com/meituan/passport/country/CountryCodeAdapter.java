/*
 * Flattens a list of letter categories into one list view in which each non-empty category shows a
 * header row with its letter, followed by one row per country and code. getCount walks the
 * categories once, records the flat index of each header in positions and caches the total.
 * getItemId, getItemViewType and getView then map a flat position back to a non-empty category and
 * an offset within it, so getCount must run after setCountries before the others are used.
 * Categories whose country list is null or empty get no rows at all.
 */
package com.meituan.passport.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.R;
import com.meituan.passport.pojo.CountryCodeCategory;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CountryCodeCategory> countries;
    /**
     * Flat index of each non-empty category's header, in category order; only getCount fills it.
     */
    private List<Integer> positions;
    /**
     * Cached row total; zero means not yet computed, so a list with no rows is recounted on every
     * call.
     */
    private int count = 0;

    public CountryCodeAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<Integer> getPositions() {
        // Both branches of the ternary yield the same list, so callers get the shared positions
        // list itself, which stays empty until getCount has run.
        return positions.size() == 0 ? (getCount() == 0 ? positions : positions) : positions;
    }

    public void setCountries(List<CountryCodeCategory> countries) {
        this.countries = countries;
        positions = new ArrayList<>();
    }

    @Override
    public int getCount() {
        if (count != 0) {
            return count;
        }
        if (countries == null) {
            return count;
        }
        for (int i = 0; i < countries.size(); i++) {
            CountryCodeCategory category = countries.get(i);
            if (category.countries == null || category.countries.size() == 0) {
                continue;
            }
            positions.add(count);
            // Each non-empty category takes its countries plus one header row. Example: A with 2
            // countries, B empty and C with 3 give positions [0, 3] and count 3 + 4 = 7.
            count += category.countries.size() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Counts the headers at or before position and subtracts one to get the non-empty category
        // index. With positions [0, 3], position 4 gives 1 (C) and position 2 gives 0 (A).
        int i = 0;
        for (; i < positions.size(); i++) {
            if (positions.get(i) > position) {
                break;
            }
        }
        return i - 1;
    }

    @Override
    public int getViewTypeCount() {
        // Header and country rows use different layouts, so the list recycles each kind only into
        // rows of its own type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int category = (int) getItemId(position);
        int pos = position - positions.get(category);
        // Offset 0 is the category's header row; any other offset is a country row.
        return pos == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int category = (int) getItemId(position);
        int pos = position - positions.get(category);
        int viewType = pos == 0 ? 0 : 1;
        View view = convertView;
        if (view == null) {
            if (viewType == 0)
                view = inflater.inflate(R.layout.passport_select_country_textview, parent, false);
            else
                view = inflater.inflate(R.layout.passport_select_country_item, parent, false);
        }
        if (viewType == 0 && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(nonEmptyCategory(category).letter);
        } else if (view instanceof LinearLayout) {
            // pos - 1 skips the header row. The category index counts only non-empty categories.
            CountryCodeCategory.CountryAndCode obj = nonEmptyCategory(category).countries.get(pos - 1);
            TextView text = (TextView) view.findViewById(R.id.passport_country);
            text.setText(obj.country);
            text = (TextView) view.findViewById(R.id.passport_code);
            text.setText(obj.code);
            // The tag lets the fragment's click listener read the chosen country and code.
            view.setTag(obj);
        }
        return view;
    }

    private CountryCodeCategory nonEmptyCategory(int index) {
        for (CountryCodeCategory c : countries) {
            // Because of the short-circuit, the post-decrement runs only for non-empty categories,
            // so index counts categories the same way positions does; null is returned if too few
            // exist.
            if (c.countries != null && c.countries.size() > 0 && index-- == 0) {
                return c;
            }
        }
        return null;
    }
}
