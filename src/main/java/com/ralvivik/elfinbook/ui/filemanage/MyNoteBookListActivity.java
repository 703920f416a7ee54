/*
 * Shows the user's notebooks in a list and returns the one tapped to the calling screen. onCreate
 * attaches an empty adapter over the notebooks list, then a background thread fetches the
 * notebooks and adds them to that list on the UI thread. The adapter calls back into this activity
 * to set up and fill each row. A tap puts the chosen Notebook in the result and closes the screen.
 */
package com.ralvivik.elfinbook.ui.FileManage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evernote.client.android.EvernoteSession;
import com.evernote.edam.type.Notebook;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.CommonAdapter;
import com.ralvivik.elfinbook.utils.LogUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyNoteBookListActivity extends BaseActivity implements CommonAdapter.ItemCallback {
    /**
     * The caller reads the pick by matching resultCode, not RESULT_OK, and taking the Notebook
     * stored under noteBookChoiceKey.
     */
    public static int requestCode = 850;
    public static int resultCode = 1347;
    public static String noteBookChoiceKey = "data_notebook_choice";
    @Bind(R.id.act_recycleview)
    RecyclerView actRecycleview;
    private CommonAdapter adapter;
    /**
     * Final because the adapter keeps this exact list, so later additions must go into it rather
     * than replace it.
     */
    private final ArrayList<Notebook> notebooks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_notebook_list);
        ButterKnife.bind(this);
        initList();
    }

    private void initList () {
        // The adapter is attached while the list is empty, so no rows show until the fetch
        // returns.
        notebooks.clear();
        adapter = new CommonAdapter<>(notebooks, R.layout.item_notebook_list, this);
        actRecycleview.setLayoutManager(new LinearLayoutManager(this));
        actRecycleview.setAdapter(adapter);
        adapter.notifyDataChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This local list shadows the field, so the UI-thread code names the field as
                    // MyNoteBookListActivity.this.notebooks.
                    final List<Notebook> notebooks = (EvernoteSession.a().c().b().a());
                    // The shared list is filled on the UI thread, and the adapter is told about
                    // the change there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyNoteBookListActivity.this.notebooks.addAll(notebooks);
                            adapter.notifyDataChanged();
                        }
                    });
                    for (Notebook notebook : notebooks){
                        LogUtils.log("---",notebook.getName()+"");
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    LogUtils.log("----",exception.toString());
                }
            }
        }).start();
    }

    @Override
    public void onInitItemViews(View itemView, SparseArray<View> views, CommonAdapter.ItemViewHolder holder) {
        // The name view is cached by id in the holder's map so onBindItem can get it without
        // another lookup. The holder itself becomes the row's click listener.
        views.put(R.id.notebook_name,itemView.findViewById(R.id.notebook_name));
        itemView.setOnClickListener(holder);
    }

    @Override
    public void onBindItem(CommonAdapter.ItemViewHolder holder, int position) {
        TextView notebookName = (TextView)holder.getView(R.id.notebook_name);
        Notebook notebook = notebooks.get(position);
        if (notebook != null) {
            // String.valueOf shows a null name as the text "null" instead of throwing.
            notebookName.setText(String.valueOf(notebook.getName()));
        }
    }

    @Override
    public void onItemClick(View parent, View itemView, int position) {
        Intent intent = new Intent();
        // The extra is read from the field list by the same position the adapter displayed.
        intent.putExtra(noteBookChoiceKey,notebooks.get(position));
        setResult(resultCode,intent);
        finish();
    }
}
