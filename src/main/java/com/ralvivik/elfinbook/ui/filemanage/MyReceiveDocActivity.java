/*
 * Lists the documents of the receive folder, whose path comes from a stored preference, and lets
 * the user open, rename, move, delete or merge them. onResume calls refreshData, which reloads
 * docs through DocumentDao and rebuilds the adapter; a successful rename or delete calls it again.
 * The visibility of manageView acts as the shared mode flag: while visible, item taps toggle
 * selection and the toolbar buttons act on adapter.getSelectedPaths(); while gone, taps open the
 * document. Single-item move and delete funnel into the same moveDocs and deleteDocs helpers as
 * the multi-select buttons.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.DocListAdapter2;
import com.ralvivik.elfinbook.db.DocPage;
import com.ralvivik.elfinbook.db.Document;
import com.ralvivik.elfinbook.db.DocumentDao;
import com.ralvivik.elfinbook.db.Folder;
import com.ralvivik.elfinbook.db.SessionStore;
import com.ralvivik.elfinbook.utils.JsonUtils;
import com.ralvivik.elfinbook.utils.LogUtils;
import com.ralvivik.elfinbook.utils.NetworkUtils;
import com.ralvivik.elfinbook.utils.StringUtils;
import com.ralvivik.elfinbook.ui.User.Model.UserModel;
import com.ralvivik.elfinbook.ui.Widgets.ConfirmDialog;
import com.ralvivik.elfinbook.ui.Widgets.ItemRemoveRecyclerView;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class MyReceiveDocActivity extends BaseActivity {
    /**
     * Backing list shared with the adapter and indexed by the recycler positions the listeners
     * receive; refreshData clears and refills it in place.
     */
    private ArrayList<Document> docs = new ArrayList<>();
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.act_recycleview)
    ItemRemoveRecyclerView actRecycleview;
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_right_txt)
    TextView normalToolbarRightTxt;
    /**
     * Created anew on each successful load; manage(), merge() and the item listener use it, so
     * they rely on a load having completed.
     */
    private DocListAdapter2 adapter;
    /**
     * Kept as a field so the dialog's own onConfirm can dismiss it.
     */
    private ConfirmDialog renameDialog;
    @Bind(R.id.manage_view)
    LinearLayout manageView;
    @Bind(R.id.no_data_tips)
    TextView noDataTips;
    @Bind(R.id.no_data)
    LinearLayout noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myreceive_doc_layout);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Resets the toolbar icon and texts, empties docs and reloads from the receive folder. On
     * success docs is refilled and the adapter replaced; on failure an error toast shows and the
     * activity closes.
     */
    private void refreshData() {
        normalToolbarLeft.setImageResource(R.drawable.top_back);
        normalToolbarRightTxt.setText(getResString(R.string.home_title_right));
        normalToolbarTitle.setText(getResString(R.string.menu_receive_doc));
        // Cleared before loading so a reload after rename or delete does not append the same
        // documents twice.
        docs.clear();
        DocumentDao.loadFolder(AppConstants.getPreference(this, AppConstants.PREF_RECEIVE_FOLDER),
                new DocumentDao.DataLoadCallback() {
            @Override
            public void onSuccess(RealmResults<Folder> folders, RealmResults<Document> docs) {
                // Here docs is the callback parameter, hence the qualified field name; the folder
                // results are not used, only documents are listed.
                MyReceiveDocActivity.this.docs.addAll(docs);
                // An empty result shows the noData panel with its tips text hidden; any documents
                // hide the panel.
                if(MyReceiveDocActivity.this.docs.size()<1){
                    noData.setVisibility(View.VISIBLE);
                    noDataTips.setVisibility(View.GONE);
                }else{
                    noData.setVisibility(View.GONE);
                }
                adapter = new DocListAdapter2(MyReceiveDocActivity.this, MyReceiveDocActivity.this.docs);
                actRecycleview.setAdapter(adapter);
                actRecycleview.setLayoutManager(new LinearLayoutManager(MyReceiveDocActivity.this));
            }

            @Override
            public void onFail() {
                showToast(getResString(R.string.data_error));
                finish();
            }
        });
        // Set on every refresh, replacing the previous listener.
        actRecycleview.setOnItemClickListener(itemListener);
    }

    private ItemRemoveRecyclerView.OnItemActionListener itemListener
            = new ItemRemoveRecyclerView.OnItemActionListener() {

        // In manage mode a tap toggles that row's selection and redraws only that row; otherwise
        // it opens DocumentListActivity with the document's path and name plus a flag marking it
        // as a received document.
        @Override
        public void onItemClick(View view, int position) {
            if (manageView.getVisibility() == View.VISIBLE) {
                adapter.toggleSelect(position);
                adapter.refreshItem(position);
            } else {
                Intent intent = new Intent(MyReceiveDocActivity.this, DocumentListActivity.class);
                intent.putExtra(AppConstants.EXTRA_PATH, docs.get(position).getPath());
                intent.putExtra(AppConstants.EXTRA_NAME, docs.get(position).getName());
                intent.putExtra("is_receive_doc", true);
                startActivity(intent);
            }
        }

        @Override
        public void onLongPress() {

        }

        @Override
        public void onAlterClick(int position) {
            // Rename is offered only when NetworkUtils reports it is not busy; otherwise the tap
            // does nothing.
            if (!NetworkUtils.isBusy()) {
                // The path is captured before the dialog opens, so the rename targets the tapped
                // row regardless of later changes to docs.
                final String docPath = docs.get(position).getPath();
                renameDialog = new ConfirmDialog(MyReceiveDocActivity.this, R.style.Dialog,
                        17,
                        docs.get(position).getName(), new ConfirmDialog.DialogListener() {
                    // Checks run in order: empty name, length of 20 or more (so 19 characters is
                    // the longest accepted), then a clash found by isDocNameExists. Any failed
                    // check shows a toast and leaves the dialog open for another try; only a
                    // passing name starts the rename and dismisses the dialog.
                    @Override
                    public void onConfirm(String txt) {
                        if (StringUtils.isEmpty(txt)) {
                            showToast(StringUtils.getString(MyReceiveDocActivity.this, R.string.alter_doc_name_tips));
                        } else if (txt.length() >= 20) {
                            showToast(StringUtils.getString(MyReceiveDocActivity.this, R.string.alter_doc_name_num_limit));
                        } else if (DocumentDao.isDocNameExists(docPath, txt, 1)) {
                            showToast(StringUtils.getString(MyReceiveDocActivity.this, R.string.alter_doc_name_is_exist));
                        } else {
                            DocumentDao.renameDoc(docPath, txt, new DocumentDao.DocOpCallback() {
                                @Override
                                public void onSuccess() {
                                    showToast(StringUtils.getString(MyReceiveDocActivity.this, R.string.alter_name_success));
                                    // Reloads so the list shows the new name.
                                    refreshData();
                                }

                                @Override
                                public void onFail() {
                                    showToast(StringUtils.getString(MyReceiveDocActivity.this, R.string.alter_name_fail));
                                }
                            });
                            renameDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                renameDialog.show();
            }
        }

        @Override
        public void onMoveClick(int position) {
            // The one path is wrapped in a list so a single-row move reuses the multi-select
            // helper.
            ArrayList<String> paths = new ArrayList<>();
            paths.add(docs.get(position).getPath());
            moveDocs(paths);
        }

        @Override
        public void onDeleteClick(int position) {
            final ArrayList<String> paths = new ArrayList<>();
            paths.add(docs.get(position).getPath());

            deleteDocs(paths);
        }
    };

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        this.finish();
    }

    /**
     * Toggles manage mode: manageView's visibility and the checking state of both adapter and
     * recycler flip together, then every row is redrawn to show or hide its selection state.
     */
    @OnClick(R.id.normal_toolbar_right_txt_btn)
    public void manage() {
        if (manageView.getVisibility() == View.VISIBLE) {
            manageView.setVisibility(View.GONE);
            adapter.setChecking(false);
            actRecycleview.setChecking(false);
        } else {
            manageView.setVisibility(View.VISIBLE);
            adapter.setChecking(true);
            actRecycleview.setChecking(true);
        }
        adapter.refreshAll();
    }

    @OnClick(R.id.to_merge)
    public void merge() {
        // Merging needs at least two selected documents: zero and one each get their own toast,
        // and only two or more open the confirmation.
        final ArrayList<String> selected = adapter.getSelectedPaths();
        if (selected.size() < 1) {
            showToast(StringUtils.getString(this, R.string.select_is_null_tips));
        } else if (selected.size() < 2) {
            showToast(StringUtils.getString(this, R.string.merge_must_be_2));
        } else {
            ConfirmDialog confrimDialog = new ConfirmDialog(this, R.style.Dialog, 18,
                    StringUtils.getString(this, R.string.merge_doc_tips), new ConfirmDialog.DialogListener() {
                @Override
                public void onConfirm(String txt) {
                    // User info is parsed from the stored session; with no user or an empty level
                    // the user is sent to login and nothing is merged.
                    UserModel user = JsonUtils.fromJson(SessionStore.getInstance(MyReceiveDocActivity.this).getUserInfo(), UserModel.class);
                    if (user == null || StringUtils.isEmpty(user.getLevel())) {
                        toLogin();
                        return;
                    }
                    // The level is parsed as a number; below 1 the selected documents' pages are
                    // totalled and 30 or more blocks the merge. For example, documents of 12 and
                    // 18 pages total 30 and are refused, while 12 and 17 pass.
                    if (Double.valueOf(user.getLevel()) < 1) {
                        //number limit.
                        int pagenum = 0;
                        // One query per selected path counts the DocPage rows whose parent
                        // document has that path.
                        for (String path : selected) {
                            Realm realm = Realm.getDefaultInstance();
                            realm.b();
                            RealmResults<DocPage> docPages =
                                    realm.b(DocPage.class).a("parentDoc.path", path).a();
                            realm.c();
                            pagenum += docPages.size();
                        }
                        if (pagenum >= 30) {
                            showToast(StringUtils.getString(MyReceiveDocActivity.this, R.string.no_vip_merge_limit));
                            return;
                        }
                    }

                    // Success and failure only show a toast; the list is not reloaded here.
                    DocumentDao.mergeDocs(selected, new DocumentDao.DataLoadCallback() {
                        @Override
                        public void onSuccess(RealmResults<Folder> folders, RealmResults<Document> docs) {
                            showToast(StringUtils.getString(MyReceiveDocActivity.this, R.string.merge_doc_success));
                        }

                        @Override
                        public void onFail() {
                            showToast(StringUtils.getString(MyReceiveDocActivity.this, R.string.merge_doc_fail));
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            });
            confrimDialog.show();
        }
    }

    @OnClick(R.id.to_move)
    public void move() {
        final ArrayList<String> selected = adapter.getSelectedPaths();
        if (selected.size() < 1) {
            showToast(getResString(R.string.select_is_null_tips));
        } else {
            moveDocs(selected);
        }
    }

    @OnClick(R.id.to_del)
    public void del() {
        final ArrayList<String> selected = adapter.getSelectedPaths();
        if (selected.size() < 1) {
            showToast(getResString(R.string.select_is_null_tips));
        } else {
            deleteDocs(selected);
        }
    }

    /**
     * Asks for confirmation, then deletes all given paths as documents; success reloads the list,
     * failure only shows a toast, and cancelling does nothing.
     */
    private void deleteDocs(final ArrayList<String> paths) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.Dialog,
                18, getResString(R.string.del_doc_tips), new ConfirmDialog.DialogListener() {
            @Override
            public void onConfirm(String txt) {
                DocumentDao.deleteFiles(paths, AppConstants.TYPE_DOC, new DocumentDao.DocOpCallback() {
                    @Override
                    public void onSuccess() {
                        showToast(getResString(R.string.del_file_success));
                        refreshData();
                    }

                    @Override
                    public void onFail() {
                        showToast(getResString(R.string.del_file_fail));
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show();
    }

    /**
     * Hands the paths to MoveToFolderActivity together with the document type and the
     * current-folder preference under EXTRA_PATH, using request code 35; an empty list shows a
     * data error instead. The list is also reloaded by onResume once this activity is back in
     * front.
     */
    private void moveDocs(ArrayList<String> selected) {
        if (selected.size() < 1) {
            showToast(StringUtils.getString(this, R.string.data_error));
        } else {
            Intent intent = new Intent(this, MoveToFolderActivity.class);
            intent.putExtra(AppConstants.EXTRA_PATH_LIST, selected);
            intent.putExtra(AppConstants.EXTRA_TYPE, AppConstants.TYPE_DOC);
            intent.putExtra(AppConstants.EXTRA_PATH, AppConstants.getPreference(this, AppConstants.PREF_CURRENT_FOLDER));
            LogUtils.debug("移动文件MainActivity", AppConstants.getPreference(MyReceiveDocActivity.this, AppConstants.PREF_CURRENT_FOLDER));
            LogUtils.debug("移动文件MainActivity", selected.get(0));
            startActivityForResult(intent, 35);
            refreshData();
        }
    }
}
