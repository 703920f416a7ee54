/*
 * Shows a course's images as swipeable pages. onCreate sets the layout and binds the views, and
 * then initData reads the serialized course from the intent extra "course_type". Its image paths
 * are copied into a list, and one IconFragment per path is added to the pager adapter, with the
 * path passed as the "img_path" argument. Binding has to happen before initData, because
 * setupPager writes to the bound ViewPager.
 */
package com.ralvivik.elfinbook.ui.usercourses;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.TabFragmentPagerAdapter;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.user.Model.UserCourseModel;

import java.util.ArrayList;

public class CourseDetailActivity extends BaseActivity {

    @BindView(R.id.act_course_detail)
    ViewPager actCourseDetail;
    private TabFragmentPagerAdapter pageAdapter;
    private UserCourseModel.DataBean courseData;
    private ArrayList<String> imagePaths = new ArrayList<>();

    private void loadImages() {
        // Clearing first means a repeated call replaces the list instead of appending duplicate
        // paths.
        imagePaths.clear();
        imagePaths.addAll(courseData.getImages());
    }

    @OnClick(R.id.course_back)
    public void back() {
        finish();
    }

    private void initData() {
        // If the extra is missing, courseData is null and loadImages throws a
        // NullPointerException.
        courseData = (UserCourseModel.DataBean) getIntent().getSerializableExtra("course_type");
        loadImages();
        setupPager();
    }

    private void setupPager() {
        pageAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), false);
        // One page per path, so a course with no images gives an empty pager.
        for (int i = 0; i < imagePaths.size(); i++) {
            IconFragment iconFragment = new IconFragment();
            Bundle bundle = new Bundle();
            bundle.putString("img_path", imagePaths.get(i));
            iconFragment.setArguments(bundle);
            // Every page is added with the same title string.
            pageAdapter.addFragment(iconFragment, "splash1");
        }
        actCourseDetail.setAdapter(pageAdapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_course_detail_layout);
        // Must run before initData, since setupPager uses actCourseDetail.
        ButterKnife.bind(this);
        initData();
    }
}
