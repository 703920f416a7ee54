/*
 * Shows one folder's contents on a two-page edit screen, with documents on page 0 and sub-folders
 * on page 1. Each page is an EditFragment built with the folder id and its type. setupPager asks
 * DocumentDao for counts to label the tabs. Toolbar and bottom buttons then send select-all,
 * merge, move and delete to the current page's fragment through EditFragmentCallback. Merge is
 * disabled on page 1 and ignored there by toMerge, and cancel only finishes the screen.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.Constants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.TabPagerAdapter;
import com.ralvivik.elfinbook.data.DocumentDao;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.utils.ResourceUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import io.realm.ad;

public class EditFolderActivity extends BaseActivity {

    @Bind(R.id.normal_toolbar_left_txt)
    TextView normalToolbarLeftTxt;
    @Bind(R.id.normal_toolbar_left_txt_btn)
    LinearLayout normalToolbarLeftTxtBtn;
    @Bind(R.id.normal_toolbar_right_txt)
    TextView normalToolbarRightTxt;
    @Bind(R.id.normal_toolbar_right_txt_btn)
    LinearLayout normalToolbarRightTxtBtn;
    @Bind(R.id.edit_tab)
    TabLayout editTab;
    @Bind(R.id.act_viewpager)
    ViewPager actViewpager;
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.to_merge)
    TextView toMerge;
    @Bind(R.id.normal_toolbar_left_btn)
    LinearLayout normalToolbarLeftBtn;

    /**
     * Read once from the launching intent in initViews and handed to both fragments; null if the
     * extra is missing.
     */
    private String folderId;

    private TabPagerAdapter pagerAdapter;

    /**
     * The page-0 and page-1 fragments held through the callback interface; onPageSelected casts
     * them back to EditFragment to call refresh.
     */
    private EditFragmentCallback docFragment;
    private EditFragmentCallback folderFragment;

    /**
     * The tab labels and starting page use whatever values these hold at the moment setupPager
     * reads them.
     */
    int folderCount = 0;
    int docCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_edit_folder_layout);

        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        folderId = getIntent().getStringExtra(Constants.EXTRA_FOLDER_ID);

        // The toolbar swaps its icon buttons for text ones: select-all on the left and cancel on
        // the right.
        normalToolbarLeftTxtBtn.setVisibility(View.VISIBLE);
        normalToolbarRightTxtBtn.setVisibility(View.VISIBLE);
        normalToolbarLeft.setVisibility(View.GONE);
        normalToolbarLeftBtn.setVisibility(View.GONE);

        normalToolbarLeftTxt.setText(ResourceUtils.getString(EditFolderActivity.this, R.string.doc_detail_select_all));
        normalToolbarRightTxt.setText(ResourceUtils.getString(EditFolderActivity.this, R.string.act_search_cancle));

        normalToolbarTitle.setText(ResourceUtils.getString(EditFolderActivity.this, R.string.home_title));

        setupPager();

        actViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the folder tab. Selecting it disables merge and refreshes docFragment,
                // and returning to page 0 re-enables merge and refreshes folderFragment.
                if (position == 1) {
                    // 合集不再可选了。
                    toMerge.setEnabled(false);
                    ((EditFragment) docFragment).refresh();
                } else {
                    toMerge.setEnabled(true);
                    ((EditFragment) folderFragment).refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupPager() {
        // The counts are those of this folder only.
        DocumentDao.loadFolderContents(folderId, new DocumentDao.DataLoadCallback() {
            @Override
            public void onLoaded(ad<Folder> folders, ad<Document> documents) {
                folderCount = folders.size();
                docCount = documents.size();
            }

            @Override
            public void onError() {
                showToast(ResourceUtils.getString(EditFolderActivity.this, R.string.data_error));
            }
        });

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), false);

        EditFragment documentFragment = new EditFragment();
        Bundle docBundle = new Bundle();
        docBundle.putInt(EditFragment.EDIT_TYPE_ITEM_KEY, EditFragment.typeDoc);
        docBundle.putString(Constants.EXTRA_FOLDER_ID, folderId);
        documentFragment.setArguments(docBundle);
        // A positive count is appended to the label, so docCount 3 gives the doc string followed
        // by "(3)"; a count of zero leaves the bare label.
        if (docCount > 0) {
            pagerAdapter.addFragment(documentFragment, ResourceUtils.getString(EditFolderActivity.this, R.string.doc) + "(" + docCount + ")");
        } else {
            pagerAdapter.addFragment(documentFragment, ResourceUtils.getString(EditFolderActivity.this, R.string.doc));
        }
        docFragment = documentFragment;

        EditFragment editFolderFragment = new EditFragment();
        Bundle folderBundle = new Bundle();
        folderBundle.putInt(EditFragment.EDIT_TYPE_ITEM_KEY, EditFragment.typeFolder);
        folderBundle.putString(Constants.EXTRA_FOLDER_ID, folderId);
        editFolderFragment.setArguments(folderBundle);
        if (folderCount > 0) {
            pagerAdapter.addFragment(editFolderFragment, ResourceUtils.getString(EditFolderActivity.this, R.string.folder) + "(" + folderCount + ")");
        } else {
            pagerAdapter.addFragment(editFolderFragment, ResourceUtils.getString(EditFolderActivity.this, R.string.folder));
        }
        folderFragment = editFolderFragment;

        // setupWithViewPager builds the tabs from the adapter's titles, so both fragments must be
        // added before this call.
        actViewpager.setAdapter(pagerAdapter);
        editTab.setupWithViewPager(actViewpager);

        // Opens on the folder tab only when there are folders and no documents, for example
        // folderCount 2 and docCount 0; every other case stays on page 0.
        if (folderCount > 0 && docCount <= 0) {
            actViewpager.setCurrentItem(1);
        }
    }

    @OnClick(R.id.to_merge)
    public void toMerge() {
        // On page 1 a tap does nothing, which matches the disabled button.
        if (actViewpager.getCurrentItem() == 0) {
            docFragment.merge(EditFragment.typeDoc);
        }
    }

    @OnClick(R.id.to_move)
    public void toMove() {
        // Page 0 means documents and any other page means folders, and each fragment is told its
        // type explicitly.
        if (actViewpager.getCurrentItem() == 0) {
            docFragment.move(EditFragment.typeDoc);
        } else {
            folderFragment.move(EditFragment.typeFolder);
        }
    }

    @OnClick(R.id.to_del)
    public void toDel() {
        if (actViewpager.getCurrentItem() == 0) {
            docFragment.delete(EditFragment.typeDoc);
        } else {
            folderFragment.delete(EditFragment.typeFolder);
        }
    }

    @OnClick(R.id.normal_toolbar_left_txt_btn)
    public void selectAll() {
        if (actViewpager.getCurrentItem() == 0) {
            docFragment.selectAll2(EditFragment.typeDoc);
        } else {
            folderFragment.selectAll2(EditFragment.typeFolder);
        }
    }

    @OnClick(R.id.normal_toolbar_right_txt_btn)
    public void editCancle() {
        finish();
    }

    /**
     * Operations the activity calls on the current page's fragment; the activity passes only
     * EditFragment.typeDoc or typeFolder, matching the fragment that receives the call.
     */
    public interface EditFragmentCallback {
        public void merge(int type);

        public void move(int type);

        public void delete(int type);

        public void selectAll2(int type);
    }
}
