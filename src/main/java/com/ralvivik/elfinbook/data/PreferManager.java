/*
 * Keeps the app's settings, one-time flags and saved timestamps in a single ZJPrefer store, mostly
 * as getter and setter pairs over one key each. Missing booleans and longs read back as the
 * default written at each call, and missing strings as ZJPrefer's empty string. A few methods do
 * more than pass values through. The multi-mode getters remap a stored value, setUserInfo merges
 * new user JSON with the saved copy before storing it and handing it to SimpleUserManager,
 * setIndexAdInFo preloads ad images through Glide, and addCameraXErrorCount switches CameraX
 * support off after repeated errors.
 */
package com.ralvivik.elfinbook.data;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvivik.AppConstants;
import com.ralvivik.EApp;
import com.ralvivik.elfinbook.Injector;
import com.ralvivik.elfinbook.account.SimpleUserManager;
import com.ralvivik.elfinbook.network.glide.GlideHelper;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;

import lib.utils.app.common.ListUtils;

public class PreferManager {
    private static PreferManager sInstance;
    private final ZJPrefer mZJPrefer;

    /**
     * Uses the application context so the store outlives any activity; because ZJPrefer keeps one
     * instance, the fixed ID here only takes effect if this is the first ZJPrefer created.
     */
    public PreferManager(Context context) {
        mZJPrefer = ZJPrefer.getInstance(context.getApplicationContext(), "com.ralvivik.elfinbook");
    }

    /**
     * Builds the manager on the first call and returns the cached one after that, so only the
     * first caller's Context is used.
     */
    public static PreferManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ZJPrefer.class) {
                sInstance = new PreferManager(context);
            }
        }
        return sInstance;
    }

    /**
     * 控制是否开启快门声音
     */
    public void controlCameraSound(boolean cameraSound) {
        mZJPrefer.putBoolean("camera_sound", cameraSound);
    }

    /**
     * Returns 0 when no background time has been saved.
     */
    public long getBackGroundTime() {
        return mZJPrefer.getLong("background_time", 0);
    }

    /**
     * 返回是否开启了快门声音
     */
    public boolean getCameraSound() {
        // Sound is off by default until controlCameraSound(true) is called.
        return mZJPrefer.getBoolean("camera_sound", false);
    }

    /**
     * The saved unlock gesture as its point indexes, e.g. "048"; empty when no gesture is set.
     */
    public String getGestureLockPsd() {
        return mZJPrefer.getString("gesture_lock_psd");
    }

    public void setGestureLockPsd(String psd) {
        mZJPrefer.putString("gesture_lock_psd", psd);
    }

    public String getImageSign(){
        return mZJPrefer.getString(AppConstants.glideSignatureKey);
    }

    /**
     * Parses the JSON written by setIndexAdInFo back into an IndexAdModel.
     */
    public IndexAdModel getIndexAdInfo() {
        return GsonUtils.parseSafely(mZJPrefer.getString("index_ad_info"),
                IndexAdModel.class);
    }

    public long getIndexAdTime() {
        return mZJPrefer.getLong("index_ad_show_time", 0);
    }

    public long getIndexSizeAdTime() {
        return mZJPrefer.getLong("index_side_ad_show_time", 0);
    }

    public long getInterceptVipBackTime() {
        return mZJPrefer.getLong("InterceptVipBackTime", 0);
    }

    /**
     * Remaps a stored "2" to "1" on read: stored "2" returns "1", stored "1" returns "1", and an
     * unset key returns ZJPrefer's empty string unchanged. The setter stores the value as given,
     * so a "2" stays in the store.
     */
    public String getMultiInsertModel() {
        String model = mZJPrefer.getString("mutil_insert_model");
        if ("2".equals(model)) {
            model = "1";
        }
        return model;
    }

    /**
     * Applies the same "2" to "1" remapping as getMultiInsertModel, but to the multi-shot key.
     */
    public String getMultiShotModel() {
        String model = mZJPrefer.getString("mutil_take_model");
        if ("2".equals(model)) {
            model = "1";
        }
        return model;
    }

    public long getNetTime() {
        return mZJPrefer.getLong("network_work", 0);
    }

    public String getNum() {
        return mZJPrefer.getString("user_num");
    }

    /**
     * Returns the built-in default name whenever ListUtils.isEmpty reports the stored value empty,
     * including before setSelectedCountry was ever called.
     */
    public String getSelectedCountry() {
        String name = mZJPrefer.getString("selected_country_name");

        return ListUtils.isEmpty(name) ? "中国" : name;
    }

    /**
     * Same fallback as getSelectedCountry: an unset or empty prefix reads back as "86", so saving
     * an empty prefix cannot clear it.
     */
    public String getSelectedCountryPrefix() {
        String prefix = mZJPrefer.getString("selected_country_prefix");
        return ListUtils.isEmpty(prefix) ? "86" : prefix;
    }

    public long getSplashAdTime() {
        return mZJPrefer.getLong("splash_ad_show_time", 0);
    }

    public String getUserInfo() {
        return mZJPrefer.getString("userinfo");
    }

    public boolean getVipGuideStatus() {
        return mZJPrefer.getBoolean("is_show_vip_guide", false);
    }

    /**
     * Auto-crop is on by default until setBatchAutoCrop(false) is stored.
     */
    public boolean isBatchAutoCrop() {
        return mZJPrefer.getBoolean("batch_auto_crop", true);
    }

    /**
     * This class only ever writes true to this key, through setClearOriginPicTaskExecuted, so once
     * set it reads true until the store itself is cleared.
     */
    public boolean isClearOriginPicTaskExecuted() {
        return mZJPrefer.getBoolean("is_clear_origin_pic_task_executed", false);
    }

    /**
     * The first-use flags below default to true and turn false only when their matching setter
     * stores false.
     */
    public boolean isFirstAddAnki() {
        return mZJPrefer.getBoolean("is_first_add_anki", true);
    }

    public boolean isFirstAddPDFAnnotate() {
        return mZJPrefer.getBoolean("is_first_add_pdf_annotate", true);
    }

    public boolean isFirstConvertWritingPad() {
        return mZJPrefer.getBoolean("is_first_convert_writing_pad", true);
    }

    /**
     * True on a fresh install, as isFirstOpenApp (the two keys are independent): the start goes
     * through InitActivity's set-up once, before the user has made anything.
     */
    public boolean isFirstOpen() {
        return mZJPrefer.getBoolean("is_first_open", true);
    }

    public boolean isFirstOpenApp() {
        return mZJPrefer.getBoolean("is_first_open_app", true);
    }

    public boolean isFirstOpenWritingPad() {
        return mZJPrefer.getBoolean("is_first_open_writing_pad", true);
    }

    public boolean isFirstUseAnki() {
        return mZJPrefer.getBoolean("is_first_use_anki", true);
    }

    public boolean isFolder() {
        return mZJPrefer.getBoolean("create_folder", false);
    }

    /**
     * Defaults to true; setNotNewTo3_5_0 is the only writer here and always stores false.
     */
    public boolean isNewTo3_5_0() {
        return mZJPrefer.getBoolean("is_new_to_3.5.0", true);
    }

    public boolean isOpenFinger() {
        return mZJPrefer.getBoolean("open_finger", false);
    }

    /**
     * Defaults to false; setPortalTipsShowed can only store true, and isScanUserGuideDisplayed
     * below works the same way.
     */
    public boolean isPortalTipsShowed() {
        return mZJPrefer.getBoolean("is_portal_tips_showed", false);
    }

    public boolean isScanUserGuideDisplayed() {
        return mZJPrefer.getBoolean("is_scan_guide_displayed", false);
    }

    /**
     * Defaults to true; it becomes false through setSupportCameraX(false) or after
     * addCameraXErrorCount has counted more than three errors.
     */
    public boolean isSupportCameraX() {
        return mZJPrefer.getBoolean("is_support_camerax", true);
    }

    public void setBackGroundTime(long backGroundTime) {
        mZJPrefer.putLong("background_time", backGroundTime);
    }

    public void setBatchAutoCrop(boolean batchAutoCrop) {
        mZJPrefer.putBoolean("batch_auto_crop", batchAutoCrop);
    }

    public void setClearOriginPicTaskExecuted() {
        mZJPrefer.putBoolean("is_clear_origin_pic_task_executed", true);
    }

    public void setFirstAddAnki(boolean isFirstAddAnki) {
        mZJPrefer.putBoolean("is_first_add_anki", isFirstAddAnki);
    }

    public void setFirstAddAnnotate(boolean isFirstAddAnnotate) {
        mZJPrefer.putBoolean("is_first_add_pdf_annotate", isFirstAddAnnotate);
    }

    public void setFirstConvertWritingPad(boolean isFirstConvertWritingPad) {
        mZJPrefer.putBoolean("is_first_convert_writing_pad", isFirstConvertWritingPad);
    }

    public void setFirstOpen(boolean isFirstOpen) {
        mZJPrefer.putBoolean("is_first_open", isFirstOpen);
    }

    public void setFirstOpenApp(boolean backStartSplash) {
        mZJPrefer.putBoolean("is_first_open_app", backStartSplash);
    }

    public void setFirstOpenWritingPad(boolean isFirstOpenWritingPad) {
        mZJPrefer.putBoolean("is_first_open_writing_pad", isFirstOpenWritingPad);
    }

    public void setFirstUseAnki(boolean isFirstUseAnki) {
        mZJPrefer.putBoolean("is_first_use_anki", isFirstUseAnki);
    }

    public void setFolder(boolean folder) {
        mZJPrefer.putBoolean("create_folder", folder);
    }

    public void setImageSign(String sign){
        mZJPrefer.putString(AppConstants.glideSignatureKey, sign);
    }

    /**
     * Starts the image preloads before saving, then stores the model as JSON for getIndexAdInfo; a
     * null model fails in preloadImage before anything is written.
     */
    public void setIndexAdInFo(IndexAdModel indexAdModel) {
        preloadImage(indexAdModel);
        mZJPrefer.putString("index_ad_info", GsonUtils.toJson(indexAdModel));
    }

    public void setIndexAdTime(long time) {
        mZJPrefer.putLong("index_ad_show_time", time);
    }

    public void setIndexSizeAdTime(long time) {
        mZJPrefer.putLong("index_side_ad_show_time", time);
    }

    public void setInterceptVipBackTime(long time) {
        mZJPrefer.putLong("InterceptVipBackTime", time);
    }

    public void setMultiInsertModel(String model) {
        mZJPrefer.putString("mutil_insert_model", model);
    }

    public void setMultiShotModel(String model) {
        mZJPrefer.putString("mutil_take_model", model);
    }

    public void setNetTime(long time) {
        mZJPrefer.putLong("network_work", time);
    }

    public void setNotNewTo3_5_0() {
        mZJPrefer.putBoolean("is_new_to_3.5.0", false);
    }

    public void setNum(String userNum) {
        mZJPrefer.putString("user_num", userNum);
    }

    /**
     * 设置指纹
     *
     * @param open 是否打开
     */
    public void setOpenFinger(boolean open) {
        mZJPrefer.putBoolean("open_finger", open);
    }

    public void setPortalTipsShowed() {
        mZJPrefer.putBoolean("is_portal_tips_showed", true);
    }

    public void setScanUserGuideDisplayed() {
        mZJPrefer.putBoolean("is_scan_guide_displayed", true);
    }

    public void setSelectedCountry(String name) {
        mZJPrefer.putString("selected_country_name", name);
    }

    public void setSelectedCountryPrefix(String prefix) {
        mZJPrefer.putString("selected_country_prefix", prefix);
    }

    public void setSplashAdTime(long time) {
        mZJPrefer.putLong("splash_ad_show_time", time);
    }

    public void setSupportCameraX(boolean support) {
        mZJPrefer.putBoolean("is_support_camerax", support);
    }

    /**
     * Saves user JSON, keeps SimpleUserManager in step with it, and merges in account data the new
     * JSON lacks. The merge runs only when both the new and the saved strings are non-empty;
     * otherwise the string is stored as given.
     */
    public void setUserInfo(String userInfo) {
        // 新数据没有 token 时，沿用已保存用户数据中的 token 及账号信息
        if (!TextUtils.isEmpty(userInfo) && !TextUtils.isEmpty(getUserInfo())) {
            UserModel oldUser = GsonUtils.parseSafely(getUserInfo(), UserModel.class);
            UserModel newUser = GsonUtils.parseSafely(userInfo, UserModel.class);
            // Copying happens only when the saved user has a token and the new one has none.
            // Example: saved {token "t1", uid "5"} and new {token empty, uid empty} give new
            // {token "t1", uid "5"}. If the new JSON carries its own token, nothing at all is
            // copied, not even a missing uid or subscription.
            if (!TextUtils.isEmpty(oldUser.getAccessToken()) && TextUtils.isEmpty(newUser.getAccessToken())) {
                newUser.setAccessToken(oldUser.getAccessToken());
                if (!TextUtils.isEmpty(oldUser.getUid()) && TextUtils.isEmpty(newUser.getUid())) {
                    newUser.setUid(oldUser.getUid());
                }
                if(!TextUtils.isEmpty(oldUser.getInvite_code()) && TextUtils.isEmpty(newUser.getInvite_code())){
                    newUser.setInvite_code(oldUser.getInvite_code());
                }
                // Object parts are copied only when the new value is null; an empty but non-null
                // part from the new JSON is kept.
                if(newUser.getCloudSpaceInfo() == null){
                    newUser.setCloudSpaceInfo(oldUser.getCloudSpaceInfo());
                }
                if(newUser.getOcrLimitInfo() == null){
                    newUser.setOcrLimitInfo(oldUser.getOcrLimitInfo());
                }
                if(newUser.getSubscription() == null){
                    newUser.setSubscription(oldUser.getSubscription());
                }
            }
            // Round-tripping through Long normalises a numeric uid, e.g. "007" becomes "7". A uid
            // that is not a plain number, including null, throws NumberFormatException and is
            // passed through as it is.
            try {
                TdUtils.setUserId(String.valueOf(Long.valueOf(newUser.getUid())));
            }catch (NumberFormatException e){
                TdUtils.setUserId(newUser.getUid());
            }
            // Whenever both strings were non-empty, the stored value is this re-serialised user,
            // not the caller's original text, even if nothing was merged.
            userInfo = GsonUtils.toJsonUncached(newUser);
        }
        mZJPrefer.putString("userinfo", userInfo);
        // Runs after the write so SimpleUserManager loads the same string that was just stored.
        SimpleUserManager.getOrCreate(EApp.getInstance().getApplicationContext()).loadUserInfo(userInfo);
        Logger.d("user info is:"+ SimpleUserManager.getOrCreate(EApp.getInstance()).getCurrentUser());
    }

    public void setVipGuideStatus(boolean status) {
        mZJPrefer.putBoolean("is_show_vip_guide", status);
    }

    /**
     * Preloads the main image first and then the boot image; a missing bean or an empty URL is
     * skipped rather than failing.
     */
    private void preloadImage(IndexAdModel indexAdModel) {
        IndexAdModel.MainBean mainBean = indexAdModel.getMain();
        if (mainBean != null) {
            String url = mainBean.getImage_url();
            if (!TextUtils.isEmpty(url)) {
                preloadImage(url);
            }
        }

        IndexAdModel.SplashBean splashBean = indexAdModel.getBoot();
        if (splashBean != null) {
            String url = splashBean.getImage_url();
            if (!TextUtils.isEmpty(url)) {
                preloadImage(url);
            }
        }
    }

    /**
     * asFile with DiskCacheStrategy.DATA fetches the raw downloaded bytes into Glide's disk cache
     * without decoding them, and preload starts the request with no view attached.
     */
    private void preloadImage(String url) {
        GlideHelper.with(Injector.INSTANCE.provideAppContext())
                .asFile()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .preload();
    }

    /**
     * Counts CameraX errors and disables CameraX on the fourth. Example: calls 1 to 3 store counts
     * 1, 2 and 3. The fourth computes 4, which exceeds 3, so it turns CameraX off and leaves the
     * stored count at 3, and every later call turns it off again.
     */
    public void addCameraXErrorCount() {
        long count = mZJPrefer.getLong("cameraXErrorCount", 0) + 1;
        if (count > 3) {
            setSupportCameraX(false);
        }else{
            mZJPrefer.putLong("cameraXErrorCount", count);
        }
    }
}
