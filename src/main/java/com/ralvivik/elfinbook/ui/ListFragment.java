/*
 * Shows search matches as a list of either folders or documents, chosen once by the list_type
 * value that a reads. a binds the views and builds a CommonAdapter over folderItems or
 * documentItems. loadData later clears and refills that same list in place from queries on the
 * name field. setKeyword and z both rerun the query, bindItem draws each row with the first
 * keyword occurrence colored, and onItemClick opens the folder or document screen for the clicked
 * row.
 */
package com.ralvivik.elfinbook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvivik.ConstValues;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.CommonAdapter;
import com.ralvivik.elfinbook.model.Document;
import com.ralvivik.elfinbook.model.Folder;
import com.ralvivik.elfinbook.model.DocPage;
import com.ralvivik.elfinbook.utils.ImageLoader;
import com.ralvivik.elfinbook.utils.LogUtils;
import com.ralvivik.elfinbook.utils.StringUtils;
import com.ralvivik.elfinbook.ui.FileManage.DocumentListActivity;
import com.ralvivik.elfinbook.ui.FileManage.FloderActivity;
import com.ralvivik.elfinbook.ui.base.BaseFragment;

import io.realm.ad;
import io.realm.s;
import io.realm.w;

import java.util.ArrayList;

/**
 * 根据文字匹配的搜索结果列表 包含文件夹与文档
 */
public class ListFragment extends BaseFragment implements CommonAdapter.ItemCallback {

    @Bind(R.id.act_recycleview)
    RecyclerView actRecycleview;
    @Bind(R.id.no_data)
    View noData;
    @Bind(R.id.no_data_tips)
    TextView noDataTips;

    /**
     * loadData clears and refills these lists instead of reassigning them, since setupList hands
     * these exact lists to the adapter.
     */
    private ArrayList<Folder> folderItems = new ArrayList<>();
    private ArrayList<Document> documentItems = new ArrayList<>();

    private CommonAdapter adapter;
    private s realm;
    //1—文件夹，非1-文档
    private int listType;
    /**
     * Placeholder keyword used until setKeyword runs; z searches with whatever keyword is stored.
     */
    private String keyword = "---";

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_fragment_layout, container, false);
        ButterKnife.bind(this, view);

        readArguments();
        return view;
    }

    @Override
    public void z() {
        super.z();
        loadData(keyword);
    }

    /**
     * 加载该关键字匹配的数据
     */
    private void loadData(String keyword) {
        // The realm field is created once through s.n on the first load and reused on later loads.
        if (realm == null) {
            realm = s.n();
        }
        s realmInstance = realm;
        if (listType == 1) {
            folderItems.clear();
            realmInstance.b();
            ad<Folder> folders = realmInstance.b(Folder.class).b("name", keyword).a();
            realmInstance.c();
            for (Folder folder : folders) {
                folderItems.add(folder);
            }
            // noData is null before binding and after unbind in i, so the visibility update is
            // skipped then.
            if (noData != null) {
                if (folderItems.size() < 1) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                }
            }
        } else {
            documentItems.clear();
            realmInstance.b();
            ad<Document> documents = realmInstance.b(Document.class).b("name", keyword).a();
            realmInstance.c();

            realmInstance.b();
            ad<DocPage> docPages = realmInstance.b(DocPage.class).b("name", keyword).a();
            realmInstance.c();
            Document temp;
            for (Document document : documents) {
                documentItems.add(document);
            }

            // Documents whose pages match are appended after the name matches, and contains skips
            // any already listed. For example, if document A matches by name and also has a
            // matching page, and document B matches only through a page, the list is A then B.
            for (DocPage docPage : docPages) {
                temp = docPage.getDocument();
                if (!documentItems.contains(temp)) {
                    documentItems.add(temp);
                }
            }
            if (noData != null) {
                if (documentItems.size() < 1) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                }
            }
        }
        if (noDataTips != null) {
            noDataTips.setText(f(R.string.no_folder_tips));
        }
        // adapter must already exist, which holds once a has run readArguments and setupList.
        adapter.e();
    }

    /**
     * 获取传递参数
     */
    private void readArguments() {
        Bundle bundle = m();
        // listType fixes the adapter and row layout for the fragment's lifetime, so it must be
        // read before setupList.
        listType = bundle.getInt("list_type");
        setupList();
    }

    /**
     * 设置列表
     */
    private void setupList() {
        if (listType == 1) {
            adapter = new CommonAdapter<Folder>(folderItems, R.layout.item_move_folder, this);
        } else {
            adapter = new CommonAdapter<Document>(documentItems, R.layout.home_list_item_sub_normal, this);
        }
        // Rows are laid out in one vertical, non-reversed column.
        actRecycleview.setLayoutManager(new LinearLayoutManager(p(), OrientationHelper.VERTICAL, false));
        actRecycleview.setAdapter(adapter);
    }

    @Override
    public void bindItemViews(View itemView, SparseArray<View> refer, CommonAdapter.ItemViewHolder holder) {
        // Each child view is cached in refer under its own id, the same ids bindItem later passes
        // to holder.getView, and the holder is set as the whole row's click listener.
        if (listType == 1) {
            refer.put(R.id.move_folder_name, itemView.findViewById(R.id.move_folder_name));
            refer.put(R.id.move_folder_path, itemView.findViewById(R.id.move_folder_path));
        } else {
            refer.put(R.id.item_document_icon, itemView.findViewById(R.id.item_document_icon));
            refer.put(R.id.item_doc_share_info, itemView.findViewById(R.id.item_doc_share_info));
            refer.put(R.id.item_document_name, itemView.findViewById(R.id.item_document_name));
            refer.put(R.id.item_document_path, itemView.findViewById(R.id.item_document_path));
        }
        itemView.setOnClickListener(holder);
    }

    @Override
    public void bindItem(CommonAdapter.ItemViewHolder holder, int position) {
        if (listType == 1) {
            Folder temp = folderItems.get(position);
            if (temp != null) {
                String name = temp.getName();
                TextView tvName = (TextView) holder.getView(R.id.move_folder_name);
                //创建一个 SpannableStringBuilder对象
                SpannableStringBuilder s = new SpannableStringBuilder(name);
                //设置字体颜色
                ForegroundColorSpan foregroundColorSpan =
                        new ForegroundColorSpan(q().getColor(R.color.colorPrimary));
                // Only the first occurrence is colored, from b up to e exclusive; for the name
                // Work notes and the keyword notes, b is 5 and e is 10. A missing keyword gives b
                // of -1 and an empty keyword gives b equal to e, so both show plain text.
                int b = name.indexOf(keyword);
                int e = keyword.length() + b;
                LogUtils.log("-------", "start " + b + "end " + e);
                if (b < 0 || b >= e) {
                    tvName.setText(name);
                } else {
                    //  设置高亮样式一：字体颜色
                    s.setSpan(foregroundColorSpan,
                            b, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvName.setText(s);
                }
                TextView tvPath = (TextView) holder.getView(R.id.move_folder_path);
                // String.replace removes every occurrence of rootPath from the shown path.
                tvPath.setText(temp.getPath().replace(rootPath, ""));
            }
        } else {
            Document document = documentItems.get(position);
            if (document != null) {
                ImageView ivIcon = (ImageView) holder.getView(R.id.item_document_icon);
                TextView tvName = (TextView) holder.getView(R.id.item_document_name);
                TextView tvInfo = (TextView) holder.getView(R.id.item_doc_share_info);
                TextView tvPath = (TextView) holder.getView(R.id.item_document_path);
                tvInfo.setTextColor(q().getColor(R.color.text_gray_color));
                // The first page supplies the icon, and everything below runs only when that page
                // exists, so for a document with no pages this call sets none of the row's views.
                DocPage docPage = document.getPages().size() > 0 ? document.getPages().b(0) : null;
                if (docPage != null) {
                    String path = docPage.getImagePath();
                    if (!StringUtils.isEmpty(path)) {
                        // A path containing jpg is loaded as an image path; any other non-empty
                        // value is parsed as a decimal integer and passed to loadImageResource.
                        if (path.contains("jpg")) {
                            ImageLoader.loadImage(p(), path, ivIcon);
                        } else {
                            ImageLoader.loadImageResource(p(), Integer.valueOf(path).intValue(), ivIcon);
                        }
                    }
                    tvPath.setText(document.getPath().replace(rootPath, ""));
                    highlightKeyword(document.getName(), tvName);
                    tvName.setCompoundDrawables(null, null, null, null);
                    // buildSummary returns the content of the first page containing the keyword,
                    // or an empty string; when no page matches, the info line falls back to the
                    // first page's content without highlighting.
                    String desc = buildSummary(document, keyword);
                    if (!StringUtils.isEmpty(desc) && desc.contains(keyword)) {
                        highlightKeyword(desc, tvInfo);
                    } else if (document.getPages() != null && document.getPages().size() > 0) {
                        tvInfo.setText(document.getPages().b(0).getContent());
                    }
                }

            }
        }
    }

    @Override
    public void onItemClick(View targetView, View clickView, int position) {
        Intent intent;
        if (listType == 1) {
            //跳转文件夹
            intent = new Intent(p(), FloderActivity.class);
            // The folder's path goes under KEY_DOC_ID and its name under KEY_FOLDER_TYPE, together
            // with its folder path.
            intent.putExtra(ConstValues.KEY_DOC_ID, folderItems.get(position).getPath());
            intent.putExtra(ConstValues.KEY_FOLDER_PATH, folderItems.get(position).getFolderPath());
            intent.putExtra(ConstValues.KEY_FOLDER_TYPE, folderItems.get(position).getName());
            a(intent);
        } else {
            //跳转文档
            intent = new Intent(p(), DocumentListActivity.class);
            // Documents send their path and name under the same two keys.
            intent.putExtra(ConstValues.KEY_DOC_ID, documentItems.get(position).getPath());
            intent.putExtra(ConstValues.KEY_FOLDER_TYPE, documentItems.get(position).getName());
            a(intent);
        }

    }

    @Override
    public void i() {
        super.i();
        ButterKnife.unbind(this);
    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Stores the keyword for later z calls and for bindItem's highlighting, then reloads at
        // once.
        loadData(keyword);
    }

    private void highlightKeyword(String content, TextView v) {
        if (!StringUtils.isEmpty(content)) {
            //创建一个 SpannableStringBuilder对象
            SpannableStringBuilder s = new SpannableStringBuilder(content);
            //设置字体颜色
            ForegroundColorSpan foregroundColorSpan =
                    new ForegroundColorSpan(q().getColor(R.color.colorPrimary));
            // Same range rule as in bindItem: only the first occurrence is colored, and a missing
            // or empty keyword leaves plain text; empty content leaves v untouched.
            int b = content.indexOf(keyword);
            int e = keyword.length() + b;
            if (b < 0 || b >= e) {
                v.setText(content);
            } else {
                //  设置高亮样式一：字体颜色
                s.setSpan(foregroundColorSpan,
                        b, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                v.setText(s);
            }
        }
    }


    /**
     * 根据文档内容优先显示匹配关键词的文字
     */
    private String buildSummary(Document document, String keyword) {
        w<DocPage> pages;
        StringBuilder summary = new StringBuilder();
        if (document == null) {
            return summary.toString();
        }
        pages = document.getPages();
        if (pages != null) {
            // The loop stops at the first page whose content contains the keyword and appends only
            // that page, so the summary never comes from several pages.
            for (int i = 0; i < pages.size(); i++) {
                DocPage page = pages.b(i);
                if (page != null) {
                    if (page.getContent().contains(keyword)) {
                        summary.append(page.getContent());
                        break;
                    } else if (summary.length() > 12) {
                        break;
                    }
                }
            }
        }
        return summary.toString();
    }
}
