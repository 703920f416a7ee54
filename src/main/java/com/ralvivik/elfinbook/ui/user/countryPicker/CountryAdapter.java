/*
 * Binds a list of CountryBean to rows that show the country name and its dialing code with a "+"
 * prefix, all built from one layout with one view type. A tap on a name passes the row position
 * and bean to the CountrySelectListener. The owner supplies the LinearLayoutManager, which
 * scrollToSection uses to bring the first row of an index section to the top. updateCountries
 * swaps the list and redraws every row.
 */
package com.ralvivik.elfinbook.ui.user.countryPicker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.user.Model.CountryBean;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.BaseCountryViewHolder> {


    /**
     * Held by reference, not copied; null is allowed and gives zero items.
     */
    private List<CountryBean> mData;
    private Context mContext;
    private CountrySelectListener mListener;
    /**
     * Must be set before refreshHeader runs with the flag raised; scrollToSection skips scrolling
     * while it is null.
     */
    private LinearLayoutManager mLayoutManager;
    private boolean mNeedRefreshHeader;
    private int mPickerMode;

    private boolean mIsSearchMode;

    public CountryAdapter(Context context, List<CountryBean> data, int pickerMode) {
        this.mData = data;
        this.mContext = context;
        this.mPickerMode = pickerMode;
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The base implementation returns 0 for every position, so onCreateViewHolder always
        // builds a CountryViewHolder.
        return super.getItemViewType(position);
    }

    public void setSearchMode(boolean mIsSearchMode) {
        this.mIsSearchMode = mIsSearchMode;
    }

    @Override
    public void onBindViewHolder(BaseCountryViewHolder holder, int position) {
        if (holder instanceof CountryViewHolder) {
            // The position is captured at bind time for the click listener, and each bind replaces
            // the previous listener with a fresh one.
            final int pos = holder.getAdapterPosition();
            CountryBean city = mData.get(pos);
            if (city == null) {
                return;
            }
            CountryViewHolder viewHolder = (CountryViewHolder) holder;
            viewHolder.nameView.setText(city.getName());
            // A code of 86 is shown as "+86".
            viewHolder.codeView.setText("+"+city.getCode());
            viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCountrySelected(pos, city);
                    }
                }
            });
        }

    }

    @Override
    public BaseCountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_area_code_layout, parent, false);
        return new CountryViewHolder(view);
    }


    public void refreshHeader() {
        // Redraws row 0 only when the flag is raised and the list is scrolled to its top; clearing
        // the flag makes it happen once.
        if (mNeedRefreshHeader && mLayoutManager.findFirstVisibleItemPosition() == 0) {
            mNeedRefreshHeader = false;
            notifyItemChanged(0);
        }
    }

    public void scrollToSection(String section) {
        if (mData == null || mData.isEmpty()) return;
        if (TextUtils.isEmpty(section)) return;
        // Scans linearly for the first row whose index equals the section. For section "C", the
        // first bean indexed "C" is placed at the top with zero offset; a section with no rows
        // leaves the list where it is.
        for (int i = 0, size = mData.size(); i < size; i ++) {
            if (TextUtils.equals(section, mData.get(i).getIndex())) {
                if (mLayoutManager != null) {
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        }
    }

    public void setListener(CountrySelectListener listener) {
        this.mListener = listener;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public void updateCountries(List<CountryBean> cities) {
        // Replaces the reference and refreshes every row, with no diff.
        this.mData = cities;
        notifyDataSetChanged();
    }

    public static class CountryViewHolder extends BaseCountryViewHolder {
        TextView nameView;
        TextView codeView;

        /**
         * Both views are looked up once here and reused on every rebind.
         */
        CountryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.country_name);
            codeView = itemView.findViewById(R.id.country_code);
        }
    }

    static class BaseCountryViewHolder extends RecyclerView.ViewHolder {
        BaseCountryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
