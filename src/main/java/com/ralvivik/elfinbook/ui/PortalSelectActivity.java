/*
 * Lets the user pick a document to bind to a portal by browsing folders, one level per screen.
 * Tapping a folder starts another instance of this activity for that child folder. Tapping a
 * non-PDF document opens a confirm dialog. Confirming finishes with the document id under
 * AppConstants.desPathKey, and each parent level passes that result up and closes, so the first
 * caller gets the choice. The folder and document lists are fetched from DocumentStore on every
 * resume and copied into lists the adapter shares. The right toolbar button ends the whole chain
 * with result code 1, and the return icon goes back one level.
 */
package com.ralvivik.elfinbook.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.PortalSelectAdapter;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.tools.CommonScreenUtils;
import com.ralvivik.elfinbook.tools.LogUtils;
import com.ralvivik.elfinbook.tools.PortalUtils;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.tools.DensityUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;

import androidx.core.view.ViewKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class PortalSelectActivity extends BaseActivity implements PortalSelectAdapter.ItemActionListener {
    /**
     * Id of the folder shown on this level; a null or zero-length id gets the top-level title in
     * onResume.
     */
    private String folderId;
    private Folder folder;
    private String sourceDocId;
    private Folder currentFolder;

    private int depth;//文件夹的遍历深度


    private PortalSelectAdapter adapter;


    /**
     * The adapter keeps references to these two lists, so they are only cleared and refilled,
     * never reassigned; a new list object would leave the adapter showing stale rows.
     */
    private List<Folder> folders = new ArrayList<>();
    private List<Document> documents = new ArrayList<>();

    @BindView(R.id.normal_toolbar_left_txt_btn)
    LinearLayout normalToolbarLeftTxtBtn;

    @BindView(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.normal_toolbar_right_txt)
    TextView normalToolbarRightTxt;

    @BindView(R.id.act_recycleview)
    RecyclerView actRecycleview;
    @BindView(R.id.include_empty_view)
    View noData;
    @BindView(R.id.no_data_tips)
    TextView noDataTips;

    @BindView(R.id.g_bottom_bar)
    Group mGBottomBar;


    /**
     * Portal type from the caller, 0 if the extra is missing; it picks the icon in the confirm
     * dialog and is passed on to every nested level.
     */
    private int portalType;

    //region setter and initializer
    private void initData() {
        // Reads this level's arguments from the intent; the toolbar views touched below must
        // already be bound, so this runs after ButterKnife.bind in onCreate.
        sourceDocId = getIntent().getStringExtra(AppConstants.parentIdKey);
        folderId = getIntent().getStringExtra(AppConstants.folderPathKey);
        folder = DocumentStore.getInstance().getFolderById(folderId);
        depth = getIntent().getIntExtra(AppConstants.folderLevelKey, 0);
        portalType = getIntent().getIntExtra("portal_type", 0);


        normalToolbarLeft.setImageResource(R.drawable.general_navi_icon_return);
        // updateLayoutParams is a Kotlin extension, so the Java callback has to return Unit;
        // sizeNavIcon makes the return icon a 32dp square.
        ViewKt.updateLayoutParams(normalToolbarLeft, this::sizeNavIcon);
        normalToolbarRightTxt.setText(R.string.Cancel);
    }



    private Unit sizeNavIcon(ViewGroup.LayoutParams params) {
        int iconSize = DisplayUtils.dpToPx(this, 32.0F);
        params.width = iconSize;
        params.height = iconSize;
        return Unit.INSTANCE;
    }

    private void refreshData(List<Folder> folderList, List<Document> documentList) {
        folders.clear();
        folders.addAll(folderList);

        documents.clear();
        documents.addAll(documentList);

        refreshAdapter();

        // The adapter is refreshed first either way; the empty view is shown only when both lists
        // came back empty.
        if ((folderList == null || folderList.size() == 0) && (documentList == null || documentList.size() == 0)) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }
    //endregion

    //region Event Handler
    private void onPortalConfirmed(Dialog dialog, Document doc, View v) {
        dialog.dismiss();
        finishWithDocId(doc.getDocId());
    }
    //endregion

    //region 业务逻辑
    private void loadContent() {

        // Each callback replaces the displayed lists with its results, so the reload in onResume
        // picks up changes made while a child level was open.
        DocumentStore.getInstance().getFolderContents(folder, (fetchedFolders, fetchedDocs) -> {
            refreshData(fetchedFolders, fetchedDocs);
        });
    }



    private void finishWithDocId(String docId) {
        TdUtils.trackEvent("Portal_Set_Done", null);
        Intent intent = new Intent();
        // desPathKey carries the chosen document id; parent levels pass this same intent up in
        // onActivityResult.
        intent.putExtra(AppConstants.desPathKey, docId);
        setResult(RESULT_OK, intent);
        finish();

    }

    //endregion


    private void refreshAdapter() {
        // The adapter is built on the first load and bound to the shared lists; later loads only
        // notify it.
        if (adapter == null) {
            adapter = new PortalSelectAdapter(this, folders, documents, this);
            actRecycleview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    //region implementation of interface: ItemActionListener
    @Override
    public void onFolderClick(View v, int position) {
        // A folder without an id is not opened; a tip is shown instead.
        if ((folders.get(position).getFolderId()) != null) {
            Intent intentFolder = new Intent(PortalSelectActivity.this, PortalSelectActivity.class);
            intentFolder.putExtra("portal_type", portalType);
            intentFolder.putExtra(AppConstants.folderPathKey, folders.get(position).getFolderId());
            // Each nested level is one deeper than this one, e.g. a tap at depth 0 starts depth 1;
            // request code 35 is matched again in onActivityResult.
            intentFolder.putExtra(AppConstants.folderLevelKey, depth + 1);
            startActivityForResult(intentFolder, 35);
        } else {
            showToast2(getLocalizedString(R.string.TipFolderNameDupOrExist));
        }
    }

    @Override
    public void onDocumentClick(int position) {
        Document doc = documents.get(position);
        // PDF documents cannot be chosen; the tap is ignored with no feedback.
        if(doc.isPDF()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_portal_select, null);
        TextView tvPortal = view.findViewById(R.id.tv_portal);
        ImageView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        Drawable drawable = getResources().getDrawable(PortalUtils.getIcon(portalType, PortalUtils.Status.VALID));
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to 36dp, e.g.
        // 72 px at a density of 2.
        drawable.setBounds(0, 0, DensityUtils.dpToPx(this, 36.0F), DensityUtils.dpToPx(this, 36.0F));
        tvPortal.setCompoundDrawables(null, drawable, null, null);
        tvPortal.setText(doc.getDocName());
        Dialog dialog = builder.create();
        dialog.show();
        // The custom view is set only after show(), because the alert dialog installs its own
        // content when first shown and would otherwise replace it.
        dialog.getWindow().setContentView(view);
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            onPortalConfirmed(dialog, doc, v);
        });
    }

    @OnClick(R.id.normal_toolbar_left)
    public void cancel() {
        // Finishes without setting a result, so the parent level's onActivityResult matches
        // neither branch and stays open; this goes back one level only.
        finish();
    }
    @OnClick(R.id.normal_toolbar_right_txt_btn)
    public void cancelAll() {
        // Every parent level passes result code 1 up in onActivityResult, so this closes all
        // nested levels at once.
        setResult(1);
        finish();
    }

    @Override
    public void onMoreClick(int position, int type) {

    }

    //endregion

    //region Override Android Methods
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        switch (requestCode) {
            case 35:
                // A confirmed choice at any depth travels up the chain: confirming at depth 2
                // finishes depth 2, then depth 1 and depth 0 each copy the same intent and finish.
                // Any other result code leaves this level open.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, result);
                    finish();
                } else if (resultCode == 1) {
                    setResult(1);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only grid mode depends on screen width, so the layout manager is rebuilt with a new span
        // count; list mode is left as it is.
        if (!AppConfig.isList()) {
            actRecycleview.setLayoutManager(new GridLayoutManager(this, CommonScreenUtils.getGridSpanCount(this)));
            if (adapter != null) adapter.refreshPlaceholders();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_move_to_folder_layout);
        // Views must be bound before initData, which sets the toolbar image and text.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug("-----移动文件根目录",folderId==null? "":folderId);

        if (TextUtils.isEmpty(folderId)) {
            mTvTitle.setText(getLocalizedString(R.string.SetupPortal));
        } else {

            currentFolder = folder;
            // If the id matched no folder, the title keeps whatever the layout shows.
            if (currentFolder != null) {
                mTvTitle.setText(currentFolder.getFolderName());
            }
        }
        mGBottomBar.setVisibility(View.GONE);
        // Content is reloaded on every resume, including when returning from a child level.
        loadContent();
        noDataTips.setText(getLocalizedString(R.string.NothingHere));
    }
    //endregion
}
