/*
 * Shows a dialog's options as checkbox rows and keeps each checkbox in step with its option's
 * checked flag. setOptionWrapper copies a group into this view's own group and attaches the
 * adapter, which reads that same list. A click on an enabled group toggles the row (multiple) or
 * makes it the single checked row, then tells the listener. Height is capped at 264 dp.
 */
package com.meituan.android.common.ui.dialog.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.dimen.DensityUtils;
import com.meituan.android.common.ui.dialog.option.DialogOption;
import com.meituan.android.common.ui.dialog.option.DialogOptionGroup;

import java.util.List;

public class MtDialogCheckGroup extends ListView implements AdapterView.OnItemClickListener {

    private OnChangeListener listener;
    private Context context;
    private DialogOptionGroup optionGroup;
    private OptionAdapter adapter;

    public MtDialogCheckGroup(Context context) {
        super(context);

        this.context = context;
        this.setDivider(new ColorDrawable(Color.TRANSPARENT));
        this.setDividerHeight(DensityUtils.dpToPx(context, 12));
        this.setOnItemClickListener(this);
        this.setVerticalScrollBarEnabled(false);

        // The adapter gets this group's list object once; copyFrom refills that same list, so the
        // adapter never needs a new reference.
        optionGroup = new DialogOptionGroup();
        adapter = new OptionAdapter(optionGroup.getOptions());
    }

    /**
     * The new state is read back from the checkbox after flipping it, so the option follows what
     * the row shows.
     */
    private void toggleItem(View view, int position) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        checkBox.setChecked(!checkBox.isChecked());

        optionGroup.getOption(position).setChecked(checkBox.isChecked());
    }

    /**
     * Walks the options by adapter position and updates the checkbox of a row only while it is
     * shown. The loop stops after clearing the first other checked row, so at
     * most one other row is cleared per click.
     */
    private void selectExclusive(AdapterView<?> parent, View view, int position) {
        boolean changed = false;
        int listCount = optionGroup.getOptions().size();
        int firstVisible = parent.getFirstVisiblePosition();

        for (int index = 0; index < listCount; index++) {
            // Adapter position minus the first visible position gives the child index. A row
            // scrolled out of view gives a null child, so only its option is updated, and getView
            // restores its checkbox when the row is bound again.
            View childView = parent.getChildAt(index - firstVisible);
            CheckBox checkBox = childView == null ? null
                    : (CheckBox) childView.findViewById(R.id.checkbox);
            boolean selected = optionGroup.getOption(index).isChecked();

            // Example with rows A, B and C and C checked: clicking B checks B at index 1 and sets
            // changed, then clears C at index 2 and stops.
            if (index == position && !selected) {
                changed = true;
                if (checkBox != null) {
                    checkBox.setChecked(true);
                }
                optionGroup.getOption(index).setChecked(true);

            } else if (index != position && selected) {
                if (checkBox != null) {
                    checkBox.setChecked(false);
                }
                optionGroup.getOption(index).setChecked(false);

                break;
            }
        }

        // Reached when the clicked row was already checked, or when an earlier checked row ended
        // the loop: clicking C while A is checked clears A at index 0, breaks, and C is checked
        // here.
        if (!changed) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            checkBox.setChecked(true);

            optionGroup.getOption(position).setChecked(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (optionGroup.isEnabled()) {
            // A group marked multiple toggles the clicked row, and any other group goes through
            // the one-checked-row path.
            if (optionGroup.isMultiple()) {
                toggleItem(view, position);

            } else {
                selectExclusive(parent, view, position);
            }

            // Runs after every click on an enabled group, even when clicking the only checked row
            // leaves the state unchanged.
            if (listener != null) {
                listener.onItemChanged(parent, view, position);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by AT_MOST 264 dp, so the list is no taller than
        // its rows up to that limit and scrolls beyond it.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 264),
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void setOptionWrapper(DialogOptionGroup optionWrapper) {
        // A null group is ignored and the current options stay; each non-null group re-sets the
        // adapter so the rows are rebuilt from the refilled list.
        if (optionWrapper != null) {
            optionGroup.copyFrom(optionWrapper);
            this.setAdapter(adapter);
        }
    }

    public interface OnChangeListener {

        void onItemChanged(AdapterView<?> parent, View view, int position);
    }

    private class ViewHolder {

        CheckBox checkBox;
        TextView label;

        public ViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            label = (TextView) view.findViewById(R.id.text);
        }
    }

    public class OptionAdapter extends BaseAdapter {

        List<DialogOption> options;

        public OptionAdapter(List<DialogOption> options) {
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are inflated once and then recycled; the holder kept in the tag saves looking
            // up the checkbox and label again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.commonui_dialog_list_view, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DialogOption option = options.get(position);
            // Set on every bind, because a recycled row still shows the checkbox state of the
            // option it last displayed.
            holder.checkBox.setChecked(option.isChecked());
            holder.label.setText(option.getText());

            return convertView;
        }
    }
}
