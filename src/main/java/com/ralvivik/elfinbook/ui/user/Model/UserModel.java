/*
 * Holds a signed-in account as parsed from JSON by Gson: identity and token, VIP and trial flags,
 * third-party bindings, subscription, cloud-space sizes and OCR/Excel quotas. Space sizes start at
 * UNSET and are filled by setCloudSpaceInfo. hasSpaceInfo gates the upload checks, so unknown
 * space never blocks an upload. Quota counts start at 0 and are filled by setOcrLimitInfo.
 * getCloudSpaceInfo and getOcrLimitInfo rebuild the value objects, or return null while nothing is
 * known. As a UserDetailHolder it can serialize itself and hand its access token to another model.
 */
package com.ralvivik.elfinbook.ui.user.Model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ralvivik.elfinbook.data.CloudSpaceInfo;
import com.ralvivik.elfinbook.data.OcrLimitInfo;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.ui.user.Presenter.UserDetailHolder;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

@Keep
public class UserModel implements UserDetailHolder<UserModel> {
    /**
     * Sentinel for a space size that has not been received; the space fields start at it, and
     * hasSpaceInfo and getCloudSpaceInfo test against it.
     */
    private static final long UNSET = -1L;

    private String uid;
    private String access_token;
    private int prefix;
    private String username;
    private String nickname;
    private String headimg_url;
    private String password;
    private String level;
    private int vip;
    private String expire_time;
    private long expire_timestamp;
    private String email;
    private String invite_code;
    /**
     * A value of 1 means a trial has been used, per alreadyTried; any other value reads as not
     * tried.
     */
    private int is_trial;
    /**
     * Read from and written to the JSON key "oauth"; it is null when the key is absent, which
     * getOAuthInfoList hides and getoAuthInfoList does not.
     */
    @SerializedName("oauth")
    private List<OAuthInfo> oAuthInfoList;
    private String expire_description;
    private SubscriptionInfo subscription;
    /**
     * Stays UNSET until space data is parsed or set through setCloudSpaceInfo.
     */
    private long freeSpaceSize = UNSET;
    private long usedSpaceSize = UNSET;
    private long totalSpaceSize = UNSET;
    private long baseCloudSpace = UNSET;
    private long vipCloudSpace = UNSET;
    private long purchaseCloudSpace = UNSET;

    /**
     * Zero means no OCR data: getOcrLimitInfo returns null while ocrTotalCount is 0.
     */
    private int ocrTotalCount = 0;
    private int ocrUsedCount = 0;
    private int ocrRemainingCount = 0;

    private int excelTotalCount = 0;
    private int excelusedCount = 0;
    private int excelRemainingCount = 0;

    public boolean alreadyTried() {
        return is_trial == 1;
    }

    public String getAccessToken() {
        return access_token;
    }

    /**
     * Same value as getAccessToken; both read access_token.
     */
    public String getAccess_token() {
        return access_token;
    }

    /**
     * Returns true when space is unknown, so the upload is not blocked. Otherwise the file must
     * fit in the free space: free 100 and size 100 allows it, size 101 does not. With known space
     * this is the negation of isSpaceOverflow.
     */
    public boolean canUploadToCloud(long fileSize) {
        if (!hasSpaceInfo()) {
            return true;
        }

        return fileSize <= freeSpaceSize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserModel)) return false;

        UserModel userModel = (UserModel) o;

        // Compares identity, token, profile, VIP flag, expiry and the three main space sizes.
        // Subscription, quota counts, trial flag, expire_description and the base, VIP and
        // purchased space parts are not compared, and hashCode uses the same field set, so the two
        // stay consistent. VIP goes through isVip, so vip values 0 and 2 count as equal.
        if (getPrefix() != userModel.getPrefix()) return false;
        if (isVip() != userModel.isVip()) return false;
        if (getExpire_timestamp() != userModel.getExpire_timestamp()) return false;
        if (getFreeSpaceSize() != userModel.getFreeSpaceSize()) return false;
        if (getUsedSpaceSize() != userModel.getUsedSpaceSize()) return false;
        if (getTotalSpaceSize() != userModel.getTotalSpaceSize()) return false;
        if (getUid() != null ? !getUid().equals(userModel.getUid()) : userModel.getUid() != null)
            return false;
        if (!Objects.equals(access_token, userModel.access_token)) return false;
        if (getUsername() != null ? !getUsername().equals(userModel.getUsername()) : userModel.getUsername() != null)
            return false;
        if (getNickname() != null ? !getNickname().equals(userModel.getNickname()) : userModel.getNickname() != null)
            return false;
        if (getHeadimg_url() != null ? !getHeadimg_url().equals(userModel.getHeadimg_url()) : userModel.getHeadimg_url() != null)
            return false;
        if (getPassword() != null ? !getPassword().equals(userModel.getPassword()) : userModel.getPassword() != null)
            return false;
        if (getLevel() != null ? !getLevel().equals(userModel.getLevel()) : userModel.getLevel() != null)
            return false;
        if (getExpire_time() != null ? !getExpire_time().equals(userModel.getExpire_time()) : userModel.getExpire_time() != null)
            return false;
        if (getEmail() != null ? !getEmail().equals(userModel.getEmail()) : userModel.getEmail() != null)
            return false;
        if (getInvite_code() != null ? !getInvite_code().equals(userModel.getInvite_code()) : userModel.getInvite_code() != null)
            return false;
        // List equality relies on OAuthInfo.equals; a null list and an empty list are not equal
        // here.
        return Objects.equals(oAuthInfoList, userModel.oAuthInfoList);

    }

    public long getBaseCloudSpace() {
        return baseCloudSpace;
    }

    @Nullable
    public CloudSpaceInfo getCloudSpaceInfo() {
        // Only totalSpaceSize is tested. A total of 0 with free and used still UNSET yields an
        // object, unlike hasSpaceInfo, which needs a positive total and both other sizes set.
        if (totalSpaceSize == UNSET) {
            return null;
        } else {
            return new CloudSpaceInfo(usedSpaceSize, freeSpaceSize, totalSpaceSize, baseCloudSpace, vipCloudSpace, purchaseCloudSpace);
        }
    }

    public String getEmail() {
        return email;
    }

    public int getExcelRemainingCount() {
        return excelRemainingCount;
    }

    public int getExcelTotalCount() {
        return excelTotalCount;
    }

    public int getExcelusedCount() {
        return excelusedCount;
    }

    @NonNull
    public String getExpire_description() {
        // Never null: a missing description reads as an empty string.
        return expire_description == null ? "" : expire_description;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public long getExpire_timestamp() {
        return expire_timestamp;
    }

    public long getFreeSpaceSize() {
        return freeSpaceSize;
    }

    public String getHeadimg_url() {
        return headimg_url;
    }

    /**
     * 获取用户邀请码
     */
    @Nullable
    public String getInvite_code() {
        return invite_code;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    @NonNull
    public List<OAuthInfo> getOAuthInfoList() {
        // Null becomes an immutable empty list, so callers must not add to the result in that
        // case.
        return oAuthInfoList == null ? Collections.emptyList() : oAuthInfoList;
    }

    public OcrLimitInfo getOcrLimitInfo() {
        // Keyed on the OCR total only: with ocrTotalCount 0 the Excel counts are not returned
        // either, even if they are non-zero. Callers can get null here although the method has no
        // @Nullable.
        if (ocrTotalCount == 0) {
            return null;
        } else {
            return new OcrLimitInfo(ocrTotalCount,
                    ocrUsedCount,
                    ocrRemainingCount,
                    excelTotalCount,
                    excelusedCount,
                    excelRemainingCount);
        }
    }

    public int getOcrRemainingCount() {
        return ocrRemainingCount;
    }

    public int getOcrTotalCount() {
        return ocrTotalCount;
    }

    public int getOcrUsedCount() {
        return ocrUsedCount;
    }

    public String getPassword() {
        return password;
    }

    public int getPrefix() {
        return prefix;
    }

    public long getPurchaseCloudSpace() {
        return purchaseCloudSpace;
    }

    public SubscriptionInfo getSubscription() {
        return subscription;
    }

    public long getTotalSpaceSize() {
        return totalSpaceSize;
    }

    public String getUid() {
        return uid;
    }

    public long getUsedSpaceSize() {
        return usedSpaceSize;
    }

    public String getUsername() {
        return username;
    }

    public int getVip() {
        return vip;
    }

    public long getVipCloudSpace() {
        return vipCloudSpace;
    }

    /**
     * Raw field, unlike getOAuthInfoList: this may return null.
     */
    public List<OAuthInfo> getoAuthInfoList() {
        return oAuthInfoList;
    }

    public boolean hasSpaceInfo() {
        // Space counts as known only when free and used are set and the total is positive. For
        // example, a total of 0 fails even though it is not UNSET.
        return freeSpaceSize != UNSET
                && (totalSpaceSize != UNSET && totalSpaceSize > 0)
                && usedSpaceSize != UNSET;
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals with the usual multiplier of 31. Longs are folded
        // to int by XORing their high and low halves, so an UNSET size of -1 folds to 0.
        int result = getUid() != null ? getUid().hashCode() : 0;
        result = 31 * result + (access_token != null ? access_token.hashCode() : 0);
        result = 31 * result + getPrefix();
        result = 31 * result + (getUsername() != null ? getUsername().hashCode() : 0);
        result = 31 * result + (getNickname() != null ? getNickname().hashCode() : 0);
        result = 31 * result + (getHeadimg_url() != null ? getHeadimg_url().hashCode() : 0);
        result = 31 * result + (getPassword() != null ? getPassword().hashCode() : 0);
        result = 31 * result + (getLevel() != null ? getLevel().hashCode() : 0);
        result = 31 * result + (isVip() ? 1 : 0);
        result = 31 * result + (getExpire_time() != null ? getExpire_time().hashCode() : 0);
        result = 31 * result + (int) (getExpire_timestamp() ^ (getExpire_timestamp() >>> 32));
        result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
        result = 31 * result + (getInvite_code() != null ? getInvite_code().hashCode() : 0);
        result = 31 * result + (int) (getFreeSpaceSize() ^ (getFreeSpaceSize() >>> 32));
        result = 31 * result + (int) (getUsedSpaceSize() ^ (getUsedSpaceSize() >>> 32));
        result = 31 * result + (int) (getTotalSpaceSize() ^ (getTotalSpaceSize() >>> 32));
        result = 31 * result + (oAuthInfoList != null ? oAuthInfoList.hashCode() : 0);
        return result;
    }

    public boolean isBindThirdParty(int scene) {
        // The local shadows the field and comes from the null-safe getter, so a missing list just
        // gives false.
        final List<OAuthInfo> oAuthInfoList = getOAuthInfoList();
        if (oAuthInfoList.isEmpty()) {
            return false;
        }
        for (OAuthInfo info : oAuthInfoList) {
            // Null entries from the JSON array are skipped rather than dereferenced.
            if (info == null) {
                continue;
            }
            if (info.scene == scene) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isInvalidState() {
        // The model is unusable without both a uid and an access token; StringUtils.isBlank
        // decides what counts as blank.
        return StringUtils.isBlank(uid) || StringUtils.isBlank(access_token);
    }

    /**
     * Unknown space never counts as overflow. With known space and 100 free, only sizes of 101 or
     * more overflow.
     */
    public boolean isSpaceOverflow(long fileSize) {
        if (!hasSpaceInfo()) {
            return false;
        }
        return freeSpaceSize < fileSize;
    }

    /**
     * 是否是vip用户
     */
    public boolean isVip() {
        // Only 1 counts as VIP; 0, 2 or any other value does not.
        return vip == 1;
    }

    public void setAccessToken(String access_token) {
        this.access_token = access_token;
    }

    public void setBaseCloudSpace(long baseCloudSpace) {
        this.baseCloudSpace = baseCloudSpace;
    }

    public void setCloudSpaceInfo(@NonNull CloudSpaceInfo cloudSpaceInfo) {
        // An invalid value, as CloudSpaceInfo.isInvalid judges it, leaves all six sizes untouched,
        // so earlier values or UNSET remain.
        if (cloudSpaceInfo.isInvalid()) {
            return;
        }
        setFreeSpaceSize(cloudSpaceInfo.getFreeSpace());
        setTotalSpaceSize(cloudSpaceInfo.getTotalSpace());
        setUsedSpaceSize(cloudSpaceInfo.getUsedSpace());
        setVipCloudSpace(cloudSpaceInfo.getVipCloudSpace());
        setPurchaseCloudSpace(cloudSpaceInfo.getPurchaseCloudSpace());
        setBaseCloudSpace(cloudSpaceInfo.getBaseCloudSpace());
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpire_description(String expire_description) {
        this.expire_description = expire_description;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setExpire_timestamp(long expire_timestamp) {
        this.expire_timestamp = expire_timestamp;
    }

    public void setFreeSpaceSize(long freeSpaceSize) {
        this.freeSpaceSize = freeSpaceSize;
    }

    public void setHeadimg_url(String headimg_url) {
        this.headimg_url = headimg_url;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setIs_trial(int is_trial) {
        this.is_trial = is_trial;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOAuthInfoList(List<OAuthInfo> oAuthInfoList) {
        this.oAuthInfoList = oAuthInfoList;
    }

    public void setOcrLimitInfo(OcrLimitInfo ocrLimitInfo) {
        // Each count is clamped at 0, so -1 from the server becomes 0. The argument must not be
        // null, since its getters are called directly.
        ocrTotalCount = Math.max(ocrLimitInfo.getTotalCount(), 0);
        ocrUsedCount = Math.max(ocrLimitInfo.getUsedCount(), 0);
        ocrRemainingCount = Math.max(ocrLimitInfo.getRemainingCount(), 0);

        excelTotalCount = Math.max(ocrLimitInfo.getExcelTotalCount(), 0);
        excelusedCount = Math.max(ocrLimitInfo.getExcelusedCount(), 0);
        excelRemainingCount = Math.max(ocrLimitInfo.getExcelRemainingCount(), 0);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrefix(int prefix) {
        this.prefix = prefix;
    }

    public void setPurchaseCloudSpace(long purchaseCloudSpace) {
        this.purchaseCloudSpace = purchaseCloudSpace;
    }

    public void setSubscription(SubscriptionInfo subscription) {
        this.subscription = subscription;
    }

    public void setTotalSpaceSize(long totalSpaceSize) {
        this.totalSpaceSize = totalSpaceSize;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsedSpaceSize(long usedSpaceSize) {
        this.usedSpaceSize = usedSpaceSize;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setVipCloudSpace(long vipCloudSpace) {
        this.vipCloudSpace = vipCloudSpace;
    }

    public void sumExcelCount(){
        // Changes only the remaining Excel count, by one; the used and total counts are left as
        // they are.
        excelRemainingCount--;
    }

    @Override
    public String toJsonString() {
        // Serializes the Gson-visible fields of this object; WxUserModel.setUserDetails relies on
        // this output to copy a model into its DataBean.
        return GsonUtils.toJsonUncached(this);
    }

    @Override
    public String toString() {
        // Covers identity, token, profile, VIP, expiry and the three main space sizes only; the
        // OAuth list, subscription and quota counts are left out.
        return "UserModel{" +
                "uid='" + uid + '\'' +
                ", access_token='" + access_token + '\'' +
                ", prefix=" + prefix +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headimg_url='" + headimg_url + '\'' +
                ", password='" + password + '\'' +
                ", level='" + level + '\'' +
                ", vip=" + vip +
                ", expire_time='" + expire_time + '\'' +
                ", email='" + email + '\'' +
                ", invite_code='" + invite_code + '\'' +
                ", freeSpaceSize=" + freeSpaceSize +
                ", usedSpaceSize=" + usedSpaceSize +
                ", totalSpaceSize=" + totalSpaceSize +
                '}';
    }

    /**
     * 会员是否即将过期
     */
    public boolean willDue() {
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - expire_timestamp) < 7L;
    }

    @Override
    public UserModel setUserDetails(UserModel userModel) {
        // Writes this model's token into the argument and returns that argument; this model itself
        // is not changed.
        userModel.setAccessToken(getAccessToken());
        return userModel;
    }

    /**
     * Exposes the sentinel so callers can tell unknown space sizes apart.
     */
    public static long getUNSET() {
        return UNSET;
    }

    /**
     * One third-party binding; scene is the value isBindThirdParty matches against.
     */
    public static class OAuthInfo {
        @SerializedName("nickname")
        String nickname;

        @SerializedName("scene")
        int scene;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof OAuthInfo)) return false;

            OAuthInfo oAuthInfo = (OAuthInfo) o;

            // Equal when scene and nickname match, with two null nicknames matching. hashCode
            // combines the same two fields.
            if (getScene() != oAuthInfo.getScene()) return false;
            return getNickname() != null ? getNickname().equals(oAuthInfo.getNickname()) : oAuthInfo.getNickname() == null;

        }

        public String getNickname() {
            return nickname;
        }

        public int getScene() {
            return scene;
        }

        @Override
        public int hashCode() {
            int result = getScene();
            result = 31 * result + (getNickname() != null ? getNickname().hashCode() : 0);
            return result;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setScene(int scene) {
            this.scene = scene;
        }
    }

    /**
     * Subscription details kept as the strings received; times are not parsed here.
     */
    public static class SubscriptionInfo {
        private String created_at;
        private String next_billing_time;
        private String product;
        private String type;

        public String getCreated_at() {
            return created_at;
        }

        public String getNext_billing_time() {
            return next_billing_time;
        }

        public String getProduct() {
            return product;
        }

        public String getType() {
            return type;
        }

        public boolean hasSubscription() {
            // A subscription exists only when type is non-null and non-empty; the other fields are
            // not checked.
            return type != null && !type.isEmpty();
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setNext_billing_time(String next_billing_time) {
            this.next_billing_time = next_billing_time;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
