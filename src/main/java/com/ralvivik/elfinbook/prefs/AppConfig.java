/*
 * Keeps app-wide settings in a private SharedPreferences file named "config", next to plain static
 * fields that other code reads and writes directly. init must run once before any getter or
 * setter, because prefs and editor are only assigned in the private constructor. Each setter puts
 * into one shared Editor and then calls commit (synchronous, on the caller's thread) or apply
 * (asynchronous). The home tool list is stored as indexed keys. getToolList rebuilds it, once adds
 * the func 13 and func 14 entries behind PreferManager flags, and appends server applets given
 * through setApplets.
 */
package com.ralvivik.elfinbook.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralvivik.elfinbook.Injector;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.tools.CommonScreenUtils;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.LogUtils;
import com.ralvivik.elfinbook.tools.SimpleCacheUtil;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ECodeFix;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ECodePrefixAndSuffix;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ItemData;
import com.ralvivik.elfinbook.ui.user.Model.NewVersion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Every member the rest of the app uses is static; the single instance exists only so that init
 * can assign prefs and editor once.
 */
public class AppConfig {
    /**
     * volatile makes the double-checked locking in init publish a fully built instance to other
     * threads.
     */
    private static volatile AppConfig instance;
    private static SharedPreferences prefs;
    /**
     * One Editor is shared by every setter, so puts left pending by one method are written by
     * whichever commit or apply runs next.
     */
    private static SharedPreferences.Editor editor;

    /** 小程序列表 */
    private static List<NewVersion.DataBean.AppletBean> applets;

    public static ArrayList<Integer> selectedIndexes = new ArrayList<>();
    public static int pendingCount = 0;
    public static boolean pendingRefresh = false;
    public static int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Clamps cpuCount - 1 into 2..4: with 8 cores min(7, 4) = 4, and with 2 cores min(1, 4) = 1 is
     * raised to 2.
     */
    public static int threadCount = Math.max(2 , Math.min(cpuCount - 1, 4));

    /**
     * Arrays.asList gives a fixed-size list, so add or remove on this default throws
     * UnsupportedOperationException; setFuncCodes swaps in a whole new list.
     */
    public static List<Integer> funcCodes = Arrays.asList(0, 10, 20, 34, 35, 77, 78, 109, 110, 155);
    
    /**
     * Arguments are image resource, text resource, type, func and isUsual. This list is used when
     * no tool list is stored, or when getToolList finds more than one func 13 entry. It holds func
     * 13 and 14 but not 12.
     */
    private static final List<ItemData> defaultTools = Arrays.asList(
            new ItemData(R.drawable.file_navi_icon_scan, R.string.DocumentScan, 0, 1, true),
            new ItemData(R.drawable.file_navi_icon_ocr, R.string.CharacterRecognition, 0, 2, true),
            new ItemData(R.drawable.file_navi_icon_tablet, R.string.Handwriting, 2, 10, true),
            new ItemData(R.drawable.file_navi_icon_photo, R.string.AlbumImport, 0, 4, true),
            new ItemData(R.drawable.file_navi_icon_uploadpdf, R.string.ImportPDF, 1, 6, true),
            new ItemData(R.drawable.file_navi_icon_turnpdf, R.string.PicToPDF, 1, 7, true),
            new ItemData(R.drawable.file_navi_icon_turnword, R.string.PicToWORD, 1, 8, true),
            new ItemData(R.drawable.file_navi_icon_turnexcel, R.string.PicToEXCEL, 1, 9, true),
            new ItemData(R.drawable.file_navi_icon_certificate, R.string.CardScan, 0, 3, true),
            new ItemData(R.drawable.file_navi_icon_joint, R.string.NewPiiic, 0, 5, false),
            new ItemData(R.mipmap.file_navi_icon_translate, R.string.WordScan, 2, 11, false),
            new ItemData(R.mipmap.file_navi_icon_anki, R.string.AnkiScan, 0, 13, false),
            new ItemData(R.mipmap.file_navi_icon_pdfannotate, R.string.PDFAnnotate, 1, 14, false));

    /**
     * Same leading entries as defaultTools, but it ends with func 12 and has neither 13 nor 14.
     */
    private static final List<ItemData> legacyTools = Arrays.asList(
            new ItemData(R.drawable.file_navi_icon_scan, R.string.DocumentScan, 0, 1, true),
            new ItemData(R.drawable.file_navi_icon_ocr, R.string.CharacterRecognition, 0, 2, true),
            new ItemData(R.drawable.file_navi_icon_tablet, R.string.Handwriting, 2, 10, true),
            new ItemData(R.drawable.file_navi_icon_photo, R.string.AlbumImport, 0, 4, true),
            new ItemData(R.drawable.file_navi_icon_uploadpdf, R.string.ImportPDF, 1, 6, true),
            new ItemData(R.drawable.file_navi_icon_turnpdf, R.string.PicToPDF, 1, 7, true),
            new ItemData(R.drawable.file_navi_icon_turnword, R.string.PicToWORD, 1, 8, true),
            new ItemData(R.drawable.file_navi_icon_turnexcel, R.string.PicToEXCEL, 1, 9, true),
            new ItemData(R.drawable.file_navi_icon_certificate, R.string.CardScan, 0, 3, true),
            new ItemData(R.drawable.file_navi_icon_joint, R.string.NewPiiic, 0, 5, false),
            new ItemData(R.mipmap.file_navi_icon_translate, R.string.WordScan, 2, 11, false),
            new ItemData(R.mipmap.file_navi_icon_puzzle, R.string.CILIPINGTU, 2, 12, false));

    /** 全部工具，用于按 func 匹配已保存的工具项 */
    private static final List<ItemData> allTools = Arrays.asList(
            new ItemData(R.drawable.file_navi_icon_scan, R.string.DocumentScan, 0, 1, true),
            new ItemData(R.drawable.file_navi_icon_ocr, R.string.CharacterRecognition, 0, 2, true),
            new ItemData(R.drawable.file_navi_icon_tablet, R.string.Handwriting, 2, 10, true),
            new ItemData(R.drawable.file_navi_icon_photo, R.string.AlbumImport, 0, 4, true),
            new ItemData(R.drawable.file_navi_icon_uploadpdf, R.string.ImportPDF, 1, 6, true),
            new ItemData(R.drawable.file_navi_icon_turnpdf, R.string.PicToPDF, 1, 7, true),
            new ItemData(R.drawable.file_navi_icon_turnword, R.string.PicToWORD, 1, 8, true),
            new ItemData(R.drawable.file_navi_icon_turnexcel, R.string.PicToEXCEL, 1, 9, true),
            new ItemData(R.drawable.file_navi_icon_certificate, R.string.CardScan, 0, 3, true),
            new ItemData(R.drawable.file_navi_icon_joint, R.string.NewPiiic, 0, 5, false),
            new ItemData(R.mipmap.file_navi_icon_translate, R.string.WordScan, 2, 11, false),
            new ItemData(R.mipmap.file_navi_icon_puzzle, R.string.CILIPINGTU, 2, 12, false),
            new ItemData(R.mipmap.file_navi_icon_anki, R.string.AnkiScan, 0, 13, false),
            new ItemData(R.mipmap.file_navi_icon_pdfannotate, R.string.PDFAnnotate, 1, 14, false));

    public static HashMap<String, String> extraValues = new HashMap<>();

    public static Boolean switchState = Boolean.TRUE;

    /** Set while a picked PDF is to be imported as a file rather than as pages. */
    public static boolean pdfImportAsFile = false;

    /** True until the sticker lists have been loaded once in this process. */
    public static boolean isFirstSticker = true;

    public boolean flag = false;

    /**
     * The constructor runs only from init, so prefs and editor are set once per process from the
     * first context passed in.
     */
    private AppConfig(Context context) {
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.apply();
    }

    /**
     * Double-checked locking: later calls are no-ops, even when they pass a different context.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig(context);
                }
            }
        }
    }

    /**
     * Returns an empty string, not null, when the key is absent.
     */
    public static String getString(String key) {
        return prefs.getString(key, "");
    }

    /**
     * commit blocks until the write finishes; its boolean result is ignored here.
     */
    public static void saveString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public static void setFuncCodes(List<Integer> codes) {
        funcCodes = codes;
    }

    /**
     * Reads false until setFirstOpen has stored a value.
     */
    public static boolean isFirstOpen() {
        return prefs.getBoolean("isFirstOpen", false);
    }

    public static void setFirstOpen(boolean isFirstOpen) {
        editor.putBoolean("isFirstOpen", isFirstOpen);
        editor.commit();
    }

    public static boolean isList() {
        // 未写入时按设备类型决定默认值：非平板默认列表
        boolean defaultIsList = !CommonScreenUtils.isTabletDevice();
        return prefs.getBoolean("isList", defaultIsList);
    }

    public static void setList(boolean isList) {
        editor.putBoolean("isList", isList);
        editor.commit();
    }

    public static boolean isLogin() {
        return prefs.getBoolean("isLogin", false);
    }

    public static void setLogin(boolean isLogin) {
        editor.putBoolean("isLogin", isLogin);
        editor.commit();
    }

    // 是否已展示过用户协议
    public static boolean isShownUserProtocol() {
        return prefs.getBoolean("isShownUserProtocol", false);
    }

    public static void markUserProtocolShown() {
        editor.putBoolean("isShownUserProtocol", true);
        editor.commit();
    }

    /**
     * Defaults to true, so the PDF guide counts as pending until setPdfGuide(false) is called.
     */
    public static boolean isPdfGuide() {
        return prefs.getBoolean("pdfGuide", true);
    }

    /**
     * Defaults to false, and its setter below uses apply rather than commit.
     */
    public static boolean isNeedShowScanTip() {
        return prefs.getBoolean("NeedShowScanTip", false);
    }

    public static void setPdfGuide(boolean flag) {
        editor.putBoolean("pdfGuide", flag).commit();
    }

    /**
     * Only writes the flag; this class has no getter for "shownSignGuide".
     */
    public static void markSignGuideShown() {
        editor.putBoolean("shownSignGuide", true).commit();
    }

    public static boolean isCreatOrRec() {
        return prefs.getBoolean("isCreatOrRec", false);
    }

    /**
     * An absent key, or a stored -1, falls back to isCreatOrRec: false gives 1 and true gives 0.
     * Any other stored value is returned unchanged; for example a stored 2 returns 2.
     */
    public static int getCreateType() {
        int i = prefs.getInt("create_type", -1);
        if (i == -1) {
            if (!AppConfig.isCreatOrRec()) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return i;
        }
    }

    public static void setCreateType(int type) {
        editor.putInt("create_type", type).commit();
    }

    public static boolean isFirstLogin() {
        return prefs.getBoolean("isFirstLogin", false);
    }

    public static void setFirstLogin(boolean isFirstLogin) {
        editor.putBoolean("isFirstLogin", isFirstLogin);
        editor.commit();
    }

    public static boolean isAutoTakeInMultiMode() {
        return prefs.getBoolean("AutoTakeInMultiMode", true);
    }

    public static void setAutoTakeInMultiMode(boolean bl) {
        editor.putBoolean("AutoTakeInMultiMode", bl).apply();
    }

    /**
     * The stored meaning is inverted: true (the default) means the tip has not yet been shown, and
     * markAutoTakeSwitchTipShown writes false.
     */
    public static boolean isShownAutoTakeSwitchTip() {
        return prefs.getBoolean("ShownAutoTakeSwitchTip", true);
    }

    public static void markAutoTakeSwitchTipShown() {
        editor.putBoolean("ShownAutoTakeSwitchTip", false).apply();
    }

    /**
     * Defaults to true; disableScanGuide is the only writer here and stores false.
     */
    public static boolean isNeedShowScanGuide() {
        return prefs.getBoolean("NeedShowScanGuide", true);
    }

    public static void disableScanGuide() {
        editor.putBoolean("NeedShowScanGuide", false).apply();
    }

    public static void setNeedShowScanTip(boolean isNeedShowScanTip) {
        editor.putBoolean("NeedShowScanTip", isNeedShowScanTip).apply();
    }

    public static boolean isAppFirstLogin() {
        return prefs.getBoolean("isAppFirstLogin", false);
    }

    public static void setAppFirstLogin(boolean isFirstLogin) {
        editor.putBoolean("isAppFirstLogin", isFirstLogin);
        editor.commit();
    }

    public static boolean isNeedShowWritingPadTip() {
        return prefs.getBoolean("NeedShowWritingPadTip", true);
    }

    public static void setNeedShowWritingPadTip(boolean isNeedShowWritingPadTip) {
        editor.putBoolean("NeedShowWritingPadTip", isNeedShowWritingPadTip).apply();
    }

    /**
     * The network type is stored as a plain int under "wifeOr4G" and defaults to 0.
     */
    public static int getNetworkType() {
        return prefs.getInt("wifeOr4G", 0);
    }

    public static void setNetworkType(int isWifeOr4G) {
        editor.putInt("wifeOr4G", isWifeOr4G);
        editor.commit();
    }

    public static void setLoginInitFinish(boolean isLoginFinish) {
        editor.putBoolean("LoginInitFinish", isLoginFinish);
        editor.commit();
    }

    public static boolean isLoginInitFinish() {
        return prefs.getBoolean("LoginInitFinish", false);
    }

    /**
     * Only a stored int equal to 1 counts as set; 0, the absent default and any other value give
     * false.
     */
    public static boolean isOriginFlag() {
        return prefs.getInt("OriginFlag", 0) == 1;
    }

    public static void setOriginFlag(int originFlag) {
        editor.putInt("OriginFlag", originFlag);
        editor.commit();
    }

    /**
     * Returns null when absent; nothing in this class writes "DeviceId".
     */
    public static String getDeviceId() {
        return prefs.getString("DeviceId", null);
    }

    /**
     * Both OCR language getters return null, not an empty string, when nothing is stored.
     */
    public static String getOcrLangName() {
        return prefs.getString("OcrLangName", null);
    }

    public static void setOcrLangName(String langName) {
        editor.putString("OcrLangName", langName).commit();
    }

    public static String getOcrLang() {
        return prefs.getString("OcrLang", null);
    }

    /**
     * The cache is cleared even when the same language is stored again, and before the new value
     * is committed.
     */
    public static void setOcrLang(String langName) {
        // 切换识别语言时清空缓存
        SimpleCacheUtil.INSTANCE.clear();
        editor.putString("OcrLang", langName);
        editor.commit();
    }

    /**
     * Defaults to 6 when no language type has been stored.
     */
    public static int getLanguageType() {
        return prefs.getInt("LanguageType", 6);
    }

    // 是否倒序排序
    public static boolean isInvertedOrder() {
        return prefs.getBoolean("IsInvertedOrder", false);
    }

    public static void setInvertedOrder(boolean order) {
        editor.putBoolean("IsInvertedOrder", order);
        editor.commit();
    }

    public static void setLanguageType(int newLanguageType) {
        editor.putInt("LanguageType", newLanguageType);
        editor.commit();
    }

    /** 获取链接失效天数 */
    public static int getLinkExpireTimeOfDay() {
        // Defaults to 7 days when nothing has been saved.
        return prefs.getInt("LinkExpireTimeOfDay", 7);
    }

    public static void setLinkExpireTimeOfDay(int day) {
        editor.putInt("LinkExpireTimeOfDay", day).apply();
    }

    public static void setFirstInApp(boolean isFirstLogin) {
        editor.putBoolean("FirstInApp", isFirstLogin);
        editor.commit();
    }

    public static void setUseId(String useId) {
        editor.putString("useId", useId);
        editor.commit();
    }

    /**
     * Falls back to "ElfinBook" when no id has been stored.
     */
    public static String getUseId() {
        return prefs.getString("useId", "ElfinBook");
    }

    /**
     * Defaults to 0 when unset. setUpdateTime takes a boxed Long, so passing null throws
     * NullPointerException when it is unboxed for putLong.
     */
    public static Long getUpdateTime() {
        return prefs.getLong("UpdateTime", 0L);
    }

    public static void setUpdateTime(Long UpdateTime) {
        editor.putLong("UpdateTime", UpdateTime);
        editor.commit();
    }

    public static long getTipLoginLastTipTime() {
        // -1 marks that no login tip time has been recorded yet.
        return prefs.getLong("TipLoginLastTipTime", -1L);
    }

    public static void setTipLoginLastTipTime(long t) {
        editor.putLong("TipLoginLastTipTime", t).apply();
    }

    /**
     * The url is appended to a per-kind prefix, so custom and sub sticker data for the same url
     * live under separate keys.
     */
    public static void setStickerCus(String str, String url) {
        editor.putString("stickerCus_" + url, str).apply();
    }

    public static void setStickerSub(String str, String url) {
        editor.putString("stickerSub_" + url, str).apply();
    }

    public static String getStickerCus(String url) {
        return prefs.getString("stickerCus_" + url, "");
    }

    public static String getStickerSub(String url) {
        return prefs.getString("stickerSub_" + url, "");
    }

    /**
     * Returns the commit result; any puts still pending from other methods are written by the same
     * commit.
     */
    public static boolean removeKey(String key) {
        return editor.remove(key).commit();
    }

    /**
     * Layout: "tool_list_count", then type, func and isUsual per index, plus an applet JSON key
     * for type 3 items that carry an applet. Keys from an earlier, longer list are left in place
     * but are ignored, since reads stop at the new count.
     */
    public static void saveToolList(ArrayList<ItemData> tools) {
        editor.putInt("tool_list_count", tools.size());
        for (int i = 0; i < tools.size(); i++) {
            ItemData tool = tools.get(i);
            editor.putInt("tool_list_type_" + i, tool.getType());
            editor.putInt("tool_list_func_" + i, tool.getFunc());
            editor.putBoolean("tool_list_isUsual_" + i, tool.isUsual());

            // 如果类型为 3 且包含小程序信息，单独存储小程序数据
            if (tool.getType() == 3 && tool.getAppletBean() != null) {
                editor.putString("tool_list_applet_" + i, GsonUtils.toJson(tool.getAppletBean()));
            }
        }
        editor.commit();
    }

    /**
     * An absent count reads as -1, so the loop does not run and 0 is returned.
     */
    private static int countTools(int func) {
        int count = prefs.getInt("tool_list_count", -1);
        int funcCount = 0;
        for (int i = 0; i < count; i++) {
            if (prefs.getInt("tool_list_func_" + i, -1) == func) {
                funcCount++;
            }
        }
        return funcCount;
    }

    /**
     * Builds the visible tool list from the indexed keys, dropping entries that can no longer be
     * resolved, then appends any server applet not yet present.
     */
    public static ArrayList<ItemData> getToolList() {
        ArrayList<ItemData> result;
        int count = prefs.getInt("tool_list_count", -1);
        // With no stored list the defaults are returned without being saved, so the keys stay
        // absent until something calls saveToolList.
        if (count <= 0) {
            result = new ArrayList<>(defaultTools);
        } else {
            // Each upgrade flag is checked and cleared in PreferManager, so the extra entry is
            // added at most once per install.
            PreferManager pm = PreferManager.getInstance(Injector.INSTANCE.provideAppContext());
            if (pm.isFirstAddAnki()) {
                int ankiCount = countTools(13);
                // With two or more func 13 entries the defaults are saved and returned at once.
                // Neither PreferManager flag is cleared and no applets are appended on this call;
                // the next call finds exactly one func 13 and clears the anki flag.
                if (ankiCount > 1) {
                    // 本地有多个anki，恢复默认工具
                    result = new ArrayList<>(defaultTools);
                    saveToolList(result);
                    return result;
                } else if (ankiCount == 0) {
                    // 没有anki，添加一个
                    addAnkiTool(count);
                    // addAnkiTool wrote slot count and stored count + 1, so the local count must
                    // grow too. Example: 10 saved tools give a new slot 10 and a count of 11.
                    count += 1;
                }
                pm.setFirstAddAnki(false);
            }
            if (pm.isFirstAddPDFAnnotate()) {
                // 添加pdf标注
                if (countTools(14) == 0) {
                    addPdfAnnotateTool(count);
                    // The annotate entry goes after any anki entry just added; in the example
                    // above it lands in slot 11 and the count becomes 12.
                    count += 1;
                }
                pm.setFirstAddAnnotate(false);
            }

            result = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ItemData tool = null;
                // Missing keys read as type 0 and func -1; func -1 matches nothing in allTools, so
                // such a slot is skipped.
                int type = prefs.getInt("tool_list_type_" + i, 0);
                int func = prefs.getInt("tool_list_func_" + i, -1);
                boolean isUsual = prefs.getBoolean("tool_list_isUsual_" + i, false);

                // Non-applet entries take their icon and text from allTools by func, while type
                // and isUsual come from the saved keys; a func missing from allTools is dropped.
                if (type != 3) {
                    // 在 allTools 中匹配 func 以获取其他信息
                    for (ItemData d : allTools) {
                        if (func == d.getFunc()) {
                            tool = d;
                            break;
                        }
                    }

                    if (tool != null) {
                        // 创建新的 ItemData，使用匹配到的 resId 和文本资源 ID，但使用保存的 type 和 isUsual
                        result.add(new ItemData(tool.getImageResourceId(), tool.getTextResourceId(), type, func, isUsual));
                    }
                } else {
                    // 如果 type 为 3，从 SharedPreferences 获取小程序信息
                    NewVersion.DataBean.AppletBean app = GsonUtils.parseSafely(prefs.getString("tool_list_applet_" + i, ""), NewVersion.DataBean.AppletBean.class);
                    // A saved applet is kept only when its userName is in the current applets
                    // list. The saved bean is reused, not the server's copy, and with applets null
                    // every type 3 entry is dropped.
                    if (app != null) {
                        if (applets != null) {
                            for (NewVersion.DataBean.AppletBean applet : applets) {
                                if (app.getUserName().equals(applet.getUserName())) {
                                    // 在 applets 中匹配 userName，如果找到则使用该小程序
                                    tool = new ItemData(0, 0, type, func, isUsual, app);
                                    break;
                                }
                            }
                        }
                    }
                    if (tool != null) {
                        result.add(tool);
                    }
                }
            }
        }
        // Nothing to append, so the rebuilt list is returned as is.
        if (applets == null || applets.isEmpty()) {
            return result;
        }
        // Each server applet whose userName is not already in the result is appended at the end as
        // type 3, func 0 and not usual. These appended entries are not saved here.
        for (NewVersion.DataBean.AppletBean appletBean : applets) {
            boolean exist = false;
            for (ItemData itemData : result) {
               if (itemData.getType()==3
                        && itemData.getAppletBean() != null
                        && itemData.getAppletBean().getUserName().equals(appletBean.getUserName())) {
                   exist = true;
                   break;
               }
            }
            if (!exist) {
                ItemData tool = new ItemData(0, 0, 3, 0, false, appletBean);
                result.add(tool);
            }
        }
        return result;
    }

    /**
     * Sets the stored count to index + 1, so index must equal the current count to append; a
     * smaller index overwrites that slot and shortens the list.
     */
    public static void addAnkiTool(int index) {
        ItemData anki = new ItemData(R.mipmap.file_navi_icon_anki, R.string.AnkiScan, 0, 13, false);
        saveToolItem(anki, index);
    }

    public static void addPdfAnnotateTool(int index) {
        ItemData pdfAnnotate = new ItemData(R.mipmap.file_navi_icon_pdfannotate, R.string.PDFAnnotate, 1, 14, false);
        saveToolItem(pdfAnnotate, index);
    }

    /**
     * Writes one slot and resets the count to i + 1 in a single commit; the applet JSON is written
     * only for type 3 items that carry an applet.
     */
    public static void saveToolItem(ItemData tool, int i) {
        editor.putInt("tool_list_count", i + 1);
        editor.putInt("tool_list_type_" + i, tool.getType());
        editor.putInt("tool_list_func_" + i, tool.getFunc());
        editor.putBoolean("tool_list_isUsual_" + i, tool.isUsual());
        if (tool.getType() == 3 && tool.getAppletBean() != null) {
            editor.putString("tool_list_applet_" + i, GsonUtils.toJson(tool.getAppletBean()));
        }
        editor.commit();
    }

    /**
     * null is replaced by an empty list, and getToolList treats an empty list the same as null.
     */
    public static void setApplets(List<NewVersion.DataBean.AppletBean> applets) {
        AppConfig.applets = applets;
        if (AppConfig.applets == null) {
            AppConfig.applets = new ArrayList<>();
        }
    }

    public static void setExportPdfSizeMode(int mode) {
        editor.putInt("exportPdfSizeMode", mode).apply();
    }

    public static int getExportPdfSizeMode() {
        return prefs.getInt("exportPdfSizeMode", 0);
    }

    public static int getSpecialEffectsMode() {
        return prefs.getInt("specialEffectsMode", 1);
    }

    /**
     * Example: setSpecialEffectsMode(7) stores 1, while 5 is stored unchanged.
     */
    public static void setSpecialEffectsMode(int mode) { // 取值范围 0~5，越界时使用 1
        if (mode < 0 || mode > 5) {
            mode = 1;
        }
        editor.putInt("specialEffectsMode", mode).commit();
    }

    /**
     * Pairs prefixes and suffixes by index up to the shorter list. If either list is empty, the
     * method returns and the stored value is left unchanged. Pairs where both sides are empty are
     * skipped, and a null on one side becomes "". Example: prefixes ["A", ""] and suffixes [null,
     * ""] save the single pair ("A", ""). If every pair is skipped, an empty list is still saved.
     */
    public static void setECodeFix(List<String> prefixs, List<String> suffixes) {
        int size = Math.min(prefixs.size(), suffixes.size());
        if (size == 0) { return; }
        List<ECodePrefixAndSuffix> list = new java.util.ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            String prefix = prefixs.get(i);
            String suffix = suffixes.get(i);
            if (!TextUtils.isEmpty(prefix) || !TextUtils.isEmpty(suffix)) {
                if (prefix == null) { prefix = ""; }
                if (suffix == null) { suffix = ""; }
                list.add(new ECodePrefixAndSuffix(prefix, suffix));
            }
        }
        String json = GsonUtils.toJsonUncached(new ECodeFix(list));
        // When serialization yields no text, the earlier stored value is kept.
        if (TextUtils.isEmpty(json)) { return; }
        LogUtils.debug("[ECode]", "setting ECode fix");
        editor.putString("ECodeFix", json).commit();
    }

    /**
     * With nothing stored, the empty default is handed to parseSafely, so the result depends on
     * how that helper treats empty input.
     */
    public static ECodeFix getECodeFix() {
        String jstr = prefs.getString("ECodeFix", "");
        if (jstr == null) { return null; }
        return GsonUtils.parseSafely(jstr, ECodeFix.class);
    }

    public static void setMainLaunched(boolean launched) {
        editor.putBoolean("mainLaunched", launched).apply();
    }

    public static void setShowHomeGuide(boolean show) {
        editor.putBoolean("showHomeGuide", show).apply();
    }

    /** Thresholds from the server's version info, kept as a JSON list. */
    public static void setColorThreshold(List<Integer> colorThreshold) {
        // The list is stored as JSON text; this class has no matching getter.
        editor.putString("colorThreshold", GsonUtils.toJsonUncached(colorThreshold)).apply();
    }

    public static int getUserFlashMode() {
        // Defaults to 2 until setUserFlashMode stores a value.
        return prefs.getInt("userFlashMode", 2);
    }

    public static void setUserFlashMode(int mode) {
        editor.putInt("userFlashMode", mode);
        editor.commit();
    }
}
