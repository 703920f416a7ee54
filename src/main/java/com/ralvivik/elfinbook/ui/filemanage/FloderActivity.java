/*
 * Shows one folder and the actions around it. onCreate reads the folder path, type and name from
 * the launching intent and builds a MainFragment with those values. As
 * MainFragment.OnFolderActionListener, onFolderAction opens a multi-image picker. The picked paths
 * return through onActivityResult: one image goes to CutImageActivity, several go to
 * MutilImageHandleActivity, each with the folder path and an insert flag. Header buttons rename
 * the folder through DocumentDao, open EditFolderActivity or close the screen, and returning from
 * EditFolderActivity closes this screen too.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.img.multi_image_selector.ImageSelector;
import com.ralvivik.AppConstants;
import com.ralvivik.EApp;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.DocumentDao;
import com.ralvivik.elfinbook.utils.LogUtils;
import com.ralvivik.elfinbook.utils.StringUtils;
import com.ralvivik.elfinbook.ui.ImageHandle.CutImageActivity;
import com.ralvivik.elfinbook.ui.ImageHandle.MutilImageHandleActivity;
import com.ralvivik.elfinbook.ui.ImageHandle.SpecialEffectsActivity;
import com.ralvivik.elfinbook.ui.ImageHandle.mvp.PhotoModel;
import com.ralvivik.elfinbook.ui.Widgets.ConfirmDialog;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.util.ArrayList;

public class FloderActivity extends BaseActivity implements MainFragment.OnFolderActionListener {
    @Bind(R.id.alter_floder_name)
    TextView alterFloderName;
    @Bind(R.id.floder_back_home)
    ImageView floderBackHome;
    @Bind(R.id.floder_back_home1)
    ImageView floderBackHome1;
    private String folderPath, folderName;
    private int folderType;
    /**
     * Kept in a field so the confirm callback can dismiss it once the input passes every check.
     */
    private ConfirmDialog dialog;
    /**
     * Paths from the last image pick. It is null until the picker first returns, and it is handed
     * back to the picker as its starting selection.
     */
    private ArrayList<String> selectedPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_folder_layout);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        folderPath = getIntent().getStringExtra(AppConstants.KEY_PATH);
        // The type defaults to 1 when the extra is absent. Only values above 2 swap the header
        // icons: type 3 shows floderBackHome and hides floderBackHome1, while types 1 and 2 keep
        // the layout's own visibility.
        folderType = getIntent().getIntExtra(AppConstants.KEY_FOLDER_TYPE, 1);
        folderName = getIntent().getStringExtra(AppConstants.KEY_NAME);
        if (folderType > 2) {
            floderBackHome.setVisibility(View.VISIBLE);
            floderBackHome1.setVisibility(View.INVISIBLE);
        }
        alterFloderName.setText(folderName);
        MainFragment mainFragment = new MainFragment();
        LogUtils.log("子目录", folderPath + "");
        LogUtils.log("子目录", folderType + "");
        // Without a path there is nothing to show, so the screen reports a data error and closes,
        // and the fragment built above goes unused.
        if (StringUtils.isEmpty(folderPath)) {
            showToast(StringUtils.getResString(this, R.string.data_error));
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(AppConstants.KEY_PATH, folderPath);
            bundle.putInt(AppConstants.KEY_FOLDER_TYPE, folderType);
            bundle.putString(AppConstants.KEY_NAME, folderName);
            mainFragment.g(bundle);
            f().a().a(R.id.floder_container, mainFragment).c();
        }

    }

    @OnClick(R.id.floder_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.floder_edit)
    public void edit() {
        Intent intent = new Intent(this, EditFolderActivity.class);
        intent.putExtra(AppConstants.KEY_PATH, folderPath);
        // Request code 35 is matched in onActivityResult, which closes this screen whatever the
        // editor returns.
        startActivityForResult(intent, 35);
    }

    @OnClick(R.id.alter_floder_name)
    public void alterFloderName() {
        dialog = new ConfirmDialog(this, R.style.Dialog, 17,
                folderName, new ConfirmDialog.DialogListener() {
            @Override
            public void onConfirm(String content) {
                // The checks run in order, and each one shows a toast and returns with the dialog
                // still open: first empty input, then input equal to the name shown in the header,
                // then a name DocumentDao already reports under folderPath.
                if (StringUtils.isEmpty(content)) {
                    showToast(StringUtils.getResString(FloderActivity.this, R.string.dialog_input_input));
                    return;
                }
                if (alterFloderName.getText().toString().equals(content)) {
                    showToast(StringUtils.getResString(FloderActivity.this, R.string.folder_no_change));
                    return;
                }
                if (DocumentDao.isNameExist(folderPath, content, 1)) {
                    showToast(StringUtils.getResString(FloderActivity.this, R.string.folder_name_can_not_same));
                    return;
                }
                // Only input that passed all the checks reaches this point. If the rename then
                // fails, the failure toast shows with the dialog already gone and this screen
                // still open.
                dialog.dismiss();
                DocumentDao.renameFolder(folderPath, content, new DocumentDao.DocOpCallback() {
                    @Override
                    public void onSuccess() {
                        showToast(StringUtils.getResString(FloderActivity.this, R.string.alter_name_success));
                        finish();
                    }

                    @Override
                    public void onFail() {
                        showToast(StringUtils.getResString(FloderActivity.this, R.string.alter_name_fail));
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    @OnClick(R.id.floder_back_home)
    public void backHome() {
        // Result code 597 goes back to the caller. The button that triggers it is shown by
        // initData for folder types above 2.
        setResult(597);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from EditFolderActivity closes this screen. There is no else here, but the
        // 0x102 check below cannot match code 35.
        if (requestCode == 35) {
            finish();
        }

        // 0x102 is the request code openImagePicker starts the selector with, and the paths arrive
        // in the select_result extra. An empty list is not size 1, so it takes the multi-image
        // branch with nothing to add.
        if (requestCode == 0x102) {
            if (data != null) {
                selectedPhotos = data.getStringArrayListExtra("select_result");
                if (selectedPhotos != null) {
                    if (selectedPhotos.size() == 1) { //如果只是单张照片，进入对照片的裁剪
                        openCutImage();
                    } else { //如果是多张照片，进入多图处理界面
                        openMultiImageHandle();
                    }
                }
            }
        }
    }

    public void openCutImage() {

        PhotoModel model = new PhotoModel();
        model.setPath(selectedPhotos.get(0));
        model.setPoints(null);
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.clear();
        photos.add(model);
        Intent intent = new Intent(this, CutImageActivity.class);
        intent.putExtra("take_photo_info", photos);
        intent.putExtra(AppConstants.KEY_PATH, folderPath);
        intent.putExtra(AppConstants.KEY_IS_INSERT, true);
        startActivity(intent);

    }

    public void openMultiImageHandle() {
        // The models are appended to the shared EApp.photoModels list instead of being put in the
        // intent. The list is not cleared here, so anything it already holds stays ahead of them.
        for (int i = 0; i < selectedPhotos.size(); i++) {
            PhotoModel curr = new PhotoModel();
            curr.setPath(selectedPhotos.get(i));
            curr.setPoints(null);
            EApp.photoModels.add(curr);
        }
        Intent i = new Intent(this, MutilImageHandleActivity.class);
        i.putExtra(AppConstants.KEY_PATH, folderPath);
        i.putExtra(SpecialEffectsActivity.insertTypeKey, 1);
        i.putExtra("is_insert_type", true);
        startActivity(i);
    }

    private void openImagePicker() {
        ImageSelector selector = ImageSelector.create();
        selector.showCamera(false);
        // The picker allows at most 5 images, in multi-select mode with no camera entry, and its
        // result comes back to onActivityResult under 0x102.
        selector.count(5);
        selector.multi();
        selector.origin(selectedPhotos);//最初选中的图片
        selector.start(this, 0x102);
    }

    @Override
    public void onFolderAction() {
        openImagePicker();
    }
}
