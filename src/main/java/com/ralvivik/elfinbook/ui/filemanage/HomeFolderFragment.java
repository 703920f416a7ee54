/*
 * Shows one page of up to ten folder tiles under a parent path in a five-column grid, reading the
 * page number, path, level and a first-page flag from the fragment arguments. When the flag is
 * set, position 0 is a fixed create-folder tile. Tapping it checks write-storage permission, then
 * opens a name dialog whose confirm handler validates the name, enforces a VIP level outside free
 * levels, and asks DocumentDao to create the folder, telling the registered FolderChangeListener
 * on success. Tapping any other tile opens FloderActivity for that subfolder one level deeper.
 * Dragging tiles swaps them on screen and in storage, with page positions turned into overall
 * indices.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.CommonAdapter;
import com.ralvivik.elfinbook.adapter.DocDragCallback;
import com.ralvivik.elfinbook.adapter.DragSortHelper;
import com.ralvivik.elfinbook.b.Document;
import com.ralvivik.elfinbook.b.DocumentDao;
import com.ralvivik.elfinbook.b.Folder;
import com.ralvivik.elfinbook.b.SessionStore;
import com.ralvivik.elfinbook.e.JsonUtils;
import com.ralvivik.elfinbook.e.ListUtil;
import com.ralvivik.elfinbook.e.LogUtils;
import com.ralvivik.elfinbook.e.StringUtils;
import com.ralvivik.elfinbook.ui.User.Model.UserModel;
import com.ralvivik.elfinbook.ui.Widgets.ConfirmDialog;
import com.ralvivik.elfinbook.ui.base.BaseFragment;

import io.realm.ad;

import java.io.File;
import java.util.ArrayList;

public class HomeFolderFragment extends BaseFragment implements CommonAdapter.ItemCallback {

    private CommonAdapter folderAdapter;
    /**
     * Rebuilt on every tile tap and kept in a field so the permission result handler can show the
     * same dialog once access is granted.
     */
    private ConfirmDialog inputDialog;

    @Bind(R.id.act_recycleview)
    RecyclerView actRecycleview;

    private DragSortHelper dragSortHelper;

    /**
     * 1-based page number; page n shows entries (n-1)*10 up to n*10 of the folder list that has a
     * placeholder in front.
     */
    private int folderPage;
    private ArrayList<Folder> folders = new ArrayList<>();
    private String parentPath;
    /**
     * When true, index 0 is the create-folder tile rather than a real folder; bindItem,
     * onItemClick and onMove all test it.
     */
    private boolean isFirstFolder = false;
    /**
     * Depth of parentPath: new folders are created at this level, and opened subfolders get this
     * plus one.
     */
    private int folderLevel;

    /**
     * May stay null; only a successful folder creation uses it.
     */
    private FolderChangeListener callback;

    public void setCallback(final FolderChangeListener callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_home_folder_layout, container, false);
        // Binding must come before setupList, which reads actRecycleview.
        ButterKnife.bind(this, view);

        setupList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound RecyclerView field so the fragment stops referencing the destroyed
        // view.
        ButterKnife.unbind(this);
    }

    @Override
    public void initItemViews(View view, SparseArray<View> subViews, CommonAdapter.ItemViewHolder holder) {
        // Caches icon and label by id so bindItem can fetch them from the holder; clicks on the
        // whole item go to the holder.
        subViews.put(R.id.floder_image, view.findViewById(R.id.floder_image));
        subViews.put(R.id.floder_name, view.findViewById(R.id.floder_name));

        view.setOnClickListener(holder);
    }

    @Override
    public void bindItem(CommonAdapter.ItemViewHolder holder, int index) {
        ImageView folderImg = (ImageView) holder.getView(R.id.floder_image);
        TextView folderName = (TextView) holder.getView(R.id.floder_name);
        Folder folder = folders.get(index);
        // Only position 0 on a page flagged as first gets the create tile and tip text; every
        // other position shows the plain folder icon and the folder's name.
        if (index == 0 && isFirstFolder) {
            folderImg.setImageResource(R.drawable.folder_new);
            folderName.setText(a(R.string.create_folder_tips));
        } else {
            folderImg.setImageResource(R.drawable.folder);
            if (folder != null) {
                folderName.setText(folder.getName());
            }
        }
    }

    @Override
    public void onItemClick(View view, View sub, int index) {

        // The dialog is built even when a regular folder is tapped, though only the create tile
        // shows it.
        inputDialog =
                new ConfirmDialog(
                        p(), R.style.Dialog, Gravity.CENTER, "", new ConfirmDialog.DialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(String resultstring) {
                        // Checks run in order: empty name, then a folder with the same name under
                        // parentPath, then a document with that name; any hit shows a message and
                        // keeps the dialog open.
                        if (StringUtils.isEmpty(resultstring)) {
                            showMessage(StringUtils.getString(p(), R.string.dialog_input_input));
                        } else if (DocumentDao.hasSameFolderName(parentPath, resultstring)) {
                            showMessage(StringUtils.getString(p(), R.string.folder_name_can_not_same));
                        } else if (DocumentDao.hasSameDocName(parentPath, resultstring)) {
                            showMessage(StringUtils.getString(p(), R.string.folder_name_can_not_same));
                        } else {
                            //判断是否为vip
                            if (!DocumentDao.isFreeLevel(parentPath)) {
                                // Outside a free level, the stored user info JSON is parsed. A
                                // numeric level below 1 (e.g. "0.5") is refused, while missing
                                // user info or an empty level asks for login; both returns leave
                                // the dialog open.
                                UserModel userModel = JsonUtils.fromJson(SessionStore.getInstance(p()).getUserInfo(),
                                        UserModel.class);
                                if (userModel != null
                                        && !StringUtils.isEmpty(userModel.getLevel())) {
                                    if (Double.valueOf(userModel.getLevel()) < 1) {
                                        showMessage(StringUtils.getString(p(), R.string.no_vip_folder_level_limit));
                                        return;
                                    }
                                } else {
                                    requireLogin();
                                    return;
                                }
                            }
                            //没有相同名字的同级文件夹,创建新的子文件夹
                            DocumentDao.createFolder(resultstring, parentPath, folderLevel, System.currentTimeMillis(),
                                    new DocumentDao.FolderCreateListener() {
                                        @Override
                                        public void onSuccess(String msg) {
                                            // The listener is told only on success; a failed
                                            // create just logs.
                                            if (callback != null) {
                                                callback.onFolderChanged();
                                            }
                                        }

                                        @Override
                                        public void onFailure() {
                                            Log.e("-----", "");
                                        }
                                    });

                            // Dismissed right after the create request, without waiting for its
                            // result.
                            inputDialog.dismiss();
                        }
                    }
                });

        // Only the create tile needs write permission. On API 21 and up it is checked first; if it
        // is missing, it is requested with code 17188 and the dialog is shown later from
        // onRequestPermissionsResult.
        if (index == 0 && isFirstFolder) {
            if (Build.VERSION.SDK_INT >= 21) {
                if (ContextCompat.checkSelfPermission(p(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 17188);
                } else {
                    inputDialog.show();
                }
            } else {
                inputDialog.show();
            }
        } else {
            // Opens the tapped subfolder: parent "/root" and folder "A" give path "/root/A" and
            // level folderLevel + 1, with request code 564.
            Intent intent = new Intent(p(), FloderActivity.class);
            intent.putExtra(AppConstants.EXTRA_PATH, parentPath + File.separator + folders.get(index).getName());
            intent.putExtra(AppConstants.EXTRA_LEVEL, folderLevel + 1);
            intent.putExtra(AppConstants.EXTRA_NAME, folders.get(index).getName());
            startActivityForResult(intent, 564);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores other request codes and an empty grant array; a denial shows a message instead
        // of the dialog.
        if (requestCode == 17188 && grantResults.length >= 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    ) {
                if (inputDialog != null) {
                    inputDialog.show();
                }
            } else {
                showMessage(StringUtils.getString(p(), R.string.no_permission_to_write_file));
            }
        }
    }

    /**
     * Sets up drag sorting. Only when arguments exist does it also set up the grid and adapter and
     * start loading the folders under parentPath.
     */
    private void setupList() {
        /**
         * 设置item拖拽排序效果
         */
        dragSortHelper = new DragSortHelper(new DocDragCallback.DragListener() {
            @Override
            public boolean onDragFinished() {
                return false;
            }

            @Override
            public boolean onMove(int fromPosition, int toPosition) {
                // Keeps the create tile pinned: no drag may start at position 0 or land on it
                // while the tile is shown.
                if (isFirstFolder) {
                    if (fromPosition == 0 || toPosition == 0) {
                        return false;
                    }
                }

                ListUtil.swap(folders, fromPosition, toPosition);
                // Converts page positions to stored indices: the page offset (folderPage-1)*10
                // plus the position, minus 1 for the placeholder at overall index 0. Page 1 moving
                // 2 to 3 stores 1 and 2; page 2 moving 0 to 1 stores 9 and 10.
                DocumentDao.moveFolder(parentPath, (folderPage - 1) * 10 + fromPosition - 1, (folderPage - 1) * 10 + toPosition - 1);
                folderAdapter.a(fromPosition, toPosition);
                return false;
            }

            @Override
            public void onSwiped(int srcPosition) {

            }
        });
        //绑定拖拽事件到列表上
        dragSortHelper.attachToRecyclerView(actRecycleview);
        dragSortHelper.setDragEnabled(true);
        // Reordering by drag only; swiping is turned off.
        dragSortHelper.setSwipeEnabled(false);

        if (getArguments() != null) {
            // Cleared first so a repeated setup does not duplicate entries.
            folders.clear();
            folderPage = getArguments().getInt("folder_page");
            parentPath = getArguments().getString("folder_parent_path");
            LogUtils.log("---parentPath", parentPath);
            isFirstFolder = getArguments().getBoolean("is_first_floder");
            folderLevel = getArguments().getInt("folder_level");

            actRecycleview.setLayoutManager(new GridLayoutManager(p(), 5));
            folderAdapter = new CommonAdapter<>(folders, R.layout.home_list_item_sub_head, this);
            actRecycleview.setAdapter(folderAdapter);

            // With an empty path no query runs and the grid stays empty.
            if (!StringUtils.isEmpty(parentPath)) {
                DocumentDao.queryFolder(parentPath, new DocumentDao.DataLoadCallback() {
                    @Override
                    public void onLoaded(ad<Folder> temps, ad<Document> docs) {
                        // An empty Folder is put in front so overall index 0 matches the create
                        // tile on page 1. Then this page's slice is copied, with its end capped at
                        // the list size: page 2 with 15 stored folders builds 16 entries and
                        // copies indices 10 to 16, six tiles.
                        ArrayList<Folder> folderz = new ArrayList<>();
                        folderz.add(new Folder());
                        folderz.addAll(temps);
                        folders
                                .addAll(folderz.subList((folderPage - 1) * 10,
                                        (folderPage * 10) >= folderz.size() ? folderz.size() :
                                                folderPage * 10));

                        folderAdapter.e();
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }

        }
    }


    /**
     * Implemented by the host to hear that a new folder was created under this fragment's path.
     */
    public interface FolderChangeListener {
        void onFolderChanged();
    }
}
