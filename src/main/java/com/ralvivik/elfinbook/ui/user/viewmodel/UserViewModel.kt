/*
 * Mirrors the shared user from SimpleUserManager into MvRx state, runs an avatar change through
 * the avatarAsync field and exposes LiveData for a password reset request. An avatar change starts
 * in alertAvatar, which checks the path, prepares the file, stores its path in Loading and asks
 * UserPresenter for an upload token. The answer arrives on AccountUserViewAdapter, which reads the
 * path back from state and uploads it with FileUploader. On success it asks the presenter to
 * refresh user info, and onNameChecked puts the returned avatar URL into Success. The observer
 * added in init must be removed in onCleared.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.data.PreferManager
import com.ralvivik.elfinbook.extensions.addDataSource
import com.ralvivik.elfinbook.extensions.addErrorSource
import com.ralvivik.elfinbook.extensions.addLoadingSource
import com.ralvivik.elfinbook.extensions.existsWithAppContext
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.extensions.isAppFlagEnabled
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.Md5Utils
import com.ralvivik.elfinbook.tools.GsonUtils
import com.ralvivik.elfinbook.tools.ImageUtils
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.base.data.ErrorMsg
import com.ralvivik.elfinbook.ui.user.EmptyApiCallback
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel
import com.ralvivik.elfinbook.ui.user.Model.UserModel
import com.ralvivik.elfinbook.ui.user.Presenter.FileUploader
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter
import com.ralvivik.elfinbook.ui.user.repository.IUserRepository
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements Observer<UserModel> itself so it can be registered with observeForever; state's
 * isOnline is kept equal to whether the latest user has a non-empty access token.
 */
class UserViewModel(initialState: UserState) : BaseViewModel<UserState>(initialState), Observer<UserModel> {
    /**
     * Serves as both the MvRx factory and a plain ViewModelProvider.Factory; both create paths
     * ignore any incoming state and build UserState from the manager's current user.
     */
    companion object : MvRxViewModelFactory<UserViewModel, UserState>, ViewModelProvider.Factory {
        override fun initialState(viewModelContext: ViewModelContext): UserState? {
            return super.initialState(viewModelContext)
        }

        /**
         * Any class not assignable from UserViewModel is rejected with IllegalStateException
         * instead of being cast.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(UserViewModel::class.java)) {
                val userManager = SimpleUserManager.getOrCreate(appContext)
                return UserViewModel(
                    UserState(
                        user = userManager.getCurrentUser(),
                        isOnline = !userManager.isAnonymous()
                    )
                ) as T
            } else {
                throw IllegalStateException("Invalid View Model class :${modelClass}")
            }
        }

        override fun create(viewModelContext: ViewModelContext, state: UserState): UserViewModel? {
            val userManager = SimpleUserManager.getOrCreate(appContext)
            // The rebuilt state, not the state argument, is what the default MvRx creation
            // receives.
            return super<MvRxViewModelFactory>.create(
                viewModelContext,
                UserState(
                    user = userManager.getCurrentUser(),
                    isOnline = !userManager.isAnonymous()
                )
            )
        }
    }

    /**
     * These three mediators are fed only by cancelRequest, which attaches each repository response
     * as a source.
     */
    private val mutableResult = MediatorLiveData<Event<Boolean>>()
    val result: LiveData<Event<Boolean>> = mutableResult
    private val mutableLoading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading
    private val mutableError = MediatorLiveData<ErrorMsg>()
    val error: LiveData<ErrorMsg> = mutableError

    private val mAccountPresenter: FileUploader by lazy {
        FileUploader()
    }

    // The presenter holds its view only weakly: the view model keeps it, or it is collected and the
    // upload token's answer is dropped.
    private val accountUserView = AccountUserViewAdapter()

    /**
     * The presenter reports token and user info answers to accountUserView's callbacks.
     */
    private val mUserPresenter: UserPresenter by lazy {
        UserPresenter(accountUserView)
    }

    init {
        // observeForever has no lifecycle owner, so without the removal in onCleared the manager's
        // LiveData would keep this view model referenced.
        SimpleUserManager.getOrCreate(appContext).getUserLiveData().observeForever(this)
    }

    override fun onCleared() {
        super.onCleared()
        SimpleUserManager.getOrCreate(appContext).getUserLiveData().removeObserver(this)
    }

    /**
     * A null or empty token marks the user offline, e.g. after logout, and alertAvatar then does
     * nothing.
     */
    override fun onChanged(user: UserModel) {
        setState {
            Logger.info("UserInfo", "user online: ${!user.accessToken.isNullOrEmpty()}")
            copy(user, isOnline = !user.accessToken.isNullOrEmpty())
        }
    }

    fun logout() {
        // GlobalScope keeps the logout running after onCleared cancels viewModelScope.
        GlobalScope.launch(Dispatchers.Main) {
            IUserRepository.getOrCreate().logout()
        }
    }

    fun refreshUserInfo() {
        viewModelScope.launch {
            // The result and any exception are discarded here.
            kotlin.runCatching { IUserRepository.getOrCreate().getUserInfo2() }
        }
    }

    fun alertAvatar(imagePath: String) {
        withState {
            // Offline users are ignored silently; avatarAsync is left unchanged.
            if (!it.isOnline) return@withState
            if (imagePath.isEmptyPath()) {
                setState {
                    copy(avatarAsync = Fail(AppException.fromCause("Avatar image path was empty or blank")))
                }
                return@withState
            }
            // Loading() first holds no path; the second Loading carries the prepared path, which
            // onFileTokenLoaded later reads back with avatarAsync().
            setState { copy(avatarAsync = Loading()) }

            val copyResult = kotlin.runCatching {
                prepareAvatarPath(imagePath)
            }
            // Exactly one of this branch and the exceptionOrNull branch runs, so state ends as
            // Loading(path) or Fail.
            if (copyResult.isSuccess) {
                val copiedFilePath = copyResult.getOrThrow()
                setState { copy(avatarAsync = Loading(copiedFilePath)) }
                mUserPresenter.fetchUploadToken(
                    Injector.provideAppContext(),
                    it.user.accessToken,
                    "avatar"
                )
            }
            copyResult.exceptionOrNull()?.run {
                setState { copy(avatarAsync = Fail(AppException.fromCause("Avatar image copied failed", this@run))) }
            }
        }
    }

    /**
     * Throws on a missing file or failed compression; alertAvatar's runCatching turns both into
     * Fail. E.g. an 800 KB file keeps its original path, while a 3 MB file is decoded, compressed
     * and written under imageDir with the same name, replacing any file already there.
     */
    private fun prepareAvatarPath(imagePath: String): String {
        val imageFile = File(imagePath)
        if (!imageFile.existsWithAppContext()) throw IllegalStateException("Avatar file not exists")
        // Files up to 1 MB are used as they are; larger ones are compressed into the image directory.
        if (imageFile.length() <= 1048576L) {
            return imagePath
        }
        val file = File(AppConstants.imageDir, imageFile.name)
        com.blankj.utilcode.util.FileUtils.createOrExistsDir(AppConstants.imageDir)
        val writeContent = ImageUtils.compressToMaxSize(com.blankj.utilcode.util.ImageUtils.getBitmap(imagePath), 1024)
            ?: throw IllegalStateException("Can not compress avatar.It length is:${imageFile.length()}")
        FileOutputStream(file).use { outputStream ->
            outputStream.write(writeContent)
            outputStream.flush()
        }
        return file.absolutePath
    }


    /**
     * Sends resetPassword with the MD5 hash of the password, never the plain text.
     */
    fun cancelRequest(username: String, password: String, applyId: Int) {
        if (!isAppFlagEnabled()) {
            mutableError.postValue(ErrorMsg.NETWORK_UNAVAILABLE)
            return
        }
        // Bad input is only logged: no LiveData is updated. applyId 0 is accepted; negatives are
        // rejected.
        if (password.isEmptyPath() || username.isEmptyPath() || applyId < 0) {
            // Logs whether a password was given, not the password.
            Logger.error("UserViewModel", "Invalid params:\nuname:$username,has password:${!password.isEmptyPath()},applyId:$applyId")
            return
        }

        val md5Psd = com.ralvivik.elfinbook.tools.Md5Utils.md5(password)
        viewModelScope.launch {
            IUserRepository.getOrCreate().resetPassword(username, md5Psd, applyId)
                .also {
                    // The response drives result, loading and error through the project's
                    // extension helpers.
                    mutableResult.addDataSource(it)
                    mutableLoading.addLoadingSource(it)
                    mutableError.addErrorSource(it)
                }
        }
    }

    /**
     * Receives the presenter's answers and turns them into avatarAsync states.
     */
    inner class AccountUserViewAdapter : EmptyApiCallback() {

        override fun onNameChecked(userInfo: String?) {
            // The raw string is stored even when null, before parsing.
            PreferManager.getInstance(appContext).setUserInfo(userInfo)
            userInfo?.run {
                val userModel = GsonUtils.parseObject(userInfo, UserModel::class.java)
                // If parsing yields null, avatarAsync keeps its current value.
                userModel ?: return
                setState { copy(avatarAsync = Success(userModel.headimg_url)) }
            }
        }

        /**
         * A null token model leads to the Fail at the end of this method.
         */
        override fun onFileTokenLoaded(model: FileTokenInfoModel?) {
            super.onFileTokenLoaded(model)
            Logger.log("begin upload avatar.")
            model?.run {
                withState {
                    // With no path held in state, the avatar state is reset to Uninitialized and
                    // no upload starts.
                    val avatarPath = it.avatarAsync() ?: run {
                        setState { copy(avatarAsync = Uninitialized) }
                        return@withState
                    }
                    mAccountPresenter.upload(
                        model.uploadToken,
                        model.key,
                        avatarPath,
                        object : FileUploader.UploadListener {
                            override fun onFailure() {
                                setState {
                                    copy(avatarAsync = Fail(AppException.fromCause("Upload avatar failed.")))
                                }
                            }

                            // The upload key is not used; user info is refreshed only if the user
                            // is still online when the upload ends.
                            override fun onSuccess(key: String) {
                                withState { state ->
                                    if (state.isOnline)
                                        mUserPresenter.refreshUserInfo()

                                }
                            }
                        })
                }
            } ?: run {
                setState { copy(avatarAsync = Fail(AppException.fromCause("Generate avatar file info failed."))) }
            }
        }

        /**
         * Every presenter error becomes Fail with a fixed code and the given message.
         */
        override fun onError(message: String?) {
            setState {
                copy(
                    avatarAsync = Fail(
                        AppException(
                            Integer.parseInt("1000"),
                            message
                        )
                    )
                )
            }
        }
    }
}
