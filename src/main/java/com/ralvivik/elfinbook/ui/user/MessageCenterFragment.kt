/*
 * Shows a paged list of messages inside a pull-to-refresh layout, with a top bar holding a back
 * button and a read-all button. The fragment's view model drives the screen. observeData turns
 * each listStatus change into refresh and load-more calls on the layout, and feeds the message
 * LiveData into the Epoxy controller. On every build the controller puts an optional notification
 * notice and an optional empty view ahead of the paged items. invalidate then re-derives the
 * read-all button from the current state and list. refreshLayout and loadMoreView are set in
 * onCreateView, and cleanButton is set when the toolbar callback runs addTopBar.
 */
package com.ralvivik.elfinbook.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging.PagedListEpoxyController
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.dylanc.loadinghelper.LoadingHelper
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.FragmentMessageCenterBinding
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.extensions.handleRequestError
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.SystemUtils
import com.ralvivik.elfinbook.ui.base.BasePagingMviFragment
import com.ralvivik.elfinbook.ui.user.repository.MessageInfo
import com.ralvivik.elfinbook.ui.user.view.FullScreenMessageViewModel
import com.ralvivik.elfinbook.ui.user.view.LoadMoreBottomView
import com.ralvivik.elfinbook.ui.user.view.MessageModelBuilder
import com.ralvivik.elfinbook.ui.user.view.NoticeModelBuilder
import com.ralvivik.elfinbook.ui.user.view.entity.TextStyle
import com.ralvivik.elfinbook.ui.user.viewmodel.LoadState
import com.ralvivik.elfinbook.ui.user.viewmodel.MessageCenterState
import com.ralvivik.elfinbook.ui.user.viewmodel.MessageCenterViewModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class MessageCenterFragment : BasePagingMviFragment<MessageInfo>() {

    private val viewModel: MessageCenterViewModel by fragmentViewModel()

    private lateinit var refreshLayout: TwinklingRefreshLayout
    private lateinit var loadMoreView: LoadMoreBottomView
    private lateinit var cleanButton: Button

    /**
     * The model is written to a local var from inside the withState block, and null is returned
     * when no empty view is wanted. A view is produced only when the status is past Idle and there
     * are no paged item models.
     */
    private fun generateEmptyModelIfNeed(models: List<EpoxyModel<*>>): EpoxyModel<*>? {
        // 额外添加其他Model
        var emptyModel: EpoxyModel<*>? = null
        withState(viewModel) {
            // Idle 状态不生成 EmptyView
            if (it.listStatus is LoadState.Idle) {
                // While the status is Idle, no empty view is added, even if models is empty.
                return@withState
            }

            if (models.isEmpty()) {
                emptyModel = FullScreenMessageViewModel().apply {
                    setTitle("Empty View")
                    setTitleTextStyle(
                        TextStyle(
                            textColor = R.color.color_666666,
                            textSize = 14F
                        )
                    )
                    setTitleRes(R.string.NothingHere)
                }
            }
        }
        return emptyModel
    }

    /**
     * Returns a notice model only while showOpenNotifyNotice is true. The settings action and the
     * close action both call closeNotice, so the notice is cleared either way.
     */
    private fun generateNoticeModelIfNeed(): EpoxyModel<*>? {
        // 额外添加其他Model
        var noticeModel: EpoxyModel<*>? = null
        withState(viewModel) {
            if (it.showOpenNotifyNotice) {
                noticeModel = NoticeModelBuilder().apply {
                    setDescription("Open Notify Notice")
                    notice(getString(R.string.TipNotificationPremission) + ">")
                    action { _ ->
                        SystemUtils.openNotificationSettings(requireContext())
                        viewModel.closeNotice()
                    }
                    closeAction {
                        viewModel.closeNotice()
                    }
                }
            }
        }
        return noticeModel
    }

    override fun createController(): PagedListEpoxyController<MessageInfo> {
        val epoxy = object : PagedListEpoxyController<MessageInfo>() {

            // The final order is notice, then empty view, then paged items. With the notice on and
            // zero items the list is [notice, empty]. With the notice off and three items it is
            // just the three item models.
            override fun addModels(models: List<EpoxyModel<*>>) {
                val topList = ArrayList<EpoxyModel<*>>()
                generateNoticeModelIfNeed()?.let {
                    topList.add(it)
                }
                generateEmptyModelIfNeed(models)?.let {
                    topList.add(it)
                }
                topList.addAll(models)
                super.addModels(topList)
            }

            override fun buildItemModel(currentPosition: Int, info: MessageInfo?): EpoxyModel<*> {
                return MessageModelBuilder().apply {
                    setDescription("Message_$currentPosition")
                    messageInfo = info!!
                    // On click, the item is re-read from the current LiveData list at this
                    // position rather than taken from info. The click does nothing if the item,
                    // its message or both URLs are missing.
                    rowListener = View.OnClickListener {
                        Logger.d("onMessage Clicked")
                        val item = viewModel.getMessageList().value?.get(currentPosition) ?: return@OnClickListener
                        val message = item.message ?: return@OnClickListener
                        // appUrl takes precedence, and url is used only when appUrl is null.
                        val url = message.appUrl ?: message.url
                        if (url != null) {
                            // The message is marked read only when it was unread, and this happens
                            // before routing to the URL.
                            if (!item.isRead) {
                                viewModel.readMessage(message)
                            }
                            Injector.provideRouter().route(requireContext(), url)
                        }
                    }
                }
            }
        }
        return epoxy
    }

    private fun initLoadHelper(view: View) {
        LoadingHelper(view).setDecorAdapter(ToolbarAdapter { toolbar ->
            addTopBar(toolbar)
        })
    }

    private fun initRefreshLayout(refreshLayout: TwinklingRefreshLayout) {
        this.refreshLayout = refreshLayout
        // The callback acts only when the bottom view is in state 2, the state observeData sets
        // after a load-more error. It moves the view to state 1 and calls runPendingAction to
        // retry.
        loadMoreView = LoadMoreBottomView(requireContext()) { view, state ->
            if (state == 2) {
                view.updateState(1)
                viewModel.runPendingAction()
            }
        }
        refreshLayout.setBottomView(loadMoreView)
        // Pulling up never starts load more. observeData starts it only when the status becomes
        // Stopped.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setEnableOverScroll(true)

        val headerView = ProgressLayout(requireContext())
        headerView.setColorSchemeColors(requireContext().getColorCompat(R.color.colorPrimary))

        refreshLayout.setHeaderView(headerView)
        refreshLayout.setOnRefreshListener(
            object : RefreshListenerAdapter() {
                override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                    super.onRefresh(refreshLayout)
                    viewModel.completePendingAction()
                }
            }
        )
        // Called once during setup, the same call a pull-to-refresh makes, so the first load
        // begins without a gesture.
        viewModel.completePendingAction()
    }

    private fun addTopBar(topBar: QMUITopBarLayout) {
        topBar.setTitle(R.string.Message)
            .paint
            .isFakeBoldText = true

        val backButton = topBar.addLeftTextButton(R.string.Back, R.id.normal_toolbar_left)
        backButton.setDebouncedClickListener {
            // Back finishes the host activity if it is still attached.
            activity?.finish()
        }

        // Created without a word; refreshCleanState sets or clears it once a list status exists.
        cleanButton = topBar.addRightTextButton("", R.id.normal_toolbar_right)
        cleanButton.setDebouncedClickListener {
            // Marks every message read through the view model. refreshCleanState later disables
            // the button once no unread message remains.
            viewModel.readAll()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentMessageCenterBinding.inflate(inflater, container, false)
        // The binding root is handed over as the TwinklingRefreshLayout, so the layout's root must
        // be that type.
        initRefreshLayout(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initLoadHelper(view)
        super.onViewCreated(view, savedInstanceState)
        applyStatusBarStyle()
        observeData()
    }

    private fun observeData() {
        // selectSubscribe runs this block only when listStatus changes. Stopped starts the
        // load-more animation and turns refresh off, and Finished ends it and turns refresh back
        // on, so a refresh cannot start during load more.
        viewModel.selectSubscribe(viewLifecycleOwner, MessageCenterState::listStatus) {
            when (it) {
                is LoadState.Completed -> {
                    refreshLayout.finishRefreshing()
                }
                is LoadState.Stopped -> {
                    refreshLayout.startLoadMore()
                    refreshLayout.setEnableRefresh(false)
                }
                is LoadState.Finished -> {
                    refreshLayout.finishLoadmore()
                    refreshLayout.setEnableRefresh(true)
                }
                is LoadState.LoadMoreError -> {
                    // After the error is shown, the bottom view goes to state 2, so tapping it
                    // retries through the callback set in initRefreshLayout.
                    handleRequestError(it.error)
                    loadMoreView.updateState(2)
                }
                is LoadState.Refreshing -> {
                    refreshLayout.finishRefreshing()
                }
                is LoadState.InitializeError -> {
                    refreshLayout.finishRefreshing()
                    handleRequestError(it.error)
                }
                else -> Unit
            }
        }
        viewModel.getMessageList().observe(viewLifecycleOwner) {
            // Each new paged list replaces the controller's list, which rebuilds models through
            // addModels, so the notice and empty view are re-evaluated as well.
            epoxyController.submitList(it)
        }
    }

    private fun refreshCleanState() {
        withState(viewModel) {
            // In Idle the button keeps the empty text it was created with.
            if (it.listStatus is LoadState.Idle) {
                return@withState
            }
            val list = viewModel.getMessageList().value
            if (list.isNullOrEmpty()) {
                // With no list or an empty list, the button shows no text and is disabled.
                cleanButton.text = null
                cleanButton.isEnabled = false
            } else {
                // The word shows whenever the list has items, but the button is only enabled while
                // at least one message is unread.
                val hasUnReadMessage = list.any { !it.isRead }
                cleanButton.setText(R.string.message_read_all)
                cleanButton.isEnabled = hasUnReadMessage
            }
        }
    }

    override fun invalidate() {
        // The state-driven rebuild runs first. The read-all button is then updated from the same
        // state and the latest list value.
        super.invalidate()
        refreshCleanState()
    }
}
