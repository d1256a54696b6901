/*
 * Declares the app's HTTP API as a Retrofit interface. Each method maps one relative path,
 * resolved against the base URL of the Retrofit instance that implements it, and returns an RxJava
 * Observable, so nothing is sent until something subscribes and each subscription issues its own
 * request. Request data travels in one of four shapes: form fields (@FormUrlEncoded with @Field or
 * @FieldMap), query parameters on GET, multipart parts, or a caller-built body sent unchanged.
 * Replies become the named entity types, raw ResponseBody streams, or Response wrappers that also
 * expose status and headers. Several paths are shared by more than one method, which differ only
 * in how they send or read data.
 */
package com.norrofen.hifish.base.service;

import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.entity.ResultEntity;
import com.norrofen.hifish.chat.entity.FileBalanceResponse;
import com.norrofen.hifish.chat.entity.FileListEntity;
import com.norrofen.hifish.contacts.entity.AddRequestEntity;
import com.norrofen.hifish.contacts.entity.ContactsEntity;
import com.norrofen.hifish.contacts.entity.CreateChatEntity;
import com.norrofen.hifish.contacts.entity.GroupResponseEntity;
import com.norrofen.hifish.contacts.entity.ReceiveMsgEntity;
import com.norrofen.hifish.contacts.entity.SearchFriendEntity;
import com.norrofen.hifish.mine.entity.PersonalMsgEntity;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

public interface NetService {
    /**
     * 创建群聊/单聊
     */
    @FormUrlEncoded
    @POST("b/c")
    Observable<CreateChatEntity> createChat(@FieldMap HashMap<String, String> params);

    /**
     * 拉取新的好友
     */
    @FormUrlEncoded
    @POST("b/f")
    Observable<ResultEntity> fetchFriend(@FieldMap HashMap<String, String> params);

    /**
     * 文件上传
     */
    @POST("b/d")
    @Multipart
    Observable<ResponseEntity> updateFile(
            @PartMap HashMap<String, RequestBody> partMap);


    /**
     * Emits the raw body, which the subscriber must read and close; with a plain ResponseBody a
     * non-2xx status arrives as an error rather than a value.
     */
    @FormUrlEncoded
    @POST("b/l")
    Observable<ResponseBody> getFile(@FieldMap HashMap<String, String> params);

    /**
     * Same b/l request as getFile, but wrapped in Response so the caller can check the status code
     * and headers before reading the image bytes; a 404 is emitted as a value here, not as an
     * error.
     */
    @FormUrlEncoded
    @POST("b/l")
    Observable<Response<ResponseBody>> getImgFile(@FieldMap HashMap<String, String> params);

    /**
     * 获取聊天记录
     */
    @FormUrlEncoded
    @POST("b/e")
    Observable<ReceiveMsgEntity> getMessage(@FieldMap HashMap<String, String> params);

    /**
     * 发送文字信息
     */
    @FormUrlEncoded
    @POST("b/d")
    Observable<CreateChatEntity> sendTextMessage(@FieldMap HashMap<String, String> params);


    /**
     * Has no parameters, so Retrofit sends this POST with an empty body.
     */
    @POST("c/p")
    Observable<ResponseEntity> getDeviceIp();

    /**
     * 提交日志
     */
    @FormUrlEncoded
    @POST("a/a")
    Observable<ResponseEntity> submitLog(@Field("t") String type,
                                         @Field("a") String biz_action,
                                         @Field("c") Integer user_action,
                                         @FieldMap HashMap<String, String> musMap);

    /**
     * Sends the same t and a fields as submitLog but no c field; map entries are appended after
     * the named fields, so a map key of "t" or "a" produces a repeated field rather than replacing
     * the named one.
     */
    @FormUrlEncoded
    @POST("api/elogTwo")
    Observable<ResponseEntity> submitLogToVms(@Field("t") String type,
                                              @Field("a") String biz_action,
                                              @FieldMap HashMap<String, String> musMap);

    /**
     * The RequestBody is written as-is with its own content type; no converter or form encoding is
     * applied, so the caller builds the whole payload.
     */
    @POST("e/m")
    Observable<ResultEntity> sendEmailFile(@Body RequestBody body);

    /**
     * 获取服务器IP
     */
    @GET("c/gs")
    Observable<ResponseEntity> getserviceIp();


    /**
     * 设备注册
     */
    @FormUrlEncoded
    @POST("d/o")
    Observable<ResponseEntity> regisit(@FieldMap HashMap<String, String> musMap);

    /**
     * 查询设备状态
     */
    @GET("c/xw")
    Observable<ResponseEntity> queryStatus(@Query("a") String deviceId);

    @FormUrlEncoded
    @POST("d/q")
    Observable<ResultEntity> modifyPosition(@FieldMap HashMap<String, String> params);

    @GET("c/ge2")
    Observable<ResponseEntity> updateAESKey();


    /**
     * Like updNickName, updSex and updSign, this posts the caller's map unchanged to its own path
     * and reads the reply as ResultEntity.
     */
    @FormUrlEncoded
    @POST("b/n")
    Observable<ResultEntity> updHeadPic(@FieldMap HashMap<String, String> params);

    /**
     * 更新密码
     */
    @FormUrlEncoded
    @POST("b/s")
    Observable<ResultEntity> updatePwd(@FieldMap HashMap<String, String> params);

    /**
     * 根据备注更改个人的备注
     */
    @FormUrlEncoded
    @POST("w/a")
    Observable<ResponseEntity> setRemark(@FieldMap HashMap<String, String> params);


    @FormUrlEncoded
    @POST("b/o")
    Observable<ResultEntity> updNickName(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("b/p")
    Observable<ResultEntity> updSex(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("b/r")
    Observable<ResultEntity> updSign(@FieldMap HashMap<String, String> params);

    /**
     * 获取群聊聊天内容
     */
    @FormUrlEncoded
    @POST("w/h")
    Observable<GroupResponseEntity> getGroupChat(@Field("t") String isOne);


    /**
     * The t value is the only form field; a null isOne leaves the form body empty.
     */
    @FormUrlEncoded
    @POST("b/a")
    Observable<ContactsEntity> getContacts(@Field("t") String isOne);


    /**
     * Empty-body POST like getDeviceIp.
     */
    @POST("c/d")
    Observable<ResponseEntity> getTimeFromCore();


    /**
     * 更改提醒目标
     */
    @FormUrlEncoded
    @POST("b/a1")
    Observable<ResponseEntity> setIsNotify(@FieldMap HashMap<String, String> params);


    /**
     * 删除群成员
     */
    @FormUrlEncoded
    @POST("b/g")
    Observable<ResultEntity> delMember(@FieldMap HashMap<String, String> params);


    /**
     * The reply is converted to a String rather than an entity, so parsing it is left to the
     * subscriber.
     */
    @FormUrlEncoded
    @POST("w/upgn")
    Observable<String> updateGroupName(@FieldMap HashMap<String, String> params);


    /**
     * 获取服务器IP地址
     */
    @FormUrlEncoded
    @POST("w/a")
    Observable<ResponseEntity> getServiceIp(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("b/q")
    Observable<PersonalMsgEntity> getPslMsg(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("Secretkey/selectAes")
    Observable<String> updateAESKeyFromVMS(@FieldMap HashMap<String, String> params);


    /**
     * 获取用户权限
     */
    @FormUrlEncoded
    @POST("d/a")
    Observable<ResponseEntity> getAuthority(@FieldMap HashMap<String, String> params);


    /**
     * 获取航次基本信息
     */
    @FormUrlEncoded
    @POST("d/b")
    Observable<ResponseEntity> getShipInformation(@FieldMap HashMap<String, String> params);


    /**
     * All login fields travel in the map; nothing is added by this method.
     */
    @FormUrlEncoded
    @POST("a/yal")
    Observable<ResponseEntity> login(@FieldMap HashMap<String, String> params);


    @FormUrlEncoded
    @POST("a/e")
    Observable<ResponseEntity> getTimeZone(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("a/s")
    Observable<ResponseEntity> updateData(@FieldMap HashMap<String, String> params);


    @FormUrlEncoded
    @POST("a/f")
    Observable<ResponseEntity> getVoyage(@FieldMap HashMap<String, String> params);


    /**
     * 添加 请求
     */
    @FormUrlEncoded
    @POST("b/i")
    Observable<AddRequestEntity> sendAddRequest(@FieldMap HashMap<String, String> params);

    /**
     * 添加 响应
     */
    @FormUrlEncoded
    @POST("b/j")
    Observable<ResponseEntity> accept(@FieldMap HashMap<String, String> params);


    /**
     * 搜索好友
     */
    @FormUrlEncoded
    @POST("b/h")
    Observable<SearchFriendEntity> searchContacts(@FieldMap HashMap<String, String> params);


    /**
     * The type argument is sent as field t ahead of the map entries, the same layout reviseLog
     * uses on a/u.
     */
    @FormUrlEncoded
    @POST("a/t")
    Observable<ResponseEntity> submitTrip(@Field("t") String type,
                                          @FieldMap HashMap<String, String> params);


    @FormUrlEncoded
    @POST("a/u")
    Observable<ResponseEntity> reviseLog(@Field("t") String type,
                                         @FieldMap HashMap<String, String> params);

    /**
     * 删除好友
     */
    @FormUrlEncoded
    @POST("b/a2")
    Observable<ResponseEntity> deleteFriend(@FieldMap HashMap<String, String> params);

    /**
     * 获取端口
     */
    @FormUrlEncoded
    @POST("a/d")
    Observable<ResponseEntity> getPort(@FieldMap HashMap<String, String> params);

    /**
     * The user id is sent as the only form field.
     */
    @FormUrlEncoded
    @POST("c/r")
    Observable<ResponseEntity> toRestart(@Field("userId") String userId);

    /**
     * 获取群成员信息
     */
    @FormUrlEncoded
    @POST("b/a3")
    Observable<String> getMemberDetails(@Field("t") String isone,
                                        @Field("c") String conversationId);

    /**
     * A null isone drops the m parameter, so the request goes to s/y with no query string.
     */
    @GET("s/y")
    Observable<ResponseEntity> statusToBox(@Query("m") String isone);


    @FormUrlEncoded
    @POST("w/nc2")
    Observable<String> createSpecialGroup(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("a/g")
    Observable<ResponseEntity> getLogIndex(@FieldMap HashMap<String, String> params);

    /**
     * The int version is written as its decimal text, for example 12 becomes version=12.
     */
    @FormUrlEncoded
    @POST("c/u")
    Observable<ResponseEntity> versionUpdate(@Field("userId") String userId,
                                             @Field("version") int version);


    /**
     * 航迹回传
     */
    @FormUrlEncoded
    @POST("c/g")
    Observable<ResponseEntity> getLocation(@Field("datetime") String isone);


    /**
     * Retrofit percent-encodes the value of p, so characters such as & or = inside torrent do not
     * split the query.
     */
    @GET("f/tfm")
    Observable<String> backToServer(@Query("p") String torrent);

    /**
     * 查询传输记录
     */
    @GET("c/fl")
    Observable<FileListEntity> getFileList(@QueryMap HashMap<String, String> params);

    /**
     * Wrapped in Response so status and headers are readable and a non-2xx reply is emitted rather
     * than raised as an error.
     */
    @FormUrlEncoded
    @POST("c/j")
    Observable<Response<ResponseBody>> getappDetails(@FieldMap HashMap<String, String> params);

    /**
     * Empty-body POST.
     */
    @POST("c/gn")
    Observable<ResponseEntity> getTrueLocation();

    /**
     * Shares path c/g with getLocation; this variant sends an arbitrary field map instead of the
     * single datetime field.
     */
    @FormUrlEncoded
    @POST("c/g")
    Observable<ResponseEntity> getAppList(@FieldMap HashMap<String, String> params);


    @GET("s/i")
    Observable<ResultEntity> getHXBId();


    /**
     * The path query is percent-encoded by Retrofit; the Response wrapper gives the caller the
     * status before reading the file bytes.
     */
    @GET("c/gf2")
    Observable<Response<ResponseBody>> getEmailFile(@Query("path") String path);

    /**
     * 聊天列表
     */
    @GET("s/m")
    Observable<ResponseEntity> getChatFromBox(@Query("c") String id);


    /**
     * 聊天内容
     */
    @GET("s/o")
    Observable<ResponseEntity> getChatMsgFromBox(@Query("t") String type, @Query("page") String page, @Query("c") String id);

    /**
     * Sends the id as form field m, exactly as chatToHXB does; only the path differs.
     */
    @FormUrlEncoded
    @POST("s/j")
    Observable<ResultEntity> chatMsgToHXB(@Field("m") String id);

    @FormUrlEncoded
    @POST("s/g")
    Observable<ResultEntity> chatToHXB(@Field("m") String id);

    @GET("c/ga")
    Observable<ResponseEntity> getApp(@QueryMap HashMap<String, String> params);

    @GET("c/ge")
    Observable<ResponseEntity> getAESKey();

    @FormUrlEncoded
    @POST("a/xw")
    Observable<ResultEntity> getFishStatus(@FieldMap HashMap<String, String> params);

    @GET("c/df")
    Observable<ResponseBody> downloadFile(@QueryMap HashMap<String, String> params);

    /**
     * 获取消息设置数量
     */
    @FormUrlEncoded
    @POST("d/b")
    Observable<ResponseEntity> getMsgNum(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("b/pbf")
    Observable<ResultEntity> sendFileMsg(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("d/d")
    Observable<ResponseEntity> getMsgLimit(@FieldMap HashMap<String, String> params);


    /**
     * All three values go as form fields; a null lastIndex is omitted rather than sent empty.
     */
    @POST("c/mi")
    @FormUrlEncoded
    Observable<ResponseEntity> saveMsgId(@Field("ids") String ids, @Field("userId") String userId, @Field("lastIndex") String lastIndex);

    @FormUrlEncoded
    @POST("a/b")
    Observable<ResponseEntity> getRecordAddress(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("b/cq")
    Observable<ResponseEntity> createTurbineGroup(@FieldMap HashMap<String, String> params);

    /**
     * 请求流量数据
     */
    @FormUrlEncoded
    @POST("b/gt")
    Observable<ResponseEntity> queryBalance(@FieldMap HashMap<String, String> params);

    /**
     * Overload of queryBalance with a different path and reply type; passing two Strings instead
     * of a map selects this one at compile time.
     */
    @FormUrlEncoded
    @POST("b/gtcm")
    Observable<FileBalanceResponse> queryBalance(@Field("f") String f, @Field("t") String t);


    /**
     * Response wrapper lets the caller check the status before decoding the thumbnail bytes.
     */
    @FormUrlEncoded
    @POST("w/z")
    Observable<Response<ResponseBody>> getThumbnail(@Field("t") String t, @Field("a") String a);

    @FormUrlEncoded
    @POST("d/f")
    Observable<ResponseEntity> getBalance(@Field("t") String isone);

    /**
     * 上传文件
     */
    @POST("s/p")
    Observable<ResultEntity> sendFileToBox(@Body RequestBody body);

    /**
     * Streams a file without buffering it. The RANGE header asks the server for part of the file,
     * for example bytes=1048576- to resume after the first 1048576 bytes, and a null range omits
     * the header. chatId is marked encoded, so it is placed in the URL exactly as given and must
     * already be percent-encoded; the other queries are encoded by Retrofit.
     */
    @GET("f/gbf")
    @Streaming
    Observable<Response<ResponseBody>> getBigFile(@Header("RANGE") String range,
                                                  @Query("t") String fileType,
                                                  @Query("a") String messageId,
                                                  @Query("o") String index,
                                                  @Query(encoded = true, value = "d") String chatId,
                                                  @Query("f") String fileId);


    /**
     * Same request without the a query; a call with five arguments resolves to this overload and a
     * call with six to the one above.
     */
    @GET("f/gbf")
    @Streaming
    Observable<Response<ResponseBody>> getBigFile(@Header("RANGE") String range,
                                                  @Query("t") String fileType,
                                                  @Query("o") String index,
                                                  @Query(encoded = true, value = "d") String chatId,
                                                  @Query("f") String fileId);


    @Multipart
    @POST("c/f")
    Observable<ResponseEntity> uploadFile(@Part MultipartBody.Part file,
                                          @Part("fileName") String fileName,
                                          @Part("fileSize") String fileSize,
                                          @Part("fileType") String fileType);

    /**
     * 文件上传
     */
    @POST("b/k")
    Observable<ResultEntity> sendFile(@Body RequestBody body);

    /**
     * 文件上传
     */
    @POST("b/k")
    Observable<ResultEntity> sendImgFile(@Body RequestBody body);

    /**
     * Posts the caller's field map unchanged and reads the reply as ResultEntity.
     */
    @FormUrlEncoded
    @POST("b/t")
    Observable<ResultEntity> subFeed(@FieldMap HashMap<String, String> params);

    /**
     * Overload of uploadFile that takes a caller-built MultipartBody as the whole body, so its
     * boundary and content type come from that object; it goes to f/pbf, not c/f.
     */
    @POST("f/pbf")
    Observable<ResultEntity> uploadFile(@Body MultipartBody body);

    /**
     * GET with no parameters.
     */
    @GET("c/si")
    Observable<ResponseEntity> getNews();

    /**
     * 下载APP
     */
    @GET("c/a2")
    Observable<ResponseBody> downloadAPK();

    /**
     * Same reply type as createChat and sendTextMessage, so the three can share reply handling.
     */
    @FormUrlEncoded
    @POST("b/dd")
    Observable<CreateChatEntity> sendShipShare(@FieldMap HashMap<String, String> params);


    /**
     * 关闭服务器聊天
     */
    @GET("w/cc")
    Observable<String> closeChat(@Query("conid") String c, @Query("t") String type);


    /**
     * 查询服务器是否正常
     */
    @GET("w/dd")
    Observable<String> checkDevice();
}
