/*
 * Declares, as Retrofit annotations, the HTTP endpoints the client calls: catalog and rankings,
 * book and chapter detail, chapter ordering, shelf, comments, writer follows, gifts, payments,
 * messages and statistics. Retrofit builds the implementation that ApiClient.getApi returns, and
 * Gson decodes each reply into the declared PReuslt payload. With the RxJava call adapter, no
 * request is sent until the returned Observable is subscribed, and each subscription sends its own
 * request. Paged listings pass their int page through unchanged, with no range check on this side.
 */
package network;

import com.dranotia.foreader.base.PReuslt;
import com.dranotia.foreader.data.AuthorListBean;
import com.dranotia.foreader.data.BookLinkBean;
import com.dranotia.foreader.data.PCategoryBean;
import com.dranotia.foreader.data.PConsumeListBean;
import com.dranotia.foreader.data.PGiftFansRankItemBean;
import com.dranotia.foreader.data.PGiftsItemBean;
import com.dranotia.foreader.data.PMessageListItemBean;
import com.dranotia.foreader.data.PLoginLineBean;
import com.dranotia.foreader.data.PRechargeListBean;
import com.dranotia.foreader.data.PReportUserBean;
import com.dranotia.foreader.data.PSubCategoryBean;
import com.dranotia.foreader.data.bookDetail.AuthorBean;
import com.dranotia.foreader.data.bookDetail.PCommentListBean;
import com.dranotia.foreader.data.bookDetail.PDataBean;
import com.dranotia.foreader.data.bookDetail.PRebookList;
import com.dranotia.foreader.data.bookDetail.PTableBean;
import com.dranotia.foreader.data.bookFetured.PTopDataBean;
import com.dranotia.foreader.data.bookOrder.PBatchContent;
import com.dranotia.foreader.data.bookOrder.PBatchOrderBean;
import com.dranotia.foreader.data.bookOrder.PChapterOrder;
import com.dranotia.foreader.data.bookOrder.PItemConfigBean;
import com.dranotia.foreader.data.bookTopic.PTopicList;
import com.dranotia.foreader.data.bookshelf.PReadHistory;
import com.dranotia.foreader.data.bookshelf.PShelfEndBean;
import com.dranotia.foreader.data.bookshelf.PShelfLayoutBean;
import com.dranotia.foreader.data.chapterDetail.PChapterConfig;
import com.dranotia.foreader.data.chapterDetail.PChapterDetail;
import com.dranotia.foreader.data.chartRank.PChartBean;
import com.dranotia.foreader.data.chartRank.PRankItemBean;
import com.dranotia.foreader.data.homeData.PHomeBook;
import com.dranotia.foreader.data.homeData.PHomeHeaderData;
import com.dranotia.foreader.data.homeData.PHomeMoreBean;
import com.dranotia.foreader.data.homeData.PHomeTabData;
import com.dranotia.foreader.data.newUser.PNewUserGiftBean;
import com.dranotia.foreader.data.payment.PBalanceBean;
import com.dranotia.foreader.data.payment.PProductsBean;
import com.dranotia.foreader.data.search.SearchResultData;
import com.dranotia.foreader.data.wealCenter.PDailyCheckBean;
import com.dranotia.foreader.data.wealCenter.PGiftCenterBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Every call returns Observable wrapping PReuslt. No method declares a body, so all arguments, even on
 * POST, travel as query parameters in the URL.
 */
public interface ApiService {

    @GET("/api/category")
    Observable<PReuslt<List<PCategoryBean>>> getCategories();

    @GET("/api/category/{id}")
    Observable<PReuslt<List<PSubCategoryBean>>> getCategoryBooks(@Path("id") long categoryId, @Query("page") int page);

    @GET("/api/wanben")
    Observable<PReuslt<List<PSubCategoryBean>>> getWanbenBooks(@Query("gender") int gender, @Query("page") int page);

    /**
     * The key here is id, while getBookLink uses bookId for the same kind of value; each key
     * string must match the parameter name the server reads.
     */
    @GET("/api/book")
    Observable<PReuslt<PDataBean>> getBookDetail(@Query("id") String bookId);

    @GET("/api/dp/book")
    Observable<PReuslt<BookLinkBean>> getBookLink(@Query("bookId") String bookId, @Query("traceId") String traceId);

    /**
     * completeState is a boxed Integer so that it can be null; the request then carries only page.
     */
    @GET("/api/category2/{id}")
    Observable<PReuslt<PRankItemBean>> getCategoryRank(@Path("id") long categoryId, @Query("page") int page, @Query("completeState") Integer completeState);

    /**
     * A raw PReuslt leaves the payload untyped, so callers can read only what PReuslt itself
     * exposes; the same holds for the other raw returns.
     */
    @POST("/api/comment/book_post")
    Observable<PReuslt> postComment(@Query("bookId") String bookId, @Query("score") int score, @Query("content") String content);

    @GET("/api/chart")
    Observable<PReuslt<List<PChartBean>>> getChart();

    @GET("/api/module")
    Observable<PReuslt<PHomeMoreBean>> getModule(@Query("moduleType") String moduleType, @Query("gender") int gender, @Query("page") int page);

    @POST("/api/report-comment")
    Observable<PReuslt<PReportUserBean>> reportComment(@Query("actionType") int actionType, @Query("commentId") long commentId, @Query("reasonCode") int reasonCode);

    @GET("/api/consume_list")
    Observable<PReuslt<List<PConsumeListBean>>> getConsumeList(@Query("page") int page);

    @GET("/api/recharge_list")
    Observable<PReuslt<List<PRechargeListBean>>> getRechargeList(@Query("page") int page);

    /**
     * followWriter, unfollowWriter and getWriter all decode into AuthorBean, so their replies can
     * be handled by the same code.
     */
    @POST("/api/follow")
    Observable<PReuslt<AuthorBean>> followWriter(@Query("writerUid") String writerUid);

    @GET("/api/chapter_detail")
    Observable<PReuslt<PChapterDetail>> getChapterDetail(@Query("id") String chapterId);

    @POST("/api/chapter_order")
    Observable<PReuslt<PChapterOrder>> createChapterOrder(@Query("id") String chapterId);

    @GET("/api/shelf_end_recommend_books/")
    Observable<PReuslt<PShelfEndBean>> getShelfEndRecommend(@Query("page") int page);

    @POST("/api/comment/comment_unlike")
    Observable<PReuslt> unlikeComment(@Query("commentId") long commentId);

    @GET("/api/search_recommend_books")
    Observable<PReuslt<List<PHomeBook>>> getSearchRecommendBooks();

    /**
     * bookIds is a single String, so several ids must be joined by the caller in the form the
     * server expects; removeShelfBook takes the same key but goes out as GET.
     */
    @POST("/api/shelf/add_book")
    Observable<PReuslt> addShelfBook(@Query("bookIds") String bookIds);

    @GET("/api/expire_list")
    Observable<PReuslt<List<PRechargeListBean>>> getExpireList(@Query("page") int page);

    @GET("/api/tag/list")
    Observable<PReuslt<PHomeMoreBean>> getTagList(@Query("tagId") String tagId, @Query("page") int page);

    /**
     * Unlike getCategoryBooks, the chart id is a String and no page is sent, only gender.
     */
    @GET("/api/chart/{rankingId}")
    Observable<PReuslt<List<PSubCategoryBean>>> getChartBooks(@Path("rankingId") String rankingId, @Query("gender") int gender);

    @POST("/api/unfollow")
    Observable<PReuslt<AuthorBean>> unfollowWriter(@Query("writerUid") String writerUid);

    /**
     * Either argument may be null and is then left out of the URL; PReuslt<Object> lets Gson
     * decode any payload, turning a JSON object into a Map.
     */
    @POST("/api/user/profile")
    Observable<PReuslt<Object>> updateProfile(@Query("photoUrl") String photoUrl, @Query("displayName") String displayName);

    @POST("/api/user/unregister_device_token")
    Observable<PReuslt> unregisterDeviceToken(@Query("deviceToken") String token);

    /**
     * tabCode fills the path segment, which makes this a different resource from the gender-keyed
     * /api/home2 request.
     */
    @GET("/api/home2/{tabCode}")
    Observable<PReuslt<PHomeTabData>> getHomeTab(@Path("tabCode")String tabCode);

    @GET("/api/chapter_batch_order_config/single2")
    Observable<PReuslt<PItemConfigBean>> getSingleBatchOrderConfig(@Query("chapterId") String chapterId, @Query("code") String code);

    /**
     * chapterId is a long here but a String in the other chapter calls; both are sent as decimal
     * text, so 1234 becomes chapterId=1234.
     */
    @GET("/api/chapter_batch_order_config_2")
    Observable<PReuslt<PBatchContent>> getBatchOrderConfig(@Query("chapterId") long chapterId);

    @GET("/api/chapter_config")
    Observable<PReuslt<PChapterConfig>> getChapterConfig(@Query("id") String chapterId);

    /**主页集合数据*/
    @GET("/api/home2")
    Observable<PReuslt<PHomeHeaderData>> getHomeHeader(@Query("gender")int gender);

    /**line登录*/
    @POST("/api/login/line")
    Observable<PReuslt<PLoginLineBean>> loginLine(@Query("token") String token);

    /**用户反馈*/
    @POST("/api/feedback")
    Observable<PReuslt> sendFeedback(@Query("content")String content);

    /**google支付*/
    @POST("/api/android_after_buy_2")
    Observable<PReuslt<PBalanceBean>> verifyAndroidPurchase(@Query("dataSignature") String dataSignature, @Query("purchaseData") String purchaseData);

    /**用户阅读记录*/
    @GET("/api/statistic/read_history ")
    Observable<PReuslt<List<PReadHistory>>> getReadHistory(@Query("page") int page);

    /**
     * claimGift and checkInDaily both answer with PDailyCheckBean, so one handler can read either
     * result.
     */
    @POST("/api/gift/add")
    Observable<PReuslt<PDailyCheckBean>> claimGift(@Query("giftCode") int giftCode);

    /**阅读器目录*/
    @GET("/api/book_table")
    Observable<PReuslt<PTableBean>> getBookTable(@Query("id") String id);

    /**搜索热词*/
    @GET("/api/hot_search_words")
    Observable<PReuslt<List<String>>> getHotSearchWords(@Query("gender") int gender);

    /**评论点赞*/
    @POST("/api/comment/comment_like")
    Observable<PReuslt> likeComment(@Query("commentId") long commentId);

    /**获取书架数据*/
    @GET("/api/shelf/books2")
    Observable<PReuslt<PShelfLayoutBean>> getShelfBooks();

    /**每日签到*/
    @POST("/api/gift/daily_check")
    Observable<PReuslt<PDailyCheckBean>> checkInDaily();

    /**
     * Each map entry becomes its own query parameter, in the map's iteration order and converted
     * with toString(): {type=open, n=2} gives ?type=open&n=2. Retrofit throws
     * IllegalArgumentException for a null key or value before anything is sent.
     */
    @POST("/api/statistic/g-event")
    Observable<PReuslt<Map<String, Object>>> postStatisticEvent(@QueryMap Map<String, Object> params);

    /**
     * getJingxuanBooks and getXianmianBooks share their parameters and the PTopDataBean result;
     * only the path differs.
     */
    @GET("/api/jingxuan")
    Observable<PReuslt<PTopDataBean>> getJingxuanBooks(@Query("gender") int gender, @Query("page") int page);

    /**移出书架*/
    @GET("/api/shelf/remove_book")
    Observable<PReuslt> removeShelfBook(@Query("bookIds") String bookIds);

    @GET("/api/xianmian")
    Observable<PReuslt<PTopDataBean>> getXianmianBooks(@Query("gender") int gender, @Query("page") int page);

    @GET("/api/book_end_recommend_books")
    Observable<PReuslt<PRebookList>> getBookEndRecommend(@Query("id") String bookId);

    @POST("/api/statistic/read")
    Observable<PReuslt> postReadStatistic(@Query("content") String content);

    /**
     * getModule, getModuleByCode and getTagList all page into PHomeMoreBean, so one handler can
     * page through any of them.
     */
    @GET("/api/module2/{moduleCode}")
    Observable<PReuslt<PHomeMoreBean>> getModuleByCode(@Path("moduleCode")String moduleCode, @Query("page") int page);

    /**
     * This is a POST with no arguments that decodes into the same PGiftCenterBean as
     * getGiftCenter.
     */
    @POST("/api/gift/daily_check_list")
    Observable<PReuslt<PGiftCenterBean>> getDailyCheckList();

    @GET("/api/zhuanti/{id}")
    Observable<PReuslt<PTopicList>> getTopic(@Path("id") String id);

    /**
     * Passing null for f omits it, so the request is a bare /api/product_list.
     */
    @GET("/api/product_list")
    Observable<PReuslt<PProductsBean>> getProductList(@Query("f") Integer f);

    @GET("/api/gift/new_user")
    Observable<PReuslt<PNewUserGiftBean>> getNewUserGift();

    /**
     * Sends the same chapterId and code keys as getSingleBatchOrderConfig, with chapterId as a
     * String.
     */
    @POST("/api/chapter_batch_order2")
    Observable<PReuslt<PBatchOrderBean>> createBatchOrder(@Query("chapterId") String chapterId, @Query("code") String code);

    @GET("/api/gift/center")
    Observable<PReuslt<PGiftCenterBean>> getGiftCenter();

    /**
     * installTs is a primitive long and is always sent, even when it is 0; dp, searchNums and
     * traceId drop out of the URL when null.
     */
    @POST("/api/user/register_device_token")
    Observable<PReuslt> registerDeviceToken(@Query("deviceToken") String deviceToken, @Query("dp") String dp, @Query("installTs") long installTs, @Query("searchNums") String searchNums, @Query("traceId") String traceId);

    /**
     * This PBalanceBean type is also returned by verifyAndroidPurchase and sendPresent.
     */
    @GET("/api/balance")
    Observable<PReuslt<PBalanceBean>> getBalance();

    @GET("/api/comment/book_comment_list")
    Observable<PReuslt<PCommentListBean>> getBookComments(@Query("bookId") String bookId, @Query("page") int page, @Query("sort") int sort, @Query("from") int from);

    @GET("/api/writer")
    Observable<PReuslt<AuthorBean>> getWriter(@Query("writerUid") String writerUid);

    /**
     * keyWord goes out as q and is percent-encoded by Retrofit, so spaces and non-ASCII text
     * survive in the query.
     */
    @GET("/api/search")
    Observable<PReuslt<List<SearchResultData>>> search(@Query("q") String keyWord, @Query("page") int page);

    @GET("/api/follow_list")
    Observable<PReuslt<AuthorListBean>> getFollowAuthors(@Query("page") int page);

    @GET("/api/message/list")
    Observable<PReuslt<List<PMessageListItemBean>>> getMessages(@Query("page") int page);

    @POST("/api/message/read")
    Observable<PReuslt<Object>> markMessageRead(@Query("id") long id);

    @GET("/api/present/list")
    Observable<PReuslt<List<PGiftsItemBean>>> getPresents();

    /**
     * count presents of presentId go to targetId; the answer is the sender's balance after it.
     */
    @POST("/api/present/send")
    Observable<PReuslt<PBalanceBean>> sendPresent(@Query("targetId") String targetId, @Query("presentId") int presentId, @Query("count") int count);

    /**
     * getFansRank and getContributionRank take the same targetId and page and decode into the same
     * item type; only the path differs.
     */
    @GET("/api/present/fans_rank")
    Observable<PReuslt<List<PGiftFansRankItemBean>>> getFansRank(@Query("targetId") String targetId, @Query("page") int page);

    @GET("/api/present/contribution_rank")
    Observable<PReuslt<List<PGiftFansRankItemBean>>> getContributionRank(@Query("targetId") String targetId, @Query("page") int page);

}
