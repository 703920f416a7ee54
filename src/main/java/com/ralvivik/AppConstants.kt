package com.ralvivik

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.io.File

/**
 * App-wide constants: the backend and web base URLs, intent and preference keys, the app's
 * folders, and a few process-wide flags that screens share.
 *
 * The base URLs come from a setting, so a run can point at any server: the system property
 * [API_BASE_PROPERTY] (or the environment variable [API_BASE_ENV]) for the API, and
 * [WEB_BASE_PROPERTY] (or [WEB_BASE_ENV]) for the web pages. Without a setting both point at this
 * machine ([DEFAULT_BASE]).
 */
object AppConstants {

    const val API_BASE_PROPERTY = "elfinbook.api.base"
    const val API_BASE_ENV = "ELFINBOOK_API_BASE"
    const val WEB_BASE_PROPERTY = "elfinbook.web.base"
    const val WEB_BASE_ENV = "ELFINBOOK_WEB_BASE"
    const val DEFAULT_BASE = "http://127.0.0.1:8990"

    private fun setting(property: String, env: String, fallback: String): String {
        val value = System.getProperty(property) ?: System.getenv(env) ?: fallback
        return value.trimEnd('/')
    }

    /** API base without a trailing slash, e.g. "http://127.0.0.1:8990". */
    @JvmField
    val apiBaseUrl: String = setting(API_BASE_PROPERTY, API_BASE_ENV, DEFAULT_BASE)

    /** Web pages base; without its own setting it follows the API base. */
    @JvmField
    val webAppUrl: String = setting(WEB_BASE_PROPERTY, WEB_BASE_ENV, apiBaseUrl)

    /** Retrofit's base URL must end with a slash. */
    @JvmField
    val RELEASE_URL: String = "$apiBaseUrl/"

    @JvmField
    val USER_PROTOCOL_URL: String = "$webAppUrl/help?key=term_user"

    /** Hosts the HTTPS hostname verifier accepts: those of the two base URLs. */
    @JvmField
    val HOST_NAME_LIST: List<String> =
        listOfNotNull(Uri.parse(apiBaseUrl).host, Uri.parse(webAppUrl).host).distinct()

    /** Image hosts met at run time, which Glide's client trusts. */
    @JvmField
    val trustedHosts: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet())

    // Sign-in, share and payment platforms: no keys.
    const val WECHAT_APP_ID = ""
    const val WX_APP_SECRET = ""
    const val QQ_APP_ID = ""
    const val QQ_APP_KEY = ""
    const val SINA_APP_KEY = ""
    const val SINA_APP_SECRET = ""

    // Databases. setDbName switches the document database (one per account); ElfinSqliteHelper
    // opens a new helper when dbNameChanged is set.
    @JvmField
    var dbName: String = "ElfinBook.db"

    @JvmField
    var dbNameChanged: Boolean = false

    const val dictDbName = "star_dict.db"

    @JvmStatic
    fun setDbName(name: String?) {
        if (name.isNullOrEmpty() || name == dbName) return
        dbName = name
        dbNameChanged = true
    }

    // Cache lifetimes.
    const val oneHourInSeconds = 60 * 60
    const val oneDayInSeconds = 24 * oneHourInSeconds
    const val oneDayInMillis = oneDayInSeconds * 1000L

    // Images.
    @JvmField
    val BITMAP_CONFIG: Bitmap.Config = Bitmap.Config.ARGB_8888
    const val maxImageWidth = 2480
    const val maxImageHeight = 3508
    const val BORDER_IMAGE_WIDTH = 480f
    const val BORDER_IMAGE_HEIGHT = 640f
    const val MAX_BORDER_WIDTH = 480f
    const val MAX_BORDER_HEIGHT = 640f
    const val TARGET_WIDTH = 2480f
    const val TARGET_HEIGHT = 3508f

    // Move page: what is moved, and in which mode.
    const val MOVE_TYPE_FOLDER = 1
    const val MOVE_TYPE_DOCUMENT = 2
    const val MOVE_TYPE_PAPER = 3
    const val MODE_MOVE = 1
    const val MOVE_MODE_LOCKED_DOCS = 2
    const val MOVE_MODE_LOCKED_DOCS_ALT = 3
    const val TYPE_DOC = 2

    // Intent and bundle keys.
    const val EXTRA_MOVE_TYPE = "move_type"
    const val EXTRA_MOVE_MODE = "move_mode"
    const val EXTRA_SELECTED_PATHS = "selected_paths"
    const val desPathKey = "des_path"
    const val folderPathKey = "folder_path"
    const val folderNameKey = "folder_name"
    const val folderLevelKey = "folder_level"
    const val parentIdKey = "parent_id"
    const val docPagerIndexKey = "doc_pager_index"
    const val searchKeyKey = "search_key"
    const val turnModeKey = "turn_mode"
    const val stringExtraKey = "string_extra"
    const val glideSignatureKey = "glide_signature"
    const val flagG = "expand_ocr_lang"
    const val EXTRA_DOC_ID = "extra_doc_id"
    const val EXTRA_DOC_NAME = "extra_doc_name"
    const val EXTRA_DOC_PATH = "extra_doc_path"
    const val EXTRA_FILE_ID = "extra_file_id"
    const val EXTRA_FILE_NAME = "extra_file_name"
    const val EXTRA_FOLDER_PATH = "extra_folder_path"
    const val EXTRA_IMAGE_URI = "extra_image_uri"
    const val EXTRA_KEY = "extra_key"
    const val EXTRA_LEVEL = "extra_level"
    const val EXTRA_NAME = "extra_name"
    const val EXTRA_PAPER_ID = "extra_paper_id"
    const val EXTRA_PARENT_NAME = "extra_parent_name"
    const val EXTRA_PATH = "extra_path"
    const val EXTRA_PDF_PATH = "extra_pdf_path"
    const val EXTRA_SAVE_PATH = "extra_save_path"
    const val EXTRA_TYPE = "extra_type"
    const val KEY_FOLDER_TYPE = "key_folder_type"
    const val KEY_FORWARD_STRING = "key_forward_string"
    const val KEY_IS_INSERT = "key_is_insert"
    const val KEY_NAME = "key_name"
    const val KEY_NO_RETURN_TO_TAKE_PHOTO = "key_no_return_to_take_photo"
    const val KEY_PARENT_PATH = "key_parent_path"
    const val KEY_PATH = "key_path"
    const val KEY_POSITION = "key_position"

    // Preference keys (the "config" preferences that AppConfig also uses).
    const val KEY_ROOT_PATH = "root_path"
    const val CONFIG_KEY = "config_key"
    const val PREF_CURRENT_FOLDER = "current_folder"
    const val PREF_RECEIVE_FOLDER = "receive_folder"

    // Folder names under the app's files folder.
    const val STORAGE_ROOT = "ElfinBookRoot"
    const val BACKUP_DIR = "ElfinbookBackup"

    // Process-wide flags shared between screens.
    @JvmField var isSyncing = false
    @JvmField var syncEnabled = true
    @JvmField var syncDisabled = false
    @JvmField var isHandlingLoginExpired = false
    @JvmField var openDocAfterResult = false
    @JvmField var isCloudAccess = false
    @JvmField var hasJustLoggedIn = false
    @JvmField var vipCodeTipShown = false
    @JvmField var poolResetEnabled = true
    @JvmField var needRefresh = false
    @JvmField var cameraActive = false
    @JvmField var paused = false
    @JvmField var DOC_CHANGED = false
    @JvmField var IS_UPLOAD_ENABLED = true
    @JvmField var flagD = false
    @JvmField var flagE = false
    @JvmField var flagF = false

    /** The application's context, set by EApp before anything reads the folders below. */
    private val appContext: Context
        get() = com.ralvivik.elfinbook.BaseApplication.instance

    // Working folders of the app; each is created when first asked for.
    @JvmField val imageDir: String = getInternalFilePath(appContext, "ElfinbookImage")
    @JvmField val pdfDir: String = getInternalFilePath(appContext, "pdf")
    @JvmField val wordDir: String = getInternalFilePath(appContext, "ElfinbookWord")
    @JvmField val txtDir: String = getInternalFilePath(appContext, "ElfinbookTxt")
    @JvmField val excelDir: String = getInternalFilePath(appContext, "ElfinbookExcel")
    @JvmField val SAVE_DIR: String = getInternalFilePath(appContext, "ElfinbookSave")
    @JvmField val SHARE_DIR: String = getInternalFilePath(appContext, "ElfinbookShare")
    @JvmField val SHARE_IMAGE_DIR: String = getInternalFilePath(appContext, "ElfinbookShare/image")
    @JvmField val SHARE_PDF_DIR: String = getInternalFilePath(appContext, "ElfinbookShare/pdf")
    @JvmField val SHARE_WORD_DIR: String = getInternalFilePath(appContext, "ElfinbookShare/word")
    @JvmField val SHARE_EXCEL_DIR: String = getInternalFilePath(appContext, "ElfinbookShare/excel")

    /**
     * The folder [name] under the app's files folder (e.g. "ElfinbookPic" for page images),
     * created if missing.
     */
    @JvmStatic
    fun getInternalFilePath(context: Context, name: String): String {
        val dir = File(context.filesDir, name)
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    /** The root folder of the documents tree is addressed by its folder name. */
    @JvmStatic
    fun resolveFolderId(context: Context, name: String): String = name

    @JvmStatic
    fun getPreference(context: Context, key: String): String =
        context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, "") ?: ""
}
