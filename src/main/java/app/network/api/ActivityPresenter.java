/*
 * Gives screens and presenters one Flowable per backend request; each subscribes on RxJava's IO
 * scheduler and delivers on the Android main thread. Two private helpers carry all of it. io()
 * only switches threads and leaves the HttpResponse envelope in place. data() first composes
 * RxSchedulers.handleResult() and so yields the payload itself. The two services given to the
 * constructor are the only state and are final, and many public methods are second names that
 * delegate to another method here and build the same stream.
 */
package app.network.api;

import com.melvovia.douyatang.module.bean.ApplyGoddessBean;
import com.melvovia.douyatang.module.bean.BannerListBean;
import com.melvovia.douyatang.module.bean.BillListBean;
import com.melvovia.douyatang.module.bean.BindMobileBean;
import com.melvovia.douyatang.module.bean.BlackListInfo;
import com.melvovia.douyatang.module.bean.ChangePwdBean;
import com.melvovia.douyatang.module.bean.ChanneGetBean;
import com.melvovia.douyatang.module.bean.ChannelKeyBean;
import com.melvovia.douyatang.module.bean.ChatConfigBean;
import com.melvovia.douyatang.module.bean.CheckPhoneBean;
import com.melvovia.douyatang.module.bean.ConfessionList;
import com.melvovia.douyatang.module.bean.CustomerExtInfoBean;
import com.melvovia.douyatang.module.bean.CustomerHomeBean;
import com.melvovia.douyatang.module.bean.CustomerPermissionBean;
import com.melvovia.douyatang.module.bean.DynamicAudioIsPay;
import com.melvovia.douyatang.module.bean.DynamicGiftBean;
import com.melvovia.douyatang.module.bean.DynamicLikeBean;
import com.melvovia.douyatang.module.bean.DynamicListenList;
import com.melvovia.douyatang.module.bean.DynamicListenerBean;
import com.melvovia.douyatang.module.bean.DynamicNewsNumberBean;
import com.melvovia.douyatang.module.bean.DynamicNoticeBorad;
import com.melvovia.douyatang.module.bean.DynamicPageView;
import com.melvovia.douyatang.module.bean.DynamicReviewsBean;
import com.melvovia.douyatang.module.bean.DynamicShareBean;
import com.melvovia.douyatang.module.bean.DynamicShareSuccess;
import com.melvovia.douyatang.module.bean.FansListInfo;
import com.melvovia.douyatang.module.bean.FollowListInfo;
import com.melvovia.douyatang.module.bean.GetCodeBean;
import com.melvovia.douyatang.module.bean.GiftBean;
import com.melvovia.douyatang.module.bean.GiftChatBean;
import com.melvovia.douyatang.module.bean.GiftNoticeBean;
import com.melvovia.douyatang.module.bean.HomeListBean;
import com.melvovia.douyatang.module.bean.HomePhoneBindBean;
import com.melvovia.douyatang.module.bean.HotDynamicList;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.InitBean;
import com.melvovia.douyatang.module.bean.InitCustomerInfoRequest;
import com.melvovia.douyatang.module.bean.InitPromptBean;
import com.melvovia.douyatang.module.bean.LastLoginBean;
import com.melvovia.douyatang.module.bean.LoginBean;
import com.melvovia.douyatang.module.bean.MarkInfoList;
import com.melvovia.douyatang.module.bean.NewConfessionNumberBean;
import com.melvovia.douyatang.module.bean.NewWatchNumberBean;
import com.melvovia.douyatang.module.bean.NoticeGift;
import com.melvovia.douyatang.module.bean.OrderDetailBean;
import com.melvovia.douyatang.module.bean.OtherShareUrlBean;
import com.melvovia.douyatang.module.bean.PrivateInfoBean;
import com.melvovia.douyatang.module.bean.RankListBean;
import com.melvovia.douyatang.module.bean.RechargeNoticeBean;
import com.melvovia.douyatang.module.bean.RegisterRequest;
import com.melvovia.douyatang.module.bean.SearchFriendBean;
import com.melvovia.douyatang.module.bean.SecrecySettingBean;
import com.melvovia.douyatang.module.bean.TapeChatBean;
import com.melvovia.douyatang.module.bean.TeenStatusBean;
import com.melvovia.douyatang.module.bean.TopicRecommendBean;
import com.melvovia.douyatang.module.bean.TrendKeyWord;
import com.melvovia.douyatang.module.bean.UpdateBean;
import com.melvovia.douyatang.module.bean.VideoFeeBean;
import com.melvovia.douyatang.module.bean.VideoInitBean;
import com.melvovia.douyatang.module.bean.VisitCountBean;
import com.melvovia.douyatang.module.bean.VisitedBean;
import com.melvovia.douyatang.module.bean.WatchListBean;
import com.melvovia.douyatang.ui.share.module.RankResponseData;
import com.melvovia.douyatang.ui.trend.module.DynamicReviewDto;
import com.melvovia.douyatang.ui.trend.module.TrendDetailData;
import com.melvovia.douyatang.ui.trend.module.TrendLikeResponse;
import com.melvovia.douyatang.ui.trend.module.TrendListData;

import app.network.api.download.DownloadService;
import app.util.RxSchedulers;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * The data manager that presenters and screens call: each method is one ApiService (or
 * DownloadService) request, already subscribed on IO and observed on the main thread. Methods
 * whose callers take the bare data unwrap the envelope; code != 0 then arrives as ApiException.
 */
public class ActivityPresenter {
    /**
     * The request interface behind every method except fetchUrl and getUrl; it is final and set
     * only by the constructor.
     */
    private final ApiService api;
    /**
     * Used only by fetchUrl, and through it getUrl, for GETs of whole URLs.
     */
    private final DownloadService downloadService;

    /**
     * Nothing is checked here; a null service fails with NullPointerException only when a method
     * that calls it is invoked, since each method calls the service before wrapping the stream.
     */
    public ActivityPresenter(ApiService api, DownloadService downloadService) {
        this.api = api;
        this.downloadService = downloadService;
    }

    /**
     * subscribeOn runs the request and all upstream work on RxJava's IO pool, and observeOn moves
     * every item, error and completion onto Android's main looper, so subscribers may touch views
     * directly; without observeOn they would run on an IO thread.
     */
    private static <T> Flowable<T> io(Flowable<T> flowable) {
        return flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * handleResult is composed before io(), so the unwrapping sits upstream of observeOn and runs
     * on the IO thread; subscribers then get T itself, and an envelope it turns into an error
     * reaches them as onError on the main thread.
     */
    private static <T> Flowable<T> data(Flowable<HttpResponse<T>> flowable) {
        return io(flowable.compose(RxSchedulers.<T>handleResult()));
    }

    public Flowable<ResponseBody> fetchUrl(String url) {
        return io(downloadService.fetchUrl(url));
    }

    /**
     * Same stream as fetchUrl under another name.
     */
    public Flowable<ResponseBody> getUrl(String url) {
        return fetchUrl(url);
    }

    // home list

    public Flowable<HttpResponse<Object>> postHomeRequest(String customerId) {
        // Sends the setTop request for the given customer id; the payload stays an untyped Object,
        // so only the envelope is of use to the caller.
        return io(api.setTop(customerId));
    }

    /**
     * type is HomeListPresenter's list type; only the same-city list takes the two place names.
     */
    public Flowable<HttpResponse<HomeListBean>> getHomeList(String type, int startAge, int endAge, int startPrice, int endPrice,
                                                           String cityName, String provinceName, String filterType, String page, int pageSize) {
        // The page size goes to the service as text, for example 20 becomes "20"; page already
        // arrives as a String.
        String size = String.valueOf(pageSize);
        // Chooses one of five list requests by type; a null type throws NullPointerException from
        // the String switch, and any string not matched below falls to getActiveHome.
        switch (type) {
            case "recommend":
                return io(api.getRecommendHome(startAge, endAge, startPrice, endPrice, page, size));
            case "newPeople":
                return io(api.getNewHome(startAge, endAge, startPrice, endPrice, page, size));
            case "follow":
                // The follow list sends only the paging values and drops every age, price and
                // place filter.
                return io(api.getFollowHome(page, size));
            case "city":
                // Only this branch sends cityName and provinceName; the other branches drop them
                // even when they are set.
                return io(api.getSameCityHome(startAge, endAge, startPrice, endPrice, cityName, provinceName, page, size));
            default:
                // Default branch: the active list, with the same age and price range as recommend
                // and newPeople.
                return io(api.getActiveHome(startAge, endAge, startPrice, endPrice, page, size));
        }
    }

    // main screen

    public Flowable<HttpResponse<TeenStatusBean>> getTeenStatus() {
        return io(api.getJuvenileStatus());
    }

    public Flowable<List<GiftBean>> getGiftList() {
        // Unwrapped, so a subscriber gets the gift list itself; loadGifts returns this same
        // stream.
        return data(api.getGifts());
    }

    public Flowable<List<GiftBean>> loadGifts() {
        return getGiftList();
    }

    public Flowable<UpdateBean> getUpdateInfo() {
        // The upgrade check, unwrapped to the UpdateBean; fetchUpdate delegates here.
        return data(api.checkUpgrade());
    }

    public Flowable<UpdateBean> fetchUpdate() {
        return getUpdateInfo();
    }

    public Flowable<HttpResponse<ChatConfigBean>> getChatConfig() {
        return io(api.getChatConfig());
    }

    public Flowable<InitBean> getInitData() {
        // initApp is reached through five public names: getInitData, requestInit and
        // fetchInitConfig give the unwrapped InitBean, while fetchInitData and getInitConfig keep
        // the HttpResponse envelope.
        return data(api.initApp());
    }

    public Flowable<InitBean> requestInit() {
        return getInitData();
    }

    public Flowable<HttpResponse<InitBean>> fetchInitData() {
        // Envelope form of the initApp request; nothing is unwrapped here.
        return io(api.initApp());
    }

    public Flowable<InitBean> fetchInitConfig() {
        return getInitData();
    }

    public Flowable<HttpResponse<InitBean>> getInitConfig() {
        return fetchInitData();
    }

    public Flowable<InitPromptBean> getInitPrompt() {
        return data(api.initPrompt());
    }

    public Flowable<HttpResponse<Object>> reportDeviceInfo(String customerId, String info) {
        // The info string goes to reportEmulator unchanged, under the given customer id.
        return io(api.reportEmulator(customerId, info));
    }

    public Flowable<HomePhoneBindBean> getHomePhoneBindInfo() {
        return data(api.getPhoneBindingRemind());
    }

    public Flowable<RechargeNoticeBean> getRechargeNotice() {
        return data(api.getRechargeNotice());
    }

    public Flowable<GiftNoticeBean> getGiftNotice() {
        return data(api.getGiftNotice());
    }

    public Flowable<HttpResponse<Object>> checkLocation(boolean locationPower, String city, String province) {
        return io(api.checkLocation(locationPower, city, province));
    }

    public Flowable<HttpResponse<CustomerExtInfoBean>> updateLocation(String province, String city, double longitude, double latitude) {
        // Province comes before city here, the reverse of checkLocation's order, and longitude
        // precedes latitude; all four reach updateCurrentCity in this same order.
        return io(api.updateCurrentCity(province, city, longitude, latitude));
    }

    // mine and settings

    public Flowable<HttpResponse<Object>> updateChargeSwitch(String customerId, String onoff, String type) {
        // onoff and type go unchanged as strings to setCustomerSetting, and the reply has no typed
        // payload.
        return io(api.setCustomerSetting(customerId, onoff, type));
    }

    public Flowable<HttpResponse<VideoFeeBean>> getVideoFee(String price) {
        // The price string is handed to updateVideoFees as is; no parsing or range check happens
        // here.
        return io(api.updateVideoFees(price));
    }

    public Flowable<HttpResponse<VisitCountBean>> getVisitCount(String customerId) {
        // The visit, watch and confession counters are three separate requests, each keyed by
        // customerId and each kept in its envelope, matching the types of MineView's
        // showVisitCount, showWatchNumber and showConfessionNumber.
        return io(api.getVisitCount(customerId));
    }

    public Flowable<HttpResponse<NewWatchNumberBean>> getNewWatchNumber(String customerId) {
        return io(api.getWatchNumber(customerId));
    }

    public Flowable<HttpResponse<NewConfessionNumberBean>> getNewConfessionNumber(String customerId) {
        return io(api.getLoveNumber(customerId));
    }

    public Flowable<ApplyGoddessBean> getApplyGoddessStatus() {
        // Reads the apply status unwrapped; applyForGoddess below sends the application itself and
        // keeps the envelope.
        return data(api.applyGoddess());
    }

    public Flowable<HttpResponse<Object>> applyForGoddess() {
        return io(api.applyForGod());
    }

    public Flowable<HttpResponse<Object>> deleteCallLog() {
        return io(api.clearCallRecords());
    }

    public Flowable<HttpResponse<Object>> updateHarassSwitch(String status) {
        // status is passed through as a string; no value is checked here.
        return io(api.setHarassSetting(status));
    }

    public Flowable<HttpResponse<VisitedBean>> getVisitedList(int beginId, int pageSize) {
        // Paged by a beginId and a pageSize, both sent unchanged.
        return io(api.getMyAccessList(beginId, pageSize));
    }

    public Flowable<HttpResponse<BillListBean>> getBillList(String beginId, int type) {
        // beginId is a String here, while getVisitedList takes it as an int.
        return io(api.getBillList(beginId, type));
    }

    public Flowable<HttpResponse<OrderDetailBean>> getOrderDetail(String walletBillId) {
        return io(api.getWalletDetail(walletBillId));
    }

    public Flowable<HttpResponse<Object>> initCustomerInfo(InitCustomerInfoRequest request) {
        return io(api.initCustomerInfo(request));
    }

    // login

    public Flowable<HttpResponse<LastLoginBean>> getLastLoginType() {
        return io(api.getLastLoginType());
    }

    public Flowable<HttpResponse<LoginBean>> phoneLogin(String phone, String password, int reviewCode, String deviceModel) {
        // reviewCode and deviceModel travel with the phone and password, which are sent as given,
        // with no hashing here.
        return io(api.loginWithMobile(phone, password, reviewCode, deviceModel));
    }

    public Flowable<HttpResponse<LoginBean>> thirdPartyLogin(String unionId, int channelType, String accessToken, int reviewCode,
                                                             String nickName, String deviceModel) {
        // Arguments reach loginWithOtherChannel in this same order: unionId, channelType,
        // accessToken, reviewCode, nickName, deviceModel.
        return io(api.loginWithOtherChannel(unionId, channelType, accessToken, reviewCode, nickName, deviceModel));
    }

    /**
     * The raw Flowable cast lets checkSystem's stream be returned under the Object-payload type;
     * the annotation silences the unchecked warning the cast raises.
     */
    @SuppressWarnings("unchecked")
    public Flowable<HttpResponse<Object>> getAppStatus() {
        return io((Flowable) api.checkSystem());
    }

    // phone and password: the SMS code, registration, password reset, binding and check

    public Flowable<GetCodeBean> sendSmsCode(String phone, String type) {
        // This and the four requests below are unwrapped, so a subscriber gets the bean itself,
        // and an envelope that handleResult turns into an error arrives through onError.
        return data(api.sendSmsCode(phone, type));
    }

    public Flowable<LoginBean> registerCustomer(RegisterRequest request) {
        return data(api.registerCustomer(request));
    }

    public Flowable<ChangePwdBean> resetPassword(String phone, int code, String password, String type) {
        // code is an int here, while bindMobile and checkPhone take their code as a String.
        return data(api.resetPassword(phone, code, password, type));
    }

    public Flowable<BindMobileBean> bindMobile(String customerId, String mobile, String type, String password, String code) {
        return data(api.bindMobile(customerId, mobile, type, password, code));
    }

    public Flowable<CheckPhoneBean> checkPhone(String phone, String smsCode) {
        return data(api.checkPhone(phone, smsCode));
    }

    // video calls

    public Flowable<VideoInitBean> getVideoInit(String sessionNo) {
        return data(api.initVideo(sessionNo));
    }

    public Flowable<ChannelKeyBean> startVideo(String ask, String answer, String sessionNo, String sessionToken) {
        // Starts a session and unwraps the ChannelKeyBean; startSession returns this same stream.
        return data(api.startVideoSession(ask, answer, sessionNo, sessionToken));
    }

    public Flowable<ChannelKeyBean> startSession(String ask, String answer, String sessionNo, String sessionToken) {
        return startVideo(ask, answer, sessionNo, sessionToken);
    }

    public Flowable<HttpResponse<ChannelKeyBean>> updateSession(String ask, String answer, String sessionNo, String sessionToken) {
        // updateSession and endVideo keep the envelope, while requestChannelKey below unwraps the
        // same end request.
        return io(api.updateVideoSession(ask, answer, sessionNo, sessionToken));
    }

    public Flowable<HttpResponse<ChannelKeyBean>> endVideo(String ask, String answer, String sessionNo, String sessionToken) {
        return io(api.overVideoSession(ask, answer, sessionNo, sessionToken));
    }

    public Flowable<ChannelKeyBean> requestChannelKey(String ask, String answer, String sessionNo, String sessionToken) {
        // Sends the same overVideoSession request as endVideo but through data(), so the
        // subscriber receives the ChannelKeyBean itself.
        return data(api.overVideoSession(ask, answer, sessionNo, sessionToken));
    }

    /**
     * refused is sent as cancelType "1", any other cancel as "0".
     */
    public Flowable<HttpResponse<Object>> cancelVideo(String ask, String answer, String sessionNo, String sessionToken, boolean refused) {
        return io(api.cancelVideoSession(ask, answer, sessionNo, sessionToken, refused ? "1" : "0"));
    }

    public Flowable<HttpResponse<Object>> checkSession(String ask, String answer, String sessionNo, String sessionToken, boolean refused) {
        // Delegates to cancelVideo, so it sends cancelVideoSession with the same refused mapping
        // and calls no separate check request.
        return cancelVideo(ask, answer, sessionNo, sessionToken, refused);
    }

    public Flowable<HttpResponse<ChanneGetBean>> getChannel(String ask, String answer, String videoType, String videoSourceNo) {
        // videoType and videoSourceNo take the place of the session number and token that the
        // other video requests carry, and the reply is a ChanneGetBean rather than a
        // ChannelKeyBean.
        return io(api.getChannelKey(ask, answer, videoType, videoSourceNo));
    }

    public Flowable<HttpResponse<GiftChatBean>> sendGift(String gainCustomerId, String giftId) {
        // Gift and tape sends keep the envelope; nothing is unwrapped for them.
        return io(api.sendVideoGift(gainCustomerId, giftId));
    }

    public Flowable<HttpResponse<TapeChatBean>> sendTape(String receiveCustomerId, String msgBody) {
        return io(api.sendTapeChat(receiveCustomerId, msgBody));
    }

    public Flowable<CustomerHomeBean> getCustomerHome(String customerId) {
        // Unwrapped customer home; loadHome delegates here, and getCustomerInfo below sends the
        // same request but keeps the envelope.
        return data(api.getCustomerInfo(customerId));
    }

    public Flowable<CustomerHomeBean> loadHome(String customerId) {
        return getCustomerHome(customerId);
    }

    // flash meet: the call number of a beg call ("求聊") is what the reports carry

    public Flowable<HttpResponse<Object>> reportStatus(String callNo) {
        // Each request in this group sends only the call number.
        return io(api.startGrabCall(callNo));
    }

    public Flowable<HttpResponse<Object>> notifyCall(String customerId, String callNo) {
        return io(api.grabCallSuccess(callNo));
    }

    public Flowable<HttpResponse<Object>> endCall(String callNo) {
        // Sends cancelBegCall; stopCall returns this same stream.
        return io(api.cancelBegCall(callNo));
    }

    public Flowable<HttpResponse<Object>> stopCall(String callNo) {
        return endCall(callNo);
    }

    // customers

    public Flowable<HttpResponse<CustomerHomeBean>> getCustomerInfo(String customerId) {
        return io(api.getCustomerInfo(customerId));
    }

    public Flowable<HttpResponse<Object>> addBlackList(String customerId, String targetCustomerId) {
        // The blacklist pair sends both ids, customerId first and then targetCustomerId.
        return io(api.addBlackList(customerId, targetCustomerId));
    }

    public Flowable<HttpResponse<Object>> cancelBlackList(String customerId, String targetCustomerId) {
        return io(api.cancelBlackList(customerId, targetCustomerId));
    }

    public Flowable<HttpResponse<ConfessionList>> getBeLoveList(String customerId, int page, int enterTheMouth, int pageSize) {
        // enterTheMouth is passed through unchanged; getBeWatchList takes the same four values in
        // the same order.
        return io(api.getBeLoveList(customerId, page, enterTheMouth, pageSize));
    }

    public Flowable<HttpResponse<WatchListBean>> getBeWatchList(String customerId, int page, int enterTheMouth, int pageSize) {
        return io(api.getBeWatchList(customerId, page, enterTheMouth, pageSize));
    }

    public Flowable<HttpResponse<VisitedBean>> getAccessToMyList(String customerId, int beginId, int pageSize) {
        return io(api.getAccessToMyList(customerId, beginId, pageSize));
    }

    // the lists and privacy switches of the mine tab and settings

    public Flowable<HttpResponse<Object>> refreshVisitCount() {
        return io(api.refreshVisitCount());
    }

    public Flowable<HttpResponse<FansListInfo>> getFans(int beginId) {
        // Fans, follows and the blacklist are each paged by a single beginId, with no page size
        // argument.
        return io(api.getFans(beginId));
    }

    public Flowable<HttpResponse<FollowListInfo>> getFollows(int beginId) {
        return io(api.getFollows(beginId));
    }

    public Flowable<HttpResponse<BlackListInfo>> getBlackList(int beginId) {
        return io(api.getBlackList(beginId));
    }

    public Flowable<HttpResponse<MarkInfoList>> getRemarkList(int page, int pageSize) {
        // Unlike the three lists above, the remark list takes a page number and a page size.
        return io(api.getRemarkList(page, pageSize));
    }

    public Flowable<HttpResponse<Object>> removeRemark(String markCustomerId) {
        return io(api.removeRemark(markCustomerId));
    }

    public Flowable<HttpResponse<SecrecySettingBean>> getPrivateInfoSetting() {
        return io(api.getPrivateInfoSetting());
    }

    public Flowable<HttpResponse<SecrecySettingBean>> setReceiveGiftPrivateInfo() {
        return io(api.setReceiveGiftPrivateInfo());
    }

    public Flowable<HttpResponse<SecrecySettingBean>> setConsumptionPrivateInfo(long type) {
        // type is a long here, while setGiftNotice and setRechargeNotice take an int status.
        return io(api.setConsumptionPrivateInfo(type));
    }

    public Flowable<HttpResponse<PrivateInfoBean>> getPrivateInfo() {
        return io(api.getPrivateInfo());
    }

    public Flowable<HttpResponse<Object>> setGiftNotice(int privateStatus) {
        return io(api.setGiftNotice(privateStatus));
    }

    public Flowable<HttpResponse<Object>> setRechargeNotice(int privateStatus) {
        return io(api.setRechargeNotice(privateStatus));
    }

    public Flowable<HttpResponse<Object>> follow(String customerId, String targetCustomerId) {
        // follow and followCustomer build the same stream, as do cancelFollow and
        // cancelFollowCustomer.
        return io(api.addFollow(customerId, targetCustomerId));
    }

    public Flowable<HttpResponse<Object>> followCustomer(String customerId, String targetCustomerId) {
        return follow(customerId, targetCustomerId);
    }

    public Flowable<HttpResponse<Object>> cancelFollow(String customerId, String targetCustomerId) {
        return io(api.cancelFollow(customerId, targetCustomerId));
    }

    public Flowable<HttpResponse<Object>> cancelFollowCustomer(String customerId, String targetCustomerId) {
        return cancelFollow(customerId, targetCustomerId);
    }

    public Flowable<HttpResponse<Object>> sayHi(String targetCustomerId) {
        // Sends callCustomer for the target id; only the envelope comes back.
        return io(api.callCustomer(targetCustomerId));
    }

    public Flowable<HttpResponse<SearchFriendBean>> searchFriends(int page, int pageSize, int sex) {
        // sex is sent as the given int; no value is mapped here.
        return io(api.searchFriendsBySelect(page, pageSize, sex));
    }

    public Flowable<HttpResponse<SearchFriendBean>> searchFriendsByCity(String city, int page, int pageSize) {
        // City comes first, then page and size, unlike searchFriends, which starts with page.
        return io(api.getSameCityMales(city, page, pageSize));
    }

    public Flowable<HttpResponse<OtherShareUrlBean>> getShareUrl(String customerId) {
        return io(api.getOtherShareCode(customerId));
    }

    public Flowable<HttpResponse<BannerListBean>> getBanner() {
        return io(api.getBanner());
    }

    public Flowable<HttpResponse<CustomerPermissionBean>> getCustomerHomePermission() {
        return io(api.getCustomerHomePermission());
    }

    // rankings

    public Flowable<RankResponseData> fetchRankData(String category, int type) {
        // The only ranking request that unwraps its payload; the six below keep the envelope and
        // differ only in the service request they send.
        return data(api.getRankingList(category, type));
    }

    public Flowable<HttpResponse<RankListBean>> fetchGuardianRank(int type) {
        return io(api.getGuardRankList(type));
    }

    public Flowable<HttpResponse<RankListBean>> fetchConsumeRank(int type) {
        return io(api.getLocalTycoonRank(type));
    }

    public Flowable<HttpResponse<RankListBean>> fetchGiftRank(int type) {
        return io(api.getGiftRank(type));
    }

    public Flowable<HttpResponse<RankListBean>> fetchCoinRank(int type) {
        return io(api.getLoveRankList(type));
    }

    public Flowable<HttpResponse<RankListBean>> fetchIncomeRank(int type) {
        return io(api.getCharmRankList(type));
    }

    public Flowable<HttpResponse<RankListBean>> fetchTotalRank(int type) {
        return io(api.getDiamondRank(type));
    }

    // trends

    /**
     * queryType 2 is the whole country, 1 the picked city, 3 the user's own city.
     */
    public Flowable<HttpResponse<TrendListData>> getDynamicList(int beginId, int queryType, String city) {
        // beginId, queryType and city reach getAllDynamics unchanged, and city is sent whatever
        // the queryType.
        return io(api.getAllDynamics(beginId, queryType, city));
    }

    /**
     * The posts of the users one follows ("like").
     */
    public Flowable<HttpResponse<TrendListData>> getFollowDynamicList(int beginId) {
        return io(api.getLikedDynamics(beginId));
    }

    public Flowable<HttpResponse<TrendListData>> getCustomerTrends(int beginId, String customerId) {
        return io(api.getOwnDynamics(beginId, customerId));
    }

    public Flowable<HttpResponse<HotDynamicList>> getHotDynamicList() {
        return io(api.getHotList());
    }

    public Flowable<HttpResponse<TopicRecommendBean>> getTopicRecommend() {
        return io(api.getTopicHomeRecommend());
    }

    public Flowable<HttpResponse<DynamicNewsNumberBean>> getDynamicNewsNumber() {
        return io(api.getDynamicNewsNumber());
    }

    public Flowable<HttpResponse<DynamicPageView>> addDynamicPageView(ArrayList<Integer> dynamicIds) {
        // Takes an ArrayList because the service request does; reportDynamicPageView below accepts
        // any List.
        return io(api.addDynamicPageView(dynamicIds));
    }

    public Flowable<DynamicPageView> reportDynamicPageView(List<Integer> dynamicIds) {
        // Copies the ids into a new ArrayList for the service and unwraps the reply; an empty list
        // is still sent as a request, and a null list throws NullPointerException from the
        // ArrayList constructor.
        return data(api.addDynamicPageView(new ArrayList<>(dynamicIds)));
    }

    public Flowable<HttpResponse<List<TrendKeyWord>>> getTrendKeyWords() {
        return io(api.getHotVoiceKeyWords());
    }

    public Flowable<HttpResponse<TrendDetailData>> getDynamicDetail(int dynamicId) {
        return io(api.getDynamicDetail(dynamicId));
    }

    public Flowable<HttpResponse<DynamicReviewsBean>> getDynamicReviews(int dynamicId, int beginId, int pageSize) {
        // Reviews, gifts, likes and listens share one shape: a dynamic id, a beginId and a page
        // size, all sent unchanged.
        return io(api.getDynamicReviews(dynamicId, beginId, pageSize));
    }

    public Flowable<HttpResponse<DynamicGiftBean>> getDynamicGifts(int dynamicId, int beginId, int pageSize) {
        return io(api.getDynamicGifts(dynamicId, beginId, pageSize));
    }

    public Flowable<HttpResponse<DynamicLikeBean>> getDynamicLikes(int dynamicId, int beginId, int pageSize) {
        return io(api.getDynamicLikes(dynamicId, beginId, pageSize));
    }

    public Flowable<HttpResponse<DynamicListenList>> getDynamicListens(int dynamicId, int beginId, int pageSize) {
        return io(api.getVoiceListenList(dynamicId, beginId, pageSize));
    }

    public Flowable<HttpResponse<DynamicNoticeBorad>> getDynamicNoticeBoard() {
        return io(api.getDynamicNoticeBoard());
    }

    public Flowable<HttpResponse<NoticeGift>> getNoticeGift() {
        return io(api.getDynamicGiftNotice());
    }

    public Flowable<HttpResponse<TrendLikeResponse>> likeDynamic(int dynamicId) {
        // likeTrend delegates here, so both names send the same likeDynamic request.
        return io(api.likeDynamic(dynamicId));
    }

    public Flowable<HttpResponse<TrendLikeResponse>> likeTrend(int dynamicId) {
        return likeDynamic(dynamicId);
    }

    public Flowable<HttpResponse<Object>> deleteTrend(int dynamicId) {
        return io(api.deleteDynamic(dynamicId));
    }

    public Flowable<HttpResponse<Object>> sendDynamicReview(DynamicReviewDto dto) {
        // The review DTO goes whole to saveDynamicReview; no field is checked here.
        return io(api.saveDynamicReview(dto));
    }

    public Flowable<HttpResponse<DynamicShareBean>> getDynamicShareUrl(int dynamicId) {
        // getTrendShareInfo returns this same stream.
        return io(api.getDynamicShare(dynamicId));
    }

    public Flowable<HttpResponse<DynamicShareBean>> getTrendShareInfo(int dynamicId) {
        return getDynamicShareUrl(dynamicId);
    }

    public Flowable<HttpResponse<DynamicShareSuccess>> dynamicShareSuccess(int dynamicId) {
        return io(api.getDynamicShareSuccess(dynamicId));
    }

    public Flowable<HttpResponse<DynamicShareSuccess>> shareSuccess(int dynamicId) {
        return dynamicShareSuccess(dynamicId);
    }

    public Flowable<HttpResponse<DynamicAudioIsPay>> isDynamicAudioPaid(int dynamicId) {
        // Sends getVoiceListenHistory and keeps the DynamicAudioIsPay envelope; checkAudioPay
        // returns this same stream.
        return io(api.getVoiceListenHistory(dynamicId));
    }

    public Flowable<HttpResponse<DynamicAudioIsPay>> checkAudioPay(int dynamicId) {
        return isDynamicAudioPaid(dynamicId);
    }

    public Flowable<HttpResponse<DynamicListenerBean>> listenDynamicAudio(int dynamicId) {
        // Sends getVoiceListen; payListenAudio delegates here, so both names reach the same
        // request.
        return io(api.getVoiceListen(dynamicId));
    }

    public Flowable<HttpResponse<DynamicListenerBean>> payListenAudio(int dynamicId) {
        return listenDynamicAudio(dynamicId);
    }
}
