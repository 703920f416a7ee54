/*
 * Runs a search screen that sends every edit of the search box to up to three sources: local
 * folders and documents through DocumentStore, share codes through the ECode view model, and
 * stickers through StickerSearchViewModel when the query starts with stickerKeyword. Local hits
 * fill actRecycleview via refreshResultList. Code and sticker hits share ecodeRecycler inside
 * ecodeLayout: a short preview while the local list is visible, the full list once it is hidden.
 * Results arrive through observers registered in observeViewModels, and the code and local
 * handlers drop answers for an outdated keyword. Using a sticker finishes the activity with its
 * id.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ralvivik.AppConstants;
import com.ralvivik.EApp;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.SearchResultAdapter;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.EShareDoc;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.databinding.ActSearchLayoutBinding;
import com.ralvivik.elfinbook.event.EventNames;
import com.ralvivik.elfinbook.event.LiveDataBus;
import com.ralvivik.elfinbook.extensions.GlobalExtensionsKt;
import com.ralvivik.elfinbook.extensions.ListExtensionsKt;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.tools.DoubleClickGuard;
import com.ralvivik.elfinbook.tools.EventObserver;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.SystemUtils;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.ui.WebActivity;
import com.ralvivik.elfinbook.ui.base.data.Resource;
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils;
import com.ralvivik.elfinbook.ui.filemanage.repository.ECodeList;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ECodeViewModel;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.StickerSearchViewModel;
import com.ralvivik.elfinbook.ui.jsbridge.SearchStickerData;
import com.ralvivik.elfinbook.ui.jsbridge.StickerSearchResult;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.ui.user.router.entity.EWord;
import com.ralvivik.elfinbook.view.ClearEditText;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchActivity extends FastDialogActivity {
    /**
     * Mixed list of local hits, with Folder objects first and then Document objects as search2
     * fills it; refreshResultList gives it to the adapter, and its size decides whether the local
     * section shows.
     */
    private final ArrayList<Object> searchResults = new ArrayList<Object>();
    /**
     * Prefix that sends a query to the sticker search as well; it is removed from the query before
     * the sticker request.
     */
    private static String stickerKeyword;
    /**
     * Collection id of the last sticker tapped by a logged-in user; it stays -1 until then.
     */
    private static int selectedStickerId;

    static {
        SearchActivity.stickerKeyword = "\u8d34\u7eb8";
        SearchActivity.selectedStickerId = -1;
    }

    private ActSearchLayoutBinding binding;

    @BindView(R.id.act_recycleview)
    RecyclerView actRecycleview;
    @BindView(R.id.et_search)
    ClearEditText mEtSearch;
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.no_data)
    View noData;
    @BindView(R.id.no_data_tips)
    TextView noDataTips;

    private String keyword = "";
    private Folder selectedFolder;
    private Document selectedDocument;
    private ShareDocsAdapter docAdapter = null;
    private StickerSearchAdapter stickerAdapter;
    /**
     * Null until the first successful share-code result for the current keyword; showDocResults
     * reads it without a null check, so it runs only after observeCodeResults has set it.
     */
    private List<EShareDoc> shareDocs = null;
    /**
     * shownDocs and shownStickers are reused preview buffers, cleared and refilled each time a
     * preview is built, while shareDocs and stickers hold the full results.
     */
    private List<EShareDoc> shownDocs;
    private List<SearchStickerData> stickers;
    private List<SearchStickerData> shownStickers;
    private StickerSearchViewModel viewModel;

    public SearchActivity() {
        this.shownDocs = new LinkedList<EShareDoc>();
        this.stickers = null;
        this.shownStickers = new LinkedList<SearchStickerData>();
    }

    /**
     * Shows or hides the panel holding code and sticker results; updateNoDataView and the
     * bottomSplit logic read this visibility to set their own state.
     */
    private void setProgressVisible(final boolean b) {
        if (b) {
            this.binding.ecodeLayout.setVisibility(View.VISIBLE);
        } else {
            this.binding.ecodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh adapter for share-code results: at most three rows while the local list is
     * visible, every code once it is hidden.
     */
    private void showDocResults() {
        final ShareDocsAdapter.ShareItemListener il = new ShareDocsAdapter.ShareItemListener() {
            public void onItemClick(final int n) {
                // The position indexes the full shareDocs list, which matches the preview rows
                // because the preview holds its first entries in order.
                final EShareDoc eShareDoc = SearchActivity.this.shareDocs.get(n);
                KeyboardUtils.hideSoftInput(SearchActivity.this);
                final EWord eWord = new EWord(eShareDoc.getCode(), eShareDoc.getDocId(), eShareDoc.getCode(), SearchActivity.this.keyword, false);
                SaveDocDialogFragment.Companion.showForWord(SearchActivity.this.getSupportFragmentManager(), eWord, eShareDoc);
            }

            // Hiding actRecycleview first makes the rebuilt adapter take every share code, and
            // clearing searchResults collapses the local section.
            public void onShowAllClick() {
                SearchActivity.this.actRecycleview.setVisibility(View.GONE);
                SearchActivity.this.shownDocs.clear();
                SearchActivity.this.docAdapter.notifyDataSetChanged();
                SearchActivity.this.showDocResults();
                SearchActivity.this.docAdapter.notifyDataSetChanged();
                SearchActivity.this.searchResults.clear();
                SearchActivity.this.refreshResultList();
            }
        };
        List<EShareDoc> shownDocs = SearchActivity.this.shareDocs;
        // While the local results are shown, only the first three share codes are previewed
        if (this.actRecycleview.getVisibility() == 0) {
            this.shownDocs.clear();
            for (int i = 0; i < Math.min(this.shareDocs.size(), 3); ++i) {
                this.shownDocs.add(this.shareDocs.get(i));
            }
            shownDocs = this.shownDocs;
        }
        // The divider between sections is needed only when the preview and at least one local hit
        // are on screen together.
        if (this.actRecycleview.getVisibility() == 0 && this.searchResults.size() > 0) {
            this.binding.bottomSplit.setVisibility(View.VISIBLE);
        }
        else {
            this.binding.bottomSplit.setVisibility(View.GONE);
        }
        // The last argument is false only when the preview cut the list short: for five codes the
        // preview holds three, so 5 <= 3 and 3 > 3 are both false; after show all, the five-row
        // list gives true.
        this.docAdapter = new ShareDocsAdapter(shownDocs, il, this.keyword, this.shareDocs.size() <= 3 | shownDocs.size() > 3);
        this.binding.ecodeRecycler.setAdapter(this.docAdapter);
    }

    /**
     * Uses the same preview logic as showDocResults for stickers, with a limit of two; it also
     * refreshes the no-data view and sets the section title to the same text as stickerKeyword.
     */
    private void showStickerResults() {
        this.updateNoDataView();
        this.binding.shareTitle.setText("\u8d34\u7eb8");
        final StickerSearchAdapter.ItemActionListener itemActionListener = new StickerSearchAdapter.ItemActionListener() {
            @Override
            public void onItemClick(final int n) {
                // Tapping a sticker needs a stored user profile; when none parses, the login
                // screen opens instead.
                final UserModel userModel = GsonUtils.parseSafely(PreferManager.getInstance(SearchActivity.this).getUserInfo(), UserModel.class);
                if (userModel == null) {
                    SearchActivity.this.openLoginActivity();
                } else {
                    SearchActivity.selectedStickerId = n;
                    // The page address carries the device language code, the value passed to
                    // onItemClick as stickerCollectionId, and from set to 0; it opens for a result
                    // with request code 1.
                    final String string = "https://app.notes-vendor.example/webapp/sticker.html?lang=" + SystemUtils.getLanguageCode(EApp.getInstance()) + "&stickerCollectionId=" + n + "&from=" + 0;
                    WebActivity.startWebForResult(SearchActivity.this, string, false, 1);
                }
            }

            @Override
            public void onFooterClick() {
                SearchActivity.this.actRecycleview.setVisibility(View.GONE);
                SearchActivity.this.shownDocs.clear();
                SearchActivity.this.stickerAdapter.notifyDataSetChanged();
                SearchActivity.this.showStickerResults();
                SearchActivity.this.stickerAdapter.notifyDataSetChanged();
                SearchActivity.this.searchResults.clear();
                SearchActivity.this.refreshResultList();
            }
        };
        List<SearchStickerData> shownStickers = SearchActivity.this.stickers;
        // While the local results are shown, only the first two stickers are previewed
        if (this.actRecycleview.getVisibility() == 0) {
            this.shownStickers.clear();
            for (int i = 0; i < Math.min(this.stickers.size(), 2); ++i) {
                this.shownStickers.add(this.stickers.get(i));
            }
            shownStickers = this.shownStickers;
        }
        if (this.actRecycleview.getVisibility() == 0 && this.searchResults.size() > 0) {
            this.binding.bottomSplit.setVisibility(View.VISIBLE);
        }
        else {
            this.binding.bottomSplit.setVisibility(View.GONE);
        }
        // Here the flag is false only when more than two stickers exist and the preview shows two
        // of them.
        this.stickerAdapter = new StickerSearchAdapter(shownStickers, itemActionListener, this.stickers.size() <= 2 | shownStickers.size() > 2, this);
        this.binding.ecodeRecycler.setAdapter(this.stickerAdapter);
    }

    /**
     * Sets up the search box, its listeners and both lists; it needs binding inflated and the
     * ButterKnife fields bound before it runs.
     */
    private void initSearchViews() {
        this.noDataTips.setText(this.getLocalizedString(R.string.NoSearchResults));
        this.mIvSetting.setVisibility(View.INVISIBLE);
        this.mTvCancel.setVisibility(View.VISIBLE);
        this.mEtSearch.setHint(null);
        // Clearing the box returns to the local results, hides the code panel and drops both
        // adapters, so the next result builds new ones.
        this.mEtSearch.setClearListener(new ClearEditText.ClearListener() {
            @Override
            public void onClear() {
                SearchActivity.this.actRecycleview.setVisibility(View.VISIBLE);
                SearchActivity.this.binding.ecodeLayout.setVisibility(View.GONE);
                SearchActivity.this.binding.ecodeRecycler.removeAllViews();
                SearchActivity.this.docAdapter = null;
                SearchActivity.this.stickerAdapter = null;
            }
        });
        ((View)this.mEtSearch.getParent()).setBackgroundColor(-1);
        // searchResults is still empty here, so this sets the code list layout manager and hides
        // the local section before any results arrive.
        this.refreshResultList();
        this.mEtSearch.setOnEditorActionListener((textView, i, keyEvent) -> this.onEditorAction(textView, i, keyEvent));
        this.mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean b) {
                if (!b) {
                    KeyboardUtils.hideSoftInput(SearchActivity.this);
                }
                else {
                    KeyboardUtils.showSoftInput(SearchActivity.this);
                }
            }
        });
        // Every edit reruns search2; an emptied box first makes the local list visible again, so
        // later code and sticker results use the preview layout.
        this.mEtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(final Editable editable) {
                if (editable != null && editable.length() == 0) {
                    SearchActivity.this.actRecycleview.setVisibility(View.VISIBLE);
                    SearchActivity.this.updateNoDataView();
                }
                SearchActivity.this.search2();
            }

            public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
            }

            public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
            }
        });
        // For both lists, any scroll state other than idle (0) hides the keyboard.
        this.binding.ecodeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(final RecyclerView recyclerView, final int n) {
                super.onScrollStateChanged(recyclerView, n);
                if (n != 0) {
                    KeyboardUtils.hideSoftInput(SearchActivity.this);
                }
            }

            public void onScrolled(final RecyclerView recyclerView, final int n, final int n2) {
                super.onScrolled(recyclerView, n, n2);
            }
        });
        this.actRecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(final RecyclerView recyclerView, final int n) {
                super.onScrollStateChanged(recyclerView, n);
                if (n != 0) {
                    KeyboardUtils.hideSoftInput(SearchActivity.this);
                }
            }

            public void onScrolled(final RecyclerView recyclerView, final int n, final int n2) {
                super.onScrolled(recyclerView, n, n2);
            }
        });
        KeyboardUtils.showSoftInput(this.mEtSearch);
    }

    /**
     * The no-data view shows only when the stickers list exists but is empty, there are no local
     * hits, the box has text and the code panel is hidden; while stickers is null it stays hidden.
     */
    private void updateNoDataView() {
        if (this.noData != null) {
            final String string = this.mEtSearch.getText().toString();
            if (this.stickers != null && this.stickers.size() < 1 && this.searchResults.size() < 1 && string != null && !string.isEmpty() && this.binding.ecodeLayout.getVisibility() != 0) {
                this.noData.setVisibility(View.VISIBLE);
            }
            else {
                this.noData.setVisibility(View.GONE);
            }
        }
    }

    private boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        // 3 is the IME search action
        if (n == 3) {
            this.search2();
            return true;
        }
        return false;
    }

    /**
     * Passes a bitmap from the common view model to GlobalExtensionsKt.blur, along with this
     * activity and the window's decor view.
     */
    private void shareBitmap(final Bitmap bitmap) {
        GlobalExtensionsKt.blur(bitmap, this, this.getWindow().getDecorView());
    }

    private void onSearchTriggered(final Boolean b) {
        if (b) {
            this.search2();
        }
    }

    /**
     * Accepts sticker results only for a current query longer than two characters and only when at
     * least one sticker came back; anything else hides the code panel.
     */
    private void onStickersLoaded(final StickerSearchResult stickerSearchResult) {
        if (this.keyword != null && this.keyword.length() > 2 && stickerSearchResult != null && stickerSearchResult.getStickers() != null && stickerSearchResult.getStickers().size() > 0) {
            this.stickers = stickerSearchResult.getStickers();
            this.setProgressVisible(true);
            this.showStickerResults();
        }
        else {
            this.setProgressVisible(false);
        }
    }

    /**
     * Must run after viewModel is created in onCreate; every observer here is tied to this
     * activity's lifecycle.
     */
    private void observeViewModels() {
        this.getCommonViewModel().getBitmapHolder().observe(this, bitmap -> this.shareBitmap(bitmap));
        this.observeCodeResults();
        // A true value from the select-mode LiveData reruns the current search; false is ignored.
        this.getUpdateViewModel().getSelectMode().observe(this, b -> this.onSearchTriggered(b));
        this.viewModel.getResultLiveData().observe(this, result -> this.onStickersLoaded(result));
        this.viewModel.getKeyLiveData().observe(this, this::showToast2);
        // When a sticker is used, the activity finishes with RESULT_OK (-1) and the sticker id in
        // the "id" extra.
        LiveDataBus.observe(EventNames.USE_STICKER, this, new EventObserver<Integer>() {
            public void onEvent(final Integer content) {
                TdUtils.trackEvent("Search_ClickSticker");
                final Intent intent = new Intent();
                intent.putExtra("id", content);
                SearchActivity.this.setResult(-1, intent);
                SearchActivity.this.showLoading(false);
                SearchActivity.this.finish();
            }
        });
    }

    /**
     * Code lookups arrive wrapped as events; a success is applied only if it was requested for the
     * current keyword and has docs, so answers to earlier keystrokes just hide the panel.
     */
    private void observeCodeResults() {
        this.getEcodeViewModel().getEDocListResult().observe(this, new EventObserver<ECodeViewModel.PackagedEDocList>() {
            @SuppressLint({ "StringFormatInvalid" })
            public void onEvent(final ECodeViewModel.PackagedEDocList packagedEDocList) {
                final Resource<ECodeList> eDocList = packagedEDocList.getEDocList();
                if (eDocList instanceof Resource.Success) {
                    final Resource.Success<ECodeList> success = (Resource.Success<ECodeList>) eDocList;
                    if (SearchActivity.this.keyword.equals(packagedEDocList.getFrom()) && success.getData().getDocs().size() > 0) {
                        // The title string is formatted with the first character of the keyword.
                        SearchActivity.this.binding.shareTitle.setText(SearchActivity.this.getString(R.string.TipEWordSearchFrom, new Object[] { SearchActivity.this.keyword.substring(0, 1) }));
                        final ECodeList eCodeList = success.getData();
                        SearchActivity.this.shareDocs = eCodeList.getDocs();
                        SearchActivity.this.setProgressVisible(true);
                        SearchActivity.this.showDocResults();
                    }
                    else {
                        SearchActivity.this.setProgressVisible(false);
                    }
                    SearchActivity.this.updateNoDataView();
                }
                else if (eDocList instanceof Resource.Error && ((Resource.Error)eDocList).getCode() == 1007) {
                    // An error with code 1007 opens the save dialog for the looked-up code
                    // instead; other errors are ignored.
                    SaveDocDialogFragment.Companion.showForCode(SearchActivity.this.getSupportFragmentManager(), packagedEDocList.getECode(), null, packagedEDocList.getFrom());
                }
            }
        });
    }

    /**
     * Reads the query and sends it out. Queries of three or more characters go to the code lookup,
     * and also to the sticker search when they carry the prefix; shorter ones clear earlier code
     * and sticker results. For example, "ab" clears and "abc" starts a lookup.
     */
    private void search2() {
        Log.d("SearchActivity", "search()");
        this.keyword = this.mEtSearch.getText().toString();
        if (this.keyword == null || this.keyword.length() <= 2) {
            if (this.shareDocs != null) {
                this.shareDocs.clear();
                this.binding.ecodeRecycler.removeAllViews();
                this.setProgressVisible(false);
            }
            if (this.stickers != null) {
                this.stickers.clear();
                this.binding.ecodeRecycler.removeAllViews();
                this.setProgressVisible(false);
            }
        } else {
            // A query starting with the sticker keyword also searches stickers
            if (this.keyword.startsWith(SearchActivity.stickerKeyword)) {
                // replace removes every occurrence of the prefix, not only the leading one, before
                // the sticker request.
                final String replace = this.keyword.replace(SearchActivity.stickerKeyword, "");
                this.viewModel.requestSync(replace);
            }
            this.getEcodeViewModel().detectECode(this.keyword, "2", true);
        }
        // Local search runs only while the local list is visible; after show all has hidden it,
        // typing updates only the code and sticker panel.
        if (this.actRecycleview.getVisibility() == 0) {
            this.searchResults.clear();
            // A query of only spaces counts as blank: the list background turns transparent (0),
            // and the method returns early without updating the no-data view.
            if (StringUtils.isBlank(this.keyword) || StringUtils.isBlank(this.keyword.replace(" ", ""))) {
                this.actRecycleview.setBackgroundColor(0);
                this.refreshResultList();
                return;
            } else {
                this.actRecycleview.setBackgroundColor(-1);
                // Captured so the callback can tell whether the user has typed more since the
                // request started.
                final String localKeyword = this.keyword;
                DocumentStore.getInstance().searchAsync(this.keyword, new DocumentStore.TaskCallback() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onFinish() {
                        // Ignore results of a query that is no longer current
                        if (localKeyword.equals(SearchActivity.this.keyword)) {
                            SearchActivity.this.searchResults.clear();
                            // Folders are added before documents, so the adapter lists them first.
                            SearchActivity.this.searchResults.addAll(DocumentStore.getInstance().getSearchFolder().getSubFolder());
                            SearchActivity.this.searchResults.addAll(DocumentStore.getInstance().getSearchFolder().getSubDoc());
                            SearchActivity.this.refreshResultList();
                        }
                    }
                });
            }
        }
        this.updateNoDataView();
    }

    /**
     * Rebuilds the local results adapter from searchResults on every call; with no results it only
     * hides the local section.
     */
    private void refreshResultList() {
        this.binding.ecodeRecycler.setLayoutManager(new LinearLayoutManager(this));

        if (this.searchResults.size() == 0) {
            this.binding.actRecyclerLayout.setVisibility(View.GONE);
        }
        else {
            this.binding.actRecyclerLayout.setVisibility(View.VISIBLE);
            this.actRecycleview.setLayoutManager(new LinearLayoutManager(this));
            // The insets are zero dp, so the divider spans the full width; old decorations are
            // cleared first so that repeated refreshes do not stack dividers.
            final int dpToPx = DisplayUtils.dpToPx(this, 0.0f);
            ViewExtensionsKt.clearItemDecorations(this.actRecycleview);
            ViewExtensionsKt.addNormalDividerWithDefaults(this.actRecycleview, dpToPx, dpToPx);
            final SearchResultAdapter searchResultAdapter = new SearchResultAdapter(this, this.searchResults);
            if (!TextUtils.isEmpty(this.keyword)) {
                searchResultAdapter.setKeyword(this.keyword);
            }
            this.updateNoDataView();
            if (this.actRecycleview.getVisibility() == 0 && this.binding.ecodeLayout.getVisibility() == 0) {
                this.binding.bottomSplit.setVisibility(View.VISIBLE);
            }
            else {
                this.binding.bottomSplit.setVisibility(View.GONE);
            }
            searchResultAdapter.setHighlightEnabled(true);
            searchResultAdapter.setListener(new SearchResultAdapter.SearchItemListener() {
                @Override
                public void onItemClick(int index, final Object o) {
                    if (o instanceof Folder) {
                        // The tracked label comes from ListExtensionsKt.countSameKindBefore over
                        // searchResults, the clicked item and its position.
                        TdUtils.trackEventWithLabel("Search_ClickFolderResult", String.valueOf(ListExtensionsKt.countSameKindBefore(searchResults, o, index)));
                        final Folder folder = (Folder) o;
                        final Intent intent = new Intent(SearchActivity.this, FolderActivity.class);
                        intent.putExtra(AppConstants.folderPathKey, folder.getFolderId());
                        intent.putExtra(AppConstants.folderNameKey, folder.getFolderName());
                        // Opened for a result with request code 564; onActivityResult adds nothing
                        // beyond the default handling.
                        SearchActivity.this.startActivityForResult(intent, 564);
                    }
                    else if (o instanceof Document) {
                        TdUtils.trackEventWithLabel("Search_ClickDocumentResult", String.valueOf(ListExtensionsKt.countSameKindBefore(searchResults, o, index)));
                        final Document document = (Document) o;
                        // A fast second tap is ignored, so only one document screen opens.
                        if (DoubleClickGuard.isFastDoubleClick()) {
                            return;
                        }
                        final Intent intent2 = new Intent(SearchActivity.this, DocumentListActivity.class);
                        intent2.putExtra(AppConstants.folderPathKey, document.getDocId());
                        intent2.putExtra(AppConstants.folderNameKey, document.getDocName());
                        // The keyword is read again from the box, so the opened document gets the
                        // text as it is now.
                        SearchActivity.this.keyword = SearchActivity.this.mEtSearch.getText().toString();
                        intent2.putExtra(AppConstants.searchKeyKey, SearchActivity.this.keyword);
                        SearchActivity.this.startActivity(intent2);
                    }
                }

                @Override
                public void onItemLongClick(int index, final Object o) {
                    KeyboardUtils.hideSoftInput(SearchActivity.this);
                    if (o instanceof Folder) {
                        SearchActivity.this.selectedFolder = (Folder)o;
                        SearchActivity.this.showFolderActionSheet(SearchActivity.this.selectedFolder);
                    }
                    else {
                        SearchActivity.this.selectedDocument = (Document)o;
                        SearchActivity.this.showDocumentActionSheet(SearchActivity.this.selectedDocument, "4");
                    }
                }
            });

            actRecycleview.setAdapter(searchResultAdapter);
        }
    }

    @OnClick({ R.id.tv_cancel })
    public void back() {
        this.finish();
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim);
    }

    protected void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
    }

    protected void onCreate(final Bundle bundle) {
        // Order matters: the layout is inflated and set before ButterKnife binds its views,
        // initSearchViews needs those views, and observeViewModels needs viewModel.
        super.onCreate(bundle);
        this.binding = ActSearchLayoutBinding.inflate(getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        this.viewModel = new ViewModelProvider(this, StickerSearchViewModel.Companion).get(StickerSearchViewModel.class);
        ButterKnife.bind(this);
        this.initSearchViews();
        this.observeViewModels();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Clears the search state held by the shared DocumentStore instance when the screen is
        // destroyed.
        DocumentStore.getInstance().clearSearchAsync();
    }

    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the screen leaves the foreground.
        KeyboardUtils.hideSoftInput(this.mEtSearch);
    }

    protected void onStart() {
        super.onStart();
    }

    @Override
    protected String getPageName() {
        return "Search";
    }
}
