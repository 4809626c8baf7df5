/*
 * Holds app-wide feature switches and display settings parsed from server JSON, kept as one shared
 * instance. parseConfigFromJson builds a fresh object with Gson and logs a subset of its values.
 * Only after that does it put the object into the static slot that getInstance returns, so anyone
 * holding an earlier reference keeps the old values. Most members are plain flag accessors.
 * tabConfigInfo groups three tab-hiding switches, and isActuallyGraduated combines graduateTime
 * with serverCurTime to decide whether the graduation cutoff has passed.
 */
package com.solmerel.future.framework.entities;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserConfig implements Serializable {
    /**
     * Starts as an all-default instance, so getInstance returns a usable object even before any
     * JSON is parsed. A successful parseConfigFromJson replaces it as a whole rather than field by
     * field.
     */
    private static UserConfig s_UserConfig = new UserConfig();
    private boolean qQConsultArea = false;
    private boolean show_MonthVip = false;
    private boolean simpleAndNormalVip = false;
    private boolean simpleVip = false;
    private boolean forbidDuiba = false;
    private boolean inviteParent = false;
    private String vipIntroArea = "";
    /**
     * Must parse as a yyyy-MM-dd date for isActuallyGraduated to use it. The default "" makes that
     * check return false.
     */
    private String graduateTime = "";
    private String serverCurTime = "";
    /**
     * Has no initializer, unlike the other strings, so it stays null until it is set or given in
     * the JSON.
     */
    private String onlineServiceId;
    /**
     *
     * 默认可以支付sx空间购买他人
     */
    private boolean payForAnother = true;
    /**
     * Feeds isActuallyGraduated together with graduateTime. An empty value, or one that does not
     * start with a yyyy-MM-dd date, makes that check return false.
     */
    public void setServerCurTime(String serverCurTime) {
        this.serverCurTime = serverCurTime;
    }

    /**
     * 邀请家长注册天数
     */
    private int inviteParentDays;
    /**
     * 控制主页面tab的显示
     */
    private tabConfigInfo tabConfigInfo = new tabConfigInfo();
    /**
     * 作业是否显示排名
     */
    private boolean showHomeworkRank = false;

    /**
     * 缓存日期
     */
    private String cacheDate = "";
    /***
     * 答题竞猜时间
     */
    private  String guessTime="";
    /***
     * 未拥有VIP的用户是否显示排行榜
     */
    private boolean showNoVipRank=false;
    /**
     * The accessors say IsPayForAnother, but Gson matches JSON keys to field names, so the JSON
     * key is payForAnother. Its default is true, unlike the other flags, which default to false.
     */
    public  boolean getIsPayForAnother(){
        return payForAnother;
    }
    public void setIsPayForAnother(boolean isUseStudentSpaceBuyForAnother){
        payForAnother = isUseStudentSpaceBuyForAnother;
    }

    /**
     * 开通VIP入口是否显示
     */
    private boolean showPayVIPCard = false;

    /**
     * 是否隐藏考试分析
     */
    private boolean hideExamAnalysis = false;
    /**
     * 是否隐藏错题本
     */
    private boolean hideErrorBook = false;
    /**
     * 隐藏pk排行
     */
    private boolean hidePkScore = false;
    /**
     * 是否显示VIP销售二维码
     */
    private boolean showVipSalesLOGO = false;
    /**
     * 是否不显示开通vip介绍
     */
    private boolean showNoVIPIntroduction = false;
    private boolean forbidVipSharetoForum = false;
    /**
     * 是否显示支付ZXB券的按钮
     */
    private boolean showPayZXBVoucher = false;
    /**
     * 是否显示题分宝的二维码
     */
    private boolean showTiFenBaoQRCode = false;
    /**
     *是否显示电子书入口
     */
    private boolean showEBookEntry = false;
    /**
     *是否显示在线客服
     */
    private boolean showOnlineService = false;
    /**
     * The private constructor stops other code from creating instances. Gson still calls it
     * reflectively, so field initializers run and keys missing from the JSON keep their defaults:
     * payForAnother stays true, the strings stay "" and tabConfigInfo gets a fresh object.
     */
    private UserConfig(){}

    public static UserConfig getInstance(){
        return s_UserConfig;
    }
    /**
     * Nothing is rethrown despite the throws clause, because every exception is caught and
     * dropped. For a null or empty input Gson returns null, so the first log call throws a
     * NullPointerException. Malformed JSON makes fromJson throw. In both cases the previous
     * instance stays in place.
     */
    public static void parseConfigFromJson(String json) throws Exception{
        Gson gson = new Gson();
        try{
            // Each JSON key must match a field name exactly, for example qQConsultArea or
            // show_MonthVip, not the accessor names.
            UserConfig config = gson.fromJson(json,UserConfig.class);
            Log.d("Config","isSimpleVip = " + config.isSimpleVip());
            Log.d("Config","isqQConsultArea = " + config.isqQConsultArea());
            Log.d("Config","isSimpleAndNormalVip = " + config.isSimpleAndNormalVip());
            Log.d("Config","getVipIntroArea = " + config.getVipIntroArea());

            Log.d("Config","isInviteParent = " + config.isInviteParent());
            Log.d("Config","graduateTime = " + config.getGraduateTime());
            Log.d("Config","serverCurTime = " + config.getServerCurTime());
            Log.d("Config","show_MonthVip = " + config.isShow_MonthVip());
            Log.d("Config","forbidVipSharetoForum = " + config.isForbidVipSharetoForum());
            Log.d("Config","showPayZXBVoucher = " + config.isShowPayZXBVoucher());
            Log.d("Config","showNoVIPIntroduction = " + config.isShowNoVipIntroduce());
            Log.d("Config","isHideErrorBook = " + config.isHideErrorBook());
            Log.d("Config","isHideExamAnalysis = " + config.isHideExamAnalysis());
            Log.d("Config","isShowTiFenBaoQRCode = " + config.isShowTiFenBaoQRCode());
            Log.d("Config","isShowEBookEntry = " + config.isShowEBookEntry());
            Log.d("Config","isShowOnlineService = " + config.isShowOnlineService());
            // These three calls dereference tabConfigInfo. An explicit null for that key in the
            // JSON therefore throws here, and the whole new config is discarded.
            Log.d("Config","isHideScoreAnalysis = " + config.getTabConfigInfo().isHideScoreAnalysis());
            Log.d("Config","isHideLearingResource = " + config.getTabConfigInfo().isHideLearningResource());
            Log.d("Config","isHideBao = " + config.getTabConfigInfo().isHideBao());
            // This assignment comes last on purpose: only a config that survived parsing and every
            // log call becomes visible through getInstance.
            s_UserConfig = config;
        }catch (Exception e){
        }
    }
    public boolean isqQConsultArea() {
        return qQConsultArea;
    }

    public void setqQConsultArea(boolean qQConsultArea) {
        this.qQConsultArea = qQConsultArea;
    }

    public boolean isShow_MonthVip() {
        return show_MonthVip;
    }

    public void setShow_MonthVip(boolean show_MonthVip) {
        this.show_MonthVip = show_MonthVip;
    }

    public boolean isSimpleAndNormalVip() {
        return simpleAndNormalVip;
    }

    public void setSimpleAndNormalVip(boolean simpleAndNormalVip) {
        this.simpleAndNormalVip = simpleAndNormalVip;
    }

    public boolean isSimpleVip() {
        return simpleVip;
    }

    public void setSimpleVip(boolean simpleVip) {
        this.simpleVip = simpleVip;
    }

    public boolean isForbidDuiba() {
        return forbidDuiba;
    }

    public void setForbidDuiba(boolean forbidDuiba) {
        this.forbidDuiba = forbidDuiba;
    }

    public boolean isInviteParent() {
        return inviteParent;
    }

    public void setInviteParent(boolean inviteParent) {
        this.inviteParent = inviteParent;
    }

    public String getVipIntroArea() {
        return vipIntroArea;
    }

    public void setVipIntroArea(String vipIntroArea) {
        this.vipIntroArea = vipIntroArea;
    }

    public String getGraduateTime() {
        return graduateTime;
    }

    public void setGraduateTime(String graduateTime) {
        this.graduateTime = graduateTime;
    }

    public String getServerCurTime() {
        return serverCurTime;
    }

    public void setForbidVipSharetoForum(boolean forbidVipSharetoForum) {
        this.forbidVipSharetoForum = forbidVipSharetoForum;
    }

    public boolean isForbidVipSharetoForum() {
        return forbidVipSharetoForum;
    }

    public int getInviteParentDays() {
        return inviteParentDays;
    }

    public void setInviteParentDays(int inviteParentDays) {
        this.inviteParentDays = inviteParentDays;
    }

    /**
     * Replaces the whole tab group. Passing null makes later callers of getTabConfigInfo receive
     * null instead of the default group.
     */
    public void setTabConfigInfo(UserConfig.tabConfigInfo tabConfigInfo) {
        this.tabConfigInfo = tabConfigInfo;
    }

    public UserConfig.tabConfigInfo getTabConfigInfo() {
        return tabConfigInfo;
    }


    /**
     * Non-static inner class, so each instance is bound to the UserConfig that created it. Its
     * three flags are package-private and default to false, meaning nothing is hidden.
     */
    public class tabConfigInfo {
        /**
         * 隐藏学习资源
         */
        boolean hideLearningResource = false;

        /**
         * 隐藏宝
         */
        boolean hideBao = false;
        /**
         * 隐藏成绩分析
         */
        boolean hideScoreAnalysis = false;

        public boolean isHideBao() {
            return hideBao;
        }

        public boolean isHideLearningResource() {
            return hideLearningResource;
        }

        public boolean isHideScoreAnalysis() {
            return hideScoreAnalysis;
        }

        public void setHideBao(boolean hideBao) {
            this.hideBao = hideBao;
        }

        public void setHideLearningResource(boolean hideLearningResource) {
            this.hideLearningResource = hideLearningResource;
        }

        public void setHideScoreAnalysis(boolean hideScoreAnalysis) {
            this.hideScoreAnalysis = hideScoreAnalysis;
        }
    }

    public boolean isShowHomeworkRank() {
        return showHomeworkRank;
    }

    public void setShowHomeworkRank(boolean showHomeworkRank) {
        this.showHomeworkRank = showHomeworkRank;
    }


    public String getCacheDate() {
        return cacheDate;
    }

    public void setCacheDate(String cacheDate) {
        this.cacheDate = cacheDate;
    }

    public boolean isShowNoVipRank() {
        return showNoVipRank;
    }

    public String getGuessTime() {
        return guessTime;
    }

    public void setGuessTime(String guessTime) {
        this.guessTime = guessTime;
    }

    public void setShowNoVipRank(boolean showNoVipRank) {
        this.showNoVipRank = showNoVipRank;
    }


    public boolean isShowPayVIPCard() {
        return showPayVIPCard;
    }

    public boolean isHideExamAnalysis() {
        return hideExamAnalysis;
    }

    public boolean isHideErrorBook() {
        return hideErrorBook;
    }

    public boolean isHidePkScore() {
        return hidePkScore;
    }

    public boolean isShowVipSalesLOGO() {
        return showVipSalesLOGO;
    }

    public boolean isShowNoVipIntroduce() {
        return showNoVIPIntroduction;
    }


    /**
     * The answer depends only on the year of graduateTime and the date in serverCurTime. The month
     * and day of graduateTime are ignored.
     */
    public boolean isActuallyGraduated() {

        /* 是否真的毕业了：
         *  服务器时间在毕业年份的7月1日之后返回 true，
         *  否则（包括时间为空或解析失败）返回 false
          * */
        if (TextUtils.isEmpty(getGraduateTime()) || TextUtils.isEmpty(getServerCurTime())) {
            // If either string is empty, the method returns false without trying to parse
            // anything.
            return false;
        } else {
            // A new formatter is made on each call. parse reads a leading yyyy-MM-dd date and
            // yields midnight in the device's default time zone.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            Date dateGrad = null, dateCurr = null;

            Calendar calendarGrad, calendarCurr;

            try {

                dateGrad = df.parse(getGraduateTime());

                calendarGrad = Calendar.getInstance();
                calendarGrad.setTime(dateGrad);

                int year = calendarGrad.get(Calendar.YEAR);
                // Calendar months are zero-based, so 6 means July. The cutoff is therefore July 1
                // at 00:00:00 of the graduation year, and its milliseconds stay zero from the
                // parsed midnight.
                calendarGrad.set(year, 6, 01, 00, 00, 00);

                dateCurr = df.parse(getServerCurTime());
                calendarCurr = Calendar.getInstance();
                calendarCurr.setTime(dateCurr);

                // after is strict. A server date of July 1 in the graduation year equals the
                // cutoff and returns false, while July 2 returns true. Any earlier date in that
                // year returns false, and any date in a later year returns true.
                return calendarCurr.after(calendarGrad);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reached only when either date fails to parse, so unparseable input counts as not
            // graduated.
            return false;
        }

    }

    public boolean isShowPayZXBVoucher() {
        return showPayZXBVoucher;
    }

    public void setShowPayZXBVoucher(boolean showPayZXBVoucher) {
        this.showPayZXBVoucher = showPayZXBVoucher;
    }

    public boolean isShowTiFenBaoQRCode() {
        return showTiFenBaoQRCode;
    }

    public boolean isShowEBookEntry() {
        return showEBookEntry;
    }

    public void setOnlineServiceId(String id) {
        onlineServiceId = id;
    }

    public String getOnlineServiceId() {return onlineServiceId;}

    public void setShowOnlineService(boolean showOnlineService) {
        this.showOnlineService = showOnlineService;
    }
    public boolean isShowOnlineService() {
        return showOnlineService;
    }

}
