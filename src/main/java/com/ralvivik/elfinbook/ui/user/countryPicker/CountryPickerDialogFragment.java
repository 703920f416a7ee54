/*
 * Shows a searchable country list with a side letter index inside the host activity, and returns
 * the picked country to it. onViewCreated first finds the side index bar and feeds it the static
 * CountryCodeActivity.countryList, then initViews builds the RecyclerView, adapter and search box
 * over that same list. Each edit of the search box keeps the entries whose contain(keyword) is
 * true and pushes that subset to both the section decoration and the adapter. Clearing the text or
 * pressing cancel puts the full list back. Picking a row sets the activity result with the country
 * and finishes the activity.
 */
package com.ralvivik.elfinbook.ui.User.countryPicker;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.User.CountryCodeActivity;
import com.ralvivik.elfinbook.ui.User.Model.CountryBean;
import com.ralvivik.elfinbook.ui.User.countryPicker.decoration.ListDividerDecoration;
import com.ralvivik.elfinbook.ui.User.countryPicker.decoration.SectionItemDecoration;
import com.ralvivik.elfinbook.ui.User.countryPicker.view.SideIndexBar;
import com.ralvivik.elfinbook.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 国家选择器
 */
public class CountryPickerDialogFragment extends BaseFragment implements TextWatcher, View.OnClickListener, CountryPickerListener, SideIndexBar.OnIndexChangeListener {
    private View       rootView;
    private RecyclerView recyclerView;
    private TextView     overlayView;
    private SideIndexBar sideIndexBar;
    private EditText       searchBox;
    private TextView     cancelBtn;
    private ImageView clearAllBtn;
    private LinearLayoutManager layoutManager;
    private CountryAdapter adapter;

    private List<CountryBean> countries;
    private List<CountryBean> filteredCountries;
    private int             selectedIndex;

    private int  screenHeight;
    private int  screenWidth;
    private CancelListener    listener;
    private boolean           animEnabled;
    private int               animStyle = R.style.DefaultCityPickerAnimation;

    /**
     * The anim flag goes into the arguments bundle, which Android keeps when it re-creates the
     * fragment; setCountries reads it back into animEnabled, which onStart checks.
     */
    public static CountryPickerDialogFragment newInstance(boolean enableAnim) {
        CountryPickerDialogFragment fragment = new CountryPickerDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("cp_enable_anim", enableAnim);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_country_picker, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sideIndexBar = (SideIndexBar) rootView.findViewById(R.id.cp_side_index_bar);
        overlayView = (TextView) rootView.findViewById(R.id.cp_overlay);
        sideIndexBar.setNavigationBarHeight(com.zaaach.citypicker.d.a.b(getActivity()));
        sideIndexBar.setOverlayView(overlayView).setOnIndexChangeListener(this);
        // Must run before initViews: it assigns countries, which initViews hands to the section
        // decoration and the adapter. It also needs sideIndexBar, which is found just above.
        setCountries(CountryCodeActivity.countryList);
        initViews();
    }

    private void initViews(){
        recyclerView = (RecyclerView) rootView.findViewById(R.id.cp_city_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The slots 0 and 1 matter: afterTextChanged and onClick fetch the section decoration with
        // getItemDecorationAt(0) and cast it. Putting another decoration ahead of it would make
        // that cast fail.
        recyclerView.addItemDecoration(new SectionItemDecoration(getActivity(), countries), 0);
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity()), 1);
        adapter = new CountryAdapter(getActivity(), countries, selectedIndex);
        adapter.setEnabled(true);
        adapter.setOnPickListener(this);
        adapter.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The adapter is told only once scrolling has settled, not on every scrolled
                // frame.
                if(newState == RecyclerView.SCROLL_STATE_IDLE)
                    adapter.onScrollIdle();
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}
        });
        overlayView = (TextView) rootView.findViewById(R.id.cp_overlay);
        searchBox = (EditText) rootView.findViewById(R.id.cp_search_box);
        searchBox.addTextChangedListener(this);
        cancelBtn = (TextView) rootView.findViewById(R.id.cp_cancel);
        clearAllBtn = (ImageView) rootView.findViewById(R.id.cp_clear_all);
        cancelBtn.setOnClickListener(this);
        clearAllBtn.setOnClickListener(this);
    }

    private void setCountries(List<CountryBean> countries){
        Bundle bundle = getArguments();
        if(bundle != null)
            animEnabled = bundle.getBoolean("cp_enable_anim");
        this.countries = countries;
        // Both fields point at the same list object until a non-empty search puts a new list in
        // filteredCountries.
        this.filteredCountries = this.countries;
        updateIndexBar(this.countries);
    }

    /**
     * A HashSet drops duplicate index letters, and sorting then gives natural String order. For
     * example, countries indexed B, A, B give [A, B].
     */
    private void updateIndexBar(List<CountryBean> data) {
        Set<String> indexSet = new HashSet<String> ();
        for (CountryBean city : data) {
            indexSet.add(city.getIndex());
        }
        List<String> indexes = new ArrayList<String> ();
        indexes.addAll(indexSet);
        Collections.sort(indexes);
        sideIndexBar.setIndexItems(indexes);
    }


    @Override
    public void onStart() {
        super.onStart();
        updateScreenSize();
        // This configures the host activity's window, not a dialog window of its own. It is
        // anchored to the bottom, and animations apply only when the newInstance flag was set.
        Window window = getActivity().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            window.setGravity(Gravity.BOTTOM);
            // Full screen width; the height is the screen height from updateScreenSize minus the
            // value returned by the helper.
            window.setLayout(screenWidth, screenHeight - com.zaaach.citypicker.d.a.a(getActivity()));
            if (animEnabled) {
                window.setWindowAnimations(animStyle);
            }
        }
    }

    private void updateScreenSize() {
        // On KitKat and later, getRealMetrics reports the full physical display size. Earlier
        // versions use the resource metrics, which can leave out system decoration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;
        } else {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String keyword = editable.toString();
        // On an empty keyword, filteredCountries goes back to the full list, but the decoration
        // and the adapter are handed null rather than that list.
        if(TextUtils.isEmpty(keyword)){
            clearAllBtn.setVisibility(View.GONE);
            filteredCountries = countries;
            ((SectionItemDecoration) recyclerView.getItemDecorationAt(0)).setData(null);
            adapter.updateData((List<CountryBean>) null);
        }else {
            clearAllBtn.setVisibility(View.VISIBLE);
            filteredCountries = filterCountries(keyword);
            ((SectionItemDecoration) recyclerView.getItemDecorationAt(0)).setData(filteredCountries);
            adapter.updateData(filteredCountries);
        }
        // Jumps to the top so the first match is shown, instead of keeping a scroll offset from
        // the old list.
        recyclerView.scrollToPosition(0);

    }

    /**
     * A linear scan in list order, so matches keep the full list's ordering. When nothing matches
     * it returns an empty list, never null.
     */
    private List<CountryBean> filterCountries(String keyword){
        List<CountryBean> list = new ArrayList<>();
        for(CountryBean city : countries){
            if(city.contain(keyword)){
                list.add(city);
            }
        }
        return list;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel restores the full list and hides the keyboard, but it leaves the search box text
        // as it is. The listener is notified only when one has been set.
        if(id == R.id.cp_cancel){
            filteredCountries = countries;
            ((SectionItemDecoration) recyclerView.getItemDecorationAt(0)).setData(filteredCountries);
            adapter.updateData(filteredCountries);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
            if(listener != null) listener.onCancel();
        }else if(id == R.id.cp_clear_all){
            // Setting empty text fires afterTextChanged with an empty keyword, and that call does
            // the list reset.
            searchBox.setText("");
        }
    }

    @Override
    public void onIndexChanged(String index, int position) {
        // Only the index letter is used; the bar's position argument is ignored, and the adapter
        // finds the section itself.
        adapter.scrollToSection(index);
    }

    @Override
    public void onCountrySelected(int position, CountryBean country) {
        // The whole CountryBean is stored under choice_country_code. The activity finishes right
        // after, so its caller receives this result with code 578.
        Intent intent = new Intent();
        intent.putExtra("choice_country_code", country);
        getActivity().setResult(578, intent);
        getActivity().finish();
    }
}
