/*
 * Shows the user's messages as a paged list, ten per request. initViews sets up the toolbar,
 * pull-to-refresh and a RecyclerView whose adapter reads msgList, then asks UserPresenter for page
 * 1. Later pages are requested when a scroll reaches the bottom or on refresh. Results arrive in
 * onMsgListResult, which replaces or appends items; failures arrive in onError, which undoes the
 * page step. page, isLoading and hasMore are shared by these paths so requests don't overlap and
 * paging stops after an empty page.
 */
package com.ralvivik.elfinbook.ui.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.CommonAdapter;
import com.ralvivik.elfinbook.data.SessionStore;
import com.ralvivik.elfinbook.utils.DateUtils;
import com.ralvivik.elfinbook.utils.JsonUtils;
import com.ralvivik.elfinbook.utils.StringUtils;
import com.ralvivik.elfinbook.ui.MsgDetailActivity;
import com.ralvivik.elfinbook.ui.User.Model.CodeModel;
import com.ralvivik.elfinbook.ui.User.Model.CountryBean;
import com.ralvivik.elfinbook.ui.User.Model.ImageTokenInfoModel;
import com.ralvivik.elfinbook.ui.User.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.User.Model.MsgListModel;
import com.ralvivik.elfinbook.ui.User.Model.NewVersion;
import com.ralvivik.elfinbook.ui.User.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.User.Model.ShareFileInfoModel;
import com.ralvivik.elfinbook.ui.User.Model.ShareToFriendTokenModel;
import com.ralvivik.elfinbook.ui.User.Model.UserCourseModel;
import com.ralvivik.elfinbook.ui.User.Model.UserModel;
import com.ralvivik.elfinbook.ui.User.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.User.presenter.UserPresenter;
import com.ralvivik.elfinbook.ui.WebActivity;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 消息界面
 */
public class MessageInfoActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener, CommonAdapter.ItemCallback, UserView {
    private UserPresenter msgPresenter;

    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.normal_toolbar_right_txt_btn)
    LinearLayout normalToolbarRightTxtBtn;
    @Bind(R.id.act_recycleview)
    RecyclerView actRecycleview;
    @Bind(R.id.list_swipe)
    SwipyRefreshLayout listSwipe;
    @Bind(R.id.no_data_view)
    ImageView noDataView;
    private CommonAdapter msgAdapter;
    /**
     * This same list instance is handed to the adapter, so clear and addAll below change what the
     * adapter shows.
     */
    private final ArrayList<MsgListModel> msgList = new ArrayList<>();
    /**
     * Page numbers start at 1. Page 1 means a fresh load that replaces the list.
     */
    private int page = 1;
    /**
     * Set true in loadMsgList and false when a result or error arrives. It blocks further
     * scroll-triggered requests while one is in flight.
     */
    private boolean isLoading = false;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message_info_layout);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Adapter and presenter must exist before loadMsgList runs, because its reply goes to
     * onMsgListResult, which uses msgAdapter.
     */
    private void initViews() {

        normalToolbarRightTxtBtn.setVisibility(View.INVISIBLE);
        normalToolbarLeft.setImageResource(R.drawable.mis_top_back);
        normalToolbarTitle.setText(getResString(R.string.menu_msg));

        listSwipe.setColorSchemeResources(R.color.colorPrimary);
        listSwipe.setOnRefreshListener(this);
        listSwipe.setDirection(SwipyRefreshLayoutDirection.TOP);

        //实例化适配器
        msgAdapter = new CommonAdapter<>(msgList, R.layout.message_info_list_item, this);
        actRecycleview.setLayoutManager(new LinearLayoutManager(this));
        actRecycleview.setAdapter(msgAdapter);

        msgPresenter = new UserPresenter(this);
        //加载数据
        loadMsgList();

        actRecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //说明是滑动到底部
                if (!isLoading && hasMore && isAtBottom(recyclerView)) {
                    showLoading();
                    // page is raised before loadMsgList because that method reads the field to
                    // choose which page to request.
                    page += 1;
                    loadMsgList();
                }

                // If there are no children, top stays 0, so pull-to-refresh remains enabled on an
                // empty list.
                int top = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    top = recyclerView.getChildAt(0).getTop();
                }
                // Pull-to-refresh is allowed only while the first visible row's top edge is not
                // above the list's top edge. A row scrolled partly off the top gives a negative
                // top and disables it.
                listSwipe.setEnabled(top >= 0);
            }
        });
    }

    //绑定item视图代码
    @Override
    public void bindItemViews(View itemView, SparseArray<View> views, CommonAdapter.ItemViewHolder holder) {
        View msgTitle = itemView.findViewById(R.id.msg_title);
        // Each row view is cached under its id in the holder's array, so fillItem gets it with
        // holder.getView instead of searching the item view.
        views.put(R.id.msg_title, msgTitle);

        View msgContent = itemView.findViewById(R.id.msg_content);
        views.put(R.id.msg_content, msgContent);

        View msgTime = itemView.findViewById(R.id.msg_time);
        views.put(R.id.msg_time, msgTime);


        itemView.setOnClickListener(holder);
    }

    //item数据填充代码
    @Override
    public void fillItem(CommonAdapter.ItemViewHolder holder, int pos) {
        TextView msgTitle = (TextView) holder.getView(R.id.msg_title);
        TextView msgContent = (TextView) holder.getView(R.id.msg_content);
        TextView msgTime = (TextView) holder.getView(R.id.msg_time);

        MsgListModel ent = msgList.get(pos);
        if (ent != null) {
            msgTitle.setText(ent.getTitle());
            msgContent.setText(ent.getContent());
            if (!StringUtils.isEmpty(ent.getTimestamp())) {
                // The stored timestamp is in seconds and is multiplied by 1000 to get
                // milliseconds. For example, "1500000000" becomes 1500000000000. When the
                // timestamp is empty, the time view's text is left unchanged.
                String d = DateUtils.formatTime(Long.valueOf(ent.getTimestamp()) * 1000);
                msgTime.setText(d);
            }
        }
    }

    //item点击事件
    @Override
    public void onItemClick(View v, View itemView, int position) {
        MsgListModel ent = msgList.get(position);
        if (ent != null) {
            // Types "1" and "6" open MsgDetailActivity with the whole message as the "msg_info"
            // extra. Types "2" to "5" open WebActivity. Any other type does nothing.
            switch (ent.getType()) {
                case "6":
                case "1":
                    Intent intent = new Intent(MessageInfoActivity.this, MsgDetailActivity.class);
                    intent.putExtra("msg_info", ent);
                    startActivity(intent);
                    break;

                case "3":
                case "4":
                case "2":
                case "5":
                    // A web-type message with no URL is ignored and no screen opens.
                    if (ent.getUrl() == null) {
                        break;
                    }
                    Intent intent2 = new Intent(MessageInfoActivity.this, WebActivity.class);
                    intent2.putExtra("web_title", ent.getTitle());
                    intent2.putExtra("web_url", ent.getUrl() + "");
                    startActivity(intent2);
                    break;
            }
        }
    }

    @Override
    public void onError(String msg) {
        hideLoading();
        isLoading = false;
        // The page step made before the request is undone, so the next attempt asks for the same
        // page again. For example, a scroll raises page to 3, the request fails, page returns to
        // 2, and the next scroll asks for 3 again. Page 1 is never lowered.
        if (page > 1) {
            page -= 1;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onLoginSuccess(String token) {

    }

    @Override
    public void onBindMessage(String msg) {

    }

    @Override
    public void onStartLoading() {

    }

    @Override
    public void onTokenMessage(String msg) {

    }

    @Override
    public void onCodeResult(CodeModel codeModel) {

    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public void onCodeFailed() {

    }

    @Override
    public void onCodeTimeout() {

    }

    @Override
    public void onErrorMessage(String msg) {

    }

    @Override
    public void onWxLoginResult(WxUserModel model) {

    }

    //课程回调
    @Override
    public void onCourseResult(UserCourseModel userCourseModel) {

    }

    //版本更新回调
    @Override
    public void onVersionResult(NewVersion newVersion) {

    }

    //加载消息列表的回调
    @Override
    public void onMsgListResult(ArrayList<MsgListModel> data) {
        hideLoading();
        isLoading = false;
        // An empty or null page stops scroll paging. Only a later non-empty result sets hasMore
        // back to true.
        hasMore = data != null && !data.isEmpty();
        // On a fresh load, old items are dropped before the new page is added. Later pages are
        // appended.
        if (page == 1) {
            msgList.clear();
        }
        // A later page that comes back empty leaves the list and adapter alone. For example, page
        // 3 with no items only sets hasMore to false.
        if (data != null && (data.size() >= 1 || page == 1)) {
            msgList.addAll(data);
            msgAdapter.e();
        }

        // This runs on every result, so the empty-state image follows the list size even when
        // nothing was added.
        updateEmptyView();
    }

    @Override
    public void onMsgResult(MsgListModel msg) {

    }

    @Override
    public void onCountryListResult(ArrayList<CountryBean> countryListModel) {

    }

    @Override
    public void onImageTokenResult(ImageTokenInfoModel tokenModel) {

    }

    @Override
    public void onShareMessage(String msg) {

    }

    @Override
    public void onShareTokenResult(ShareToFriendTokenModel tokenModel) {

    }

    @Override
    public void onShareFileResult(ShareFileInfoModel infoModel) {

    }

    @Override
    public void onIndexAdResult(IndexAdModel adModel) {

    }

    @Override
    public void onPayParamsResult(PayParamsModel payParamsModel) {

    }

    @Override
    public void onExtraMessage(String msg) {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The swipe spinner is stopped at once. It is not kept running until the request finishes.
        listSwipe.setRefreshing(false);
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // A top pull restarts from page 1, so onMsgListResult clears the list before adding
            // the reply.
            page = 1;
        } else {
            page++;
        }

        loadMsgList();
    }

    private void loadMsgList() {
        isLoading = true;
        // The user id is read from the JSON user record in the session store. When that record
        // can't be parsed into a UserModel, an empty id is sent instead.
        UserModel model = JsonUtils.fromJson(SessionStore.getInstance(this).getUser(), UserModel.class);
        if (model != null) {
            msgPresenter.loadMsgList(this, model.getID(), page, 10);
        } else {
            msgPresenter.loadMsgList(this, "", page, 10);
        }
    }


    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    protected boolean isAtBottom(RecyclerView recyclerView) {
        // The view is at its end when the visible extent plus the scroll offset reaches the total
        // range. For example, extent 800, offset 1200 and range 2000 gives true.
        return recyclerView != null && (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange());
    }

    private void updateEmptyView() {
        // The empty-state image is shown only when the list has no items and is removed from
        // layout otherwise.
        if (msgList.size() < 1) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }
}
