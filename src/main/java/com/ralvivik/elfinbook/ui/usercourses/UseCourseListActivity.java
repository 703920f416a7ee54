/*
 * Shows the user's courses as a list and opens the detail screen for a tapped course. onCreate
 * binds the views, and then setupViews creates a UserPresenter, configures the toolbar, attaches a
 * CommonAdapter over the courses list, shows loading and asks the presenter for the courses. The
 * presenter answers through UserView callbacks: onCourseListLoaded appends the results and
 * refreshes, and onError hides loading and shows a toast. The adapter calls onCreateItemView and
 * onBindItem to build and fill rows, and onItemClick to start CourseDetailActivity.
 */
package com.ralvivik.elfinbook.ui.UserCourses;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.CommonAdapter;
import com.ralvivik.elfinbook.utils.StringUtils;
import com.ralvivik.elfinbook.ui.User.Model.CodeModel;
import com.ralvivik.elfinbook.ui.User.Model.CountryBean;
import com.ralvivik.elfinbook.ui.User.Model.ImageTokenInfoModel;
import com.ralvivik.elfinbook.ui.User.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.User.Model.MsgListModel;
import com.ralvivik.elfinbook.ui.User.Model.NewVersion;
import com.ralvivik.elfinbook.ui.User.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.User.Model.ShareFileInfoModel;
import com.ralvivik.elfinbook.ui.User.Model.ShareToFriendTokenModel;
import com.ralvivik.elfinbook.ui.User.Model.UserCourseModel;
import com.ralvivik.elfinbook.ui.User.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.User.UserView;
import com.ralvivik.elfinbook.ui.User.presenter.UserPresenter;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.usercourses.CourseDetailActivity;

import java.util.ArrayList;

public class UseCourseListActivity extends BaseActivity implements CommonAdapter.ItemCallback,UserView{

    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.normal_toolbar_right_txt)
    TextView normalToolbarRightTxt;
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.act_recycleview)
    RecyclerView actRecycleview;

    /**
     * The same list instance is handed to the adapter, so rows come from changes made to it.
     * onCourseListLoaded only appends, so a second load would add its rows after the first ones.
     */
    private final ArrayList<UserCourseModel.DataBean> courses = new ArrayList<>();
    private CommonAdapter adapter;
    private UserPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_use_course_list_layout);
        // Must run after setContentView and before setupViews, because setupViews uses the bound
        // toolbar and recycler view fields.
        ButterKnife.bind(this);
        setupViews();
    }


    private void setupViews(){
        // The presenter gets this activity as its UserView, so its results come back through the
        // callbacks below.
        presenter = new UserPresenter(this);
        normalToolbarTitle.setText(StringUtils.getString(this, R.string.user_course_title));
        // INVISIBLE hides the right text but keeps its layout space, so the rest of the toolbar
        // stays where it is.
        normalToolbarRightTxt.setVisibility(View.INVISIBLE);
        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);

        adapter = new CommonAdapter<>(courses, R.layout.list_course_item_layout, this);
        actRecycleview.setLayoutManager(new LinearLayoutManager(this));
        actRecycleview.setAdapter(adapter);

        // Loading is hidden again by onCourseListLoaded or onError, whichever the presenter calls.
        showLoading();
        presenter.loadUserCourses(this);
    }


    @OnClick(R.id.normal_toolbar_left)
    public void back(){finish();}

    /**
     * Every key returns false, back included, and no event is passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK)
            back();
        return false;
    }

    @Override
    public void onError(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void onCourseListLoaded(UserCourseModel courseModel) {
        hideLoading();
        // A null model or null data leaves the list unchanged, but the adapter call below still
        // runs.
        if(courseModel != null && courseModel.getData()!= null)
            courses.addAll(courseModel.getData());
        // refreshes the list after the data changed
        adapter.e();
    }

    @Override
    public void onCreateItemView(View convertView, SparseArray<View> viewHolder, CommonAdapter.ItemViewHolder holder) {
        // Caches the course-name view by its id in the row's SparseArray, so onBindItem can fetch
        // it with holder.getView instead of searching the row again. The holder itself becomes the
        // whole row's click listener.
        viewHolder.append(R.id.list_course_name, convertView.findViewById(R.id.list_course_name));
        convertView.setOnClickListener(holder);
    }

    @Override
    public void onBindItem(CommonAdapter.ItemViewHolder holder, int position) {
        TextView list_course_name = (TextView)holder.getView(R.id.list_course_name);
        UserCourseModel.DataBean courseModel = courses.get(position);
        // A null entry skips setText, so the text view keeps whatever it showed before.
        if( courseModel != null){
            list_course_name.setText(courseModel.getTitle());
        }
    }

    @Override
    public void onItemClick(View view, View convertView, int position) {
        Intent intent = new Intent(this, CourseDetailActivity.class);
        // The whole DataBean travels as the "course_type" extra, so its type must be one putExtra
        // accepts, such as Serializable or Parcelable.
        intent.putExtra("course_type", courses.get(position));
        startActivity(intent);
    }

    /**
     * The remaining UserView callbacks have empty bodies; this screen reacts only to onError and
     * onCourseListLoaded.
     */
    @Override
    public void onResult(String msg) {

    }

    @Override
    public void onStatus(String msg) {

    }

    @Override
    public void onNotice(String msg) {

    }

    @Override
    public void onDone() {

    }

    @Override
    public void onMessage(String msg) {

    }

    @Override
    public void onCodeLoaded(CodeModel model) {

    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestEnd() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onInfo(String msg) {

    }

    @Override
    public void onWxUserLoaded(WxUserModel wxUserModel) {

    }

    @Override
    public void onNewVersionLoaded(NewVersion newVersion) {

    }

    @Override
    public void onMsgListLoaded(ArrayList<MsgListModel> msgListModels) {

    }

    @Override
    public void onMsgLoaded(MsgListModel msgListModel) {

    }

    @Override
    public void onCountriesLoaded(ArrayList<CountryBean> countryBeen) {

    }

    @Override
    public void onImageTokenLoaded(ImageTokenInfoModel imageTokenInfoModel) {

    }

    @Override
    public void onTip(String msg) {

    }

    @Override
    public void onShareToFriendTokenLoaded(ShareToFriendTokenModel shareToFriendTokenModel) {

    }

    @Override
    public void onShareFileInfoLoaded(ShareFileInfoModel shareFileInfoModel) {

    }

    @Override
    public void onIndexAdLoaded(IndexAdModel indexAd) {

    }

    @Override
    public void onPayParamsLoaded(PayParamsModel paySign) {

    }

    @Override
    public void onHint(String msg) {

    }
}
