/*
 * Declares the Retrofit service for the app's HTTP API, with one method per endpoint covering
 * account login and registration, OCR limits and languages, cloud sync, the recycle bin, payments,
 * banners, OAuth and device-log upload. Retrofit generates the implementation at runtime and
 * resolves each path against the base URL, except paths with a leading slash, which it resolves
 * from the host root. Methods returning an rx Observable send their request when subscribed,
 * through the RxJava call adapter. Methods returning Call are run by the caller with execute or
 * enqueue. Form-encoded methods send each @Field as a body parameter, and @Query values go into
 * the URL.
 */
package com.ralvivik.elfinbook.api;

import com.ralvivik.elfinbook.data.CloudSpaceInfo;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.data.OcrLimitInfo;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.data.PullData;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.data.TrashDocment;
import com.ralvivik.elfinbook.data.TrashFolder;
import com.ralvivik.elfinbook.data.TrashPaper;
import com.ralvivik.elfinbook.mvp.base.BaseModel;
import com.ralvivik.elfinbook.ui.user.Model.NewVersion;
import com.ralvivik.elfinbook.ui.user.Model.OcrLangTypeModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ElfinbookApi {
    // 验证邮箱
    @POST("v1/site/email")
    @FormUrlEncoded
    Observable<Object> sendEmailCode(@Field("email") String email, @Field("length") String length);
    //获取七牛云token
    @GET("qiniu/token")
    Observable<Object> getQiniuToken(@Query("prefix") String phoneArea,@Query("is_public") String isPublic, @Query("file_name") String fileName);

    // 绑定和变更信息
    @POST("v4/user/modify")
    @FormUrlEncoded
    Observable<BaseModel<Object>> modifyUser(@Field("action") String action, @Field
            ("old_pass") String old_pass, @Field("new_pass") String new_pass, @Field("nickname") String nickname,
                                             @Field("username") String username, @Field("email") String email, @Field("verify")
                                                     String verify, @Field("prefix") String phoneArea);

    // 获取设备配置
    @GET("device/config")
    Observable<NewVersion> getDeviceConfig();

    // 登陆接口
    @POST("v3/site/login")
    @FormUrlEncoded
    Observable<BaseModel<Object>> login(@Field("uname") String username,
                                        @Field("password") String password);

    // 注册接口
    @POST("site/register")
    @FormUrlEncoded
    Observable<BaseModel<Object>> registerSite(@Field("uname") String username, @Field
            ("password") String password,
                                               @Field("verify") String verify, @Field("prefix") String phonePrefix);

    // 验证账号是否合格
    @POST("site/verify")
    @FormUrlEncoded
    Observable<BaseModel<Object>> verifySite(@Field("uname") String username, @Field("verify") String verify,
                                             @Field("prefix") String phonePrefix);


    // 修改密码
    @POST("back")
    @FormUrlEncoded
    Observable<BaseModel<Object>> resetPassword(@Field("reset_token") String resetToken, @Field
            ("password") String password);

    // 意见反馈
    @POST("complain")
    @FormUrlEncoded
    Observable<BaseModel<Object>> submitComplaint(@Field("value") String complain, @Field("contact") String contact,
                                                  @Field("prefix") String phoneArea);

    // 检测ocr识别次数
    @GET("/ocr/times")
    Observable<BaseModel<OcrLimitInfo>> getOcrTimes();

    // 检测ocr识别语种
    @GET("ocr/lang")
    Call<BaseModel<List<OcrLangTypeModel>>> getOcrLangs();

    /**
     * 获取用户详情
     */
    @POST("v4/user/detail")
    Observable<BaseModel<Object>> getUserDetail();

    /**
     * 获取云存储空间信息
     */
    @GET("/sync/cloud")
    Observable<BaseModel<CloudSpaceInfo>> getCloudSpace();

    // 同步信息接口
    @POST("sync/folder")
    Call<BaseModel<PullData<Folder>>> syncFolders();

    /**
     * Like syncFolders, this posts with no body and returns a PullData of documents as a Call the
     * caller runs.
     */
    @POST("sync/document")
    Call<BaseModel<PullData<Document>>> syncDocuments();

    /**
     * The same pattern for papers; the three sync pulls differ only in path and element type.
     */
    @POST("sync/paper")
    Call<BaseModel<PullData<Paper>>> syncPapers();

    /**
     * The token travels as a URL query parameter, not a header or form field, so it is part of the
     * request URL.
     */
    @GET("sync/init")
    Call<BaseModel<Object>> initSync(@Query("token") String token);

    /**
     * The caller builds the RequestBody, so its media type and JSON content are chosen there, and
     * Retrofit sends it unchanged.
     */
    @POST("v1/sync/send/json")
    Call<BaseModel<Object>> sendSyncJson(@Body RequestBody jsonBody);

    /**
     * Each MultipartBody.Part in the list becomes its own part of one multipart request, so
     * several images can go in a single call; ocrLang goes in the query string, not as a part.
     */
    @Multipart
    @POST("v1/sync/image")
    Call<BaseModel<Object>> uploadSyncImage(@Part List<MultipartBody.Part> images, @Query("ocrLang") String ocrLang);

    /**
     * syncId replaces {syncId} in the path and is URL-encoded by Retrofit, so for "a b" the path
     * becomes sync/commit/a%20b.
     */
    @POST("sync/commit/{syncId}")
    Call<BaseModel<Object>> commitSync(@Path("syncId") String syncId);

    // 扫码注册信息
    @POST("site/scan")
    @FormUrlEncoded
    Call<BaseModel<Object>> scanLoginTicket(@Field("scene") String scene, @Field("ticketId")
            String ticketId);

    // 垃圾箱相关
    @POST("trash/folder")
    @FormUrlEncoded
    Call<BaseModel<RecycleBin<TrashFolder>>> getTrashFolders(@Field("page") String page,
                                                             @Field("limit") String limit);

    /**
     * Paging follows getTrashFolders: page and limit are strings, so page "1" and limit "20" post
     * page=1&limit=20.
     */
    @POST("trash/paper")
    @FormUrlEncoded
    Call<BaseModel<RecycleBin<TrashPaper>>> getTrashPapers(@Field("page") String page,
                                                           @Field("limit") String limit);

    /**
     * The same paging form as the other trash lists, with a different element type.
     */
    @POST("trash/document")
    @FormUrlEncoded
    Call<BaseModel<RecycleBin<TrashDocment>>> getTrashDocuments(@Field("page") String page, @Field("limit") String limit);

    /**
     * Posts paperId and parentDocId as form fields under the same names.
     */
    @POST("trash/recover/paper")
    @FormUrlEncoded
    Call<BaseModel<Object>> recoverPaper(@Field("paperId") String paperId, @Field("parentDocId") String parentDocId);


    /**
     * The form field sent is parentFolderId; the Java parameter name parentDocId has no effect on
     * the request.
     */
    @POST("trash/recover/document")
    @FormUrlEncoded
    Call<BaseModel<Object>> recoverDocument(@Field("docId") String docId, @Field("parentFolderId") String parentDocId);

    /**
     * As in recoverDocument, the field sent is parentFolderId, whatever the parameter is called.
     */
    @POST("trash/recover/folder")
    @FormUrlEncoded
    Call<BaseModel<Object>> recoverFolder(@Field("folderId") String folderId, @Field
            ("parentFolderId") String parentDocId);

    // 计费相关
    // 创建订单
    @POST("pay/checkout")
    @FormUrlEncoded
    Observable<Object> checkout(@Field("product") int productCode, @Field("pay_way") String payWay,
                                @Field("scene") int scene);

    // paypal 支付回调
    @POST("pay/paypal-callback")
    @FormUrlEncoded
    Observable<Object> paypalCallback(@Field("order_no") String orderNo, @Field
            ("paypal_nonce") String paypalNonce);

    // banner 相关
    /**
     * 获取Banner
     */
    @GET("v4/banner/index")
    Observable<Object> getBanners();

    /**
     * 上报banner数据
     */
    @POST("banner/report")
    @FormUrlEncoded
    Observable<Object> reportBanner(@Field("id") String bannerId);

    // 获取国家支持地区列表
    @GET("index/country")
    Observable<Object> getCountry();

    // oauth 相关
    /**
     * Oauth登录
     *
     * @param email      用户邮箱
     * @param nickname   用户昵称
     */
    @POST("/oauth/login")
    @FormUrlEncoded
    Observable<Object> oauthLogin(@Field("code") String oauthToken, @Field("scene") int scene, @Field("email") String email,
                                  @Field("nickname") String nickname, @Field("user_status") Integer userStatus, @Field("create_user") Integer createUser);

    /**
     * Annotation order has no effect here; this posts five form fields, including the OAuth token
     * and the password.
     */
    @FormUrlEncoded
    @POST("v4/oauth/bind-user")
    Observable<BaseModel<Object>> bindOauthUser(@Field("oauth_token") String oauthToken, @Field("uname") String username,
                                               @Field("verify") String verify, @Field("prefix") String phonePrefix,
                                               @Field("password") String password);

    /**
     * scene is an int, so Retrofit sends its decimal text, for example 2 becomes scene=2.
     */
    @FormUrlEncoded
    @POST("coupon")
    Observable<BaseModel<Object>> redeemCoupon(@Field("no") String couponNo, @Field("scene") int scene);

    /**
     * Unlike uploadSyncImage there is no query parameter, and each part of deviceLogs is sent as
     * given.
     */
    @Multipart
    @POST("device/upload")
    Call<BaseModel<Object>> uploadDevice(@Part List<MultipartBody.Part> deviceLogs);
}
