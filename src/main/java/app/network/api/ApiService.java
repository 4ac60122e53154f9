/*
 * Declares the client side of the app's HTTP API as a Retrofit service interface, where each
 * annotated method describes one request and Retrofit builds the implementation at runtime. Data
 * goes from caller arguments into query strings (@Query), form bodies (@FormUrlEncoded with
 * @Field) or converter-serialized bodies (@Body). Each reply is decoded into the HttpResponse
 * envelope, typed by the payload, and handed back as an RxJava Flowable. The interface holds no
 * state, so anything a call depends on, such as customer ids, session numbers, tokens and paging
 * cursors, must be supplied by the caller on each invocation.
 */
package app.network.api;

import com.melvovia.douyatang.module.bean.AccountBindInfo;
import com.melvovia.douyatang.module.bean.AccusationConfigBean;
import com.melvovia.douyatang.module.bean.ApplyGoddessBean;
import com.melvovia.douyatang.module.bean.BankListBean;
import com.melvovia.douyatang.module.bean.BannerListBean;
import com.melvovia.douyatang.module.bean.BegCallBean;
import com.melvovia.douyatang.module.bean.BegCallHomeBean;
import com.melvovia.douyatang.module.bean.BillListBean;
import com.melvovia.douyatang.module.bean.BindMobileBean;
import com.melvovia.douyatang.module.bean.BindThirdAccountBean;
import com.melvovia.douyatang.module.bean.BlackListInfo;
import com.melvovia.douyatang.module.bean.CashAlipayResponse;
import com.melvovia.douyatang.module.bean.CashSuccessResponse;
import com.melvovia.douyatang.module.bean.ChangePwdBean;
import com.melvovia.douyatang.module.bean.ChanneGetBean;
import com.melvovia.douyatang.module.bean.ChannelKeyBean;
import com.melvovia.douyatang.module.bean.ChatConfigBean;
import com.melvovia.douyatang.module.bean.ChatDynamicBean;
import com.melvovia.douyatang.module.bean.CheckBean;
import com.melvovia.douyatang.module.bean.CheckImReq;
import com.melvovia.douyatang.module.bean.CheckImResult;
import com.melvovia.douyatang.module.bean.CheckPhoneBean;
import com.melvovia.douyatang.module.bean.CheckPwdBean;
import com.melvovia.douyatang.module.bean.CheckResultBean;
import com.melvovia.douyatang.module.bean.CheckUrlBean;
import com.melvovia.douyatang.module.bean.CheckVideoBean;
import com.melvovia.douyatang.module.bean.CommodityListBean;
import com.melvovia.douyatang.module.bean.ConfessionList;
import com.melvovia.douyatang.module.bean.CustomerCenterBean;
import com.melvovia.douyatang.module.bean.CustomerExtInfoBean;
import com.melvovia.douyatang.module.bean.CustomerFeedbackDto;
import com.melvovia.douyatang.module.bean.CustomerHomeBean;
import com.melvovia.douyatang.module.bean.CustomerInfoAnchor;
import com.melvovia.douyatang.module.bean.CustomerInfoAuthentication;
import com.melvovia.douyatang.module.bean.CustomerInfoUpdateDto;
import com.melvovia.douyatang.module.bean.CustomerPermissionBean;
import com.melvovia.douyatang.module.bean.DoReportBean;
import com.melvovia.douyatang.module.bean.DynamicAudioIsPay;
import com.melvovia.douyatang.module.bean.DynamicGiftBean;
import com.melvovia.douyatang.module.bean.DynamicLikeBean;
import com.melvovia.douyatang.module.bean.DynamicListenList;
import com.melvovia.douyatang.module.bean.DynamicListenerBean;
import com.melvovia.douyatang.module.bean.DynamicNewsListBean;
import com.melvovia.douyatang.module.bean.DynamicNewsNumberBean;
import com.melvovia.douyatang.module.bean.DynamicNoticeBorad;
import com.melvovia.douyatang.module.bean.DynamicPageView;
import com.melvovia.douyatang.module.bean.DynamicPrepareBean;
import com.melvovia.douyatang.module.bean.DynamicReviewsBean;
import com.melvovia.douyatang.module.bean.DynamicShareBean;
import com.melvovia.douyatang.module.bean.DynamicShareSuccess;
import com.melvovia.douyatang.module.bean.EarnCheats;
import com.melvovia.douyatang.module.bean.ExistFileBean;
import com.melvovia.douyatang.module.bean.FaceCertCallBackBean;
import com.melvovia.douyatang.module.bean.FaceCertGetTokenBean;
import com.melvovia.douyatang.module.bean.FansListInfo;
import com.melvovia.douyatang.module.bean.FeedBackBean;
import com.melvovia.douyatang.module.bean.FilterWords;
import com.melvovia.douyatang.module.bean.FollowListInfo;
import com.melvovia.douyatang.module.bean.ForgetPwdBean;
import com.melvovia.douyatang.module.bean.GenerateCertifyBean;
import com.melvovia.douyatang.module.bean.GetCodeBean;
import com.melvovia.douyatang.module.bean.GiftBean;
import com.melvovia.douyatang.module.bean.GiftChatBean;
import com.melvovia.douyatang.module.bean.GiftNoticeBean;
import com.melvovia.douyatang.module.bean.GrabCallListBean;
import com.melvovia.douyatang.module.bean.GreenWebBean;
import com.melvovia.douyatang.module.bean.GroupIMListBean;
import com.melvovia.douyatang.module.bean.GroupImTips;
import com.melvovia.douyatang.module.bean.HomeListBean;
import com.melvovia.douyatang.module.bean.HomePhoneBindBean;
import com.melvovia.douyatang.module.bean.HotDynamicList;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.InitBean;
import com.melvovia.douyatang.module.bean.InitCustomerInfoBean;
import com.melvovia.douyatang.module.bean.InitCustomerInfoRequest;
import com.melvovia.douyatang.module.bean.InitPromptBean;
import com.melvovia.douyatang.module.bean.IsCloseYuese;
import com.melvovia.douyatang.module.bean.LastLoginBean;
import com.melvovia.douyatang.module.bean.LoginBean;
import com.melvovia.douyatang.module.bean.MainRankBannerBean;
import com.melvovia.douyatang.module.bean.MarNameList;
import com.melvovia.douyatang.module.bean.MarkInfoList;
import com.melvovia.douyatang.module.bean.MarkResult;
import com.melvovia.douyatang.module.bean.MessageLogBean;
import com.melvovia.douyatang.module.bean.MusicBgListBean;
import com.melvovia.douyatang.module.bean.NearListBean;
import com.melvovia.douyatang.module.bean.NewConfessionNumberBean;
import com.melvovia.douyatang.module.bean.NewWatchNumberBean;
import com.melvovia.douyatang.module.bean.NormalCertify;
import com.melvovia.douyatang.module.bean.NormalCertifyRequest;
import com.melvovia.douyatang.module.bean.NoticeGift;
import com.melvovia.douyatang.module.bean.OrderBean;
import com.melvovia.douyatang.module.bean.OrderDetailBean;
import com.melvovia.douyatang.module.bean.OssTokenBean;
import com.melvovia.douyatang.module.bean.OtherShareUrlBean;
import com.melvovia.douyatang.module.bean.PatchBean;
import com.melvovia.douyatang.module.bean.PayConfigBean;
import com.melvovia.douyatang.module.bean.PosterInfo;
import com.melvovia.douyatang.module.bean.PrivateInfoBean;
import com.melvovia.douyatang.module.bean.PromptCopyBean;
import com.melvovia.douyatang.module.bean.RandomListBean;
import com.melvovia.douyatang.module.bean.RankListBean;
import com.melvovia.douyatang.module.bean.RealVerifiedBean;
import com.melvovia.douyatang.module.bean.ReceiveGiftBean;
import com.melvovia.douyatang.module.bean.RechargeNoticeBean;
import com.melvovia.douyatang.module.bean.RecordListBean;
import com.melvovia.douyatang.module.bean.RegisterRequest;
import com.melvovia.douyatang.module.bean.SearchFriendBean;
import com.melvovia.douyatang.module.bean.SearchKeyWord;
import com.melvovia.douyatang.module.bean.SecrecySettingBean;
import com.melvovia.douyatang.module.bean.TapeChatBean;
import com.melvovia.douyatang.module.bean.TeenStatusBean;
import com.melvovia.douyatang.module.bean.TokenBean;
import com.melvovia.douyatang.module.bean.TopicDetailBean;
import com.melvovia.douyatang.module.bean.TopicListBean;
import com.melvovia.douyatang.module.bean.TopicRecommendBean;
import com.melvovia.douyatang.module.bean.TrendKeyWord;
import com.melvovia.douyatang.module.bean.UpdateBean;
import com.melvovia.douyatang.module.bean.UpdateUserInfo;
import com.melvovia.douyatang.module.bean.UserIMBeanOut;
import com.melvovia.douyatang.module.bean.VideoFeeBean;
import com.melvovia.douyatang.module.bean.VideoInitBean;
import com.melvovia.douyatang.module.bean.VisitCountBean;
import com.melvovia.douyatang.module.bean.VisitedBean;
import com.melvovia.douyatang.module.bean.WatchListBean;
import com.melvovia.douyatang.module.bean.WxOrderBean;
import com.melvovia.douyatang.module.bean.WxOrderBeanV2;
import com.melvovia.douyatang.module.bean.ZmCertifyCallback;
import com.melvovia.douyatang.module.bean.ZmCertifyCallbackRequest;
import com.melvovia.douyatang.ui.share.module.RankResponseData;
import com.melvovia.douyatang.ui.share.module.RewardResponseData;
import com.melvovia.douyatang.ui.share.module.ShareBean;
import com.melvovia.douyatang.ui.share.module.ShareUrlData;
import com.melvovia.douyatang.ui.trend.module.DynamicDto;
import com.melvovia.douyatang.ui.trend.module.DynamicGiftDto;
import com.melvovia.douyatang.ui.trend.module.DynamicReviewDto;
import com.melvovia.douyatang.ui.trend.module.TrendDetailData;
import com.melvovia.douyatang.ui.trend.module.TrendLikeResponse;
import com.melvovia.douyatang.ui.trend.module.TrendListData;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * 获取修改资料的提示文案.
     */
    @GET("customer/updateCustomerInfo/getPromptCopyWriting")
    Flowable<HttpResponse<PromptCopyBean>> getPromptCopyWriting();


    /**
     * 加入黑名单
     */
    @GET("customer/addBlackList")
    public Flowable<HttpResponse<Object>> addBlackList(@Query("customerId") String customerId, @Query("targetCustomerId") String targetCustomerId);

    /**
     * 获取排行-banner
     */
    @GET("ranking/banner")
    public Flowable<HttpResponse<MainRankBannerBean>> getRankingBanner();

    /**
     * 发布动态前的准备信息
     */
    @GET("dynamic/prepare")
    Flowable<HttpResponse<DynamicPrepareBean>> prepareDynamic();

    /**
     * 获取抢单列表
     */
    @GET("grabCall/list")
    Flowable<HttpResponse<GrabCallListBean>> listGrabCalls(@Query("beginId") String beginId);

    /**
     * 获取全部备注.
     */
    @GET("remark/all")
    Flowable<HttpResponse<MarNameList>> listAllRemarks();

    /**
     * 获取网易云token
     */
    @GET("netEase/getToken")
    Flowable<HttpResponse<TokenBean>> getNetEaseToken();

    /**
     * 获取正常实名认证链接
     *
     * @param realName 身份证真实姓名
     * @param idCard   身份证号码
     */
    @FormUrlEncoded
    @POST("realVerified/generateCertifyUrl")
    Flowable<HttpResponse<GenerateCertifyBean>> generateCertifyUrl(
            @Field("realName") String realName,
            @Field("idCard") String idCard
    );

    /**
     * 申请女神
     */
    @GET("app/applyForGod")
    Flowable<HttpResponse<Object>> applyForGod();

    /**
     * 保存动态礼物.
     */
    @POST("dynamic/v2/gift/save")
    Flowable<HttpResponse<Object>> saveDynamicGift(@Body DynamicGiftDto dynamicGiftSaveParam);

    /**
     * 设置用户的配置.
     */
    @GET("customer/v2/customerSetting")
    Flowable<HttpResponse<Object>> setCustomerSetting(@Query("customerId") String customerId,
                                                      @Query("onoff") String onoff,
                                                      @Query("type") String type);

    /**
     * 实名认证处理首页
     */
    @GET("realVerified/home")
    Flowable<HttpResponse<RealVerifiedBean>> getRealVerifiedHome();

    /**
     * 获取排行榜列表
     */
    @GET("app/getRankingList")
    Flowable<HttpResponse<RankResponseData>> getRankingList(@Query("category") String category,
                                                            @Query("type") int type);

    /**
     * 检测动态图片.
     */
    @POST("contentSecurity/image/dynamic")
    Flowable<HttpResponse<CheckResultBean>> checkDynamicImage(@Body CheckUrlBean checkUrlBean);

    /**
     * 客户主页权限.
     */
    @GET("homePage/v2/customerHomePermissionDto")
    Flowable<HttpResponse<CustomerPermissionBean>> getCustomerHomePermission();

    /**
     * 向指定客户发送录音消息.
     */
    @GET("video/v2/sendTapechat")
    Flowable<HttpResponse<TapeChatBean>> sendTapeChat(@Query("receiveCustomerId") String receiveCustomerId,
                                                      @Query("msgBody") String msgBody);

    /**
     * 获取钱包账单列表.
     */
    @GET("wallet/v2/getBillList")
    Flowable<HttpResponse<BillListBean>> getBillList(@Query("beginId") String beginId, @Query("walletBillType") int walletBillType);

    /**
     * Takes no arguments and sends a bare GET, so the server gets only the path plus whatever the
     * shared client attaches to every request. The return type is the raw HttpResponse with no
     * type argument, so callers get no compile-time type for the payload and must cast whatever
     * the converter produced. This endpoint sits under customer/confirm and is separate from
     * applyGoddess (customer/applyGoddess, typed ApplyGoddessBean) and applyForGod
     * (app/applyForGod); changing one of these paths has no effect on the other two.
     */
    @GET("customer/confirm/applyGoddess")
    Flowable<HttpResponse> confirmApplyGoddess();

    /**
     * 初始化应用配置.
     */
    @GET("app/v2/init")
    Flowable<HttpResponse<InitBean>> initApp();

    /**
     * 设置礼物消息提醒
     */
    @FormUrlEncoded
    @POST("customer/settingGiftNotice")
    Flowable<HttpResponse<Object>> setGiftNotice(@Field("privateStatus") int privateStatus);


    /**
     * 视频初始化.
     */
    @GET("video/init")
    Flowable<HttpResponse<VideoInitBean>> initVideo(@Query("sessionNo") String sessionNo);

    /**
     * 检测手机号.
     */
    @GET("customer/check/checkPhone")
    Flowable<HttpResponse<CheckPhoneBean>> checkPhone(@Query("phone") String phone, @Query("smsCode") String smsCode);

    /**
     * Requests a payment order for one commodity, adding an mchId query value next to the
     * commodity id. It shares the wxpay/unifiedOrder path with createWxOrderSimple, and both
     * decode WxOrderBean. Because Retrofit drops null query values, createWxOrder(12, null) sends
     * wxpay/unifiedOrder?commodityId=12, which is the same request createWxOrderSimple(12)
     * produces. createWxOrderV2 goes to a different versioned path and returns WxOrderBeanV2, so a
     * caller that moves between these methods must also switch the response type it reads.
     */
    @GET("wxpay/unifiedOrder")
    Flowable<HttpResponse<WxOrderBean>> createWxOrder(@Query("commodityId") long commodityId,
                                                      @Query("mchId") String mchId);


    /**
     * 客户投诉.
     */
    @GET("video/complain")
    Flowable<HttpResponse<Object>> complainVideo(@Query("askCustomerId") String askCustomerId,
                                                 @Query("answerCustomerId") String answerCustomerId,
                                                 @Query("complain") String complain,
                                                 @Query("sessionNo") String sessionNo,
                                                 @Query("sessionToken") String sessionToken);


    /**
     * 提交 sdk返回结果
     */
    @POST("realVerified/v2/zmCertifyCallback")
    Flowable<HttpResponse<ZmCertifyCallback>> submitZmCertifyCallback(
            @Body ZmCertifyCallbackRequest request);

    /**
     * 获取话题的热门动态列表
     */
    @GET("dynamic/hot/topic/list")
    Flowable<HttpResponse<HotDynamicList>> getHotTopicList(@Query("topicId") int topicId);

    /**
     * 提交人脸识别认证结果
     */
    @POST("realVerified/faceCertificationCallback")
    Flowable<HttpResponse<Object>> submitFaceCertCallback(@Body FaceCertCallBackBean request);

    /**
     * Sends the location-permission state with the city and province strings. Retrofit turns the
     * boolean into the text true or false, so checkLocation(false, null, null) sends only
     * locationPower=false, since both null strings are dropped. The payload is typed Object, which
     * means the converter's generic decoding is all callers receive. In practice they can only
     * rely on the envelope fields of HttpResponse, not on a structured result.
     */
    @GET("customer/check/location")
    Flowable<HttpResponse<Object>> checkLocation(@Query("locationPower") boolean locationPower,
                                                 @Query("loginCity") String loginCity,
                                                 @Query("loginProvince") String loginProvince);

    /**
     * 使用第三方登录账号登录/注册.
     */
    @GET("customer/loginAndRegister/otherChannel")
    Flowable<HttpResponse<LoginBean>> loginWithOtherChannel(@Query("unionId") String unionId,
                                                            @Query("channelType") int channelType,
                                                            @Query("accessToken") String accessToken,
                                                            @Query("reviewCode") int reviewCode,
                                                            @Query("nickName") String nickName,
                                                            @Query("deviceModel") String deviceModel);

    /**
     * 获取上传文件的OSS凭证.
     */
    @GET("upload/sts/oss")
    Flowable<HttpResponse<OssTokenBean>> getOssToken();

    @POST("customer/privateInfo")
    Flowable<HttpResponse<SecrecySettingBean>> getPrivateInfoSetting();

    @POST("customer/anchor/updateCustomerInfo")
    Flowable<HttpResponse<UpdateUserInfo>> updateAnchorInfo(@Body CustomerInfoAnchor userInfo);

    /**
     * 获取系统推荐列表.
     */
    @GET("newHome/anchor/recommend")
    Flowable<HttpResponse<RandomListBean>> getRecommendAnchors();


    /**
     * 调用第三方接口登录
     */
    @GET("customer/loginAndRegister/otherChannel")
    Flowable<HttpResponse<LoginBean>> loginViaOtherChannel(@Query("unionId") String unionId,
                                                           @Query("channelType") int channelType,
                                                           @Query("accessToken") String accessToken,
                                                           @Query("reviewCode") int reviewCode,
                                                           @Query("nickName") String nickName,
                                                           @Query("deviceModel") String deviceModel);

    /**
     * 关闭青少年模式.
     */
    @GET("juvenile/turnOff")
    Flowable<HttpResponse<Object>> turnOffJuvenileMode(@Query("password")String password);

    /**
     * 开始抢单.
     */
    @GET("grabCall/start")
    Flowable<HttpResponse<Object>> startGrabCall(@Query("begCallNo") String callNo);

    /**
     * 忘记密码 / 重置密码
     */
    @FormUrlEncoded
    @POST("customer/resetPassword")
    Flowable<HttpResponse<ChangePwdBean>> resetPassword(@Field("mobile") String phone,
                                                        @Field("code") int verifyCode,
                                                        @Field("newPassword") String password,
                                                        @Field("type") String type);

    /**
     * 获取语音动态历史收听记录.
     */
    @GET("dynamic/voice/listen/history")
    Flowable<HttpResponse<DynamicAudioIsPay>> getVoiceListenHistory(@Query("dynamicId") int dynamicId);

    /**
     * 给指定的客户赠送视频聊天礼物.
     *
     * @param giftSenderId    礼物收益人ID
     * @param videoChatGiftId 赠送的礼物ID
     */
    @GET("video/v2/sendGift")
    Flowable<HttpResponse<GiftChatBean>> sendVideoGift(@Query("gainCustomerId") String giftSenderId,
                                                       @Query("giftId") String videoChatGiftId);

    /**
     * 使用手机登录.
     */
    @FormUrlEncoded
    @POST("customer/login/mobile")
    Flowable<HttpResponse<LoginBean>> loginWithMobile(@Field("mobile") String phone,
                                                      @Field("password") String verifyCode,
                                                      @Field("reviewCode") int reviewCode,
                                                      @Field("deviceModel") String deviceModel);

    /**
     * 检测视频截图内容
     */
    @GET("video/checkByGreenweb")
    Flowable<HttpResponse<GreenWebBean>> checkVideoByGreenWeb(@Query("sessionNo") String chatNo, @Query("imgurl") String url);

    /**
     * 随机发送群发消息
     */
    @GET("groupIm/send/random")
    public Flowable<HttpResponse<Object>> sendRandomGroupIm(@Query("id") String customerId);

    /**
     * 通过城市获取同城男性用户列表.
     */
    @GET("customer/sameCity/male")
    Flowable<HttpResponse<SearchFriendBean>> getSameCityMales(@Query("currentCity") String location,
                                                              @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 根据customerId 获取绑定账号信息.
     */
    @GET("customer/getAccountBindingInfo")
    Flowable<HttpResponse<AccountBindInfo>> getAccountBindingInfo(@Query("customerId") String customerId);

    /**
     * 根据关键字搜索好友.
     */
    @GET("customer/searchFriendsByKeywords")
    Flowable<HttpResponse<SearchFriendBean>> searchFriendsByKeywords(@Query("page") int pageNum,
                                                                     @Query("pageSize") int pageSize,
                                                                     @Query("keywords") String keywords);


    /**
     * 获取手机验证码.
     */
    @GET("system/sendSmsCode")
    Flowable<HttpResponse<GetCodeBean>> sendSmsCode(@Query("mobile") String phone,
                                                    @Query("type") String type);

    /**
     * 保存动态评论.
     *
     * @param dto 参数Dto
     */
    @POST("dynamic/v3/review/save")
    Flowable<HttpResponse<Object>> saveDynamicReview(@Body DynamicReviewDto dto);

    /**
     * 获取赚钱攻略.
     */
    @GET("app/getEarnCheats")
    Flowable<HttpResponse<EarnCheats>> getEarnCheats();

    /**
     * 动态礼物消息公告.
     */
    @GET("dynamic/notice/gift")
    Flowable<HttpResponse<NoticeGift>> getDynamicGiftNotice();

    /**
     * 绑定手机号.
     *
     * @param customerId 用户id
     * @param mobile     手机号
     */
    @FormUrlEncoded
    @POST("customer/mobileBinding")
    Flowable<HttpResponse<BindMobileBean>> bindMobile(@Field("customerId") String customerId,
                                                      @Field("mobile") String mobile,
                                                      @Field("type") String type,
                                                      @Field("password") String password,
                                                      @Field("code") String code);

    /**
     * 更新用户信息.
     */
    @POST("customer/updateCustomerInfo")
    Flowable<HttpResponse<UpdateUserInfo>> updateCustomerInfo(@Body CustomerInfoUpdateDto dto);

    /**
     * 获取我的粉丝.
     */
    @GET("customer/findMyFans")
    Flowable<HttpResponse<FansListInfo>> getFans(@Query("beginId") int beginId);

    /**
     * 获取banner.
     */
    @GET("app/getBanner")
    Flowable<HttpResponse<BannerListBean>> getBanner();

    /**
     * Belongs to the video-session calls that identify a call by the same four query values:
     * askCustomerId, answerCustomerId, sessionNo and sessionToken. startVideoSession,
     * getVideoSession, updateVideoSession, overVideoSession, evaluateVideo and complainVideo use
     * the same set, so the caller has to keep these values together for the whole call. This
     * variant adds cancelType, which is passed through as text without any check on the client
     * side. A null cancelType is dropped from the URL rather than sent empty, and the Object
     * payload leaves callers with only the envelope.
     */
    @GET("video/v2/cancelSession")
    Flowable<HttpResponse<Object>> cancelVideoSession(@Query("askCustomerId") String askCustomerId,
                                                      @Query("answerCustomerId") String answerCustomerId,
                                                      @Query("sessionNo") String sessionNo,
                                                      @Query("sessionToken") String sessionToken,
                                                      @Query("cancelType") String cancelType);

    /**
     * 获取聊天配置.
     */
    @GET("chat/config")
    Flowable<HttpResponse<ChatConfigBean>> getChatConfig();

    /**
     * 获取用户表白的数目.
     */
    @GET("customer/getCustomerLoveNumber")
    Flowable<HttpResponse<NewConfessionNumberBean>> getLoveNumber(@Query("customerId") String customerId);

    /**
     * 视频通话开始.
     */
    @GET("video/startSession")
    Flowable<HttpResponse<ChannelKeyBean>> startVideoSession(@Query("askCustomerId") String askCustomerId,
                                                             @Query("answerCustomerId") String answerCustomerId,
                                                             @Query("sessionNo") String sessionNo,
                                                             @Query("sessionToken") String sessionToken);

    /**
     * 删除多条通话记录
     */
    @GET("customer/v2/deleteCallRecords")
    Flowable<HttpResponse<Object>> deleteCallRecords(@Query("sessionNos") String sessionNos);


    /**
     * 获取补丁包信息.
     */
    @GET("app/getAppPatch")
    Flowable<HttpResponse<PatchBean>> getAppPatch(@Query("sid") String patchVersion);

    /**
     * 第三方账号绑定手机或注册.
     */
    @FormUrlEncoded
    @POST("customer/v2/bandMobileOrRegister")
    Flowable<HttpResponse<LoginBean>> bindMobileOrRegister(@Field("unionId") String unionId,
                                                           @Field("nickName") String nickName,
                                                           @Field("channelType") int channelType,
                                                           @Field("accessToken") String accessToken,
                                                           @Field("reviewCode") int reviewCode,
                                                           @Field("bandMobile") String bandMobile,
                                                           @Field("password") String password,
                                                           @Field("verificationCode") String smsCode,
                                                           @Field("deviceModel") String deviceModel);

    /**
     * 设置充值消息提醒
     */
    @FormUrlEncoded
    @POST("customer/settingRechargeNotice")
    Flowable<HttpResponse<Object>> setRechargeNotice(@Field("privateStatus") int privateStatus);

    /**
     * 检测是否实名认证.
     */
    @GET("customer/anchor/realVerifiedValid")
    Flowable<HttpResponse<Object>> checkAnchorRealVerified();

    /**
     * 首页获取数据
     */
    @GET("app/getRandomCustomer/v3")
    Flowable<HttpResponse<HomeListBean>> getRandomCustomers(@Query("page") int page,
                                                            @Query("pageSize") int pageSize,
                                                            @Query("areaType") int areaType);

    /**
     * 批量关注
     */
    @GET("customer/addBatchFollow")
    Flowable<HttpResponse<Object>> addBatchFollow(@Query("targetCustomerIds") String targetCustomerIds);

    /**
     * 获取最后一次登录方式.
     */
    @GET("app/lastLoginType")
    Flowable<HttpResponse<LastLoginBean>> getLastLoginType();


    /**
     * 获取人脸识别认证token.
     */
    @POST("realVerified/getFaceCertificationToken")
    Flowable<HttpResponse<FaceCertGetTokenBean>> getFaceCertificationToken();


    /**
     * 上传支付宝支付结果以校验订单
     *
     * @param aliPayResult 第三方支付结果
     */
    @POST("alipay/checkResult")
    @FormUrlEncoded
    Flowable<HttpResponse<Object>> checkAlipayResult(@Field("alipayResponse")String aliPayResult);

    /**
     * 获取个人私密信息.
     */
    @GET("customer/getPrivateInfo")
    Flowable<HttpResponse<PrivateInfoBean>> getPrivateInfo();

    /**
     * 获取谁看过我.
     */
    @GET("app/v2/getAccessToMyList")
    Flowable<HttpResponse<VisitedBean>> getAccessToMyList(@Query("customerId") String customerId,
                                                          @Query("beginId") int beginId,
                                                          @Query("pageSize") int pageSize);

    /**
     * 检测认证照片.
     */
    @POST("contentSecurity/image/certificationPhoto")
    Flowable<HttpResponse<CheckResultBean>> checkCertificationPhoto(@Body CheckUrlBean checkUrlBean);

    /**
     * 首页获取手机绑定提醒
     */
    @GET("customer/phoneBindingRemind")
    Flowable<HttpResponse<HomePhoneBindBean>> getPhoneBindingRemind();

    /**
     * 获取动态公告板.
     */
    @GET("dynamic/notice/borad")
    Flowable<HttpResponse<DynamicNoticeBorad>> getDynamicNoticeBoard();

    /**
     * 检测该文件是否已经上传.
     *
     * @param fileName 文件md5
     */
    @GET("upload/file/exist")
    Flowable<HttpResponse<ExistFileBean>> checkFileExist(@Query("md5") String fileName);

    /**
     * 用户投诉接口
     */
    @GET("app/complaint")
    Flowable<HttpResponse<Object>> complainCustomer(@Query("customerId") String accusationCustomerId);

    /**
     * 获取美遇禁用开关
     */
    @GET("app/getMeiYuDisableSwitch")
    Flowable<HttpResponse<IsCloseYuese>> getMeiYuDisableSwitch();

    /**
     * 删除群聊发言
     */
    @FormUrlEncoded
    @POST("groupIm/delete")
    Flowable<HttpResponse<Object>> deleteGroupIm(@Field("id")String id);

    /**
     * 呼叫指定客户.
     */
    @GET("customer/call")
    Flowable<HttpResponse<Object>> callCustomer(@Query("targetCustomerId") String customerId);

    /**
     * 删除备注
     */
    @GET("remark/remove")
    Flowable<HttpResponse<Object>> removeRemark(@Query("markCustomerId")String markCustomerId);

    /**
     * 获取广告banner.
     */
    @GET("app/getAdBanner")
    Flowable<HttpResponse<BannerListBean>> getAdBanner();

    /**
     * 申请女神
     */
    @GET("customer/applyGoddess")
    Flowable<HttpResponse<ApplyGoddessBean>> applyGoddess();

    /**
     * 初始化客户信息.
     */
    @POST("customer/initCustomerInfo")
    Flowable<HttpResponse<Object>> initCustomerInfo(@Body InitCustomerInfoRequest dto);

    /**
     * 取消求聊.
     *
     * @param callNo Call No
     */
    @GET("begCall/cancel")
    Flowable<HttpResponse<Object>> cancelBegCall(@Query("begCallNo") String callNo);

    /**
     * 取消关注.
     */
    @GET("customer/cancelFollow")
    Flowable<HttpResponse<Object>> cancelFollow(@Query("customerId") String customerId,
                                                @Query("targetCustomerId") String targetCustomerId);

    /**
     * 查询用户对动态的评论.
     */
    @GET("dynamic/v2/review/list")
    Flowable<HttpResponse<DynamicReviewsBean>> getDynamicReviews(@Query("dynamicId") int dynamicId,
                                                                 @Query("beginId") int beginId,
                                                                 @Query("pageSize") int pageSize);

    /**
     * 获取收到的礼物.
     */
    @GET("customer/receiveGift/list")
    Flowable<HttpResponse<ReceiveGiftBean>> getReceiveGifts(@Query("customerId") String customerId);

    /**
     * 获取推荐的话题动态信息.
     */
    @GET("dynamic/topic/dynamic/recommend")
    Flowable<HttpResponse<TopicRecommendBean>> getRecommendTopicDynamics();

    /**
     * 向粉丝群发消息.
     */
    @GET("groupIm/send/fans")
    Flowable<HttpResponse<Object>> sendFansGroupIm(@Query("id") String customerId);

    /**
     * 查询初始化客户信息.
     */
    @GET("customer/load/initCustomerInfo")
    Flowable<HttpResponse<InitCustomerInfoBean>> loadInitCustomerInfo();

    @POST("customer/anchorInfo/authentication")
    Flowable<HttpResponse<UpdateUserInfo>> submitAnchorAuthentication(@Body CustomerInfoAuthentication properties);

    /**
     * 忘记青少年模式密码.
     */
    @GET("juvenile/forgetPassword")
    Flowable<HttpResponse<ForgetPwdBean>> forgetJuvenilePassword(@Query("mobile") String mobile,
                                                               @Query("smsCode") String smsCode);

    /**
     * 更新设备id.
     */
    @GET("app/updateDeviceId")
    Flowable<HttpResponse<Object>> updateDeviceId();


    /**
     * 客户注册.
     */
    @POST("customer/register")
    Flowable<HttpResponse<LoginBean>> registerCustomer(@Body RegisterRequest dto);

    /**
     * 获取我的邀请列表.
     */
    @GET("app/getMyInvitedList")
    Flowable<HttpResponse<RewardResponseData>> getMyInvitedList();

    /**
     * 用户举报.
     */
    @POST("customer/doAccusation")
    Flowable<HttpResponse<Object>> doAccusation(@Body DoReportBean doReportBean);

    /**
     * 检测IM内容.
     */
    @POST("contentSecurity/text/im")
    Flowable<HttpResponse<CheckImResult>> checkTextIm(@Body CheckImReq CheckImResult);

    /**
     * 检测视频内容.
     */
    @POST("contentSecurity/image/video")
    Flowable<HttpResponse<CheckResultBean>> checkVideoContent(@Body CheckVideoBean checkVideoBean);

    /**
     * 获取钻石支付配置.
     */
    @GET("diamond/diamondConfig")
    Flowable<HttpResponse<PayConfigBean>> getDiamondConfig();

    /**
     * 获取语音动态热榜.
     */
    @GET("dynamic/hot/voice/list")
    Flowable<HttpResponse<HotDynamicList>> getHotVoiceList();

    /**
     * 获取邂逅首页数据.
     */
    @GET("begCall/home")
    Flowable<HttpResponse<BegCallHomeBean>> getBegCallHome();

    /**
     * 文字热门搜索关键字.
     */
    @GET("dynamic/keyWord/text/hot/list")
    Flowable<HttpResponse<List<TrendKeyWord>>> getHotTextKeyWords();

    /**
     * 提现.
     */
    @POST("wallet/withdraw")
    @FormUrlEncoded
    public Flowable<HttpResponse<CashSuccessResponse>> withdraw(@Field("price") double price);

    /**
     * 发送青少年模式短信验证码
     */
    @GET("juvenile/sendSmsCode")
    Flowable<HttpResponse<Object>> sendJuvenileSmsCode(@Query("mobile") String mobile);

    /**
     * 删除动态.
     */
    @POST("dynamic/delete")
    @FormUrlEncoded
    Flowable<HttpResponse<Object>> deleteDynamic(@Field("dynamicId") long dynamicId);

    /**
     * 获取用户通话记录.
     */
    @GET("app/v2/getCallRecords")
    Flowable<HttpResponse<MessageLogBean>> getCallRecords(@Query("beginId") String beginId);

    /**
     * 抢单成功.
     */
    @GET("grabCall/success")
    Flowable<HttpResponse<Object>> grabCallSuccess(@Query("begCallNo") String begCallNo);

    /**
     * 检测相册图片.
     */
    @POST("contentSecurity/image/album")
    Flowable<HttpResponse<CheckResultBean>> checkAlbumImage(@Body CheckUrlBean checkUrlBean);

    /**
     * 语音热门搜索关键字.
     */
    @GET("dynamic/keyWord/voice/hot/list")
    Flowable<HttpResponse<List<TrendKeyWord>>> getHotVoiceKeyWords();

    /**
     * 提现.
     * @param bankCode 银行编码
     * @param price 提现金额
     */
    @POST("wallet/v2/withdraw")
    @FormUrlEncoded
    public Flowable<HttpResponse<CashSuccessResponse>> withdrawV2(@Field("bankCode")String bankCode,
                                                                  @Field("price") double price);

    /**
     * 获取全部语音动态.
     */
    @GET("dynamic/voice/list")
    Flowable<HttpResponse<TrendListData>> getVoiceList(@Query("beginId") int beginId,
                                                       @Query("pageSize") int pageSize);

    /**
     * 获取话题动态列表.
     */
    @GET("dynamic/topic/dynamic/list")
    Flowable<HttpResponse<TrendListData>> getTopicDynamics(@Query("beginId") int beginId,
                                                           @Query("topicId") int topicId);


    /**
     * 活跃栏目.
     */
    @GET("homePage/getHome/v2/active")
    Flowable<HttpResponse<HomeListBean>> getActiveHome(@Query("startAge") int startAge, @Query("endAge") int endAge,
                                                       @Query("startVideoCollectFees") int startPrice,
                                                       @Query("endVideoCollectFees") int endPrice,
                                                       @Query("page") String page, @Query("pageSize") String pageSize);

    /**
     * 拉取动态背景音乐.
     */
    @GET("dynamic/background")
    Flowable<HttpResponse<MusicBgListBean>> getBackgroundMusicList(@Query("musicType") String musicType);

    /**
     * 获取聊天页信息.
     */
    @GET("chat/chatViewInfo")
    Flowable<HttpResponse<ChatDynamicBean>> getChatViewInfo(@Query("customerId") String customerId);

    /**
     * 添加关注.
     */
    @GET("customer/addFollow")
    Flowable<HttpResponse<Object>> addFollow(@Query("customerId") String customerId,
                                             @Query("targetCustomerId") String targetCustomerId);

    /**
     * 获取语音动态的收听信息列表.
     */
    @GET("dynamic/voiceListen/list")
    Flowable<HttpResponse<DynamicListenList>> getVoiceListenList(@Query("dynamicId") int dynamicId,
                                                                 @Query("beginId") int beginId,
                                                                 @Query("pageSize") int pageSize);

    /**
     * 保存收款账号信息.
     */
    @GET("wallet/setCapitalAccount")
    Flowable<HttpResponse<Object>> setCapitalAccount(@Query("bankCode") String bankCode,@Query("accountName") String name,
                                                     @Query("accountNo") String accountNo);

    /**
     * 获取话题首页列表.
     */
    @GET("dynamic/topic/home/recommend")
    Flowable<HttpResponse<TopicRecommendBean>> getTopicHomeRecommend();

    /**
     * 获取视频会话.
     */
    @GET("video/getSession")
    Flowable<HttpResponse<ChannelKeyBean>> getVideoSession(@Query("askCustomerId") String askCustomerId,
                                                          @Query("answerCustomerId") String answerCustomerId,
                                                          @Query("sessionNo") String sessionNo,
                                                          @Query("sessionToken") String sessionToken);

    /**
     * 获取我的访问记录.
     */
    @GET("app/getMyAccessList")
    Flowable<HttpResponse<VisitedBean>> getMyAccessList(@Query("beginId") int beginId,
                                                        @Query("pageSize") int pageSize);

    /**
     * 获取收款账号信息.
     */
    @GET("wallet/getCapitalAccount")
    Flowable<HttpResponse<CashAlipayResponse>> getCapitalAccount();

    /**
     * 按关键字获取动态列表.
     */
    @GET("dynamic/keyword/list/all")
    Flowable<HttpResponse<TrendListData>> getKeywordDynamics(@Query("beginId") int beginId,
                                                             @Query("keyWordId") int keywordId,
                                                             @Query("pageSize") int pageSize);

    /**
     * 获取礼物消息公告.
     */
    @GET("app/notice/gift")
    Flowable<HttpResponse<GiftNoticeBean>> getGiftNotice();

    /**
     * 点赞动态.
     */
    @POST("dynamic/like")
    @FormUrlEncoded
    Flowable<HttpResponse<TrendLikeResponse>> likeDynamic(@Field("dynamicId") long dynamicId);

    /**
     * 创建支付宝订单.
     *
     * @param commodityId 商品ID
     */
    @GET("alipay/createOrder")
    Flowable<HttpResponse<OrderBean>> createAlipayOrder(@Query("commodityId") long commodityId);

    /**
     * 获取礼物列表.
     */
    @GET("app/getGifts")
    Flowable<HttpResponse<List<GiftBean>>> getGifts();

    /**
     * 系统检测
     */
    @GET("system/check")
    Flowable<HttpResponse<CheckBean>> checkSystem();

    /**
     * 更新视频收费金额.
     */
    @GET("app/updateVideoFees")
    Flowable<HttpResponse<VideoFeeBean>> updateVideoFees(@Query("price") String amount);

    /**
     * 动态消息红点接口.
     */
    @GET("dynamic/news/number")
    Flowable<HttpResponse<DynamicNewsNumberBean>> getDynamicNewsNumber();

    /**
     * 魅力榜单.
     */
    @GET("ranking/charm/list")
    Flowable<HttpResponse<RankListBean>> getCharmRankList(@Query("type") int type);

    /**
     * 获取送出的礼物.
     */
    @GET("customer/sendGift/list")
    Flowable<HttpResponse<ReceiveGiftBean>> getSendGifts(@Query("customerId") String customerId);

    /**
     * 获取入账详情.
     *
     * @param id 入账ID
     */
    @GET("wallet/detail")
    Flowable<HttpResponse<OrderDetailBean>> getWalletDetail(@Query("id") String id);

    /**
     * 获取近期的奖励信息.
     */
    @GET("app/getLatestReward")
    Flowable<HttpResponse<List<String>>> getLatestRewards();

    /**
     * 获取举报模板配置.
     */
    @GET("customer/accusationConfig")
    Flowable<HttpResponse<AccusationConfigBean>> getAccusationConfig();

    /**
     * 获取我的关注列表.
     */
    @GET("customer/findMyFollows")
    Flowable<HttpResponse<FollowListInfo>> getFollows(@Query("beginId") int beginId);

    /**
     * 获取话题详情.
     */
    @GET("dynamic/topic/detail")
    Flowable<HttpResponse<TopicDetailBean>> getTopicDetail(@Query("id") int id);

    /**
     * 提交 正常实名认证的数据.
     */
    @POST("realVerified/normalCertify")
    Flowable<HttpResponse<NormalCertify>> submitNormalCertify(@Body NormalCertifyRequest bean);

    /**
     * 获取动态消息列表.
     */
    @GET("dynamic/news/list")
    Flowable<HttpResponse<DynamicNewsListBean>> getDynamicNewsList(@Query("beginId") int beginId,
                                                                   @Query("pageSize") int pageSize);

    /**
     * 获取关键字的热门动态列表.
     */
    @GET("dynamic/hot/keyword/list")
    Flowable<HttpResponse<HotDynamicList>> getHotKeywordList(@Query("keyWordId") int keyWordId);

    /**
     * 添加动态浏览量.
     */
    @GET("dynamic/pageview/add")
    Flowable<HttpResponse<DynamicPageView>> addDynamicPageView(@Query("dynamicIds") ArrayList<Integer> dynamicIds);

    /**
     * 获取主页信息.
     */
    @GET("customer/v4/customer/customerInfo")
    Flowable<HttpResponse<CustomerHomeBean>> getCustomerInfo(@Query("customerId") String customerId);

    /**
     * 获取动态点赞列表.
     */
    @GET("dynamic/like/list")
    Flowable<HttpResponse<DynamicLikeBean>> getDynamicLikes(@Query("dynamicId") int dynamicId,
                                                            @Query("beginId") int beginId,
                                                            @Query("pageSize") int pageSize);

    /**
     * 守护榜单.
     */
    @GET("ranking/guard/list")
    Flowable<HttpResponse<RankListBean>> getGuardRankList(@Query("type") int type);

    /**
     * 获取全部热门榜单动态.
     */
    @GET("dynamic/hot/list")
    Flowable<HttpResponse<HotDynamicList>> getHotList();

    /**
     * Accepts all requested ids as one String and sends it as a single customerIds query
     * parameter, so any joining of several ids must already be done by the caller in the form the
     * server parses. This differs from addDynamicPageView, where Retrofit expands an ArrayList
     * into one repeated parameter per element, for example dynamicIds=3&dynamicIds=7. Passing null
     * drops the parameter entirely. Unlike most paths here, this one is under the web/ prefix, and
     * the reply is decoded into UserIMBeanOut.
     */
    @GET("web/getCustomerInfoList")
    Flowable<HttpResponse<UserIMBeanOut>> getCustomerInfoList(@Query("customerIds") String customerIds);

    /**
     * 获取生成分享个人海报的数据.
     */
    @GET("app/getPosterInfo")
    Flowable<HttpResponse<PosterInfo>> getPosterInfo();

    /**
     * 表白榜单.
     */
    @GET("ranking/love/list")
    Flowable<HttpResponse<RankListBean>> getLoveRankList(@Query("type") int type);

    /**
     * 视频通话评价.
     */
    @GET("video/evaluate")
    Flowable<HttpResponse<Object>> evaluateVideo(@Query("askCustomerId") String askCustomerId,
                                                 @Query("answerCustomerId") String answerCustomerId,
                                                 @Query("score") String score,
                                                 @Query("evaluate") String evaluate,
                                                 @Query("sessionNo") String sessionNo,
                                                 @Query("sessionToken") String sessionToken);

    /**
     * 置顶关注.
     */
    @GET("customer/follow/top")
    Flowable<HttpResponse<Object>> getFollowTop(@Query("customerId") String targetCustomerId);

    /**
     * 视频通话结束.
     */
    @GET("video/overSession")
    Flowable<HttpResponse<ChannelKeyBean>> overVideoSession(@Query("askCustomerId") String askCustomerId,
                                                            @Query("answerCustomerId") String answerCustomerId,
                                                            @Query("sessionNo") String sessionNo,
                                                            @Query("sessionToken") String sessionToken);

    /**
     * 获取全部动态信息.
     */
    @GET("dynamic/v2/list/all")
    Flowable<HttpResponse<TrendListData>> getAllDynamics(@Query("beginId") int beginId,
                                                         @Query("cityQueryType") int cityQueryType,
                                                         @Query("city") String cityName);

    /**
     * 置顶.
     */
    @GET("app/setTop")
    Flowable<HttpResponse<Object>> setTop(@Query("customerId") String customerId);

    /**
     * 打开青少年模式.
     */
    @GET("juvenile/turnOn")
    Flowable<HttpResponse<Object>> turnOnJuvenileMode(@Query("password")String password);

    /**
     * 获取初始化提示.
     */
    @GET("app/initPrompt")
    Flowable<HttpResponse<InitPromptBean>> initPrompt();

    /**
     * 获取钻石榜单.
     */
    @GET("ranking/diamond/list")
    Flowable<HttpResponse<RankListBean>> getDiamondRank(@Query("type") int type);

    /**
     * 分享动态.
     */
    @GET("dynamic/share")
    Flowable<HttpResponse<DynamicShareBean>> getDynamicShare(@Query("dynamicId") int dynamicId);

    /**
     * Belongs to the ranking list calls that each take one int type and differ only in path
     * segment: charm, guard, love, diamond, gift and localTycoon, all decoded as RankListBean. The
     * int is written as its decimal text, so getLocalTycoonRank(2) requests
     * ranking/localTycoon/list?type=2. Because the parameter is a primitive, it is always sent.
     * getRankingList is separate: it uses app/getRankingList, adds a category string and returns
     * RankResponseData.
     */
    @GET("ranking/localTycoon/list")
    Flowable<HttpResponse<RankListBean>> getLocalTycoonRank(@Query("type") int type);

    // 获取可群发的IM内容列表.
    @GET("groupIm/canGroupImContentList")
    public Flowable<HttpResponse<GroupIMListBean>> getCanGroupImContentList();

    /**
     * 同意首页提醒.
     */
    @GET("app/agree/home/reminder")
    Flowable<HttpResponse<Object>> getAgreeHomeReminder();

    /**
     * 获取首页推荐信息.
     */
    @GET("homePage/getHome/v2/recommend")
    Flowable<HttpResponse<HomeListBean>> getRecommendHome(@Query("startAge") int startAge, @Query("endAge") int endAge,
                                                          @Query("startVideoCollectFees") int startPrice,
                                                          @Query("endVideoCollectFees") int endPrice,
                                                          @Query("page") String page, @Query("pageSize") String pageSize);


    /**
     * Reads visit statistics for the customer id given. A null id is dropped from the query, so
     * the request then carries no customerId at all. refreshVisitCount posts to the same path with
     * a /fresh suffix, an empty body and an Object payload. Any fresh numbers therefore have to be
     * read back with this GET. The method does no caching, so every subscription sends a new
     * request.
     */
    @GET("customer/customerVisitCountInfo")
    Flowable<HttpResponse<VisitCountBean>> getVisitCount(@Query("customerId") String customerId);

    /**
     * 收到礼物的隐私设置
     */
    @POST("customer/receiveGiftPrivateInfo")
    Flowable<HttpResponse<SecrecySettingBean>> setReceiveGiftPrivateInfo();

    /**
     * 用户反馈.
     */
    @POST("customer/feedback")
    Flowable<HttpResponse<FeedBackBean>> submitFeedback(@Body CustomerFeedbackDto feedback);

    /**
     * 上报模拟器信息.
     */
    @GET("app/reportEmulator")
    Flowable<HttpResponse<Object>> reportEmulator(@Query("customerId") String customerId,
                                                  @Query("info") String info);

    /**
     * 获取指定用户的动态列表.
     */
    @GET("dynamic/v2/list/own")
    Flowable<HttpResponse<TrendListData>> getOwnDynamics(@Query("beginId") int beginId,
                                                         @Query("customerId") String customerId);

    /**
     * 检测是否可以发布该类型动态.
     */
    @GET("dynamic/saveable")
    Flowable<HttpResponse<Object>> checkDynamicSaveable(@Query("dynamicType")int dynamicType);

    /**
     * 获取商品列表.
     */
    @GET("wallet/getCommodityList")
    Flowable<HttpResponse<CommodityListBean>> getCommodityList(@Query("payMode") long payMode);

    /**
     * 获取备注列表.
     */
    @GET("remark/list")
    Flowable<HttpResponse<MarkInfoList>> getRemarkList(@Query("page") int page,
                                                       @Query("pageSize") int pageSize);

    /**
     * 检测头像图片.
     */
    @POST("contentSecurity/image/headImg")
    Flowable<HttpResponse<CheckResultBean>> checkHeadImage(@Body CheckUrlBean checkUrlBean);


    /**
     * 提交认证照片.
     */
    @GET("customer/createCertification")
    Flowable<HttpResponse<Object>> createCertification(@Query("customerId") String customerId,
                                                       @Query("photo") String photo);

    /**
     * 根据动态id获取动态详情.
     */
    @GET("dynamic/v3/detail")
    Flowable<HttpResponse<TrendDetailData>> getDynamicDetail(@Query("dynamicId") int dynamicId);

    /**
     * 更新正常实名认证.
     */
    @POST("realVerified/updateNormalCertify")
    Flowable<HttpResponse<NormalCertify>> updateNormalCertify(@Body NormalCertifyRequest bean);

    /**
     * 消费私密设置.
     */
    @FormUrlEncoded
    @POST("/customer/consumptionPrivateInfo")
    Flowable<HttpResponse<SecrecySettingBean>> setConsumptionPrivateInfo(@Field("type") long type);

    /**
     * 检测IM图片内容.
     */
    @POST("contentSecurity/image/im")
    Flowable<HttpResponse<CheckResultBean>> checkImImage(@Body CheckUrlBean checkUrlBean);

    /**
     * 搜索关键字.
     */
    @GET("dynamic/keyWord/search/list")
    Flowable<HttpResponse<List<SearchKeyWord>>> searchKeyWords(@Query("keyWord") String keyWord,
                                                               @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 获取群聊首页信息.
     */
    @GET("groupIm/home")
    Flowable<HttpResponse<GroupImTips>> getGroupImHome();

    /**
     * 获取首页同城用户信息.
     */
    @GET("homePage/getHome/v2/sameCity")
    Flowable<HttpResponse<HomeListBean>> getSameCityHome(@Query("startAge") int startAge, @Query("endAge") int endAge,
                                                         @Query("startVideoCollectFees") int startPrice, @Query("endVideoCollectFees") int endPrice,
                                                         @Query("cityName") String cityName,
                                                         @Query("provinceName") String provinceName,
                                                         @Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

    /**
     * 获取首页新人用户.
     */
    @GET("homePage/getHome/v2/new")
    Flowable<HttpResponse<HomeListBean>> getNewHome(@Query("startAge") int startAge, @Query("endAge") int endAge,
                                                    @Query("startVideoCollectFees") int startPrice,
                                                    @Query("endVideoCollectFees") int endPrice,
                                                    @Query("page") String page, @Query("pageSize") String pageSize);

    /**
     * 判断密码是否正确.
     */
    @FormUrlEncoded
    @POST("customer/checkPassword")
    Flowable<HttpResponse<CheckPwdBean>> checkPassword(@Field("customerId") String customerId,
                                                       @Field("password") String password);

    /**
     * 获取视频密钥.
     */
    @GET("video/v3/getChannelKey")
    Flowable<HttpResponse<ChanneGetBean>> getChannelKey(@Query("askCustomerId") String askCustomerId,
                                                        @Query("answerCustomerId") String answerCustomerId,
                                                        @Query("videoType") String videoType,
                                                        @Query("videoSourceNo") String videoSourceNo);

    /**
     * 检测版本更新.
     */
    @GET("app/upgrade")
    Flowable<HttpResponse<UpdateBean>> checkUpgrade();

    /**
     * 取消黑名单.
     */
    @GET("customer/cancelBlackList")
    Flowable<HttpResponse<Object>> cancelBlackList(@Query("customerId") String customerId,
                                                   @Query("targetCustomerId") String targetCustomerId);

    /**
     * 查询用户对动态的打赏.
     */
    @GET("dynamic/gift/list")
    Flowable<HttpResponse<DynamicGiftBean>> getDynamicGifts(@Query("dynamicId") int dynamicId,
                                                            @Query("beginId") int beginId,
                                                            @Query("pageSize") int pageSize);

    /**
     * 上送支付宝错误.
     */
    @GET("alipayErr/pay")
    Flowable<HttpResponse<Object>> reportAlipayError(@Query("errorMsg") String errorMsg);

    /**
     * 绑第三方账号.
     */
    @GET("customer/accountBinding")
    Flowable<HttpResponse<BindThirdAccountBean>> bindAccount(@Query("customerId") String customerId,
                                                             @Query("bindingKey") int bindingKey,
                                                             @Query("otherName") String otherName,
                                                             @Query("value") String value);

    /**
     * 礼物榜单.
     */
    @GET("ranking/gift/list")
    Flowable<HttpResponse<RankListBean>> getGiftRank(@Query("type") int type);

    /**
     * 查询女神邂逅信息.
     */
    @GET("begCall/goddess")
    Flowable<HttpResponse<BegCallBean>> getBegCallGoddess();

    /**
     * 置顶粉丝.
     */
    @GET("customer/fans/top")
    Flowable<HttpResponse<Object>> getTopFans(@Query("customerId") String targetCustomerId);

    /**
     * 获取黑名单.
     */
    @GET("customer/findMyBlackList")
    Flowable<HttpResponse<BlackListInfo>> getBlackList(@Query("beginId") int beginId);

    /**
     * 通过性别筛选好友.
     */
    @GET("customer/searchFriendsBySelect")
    Flowable<HttpResponse<SearchFriendBean>> searchFriendsBySelect(@Query("page") int page, @Query("pageSize") int pageSize,
                                                                   @Query("sex") int sex);

    /**
     * 获取分享码.
     */
    @GET("app/getShareCode")
    Flowable<HttpResponse<ShareUrlData>> getShareCode();

    /**
     * 创建微信支付订单.
     *
     * @param commodityId 商品ID
     */
    @GET("wxpay/v2/unifiedOrder")
    Flowable<HttpResponse<WxOrderBeanV2>> createWxOrderV2(@Query("commodityId") long commodityId);

    /**
     * 获取主播邂逅信息.
     */
    @GET("begCall/anchor")
    Flowable<HttpResponse<BegCallBean>> getBegCallAnchor();

    /**
     * 获取被表白列表.
     */
    @GET("customer/getBeLoveList")
    Flowable<HttpResponse<ConfessionList>> getBeLoveList(@Query("customerId") String customerId,
                                                         @Query("pageNum") int page,
                                                         @Query("enterTheMouth") int entermouth,
                                                         @Query("pageSize") int pageSize);

    /**
     * 获取群聊的历史消息.
     */
    @GET("groupIm/recordList")
    Flowable<HttpResponse<RecordListBean>> getGroupImRecords(@Query("beginId") String beginId);

    /**
     * 查询用户点赞的动态列表.
     */
    @GET("dynamic/v2/list/like")
    Flowable<HttpResponse<TrendListData>> getLikedDynamics(@Query("beginId") int beginId);

    /**
     * 根据分享码记录数据.
     */
    @GET("app/doShare")
    Flowable<HttpResponse<Object>> doShare(@Query("code") String code);

    /**
     * 清空通话记录.
     */
    @GET("customer/clearCallRecords")
    Flowable<HttpResponse<Object>> clearCallRecords();

    /**
     * Sends the current province, city and coordinates as form fields. Because longitude and
     * latitude are primitive doubles, they are always present and the form body is never empty,
     * while a null province or city is left out. Retrofit converts the doubles with
     * Double.toString, so 116.4 is sent as 116.4 and 0.0001 as 1.0E-4. getNearbyList accepts
     * coordinates as caller-formatted Strings instead, so the two calls can send the same position
     * in different text forms.
     */
    @FormUrlEncoded
    @POST("customer/updateCustomerExtInfo/v2/currentCity")
    public Flowable<HttpResponse<CustomerExtInfoBean>> updateCurrentCity(@Field("currentProvince") String currentProvince,
                                                                         @Field("currentCity") String currentCity,
                                                                         @Field("longitude") double longitude,
                                                                         @Field("latitude") double latitude);

    /**
     * 获取动态的话题列表.
     */
    @GET("dynamic/topic/list")
    Flowable<HttpResponse<TopicListBean>> getTopicList();

    /**
     * 获取充值消息公告.
     */
    @GET("app/notice/recharge")
    Flowable<HttpResponse<RechargeNoticeBean>> getRechargeNotice();


    /**
     * Takes no parameters and returns a ShareBean, so which invitation data comes back is decided
     * by the server from the request context, not by any argument. It is one of several invitation
     * and sharing calls: getMyInvitedList returns RewardResponseData, getShareCode returns
     * ShareUrlData, getOtherShareCode returns a link for a given customer, and doShare records a
     * share code. Each of these is a separate request with its own response type, and nothing in
     * this method links their results.
     */
    @GET("app/getMyInvitedData")
    Flowable<HttpResponse<ShareBean>> getMyInvitedData();

    /**
     * 增加备注.
     *
     * @param markCustomerId 被备注者ID
     * @param remark 备注内容
     */
    @GET("remark/save")
    Flowable<HttpResponse<MarkResult>> saveRemark(@Query("markCustomerId")String markCustomerId,
                                                  @Query("remark") String remark);

    /**
     * 发布动态.
     */
    @POST("dynamic/v3/save")
    Flowable<HttpResponse<Object>> saveDynamic(@Body DynamicDto dto);

    /**
     * 保存收款账号.
     */
    @FormUrlEncoded
    @POST("wallet/setCapitalAccount")
    Flowable<HttpResponse<Object>> saveCapitalAccount(@Field("accountName") String name,
                                                      @Field("accountNo") String accountNo);

    /**
     * 收听语音动态.
     */
    @GET("dynamic/voice/listen")
    Flowable<HttpResponse<DynamicListenerBean>> getVoiceListen(@Query("dynamicId") int dynamicId);

    /**
     * 查询看过我的人.
     */
    @GET("customer/getBeWatchList")
    Flowable<HttpResponse<WatchListBean>> getBeWatchList(@Query("customerId") String customerId, @Query("page") int pageNum,
                                                         @Query("enterTheMouth") int enterTheMouth, @Query("size") int pageSize);

    /**
     * 获取银行列表
     */
    @GET("wallet/getBankList")
    Flowable<HttpResponse<BankListBean>> getBankList();

    /**
     * 获取指定用户的分享链接.
     */
    @GET("app/getOtherShareCode")
    public Flowable<HttpResponse<OtherShareUrlBean>> getOtherShareCode(@Query("customerId") String customerId);

    /**
     * 勿扰设置.
     */
    @FormUrlEncoded
    @POST("customer/settingHarass")
    Flowable<HttpResponse<Object>> setHarassSetting(@Field("switchStatus") String type);

    /**
     * 创建微信支付订单.
     *
     * @param commodityId 商品ID
     */
    @GET("wxpay/unifiedOrder")
    Flowable<HttpResponse<WxOrderBean>> createWxOrderSimple(@Query("commodityId") long commodityId);

    /**
     * 更新视频会话.
     */
    @GET("video/updateSession")
    Flowable<HttpResponse<ChannelKeyBean>> updateVideoSession(@Query("askCustomerId") String askCustomerId,
                                                              @Query("answerCustomerId") String answerCustomerId,
                                                              @Query("sessionNo") String sessionNo,
                                                              @Query("sessionToken") String sessionToken);

    /**
     * 获取过滤的关键字.
     */
    @GET("app/getImFilterWords")
    Flowable<HttpResponse<FilterWords>> getImFilterWords();

    /**
     * 群聊内容审核.
     */
    @FormUrlEncoded
    @POST("groupIm/contentReview")
    Flowable<HttpResponse<Object>> reviewGroupImContent(@Field("contentText")String msgsTxt);

    /**
     * 获取个人中心信息.
     */
    @GET("customer/v2/customer/center")
    Flowable<HttpResponse<CustomerCenterBean>> getCustomerCenter();

    /**
     * 获取青少年模式状态.
     */
    @GET("juvenile/status")
    Flowable<HttpResponse<TeenStatusBean>> getJuvenileStatus();

    /**
     * 刷新访问量统计.
     */
    @POST("customer/customerVisitCountInfo/fresh")
    Flowable<HttpResponse<Object>> refreshVisitCount();

    /**
     * 获取被查看数.
     */
    @GET("customer/getCustomerWatchNumber")
    Flowable<HttpResponse<NewWatchNumberBean>> getWatchNumber(@Query("customerId")String myCustomerId);

    /**
     * 动态分享成功.
     *
     * @param dynamicId 动态ID
     */
    @GET("dynamic/share/success")
    Flowable<HttpResponse<DynamicShareSuccess>> getDynamicShareSuccess(@Query("dynamicId")int dynamicId);

    /**
     * 获取附近的人.
     */
    @GET("customer/nearbyList")
    Flowable<HttpResponse<NearListBean>> getNearbyList(@Query("currentCity")String currentCity,
                                                       @Query("longitude")String longitude,
                                                       @Query("latitude")String latitude,
                                                       @Query("pageNum")String page,
                                                       @Query("pageSize")String pageSize);

    /**
     * 获取举报模板配置.
     */
    @GET("customer/accusationConfig")
    Flowable<HttpResponse<AccusationConfigBean>> getAccusationConfigByLocation(@Query("longitude") double longitude,
                                                                              @Query("latitude") double latitude);

    /**
     * 获取 关注 栏目信息.
     */
    @GET("homePage/getHome/follow")
    Flowable<HttpResponse<HomeListBean>> getFollowHome(@Query("page") String page, @Query("pageSize") String pageSize);

}
