/*
 * Lists every tracked event as a constant with no fields or methods, so name() gives the exact
 * text that is sent. Most constants are Succ and Error outcomes of one request, and the rest are
 * single user actions. Constants are ordered by character code, so names starting in capitals come
 * before those starting in lower case.
 */
package com.dranotia.foreader.util;

/**
 * The analytics events the app tracks through EventTracker; the name of each constant is the
 * event name.
 */
public enum DEventEnums {
    /**
     * Renaming a constant renames the event it reports, because the name is the event name; adding
     * one needs no other change in this enum.
     */
    AddShelfError, AppLinkFail, AppLinkSucc, BalanceSuccessful, BannerClick, BatchConfigError,
    BatchItemConfigError, BatchOrderError, BatchOrderSucc, BillingFail, BillingViewFail,
    BookShelf2Error, ChapterConfigFail, ChapterDetailError, ChapterOrderFail, ChapterOrderSucc,
    ChapterOrderUser, CheckInDayError, CheckInDaySucc, CheckListError, CheckListSucc,
    CommentListError, ConsumelistError, ConsumelistSucc, EveryDayTask, EveryDayTaskError,
    ExpireListError, ExpireListSucc, Feedback, HisOrderError, HisOrderSucc, HomeClassError,
    HomeClassSucc, HomeDataError, HomeDataSucc, HomeJingXuanError, HomeJingXuanSucc, HomeMoreError,
    HomeMoreSucc, HomeRankError, HomeRankItemError, HomeRankSucc, HomeSubPageError, HomeSubPageSucc,
    HomeSubRankError, HomeSubRankSucc, HomeTabError, HomeTagsError, HomeTagsSucc, HomeWanBenError,
    HomeWanBenSucc, HomeXianMianError, HomeXianMianSucc, HotError, IAPBalanceError, LoginError,
    LoginSucc, MineError, MsgNotif, NewUserTask, NewUserTaskError, OpenAutoPay, OpenAutoPayPop,
    OpenAutoPaySet, OpenChapterList, OpenRead, OpenSearchError, OpenSearchSucc, PostCmtError,
    PostCmtSucc, ProductListError, PurchaseFail, RequestIAPBalance, SendFeedbackError,
    SendFeedbackSuc, ShelfError, ShelfSucc, TokenError, UserFromAppLink, UserGiftError,
    UserGiftSucc, UserNoneAppLink, UserSearchBook, UserSearchHint, WealCenterError, WealCenterSucc,
    Web2NativeShowSuccess, aLinkBookError, aLinkBookSucc, aLinkDlgClose, aLinkDlgOpenBook,
    aLinkDlgShow, authorError, batchChapterError, batchDownload, getBookTableError,
    historyListError, normalListError, openDetailError, postStatisticError, preUpdatePhotoSucc,
    rebookListError, rebookListSucc, updateAvatarError, updateAvatarSucc, zhuanTiError, zhuanTiSucc;
}
