/*
 * Holds the marking service's endpoint addresses as fixed string constants, none of them built at
 * run time. Most sit under the prefix held in URL_HEAD; the login address uses a different path.
 */
package com.dorridex.marklib.network;

public class NetworkConstains {

    /* 登录接口 */
    public  static final String URL_LOGIN = "https://www.marking-service.example/container/auth4app";

    /**
     * The prefix ends in a slash because NetworkConfig appends paths such as
     * exam/getNewMarkingList directly after it.
     */
    public  static final String URL_HEAD = "https://www.marking-service.example/exam-mobile/api/";

    /** 通用类 **/
    public static final String URL_GET_LOCKED_INFO = "https://www.marking-service.example/exam-mobile/api/newmarking/getLockedInfo";
    /**
     * Same address as URL_LOCKED_ARBITRATE. The two constants are independent, so changing one
     * leaves the other as it is.
     */
    public  static final String URL_GET_LOCKED_INFO_ARBITRATE="https://www.marking-service.example/exam-mobile/api/newmarking/getTopicBlockInfo4ArbitrateLocked";
    public static final String URL_GETTOPIC_BLOCK_PROGRESS = "https://www.marking-service.example/exam-mobile/api/newmarking/getTopicblockProgress";//题块进度
    /**
     * Same address as URL_GETTOPIC_BLOCK_PROGRESS, so arbitration and normal marking share one
     * progress endpoint here.
     */
    public  static final String URL_GETTOPIC_BLOCK_PROGRESS_ARBITRATE="https://www.marking-service.example/exam-mobile/api/newmarking/getTopicblockProgress";
    public  static final String URL_GET_STATIS_INFO="https://www.marking-service.example/exam-mobile/api/newmarking/getStatisInfo";//统计信息

    /**
     * Equals URL_HEAD plus exam/getNewMarkingList, the same path that NetworkConfig.getMarkingList
     * builds before it adds the token query.
     */
    public  static final String URL_MARKING_LIST = "https://www.marking-service.example/exam-mobile/api/exam/getNewMarkingList";//正在阅卷列表
    public  static final String URL_MARKED_LIST = "https://www.marking-service.example/exam-mobile/api/exam/getHistoryList";//已阅卷列表

    public  static final String URL_MARK = "https://www.marking-service.example/exam-mobile/api/newmarking/getTopicBlockInfo";
    /**
     * Points at a separate arbitration endpoint from URL_MARK. The same holds for the locked,
     * remark and remark-list pairs below, but not for the progress pair above.
     */
    public  static final String URL_MARK_ARBITRATE="https://www.marking-service.example/exam-mobile/api/newmarking/getTopicBlockInfo4Arbitrate";
    public  static final String URL_LOCKED = "https://www.marking-service.example/exam-mobile/api/newmarking/getTopicBlockInfo4locked";
    public  static final String URL_LOCKED_ARBITRATE="https://www.marking-service.example/exam-mobile/api/newmarking/getTopicBlockInfo4ArbitrateLocked";
    public  static final String URL_MARK_BACK = "https://www.marking-service.example/exam-mobile/api/newmarking/getTopicBlockInfo4Remark"; //回评
    public  static final String URL_MARK_BACK_ARBITRATE="https://www.marking-service.example/exam-mobile/api/newmarking/getTopicBlockInfo4ArbitrateRemark";//回评
    public  static final String URL_COMMIT = "https://www.marking-service.example/exam-mobile/api/newmarking/submit";
    public  static final String URL_COMMIT_ERROR = "https://www.marking-service.example/exam-mobile/api/newmarking/submit4Exception";
    public  static final String URL_REVIEW_LIST = "https://www.marking-service.example/exam-mobile/api/newmarking/getRemarkList";
    public  static final String URL_REVIEW_LIST_ARBITRATE="https://www.marking-service.example/exam-mobile/api/newmarking/getRemarkList4Arbitrate";
    /**
     * Unlike its neighbours, this path sits directly under the api prefix rather than under
     * newmarking.
     */
    public static final String URL_REVIEW_ALL = "https://www.marking-service.example/exam-mobile/api/paperlist_all_remark";
    public  static final String URL_RECYCLE_TASK = "https://www.marking-service.example/exam-mobile/api/newmarking/recycleTask"; //回收该题的任务


}
