/*
 * Lets the user pick pages of one document in a two-column grid and then save, move, delete or
 * share them, or rename the document. onResume refills the page list for the folder path taken
 * from the launching intent, resets every selection to false and redraws the grid. The adapter
 * calls back into initItemViews, bindItem and onItemClick, which read and toggle the
 * selectedStates map keyed by list position. Each toolbar action gathers the checked page paths
 * through getSelectedPaths and stops with a toast when none are picked. Moves return through
 * onActivityResult and deletes through their callback; both reload the list, and the screen closes
 * once no pages remain.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.CommonAdapter;
import com.ralvivik.elfinbook.data.DocPage;
import com.ralvivik.elfinbook.data.DocumentDao;
import com.ralvivik.elfinbook.utils.BitmapUtil;
import com.ralvivik.elfinbook.utils.FileSharer;
import com.ralvivik.elfinbook.utils.ImageLoader;
import com.ralvivik.elfinbook.utils.LogUtils;
import com.ralvivik.elfinbook.utils.PdfCreator;
import com.ralvivik.elfinbook.utils.StringUtils;
import com.ralvivik.elfinbook.ui.Widgets.SmoothCheckBox;
import com.ralvivik.elfinbook.ui.Widgets.ConfirmDialog;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import io.realm.ad;
import io.realm.s;

import java.io.File;
import java.util.ArrayList;

public class DocumentEditActivity extends BaseActivity implements CommonAdapter.ItemCallback{

    @Bind(R.id.floder_back)
    ImageView floderBack;
    @Bind(R.id.floder_select_all)
    LinearLayout floderSelectAll;
    @Bind(R.id.alter_floder_name)
    TextView alterFloderName;
    @Bind(R.id.normal_toolbar_right_txt)
    TextView normalToolbarRightTxt;
    @Bind(R.id.act_recycleview)
    RecyclerView actRecycleview;
    private CommonAdapter adapter;
    private ArrayList<DocPage> docs = new ArrayList<>();
    /**
     * Tracks only the last select-all tap; single toggles in onItemClick leave it unchanged, so
     * the next select-all acts on this flag alone.
     */
    private boolean allSelected = false;//是否全选
    private String folderPath;//目录名
    private String docName;//文档名
    /**
     * Set to the output file while a PDF is built and read by the success callback to share it;
     * move, delete and a failed build set it back to null.
     */
    private String pdfPath = "";
    /**
     * Maps grid position to checked state. bindItem, onItemClick and getSelectedPaths unbox the
     * stored Boolean, so every position below docs.size() needs an entry, which clearSelections
     * provides.
     */
    private SparseArray<Boolean> selectedStates = new SparseArray<>();
    /**
     * Holds the dialog currently on screen so its own listener can dismiss it; each action
     * replaces it with a new dialog.
     */
    private ConfirmDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_docment_edit_layout);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made by other screens and drops any selection
        // made before the screen was left.
        reloadDocs();
    }

    /**
     * 重新加载页面文档数据
     */
    private void reloadDocs() {
        // The list is cleared and refilled in place because the adapter was built over this same
        // instance.
        docs.clear();
        // pages of the document, sorted by "index"
        ad results = s.n().b(DocPage.class)
                .a("parentDoc.path", folderPath)
                .a("index");
        for (int i=0;i<results.size();i++){
            docs.add((DocPage) results.a(i));
        }
        // The title comes from the parent of the first page; with no pages the previous name is
        // left as it was.
        if (docs.size() > 0){
            docName = docs.get(0).getParentDoc().getName();
            alterFloderName.setText(docName);
        }
        // Selections are reset before the refresh so no stored position points at a page that
        // shifted during the reload.
        clearSelections();
        adapter.refreshAll();
        // An empty list closes the screen, for example after every page was moved or deleted.
        if (docs.size() < 1){
            finish();
        }
    }

    private void initViews() {
        floderBack.setVisibility(View.GONE);
        floderSelectAll.setVisibility(View.VISIBLE);

        // folderPath is set here, before onResume calls reloadDocs, which filters pages by it.
        folderPath = getIntent().getStringExtra(AppConstants.EXTRA_FOLDER_PATH);
        normalToolbarRightTxt.setText(StringUtils.getString(this,R.string.act_search_cancle));
        adapter = new CommonAdapter(docs,R.layout.item_doc_edit_layout,this);
        actRecycleview.setLayoutManager(new GridLayoutManager(this,2));
        actRecycleview.setAdapter(adapter);
    }

    @OnClick(R.id.floder_select_all)
    public void selectAll(){//全选
        // The first loop marks every page and the second then sets the final state from
        // allSelected. With three pages and allSelected false, all three end up true and the flag
        // flips to true; the next tap sets all three to false.
        for (int i = 0;i < docs.size();i++){
            selectedStates.put(i,true);
        }
        for (int i = 0;i < docs.size();i++){
            if (allSelected){
                selectedStates.put(i,false);
            }else{
                selectedStates.put(i,true);
            }
        }
        allSelected = !allSelected;
        adapter.refreshAll();
    }
    @OnClick(R.id.floder_edit)
    public void back(){
        finish();
    }

    @OnClick(R.id.paper_to_save)
    public void toSave(){//保存至本地（引用）
        ArrayList<String> list = getSelectedPaths();
        if (list == null || list.size() < 1){
            showToast(StringUtils.getString(this,R.string.select_is_null_tips));
            return;
        }
        // Both toasts go through runOnUiThread so the result is shown on the main thread whichever
        // thread the callback runs on.
        BitmapUtil.saveDocs(list, this, new BitmapUtil.SaveCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(StringUtils.getString(DocumentEditActivity.this,R.string.save_file_success));
                    }
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(StringUtils.getString(DocumentEditActivity.this,R.string.save_file_fail));
                    }
                });
            }
        });
    }
    @OnClick(R.id.paper_to_move)
    public void toMove(){//移动

        final ArrayList<String> list = getSelectedPaths();
        if (list == null || list.size() < 1){
            showToast(StringUtils.getString(this,R.string.select_is_null_tips));
            return;
        }
        pdfPath = null;//切断pdf的引用
        final Intent intent = new Intent(this, MoveToFolderActivity.class);
        intent.putExtra(AppConstants.EXTRA_SELECTED_PATHS,list);
        intent.putExtra(AppConstants.EXTRA_MOVE_MODE,AppConstants.MODE_MOVE);
        // The move screen starts from the storage root path rather than from this document's
        // folder.
        String path = AppConstants.getStoragePath(this,AppConstants.STORAGE_ROOT);
        intent.putExtra(AppConstants.EXTRA_FOLDER_PATH,path);

        dialog = new ConfirmDialog(this, R.style.Dialog, 18, StringUtils.getString(this,R.string.move_all_paper_del_doc_tips),new ConfirmDialog.DialogListener() {
            @Override
            public void onConfirm(String editString) {
                dialog.dismiss();
                // Request code 35 is matched in onActivityResult, which reloads only when the move
                // screen returns result code 36.
                startActivityForResult(intent,35);
            }
            @Override
            public void onCancel() {
            }
        });
        // Moving a subset opens the move screen directly; only a move of every page asks first,
        // because it leaves the document empty and the reload will then close this screen.
        if (list.size() == docs.size()){//全部移动，相当于删除
            dialog.show();
        }else{
            startActivityForResult(intent,35);
        }
    }
    @OnClick(R.id.paper_to_del)
    public void toDel(){//删除

        final ArrayList<String> paths = getSelectedPaths();
        if (paths == null || paths.size() < 1){
            showToast(StringUtils.getString(this,R.string.select_is_null_tips));
            return;
        }
        dialog = new ConfirmDialog(this, R.style.Dialog, 18, StringUtils.getString(this,R.string.del_select_doc_tips),new ConfirmDialog.DialogListener() {
            @Override
            public void onConfirm(String editString) {
                dialog.dismiss();
                // The page records are removed first and the image files only after the callback
                // reports success, so a failure leaves both in place.
                DocumentDao.deleteDocs(paths, folderPath, new DocumentDao.DocOpCallback() {
                    @Override
                    public void onSuccess() {
                        showToast(StringUtils.getString(DocumentEditActivity.this,R.string.del_file_success));
                        // reloadDocs runs before the files are removed and may call finish when no
                        // page is left; finish does not stop this method, so the loop below still
                        // runs.
                        reloadDocs();
                        for (String path:paths){
                            File del = new File(path);
                            if (del.exists()){
                                del.delete();
                            }
                        }
                        pdfPath = null;
                    }
                    @Override
                    public void onFailure() {
                        showToast(StringUtils.getString(DocumentEditActivity.this,R.string.del_file_fail));
                    }
                });
            }
            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }
    @OnClick(R.id.paper_to_share)
    public void toShare(){//分享，单张图片直接分享，多张图片生成pdf分享

        ArrayList<String> list = getSelectedPaths();
        if (list == null || list.size() < 1){
            showToast(StringUtils.getString(this,R.string.select_is_null_tips));
            return;
        }
        LogUtils.log("分享列表",""+list.size());
        if (list.size() == 1){
            Bitmap bitmap = ImageLoader.getBitmap(this,list.get(0));
            if (bitmap != null){
                FileSharer.shareBitmap(bitmap,AppConstants.SAVE_DIR + File.separator + "share.jpg",this);
            }else{
                showToast(getString(R.string.data_error));
            }
        }else {
            createPdf(list);
        }
    }

    @Override
    public void initItemViews(View itemView, SparseArray<View> views, CommonAdapter.ItemViewHolder holder) {
        // Views are cached in the holder's map by id so bindItem can fetch them without searching
        // the item layout again.
        SmoothCheckBox questionCb = (SmoothCheckBox) itemView.findViewById(R.id.doc_paper_cb);
        views.put(R.id.doc_paper_cb,questionCb);
        View paper = itemView.findViewById(R.id.doc_pager_icon);
        views.put(R.id.doc_pager_icon,paper);
        View paperName = itemView.findViewById(R.id.doc_pager_name);
        views.put(R.id.doc_pager_name,paperName);

        // The checkbox and the whole item share the holder as click listener, so a tap on either
        // goes to the same handler.
        questionCb.setOnClickListener(holder);
        itemView.setOnClickListener(holder);
    }

    @Override
    public void bindItem(CommonAdapter.ItemViewHolder holder, int layoutPosition) {
        ImageView paper = (ImageView) holder.getView(R.id.doc_pager_icon);
        SmoothCheckBox paperCb = (SmoothCheckBox) holder.getView(R.id.doc_paper_cb);
        TextView paperName = (TextView) holder.getView(R.id.doc_pager_name);

        DocPage doc = docs.get(layoutPosition);
        if (doc != null){
            if (!StringUtils.isEmpty(doc.getPath())){
                // A path containing jpg is loaded as an image file; any other non-empty path has
                // to hold a decimal resource id, because it is parsed with Integer.valueOf.
                if (doc.getPath().contains("jpg")){//保存文件路径
                    ImageLoader.loadImage(this,doc.getPath(),paper);
                }else {
                    ImageLoader.loadResource(this,Integer.valueOf(doc.getPath()),paper);
                }
            }
            paperName.setText(doc.getName());
        }
        if (selectedStates.get(layoutPosition)){
            paperCb.setChecked(true,true);
        }else{
            paperCb.setChecked(false);
        }
    }

    @Override
    public void onItemClick(View view, View itemView, int position) {
        // A tap flips one position and redraws only that item; allSelected is not touched.
        if (selectedStates.get(position)){
            selectedStates.put(position,false);
        }else {
            selectedStates.put(position,true);
        }
        adapter.refreshItem(position);
    }

    private void clearSelections() {
        allSelected = false;
        selectedStates.clear();
        for (int i = 0;i < docs.size();i++){
            selectedStates.put(i,false);
        }
    }

    /**
     * Collects paths in grid order for positions marked true, skipping a null page with a toast.
     * The result is never null and is empty when nothing is checked.
     */
    private ArrayList<String> getSelectedPaths() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0;i < docs.size();i++){
            if (selectedStates.get(i)){
                DocPage page = docs.get(i);
                if (page != null){
                    list.add(page.getPath());
                }else {
                    showToast(StringUtils.getString(this,R.string.data_error));
                }
            }
        }
        return list;
    }

    private void createPdf(ArrayList<String> list){//生成PDF
        //准备保存pdf,同时也要将文档保存至指定目录
        showToast(StringUtils.getString(this,R.string.create_pdf_doing));
        // A folder named after the document is created under SAVE_DIR, while the PDF itself is
        // written beside it as docName plus .pdf.
        File dir = new File(AppConstants.SAVE_DIR + File.separator + docName);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        pdfPath = AppConstants.SAVE_DIR + File.separator + docName + ".pdf";
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_senior_watermark);
        // Spaces and colons anywhere in the full path become underscores, so a document named My
        // Doc gives My_Doc.pdf; the folder created above keeps the unchanged name.
        if (pdfPath.contains(" ")||pdfPath.contains(":")){
            pdfPath = pdfPath.replace(" ","_");
            pdfPath = pdfPath.replace(":","_");
        }
        PdfCreator.createPdf(this, pdfPath,BitmapUtil.compress(bitmap), list, new PdfCreator.PdfCallback() {
            @Override
            public void onSuccess() {
                // pdfPath is read when the callback fires, so the share uses whatever value the
                // field holds at that moment.
                FileSharer.shareFile(pdfPath,DocumentEditActivity.this);
            }

            @Override
            public void onFailure() {
                pdfPath = null;
                showToast(StringUtils.getString(DocumentEditActivity.this,R.string.create_pdf_fail));
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a move screen closed without moving, leaves the list and
        // selection as they were.
        if (requestCode == 35 && resultCode == 36){
            reloadDocs();//当前页面数据刷新
        }
    }

    @OnClick(R.id.alter_floder_name)
    public void alterDocName(){
        // The field is copied into a final local to prefill the dialog. After a rename the field
        // keeps the old name until reloadDocs reads it again, so a PDF built before then is named
        // after the old name.
        final String docName = this.docName;
        dialog = new ConfirmDialog(this, R.style.Dialog, 17, docName, new ConfirmDialog.DialogListener() {
            @Override
            public void onConfirm(final String editString) {
                dialog.dismiss();
                // An empty entry is rejected after the dialog has already closed, so the user must
                // reopen it to try again.
                if (StringUtils.isEmpty(editString)){
                    showToast(StringUtils.getString(DocumentEditActivity.this,R.string.alter_doc_name_is_null));
                    return;
                }
                // The clash check runs before renameDoc, so a taken name only shows a toast and
                // leaves the document unchanged.
                if (DocumentDao.docNameExists(folderPath,editString,2)){//同级目录下文档名已经存在
                    showToast(StringUtils.getString(DocumentEditActivity.this,R.string.alter_doc_name_is_exist));
                    return;
                }
                DocumentDao.renameDoc(folderPath, editString, new DocumentDao.DocOpCallback() {
                    @Override
                    public void onSuccess() {
                        showToast(StringUtils.getString(DocumentEditActivity.this,R.string.alter_name_success));
                        // Only the title text changes here; the page list and selection are not
                        // reloaded.
                        alterFloderName.setText(editString);
                    }

                    @Override
                    public void onFailure() {
                        showToast(StringUtils.getString(DocumentEditActivity.this,R.string.alter_name_fail));
                    }
                });
            }
            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }
}
