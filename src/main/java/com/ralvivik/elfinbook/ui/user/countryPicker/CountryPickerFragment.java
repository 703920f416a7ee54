/*
 * Shows a searchable country list with index sections and returns the chosen country to its host
 * activity. onViewCreated wires the side index bar and takes the list from
 * CountryCodeActivity.countryList. It fills the bar with sorted indexes, then builds the
 * RecyclerView with a section decoration, a divider and a CountryAdapter. Typing filters
 * allCountries and pushes the result into both the section decoration and the adapter, so headers
 * and rows match; an empty box restores the full list. Tapping a country finishes the activity
 * with the bean as a result extra, and a tap on the side index scrolls to that section.
 */
package com.ralvivik.elfinbook.ui.user.countryPicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.base.BaseFragment;
import com.ralvivik.elfinbook.ui.user.CountryCodeActivity;
import com.ralvivik.elfinbook.ui.user.Model.CountryBean;
import com.ralvivik.elfinbook.ui.user.countryPicker.decoration.CountryDividerDecoration;
import com.ralvivik.elfinbook.ui.user.countryPicker.decoration.CountrySectionDecoration;
import com.ralvivik.elfinbook.ui.user.countryPicker.view.SideIndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CountryPickerFragment extends BaseFragment implements TextWatcher, View.OnClickListener, SideIndexBar.OnIndexChangedListener, CountrySelectListener {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private TextView overlayView;
    private EditText searchBox;
    private ImageView clearButton;
    private SideIndexBar mIndexBar;

    private boolean enableAnim = false;
    private int animStyle = R.style.DefaultCityPickerAnimation;
    /**
     * onClick calls it only when it is non-null.
     */
    private DismissListener dismissListener;

    /**
     * The same list object as CountryCodeActivity.countryList, shared rather than copied; the
     * adapter and the section decoration start with it too.
     */
    private List<CountryBean> allCountries;

    /**
     * Either allCountries itself or a new list returned by filterCountries.
     */
    private List<CountryBean> displayedCountries;  // 记录显示的数据
    private CountryAdapter mAdapter;
    private int pickerMode;

    private View rootView;

    /**
     * Needs mIndexBar already found, because updateIndexItems writes into it. Without arguments,
     * as when the fragment is not made by newInstance, enableAnim stays false.
     */
    private void setupCountries(List<CountryBean> countries) {

        Bundle args = getArguments();
        if (args != null) {

            enableAnim = args.getBoolean("cp_enable_anim");
        }
        this.allCountries = countries;

        displayedCountries = allCountries;
        updateIndexItems(allCountries);  //排序

    }

    /**
     * Deduplicates indexes with a set and sorts them in natural string order, so beans indexed
     * "B", "A", "B" give the bar ["A", "B"]. Every index must be non-null, since sorting a null
     * throws. It runs only at setup, so filtering never changes the bar.
     */
    private void updateIndexItems(List<CountryBean> cities) {
        Set<String> indexSet = new HashSet<>();
        for (CountryBean city : cities) {
            indexSet.add(city.getIndex());
        }
        List<String> indexes = new ArrayList<>(indexSet);
        Collections.sort(indexes);
        mIndexBar.setIndexItems(indexes);
    }

    /**
     * Needs rootView and allCountries set. The section decoration must stay at position 0, because
     * afterTextChanged and onClick cast getItemDecorationAt(0) to CountrySectionDecoration.
     */
    private void initViews() {
        mRecyclerView = rootView.findViewById(R.id.cp_city_recyclerview);
        mLayoutManager = new LinearLayoutManager(getActivity(),  LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // 设置header
        mRecyclerView.addItemDecoration(new CountrySectionDecoration(requireActivity(), allCountries), 0);
        // divider
        mRecyclerView.addItemDecoration(new CountryDividerDecoration(requireActivity()), 1);
        mAdapter = new CountryAdapter(getActivity(), allCountries, pickerMode);

        mAdapter.setSearchMode(true);

        mAdapter.setListener(this);
        mAdapter.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops, the adapter may redraw its first row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mAdapter.refreshHeader();
                }
            }
        });

        overlayView = rootView.findViewById(R.id.cp_overlay);
        searchBox = rootView.findViewById(R.id.cp_search_box);
        searchBox.addTextChangedListener(this);
        clearButton = rootView.findViewById(R.id.cp_clear_all);
        // A tap on the clear button goes to onClick, which empties the search box.
        clearButton.setOnClickListener(this);

    }

    /**
     * Stores the flag under cp_enable_anim, the key that setupCountries reads back.
     */
    public static CountryPickerFragment newInstance(boolean anim) {
        CountryPickerFragment fragment = new CountryPickerFragment();
        Bundle args = new Bundle();
        args.putBoolean("cp_enable_anim", anim);
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Keeps the order of allCountries and returns a new list, which is empty when nothing matches;
     * matching is left to CountryBean.contain.
     */
    private List<CountryBean> filterCountries(String keyword) {
        List<CountryBean> data = new ArrayList<>();
        for (CountryBean city : allCountries) {
            if (city.contain(keyword)) {
                data.add(city);
            }
        }
        return data;
    }

    /**
     * The position is ignored. The bean goes back under choice_country_code with result code 578,
     * which the caller must check for, and then the host activity is finished.
     */
    @Override
    public void onCountrySelected(int pos, CountryBean data) {
        Intent intent = new Intent();
        intent.putExtra("choice_country_code",data);
        requireActivity().setResult(578,intent);
        requireActivity().finish();
    }


    @Override
    public void onIndexChanged(String section, int position) {
        mAdapter.scrollToSection(section);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        // An empty box hides the clear button's parent and restores the full list; any other text
        // shows it and lists only matching rows. The decoration is updated before the adapter so
        // that headers fit the new rows.
        if (TextUtils.isEmpty(keyword)) {
            ((View) clearButton.getParent()).setVisibility(View.GONE); // with its word
            displayedCountries = allCountries;
            ((CountrySectionDecoration) mRecyclerView.getItemDecorationAt(0)).setData(displayedCountries);
            mAdapter.updateCountries(displayedCountries);
        } else {
            ((View) clearButton.getParent()).setVisibility(View.VISIBLE); // with its word
            displayedCountries = filterCountries(keyword);
            ((CountrySectionDecoration) mRecyclerView.getItemDecorationAt(0)).setData(displayedCountries);
            mAdapter.updateCountries(displayedCountries);
        }
        // Every change of text sends the list back to its first row.
        mRecyclerView.scrollToPosition(0);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel resets the list to all countries, hides the keyboard and then notifies the
        // dismiss listener; the search text itself is left as it is.
        if (id == R.id.cp_cancel) {
            displayedCountries = allCountries;
            ((CountrySectionDecoration) mRecyclerView.getItemDecorationAt(0)).setData(displayedCountries);
            mAdapter.updateCountries(displayedCountries);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        } else if (id == R.id.cp_clear_all) {
            // Setting empty text fires afterTextChanged, which restores the full list and hides
            // the clear button.
            searchBox.setText("");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_country_picker, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Order matters here: mIndexBar must exist before setupCountries, and setupCountries must run
     * before initViews, which hands allCountries to the adapter and the decoration.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIndexBar = rootView.findViewById(R.id.cp_side_index_bar);
        // Gives the index bar the navigation bar height reported by the utilcode BarUtils helper.
        mIndexBar.setNavigationBarHeight(com.blankj.utilcode.util.BarUtils.getNavBarHeight());
        // initViews finds overlayView later; the bar takes the overlay itself.
        mIndexBar.setOverlay(rootView.findViewById(R.id.cp_overlay)).setOnIndexChangedListener(this);
        setupCountries(CountryCodeActivity.countryList);
        initViews();
    }
}
