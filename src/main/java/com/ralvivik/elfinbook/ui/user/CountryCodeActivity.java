/*
 * Shows a country-code picker screen. onCreate inflates the layout, binds the toolbar views and
 * calls initView, which sets up the toolbar and then either shows CountryPickerFragment at once or
 * has UserPresenter load the country list first. The list lives in the static countryList, so
 * every instance shares it and it survives across openings of this screen; once it is filled,
 * later openings skip the load. Loaded countries are sorted by index and appended before the
 * picker is shown. onError dismisses the loading state with a generic toast and leaves the list
 * empty, so the next opening retries. Most other view callbacks are forwarded to
 * ResetPsdViewNotifier.
 */
package com.ralvivik.elfinbook.ui.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;
import com.ralvivik.elfinbook.ui.user.Model.CodeModel;
import com.ralvivik.elfinbook.ui.user.Model.CountryBean;
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel;
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.user.Model.NewVersion;
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.ui.user.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter;
import com.ralvivik.elfinbook.ui.user.countryPicker.CountryPickerFragment;

import androidx.core.view.ViewKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;

public class CountryCodeActivity extends BaseActivity implements ResetPsdView {
    @BindView(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @BindView(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @BindView(R.id.normal_toolbar_right_txt_btn)
    LinearLayout normalToolbarRightTxtBtn;
    private UserPresenter presenter;
    /**
     * Static, so it outlives the activity. Only onCountriesLoaded fills it, and initView's empty
     * check reads it to decide whether to reload.
     */
    public static List<CountryBean> countryList = new ArrayList<>();

    @Override
    public void onNameChecked(String message) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_country_code_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void showCountryPicker() {
        // replace puts the fragment into frame_container in place of whatever was there, so
        // repeated calls leave a single picker. The transaction is not added to the back stack.
        CountryPickerFragment fr = CountryPickerFragment.newInstance(false);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fr);
        fragmentTransaction.commit();
    }

    private void initView() {
        ViewKt.setVisible(normalToolbarLeft, true);
        // ViewKt.updateLayoutParams expects a Kotlin function, so applyIconSize is passed as a
        // method reference returning Unit.
        ViewKt.updateLayoutParams(normalToolbarLeft, this::applyIconSize);
        normalToolbarLeft.setImageResource(R.drawable.general_navi_icon_return);

        normalToolbarRightTxtBtn.setVisibility(View.INVISIBLE);
        normalToolbarTitle.setText(getLocalizedString(R.string.CountryCodeSel));

        presenter = new UserPresenter(this);

        // 获取用户信息
        String userInfo = PreferManager.getInstance(this).getUserInfo();
        // When no user is stored or the parse gives null, an empty access token is sent instead.
        UserModel userModel = GsonUtils.parseSafely(userInfo, UserModel.class);


        // Only an empty cache triggers a load. The loading indicator stays up until
        // onCountriesLoaded or onError dismisses it.
        if (countryList.isEmpty()) {  // 检查列表是否为空
            // 如果列表为空，重新加载数据
            showLoadingIndefinitely();
            presenter.loadCountries(this, userModel != null ? userModel.getAccessToken() : "");
        } else {
            showCountryPicker();  // 如果已经有数据，直接显示
        }
    }

    /**
     * Sets both width and height to 32 dp converted to pixels for this context, which makes the
     * back icon square. The Unit return satisfies the function type updateLayoutParams expects.
     */
    private Unit applyIconSize(ViewGroup.LayoutParams p) {
        int size = DisplayUtils.dpToPx(this, 32f);
        p.width = size;
        p.height = size;
        return Unit.INSTANCE;
    }

    /**
     * Orders countries by ascending getIndex() through that value's compareTo. A country whose
     * index is null cannot be the receiver of that call.
     */
    private static class CountryComparator implements Comparator<CountryBean> {
        @Override
        public int compare(CountryBean o1, CountryBean o2) {
            return o1.getIndex().compareTo(o2.getIndex());
        }
    }

    private void sortCountries(List<CountryBean> countries) {
        Collections.sort(countries, new CountryComparator());
    }

    @Override
    public void onCountriesLoaded(ArrayList<CountryBean> countries) {
        dismissLoading();
        // The received list is sorted before it is appended, so countryList keeps the sorted
        // order. Appending rather than replacing relies on initView loading only when the list is
        // empty.
        sortCountries(countries);
        countryList.addAll(countries);

        String currentPrefix = PreferManager.getInstance(this).getSelectedCountryPrefix();
        for (CountryBean country : countries) {
            if (currentPrefix.equals(country.getCode())) {
                break;
            }
        }

        // The picker appears only once the list is filled.
        showCountryPicker();
    }

    @Override
    public void onError(String error) {
        // The error text passed in is not shown; a localized generic message replaces it. No
        // picker is shown and countryList stays empty.
        dismissLoading();
        String msg = getLocalizedString(R.string.TipSomethingWrong);
        showToast2(msg);
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @Override
    public void onCodeSent() {
        // This and the following callbacks hand the event, together with this activity, to
        // ResetPsdViewNotifier; this screen adds no handling of its own for them.
        ResetPsdViewNotifier.onCodeSent(this);
    }

    @Override
    public void onResetPsdSuccess() {
        ResetPsdViewNotifier.onResetPsdSuccess(this);
    }

    @Override
    public void onRefresh2() {
        ResetPsdViewNotifier.onRefresh2(this);
    }

    @Override
    public void onFoldersLoaded(RecycleBin recycleBin) {
        ResetPsdViewNotifier.onFoldersLoaded(this, recycleBin);
    }

    @Override
    public void onPapersLoaded(RecycleBin recycleBin) {
        ResetPsdViewNotifier.onPapersLoaded(this, recycleBin);
    }

    @Override
    public void onWxUserLoaded(WxUserModel wxUserModel) {
        ResetPsdViewNotifier.onWxUserLoaded(this, wxUserModel);
    }

    @Override
    public void onAdLoaded(IndexAdModel indexAdModel) {
        ResetPsdViewNotifier.onAdLoaded(this, indexAdModel);
    }

    @Override
    public void onFileTokenLoaded(FileTokenInfoModel token) {
        ResetPsdViewNotifier.onFileTokenLoaded(this, token);
    }

    @Override
    public void onPayParamsLoaded(PayParamsModel payParamsModel) {
        ResetPsdViewNotifier.onPayParamsLoaded(this, payParamsModel);
    }

    @Override
    public void onNewVersion(NewVersion newVersion) {

    }

    @Override
    public void onNoData() {
        ResetPsdViewNotifier.onNoData(this);
    }

    @Override
    public void onEmptyResult() {
        ResetPsdViewNotifier.onEmptyResult(this);
    }

    @Override
    public void onCodeVerified(CodeModel codeModel) {
        ResetPsdViewNotifier.onCodeVerified(this, codeModel);
    }

    @Override
    public void onLogout() {
        ResetPsdViewNotifier.onLogout(this);
    }

    @Override
    public void onDocumentsLoaded(RecycleBin recycleBin) {
        ResetPsdViewNotifier.onDocumentsLoaded(this, recycleBin);
    }

    @Override
    public void onStringMessage(String message) {
        ResetPsdViewNotifier.onStringMessage(this, message);
    }

    @Override
    public void onStringReceived(String data) {
        ResetPsdViewNotifier.onStringReceived(this, data);
    }

    @Override
    public void onStringResult(String result) {
        ResetPsdViewNotifier.onStringResult(this, result);
    }

    @Override
    public void onSubmitted(String data) {
        ResetPsdViewNotifier.onSubmitted(this, data);
    }

    @Override
    public void onFailure(int code, String msg) {
        ResetPsdViewNotifier.onFailure(this, code, msg);
    }

    @Override
    public void onToast(String msg) {
        ResetPsdViewNotifier.onToast(this, msg);
    }

    @Override
    public void onErrorCode(int code, String errorMessage) {
        ResetPsdViewNotifier.onErrorCode(this, code, errorMessage);
    }

    @Override
    public void onCancelled() {
        ResetPsdViewNotifier.onCancelled(this);
    }

    @Override
    public void onFinished() {
        ResetPsdViewNotifier.onFinished(this);
    }
}
