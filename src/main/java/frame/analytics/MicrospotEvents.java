/*
 * Gives each tracked app action a static method that sends one event id to MicrospotUtil.onEvent,
 * which counts it in the stored batch. Most ids are fixed literals. Some append a value from the
 * caller (a name, an int status, or an ad name with its dots replaced), and two methods choose an
 * id from an int code through a switch. Ids are case-sensitive map keys, so changing any literal
 * starts a separate counter.
 */
package frame.analytics;

public class MicrospotEvents {
    public static void logRechargeStamp() {
        MicrospotUtil.onEvent("RechargeStamp");
    }

    public static void logAudioTalkAutoCallAnswerSuccess() {
        MicrospotUtil.onEvent("AudioTalkAutoCallAnswerSuccess");
    }

    public static void logAudioTalkAutoCallRefuse() {
        MicrospotUtil.onEvent("AudioTalkAutoCallRefuse");
    }

    public static void logAudioTalkBuyCoinSuccess() {
        MicrospotUtil.onEvent("AudioTalkBuyCoinSuccess");
    }

    /**
     * Records its own key, apart from logAudioTalkBuyCoinSuccess; for example name "6" gives
     * "AudioTalkBuyCoinSuccess_Money_6". It does not raise the plain success count, so a caller
     * that wants both must call both. A null name yields "_Money_null" through string
     * concatenation.
     */
    public static void logAudioTalkBuyCoinMoney(String name) {
        MicrospotUtil.onEvent("AudioTalkBuyCoinSuccess_Money_" + name);
    }

    public static void logAudioTalkCallBack() {
        MicrospotUtil.onEvent("AudioTalkCallBack");
    }

    public static void logAudioTalkCallBackAnswer() {
        MicrospotUtil.onEvent("AudioTalkCallBackAnswer");
    }

    public static void logAudioTalkCreateCoinOrder() {
        MicrospotUtil.onEvent("AudioTalkCreateCoinOrder");
    }

    public static void logBlockRechargeStamp() {
        MicrospotUtil.onEvent("BlockRechargeStamp");
    }

    public static void logBuyStampSuccess() {
        MicrospotUtil.onEvent("BuyStampSuccess");
    }

    /**
     * Same suffix pattern as the coin variant: name "12" records "BuyStampSuccess_Money_12", which
     * is counted apart from "BuyStampSuccess".
     */
    public static void logBuyStampMoney(String name) {
        MicrospotUtil.onEvent("BuyStampSuccess_Money_" + name);
    }

    public static void logClickDialBack() {
        MicrospotUtil.onEvent("ClickDialBack");
    }

    public static void logClickVideoMain() {
        MicrospotUtil.onEvent("ClickVideoMain");
    }

    /**
     * The recorded id has an "on" prefix that the method name lacks, so counts collect under
     * "onClickWXMiniProgramBannerBtn".
     */
    public static void logClickWXMiniProgramBannerBtn() {
        MicrospotUtil.onEvent("onClickWXMiniProgramBannerBtn");
    }

    /**
     * Each status value becomes its own counter; for example status 2 records
     * "onClickWXMiniProgramDialogBtn_2", and a negative status keeps its minus sign in the id.
     */
    public static void logClickWXMiniProgramDialogBtn(int status) {
        MicrospotUtil.onEvent("onClickWXMiniProgramDialogBtn_" + status);
    }

    /**
     * Unlike the _Money_ variants, the name follows the prefix directly, so name "x" gives
     * "CreateStampOrder_x".
     */
    public static void logCreateStampOrder(String name) {
        MicrospotUtil.onEvent("CreateStampOrder_" + name);
    }

    /**
     * These ids start with a lowercase letter, so they are different keys from ids that differ
     * only in case, such as "DateMailSee".
     */
    public static void logDateMailEnterVip() {
        MicrospotUtil.onEvent("dateMailEnterVip");
    }

    public static void logDateMailReply() {
        MicrospotUtil.onEvent("dateMailReply");
    }

    public static void logDateMailSee() {
        MicrospotUtil.onEvent("dateMailSee");
    }

    /**
     * Passes any id through unchanged. onEvent adds no count for a null or empty id, but it still
     * runs the submit check.
     */
    public static void logEvent(String eventId) {
        MicrospotUtil.onEvent(eventId);
    }

    public static void logEnterCity() {
        MicrospotUtil.onEvent("enterCity");
    }

    public static void logEnterDate() {
        MicrospotUtil.onEvent("enterDate");
    }

    public static void logEnterDateDetail() {
        MicrospotUtil.onEvent("enterDateDetail");
    }

    public static void logEnterFind() {
        MicrospotUtil.onEvent("enterFind");
    }

    public static void logEnterMailBox() {
        MicrospotUtil.onEvent("enterMailBox");
    }

    public static void logEnterPay() {
        MicrospotUtil.onEvent("enterPay");
    }

    public static void logEnterVip() {
        MicrospotUtil.onEvent("enterVip");
    }

    public static void logEnterOthersHome() {
        MicrospotUtil.onEvent("enterOthersHome");
    }

    public static void logFloatWindowClick() {
        MicrospotUtil.onEvent("floatWindowClick");
    }

    public static void logFloatWindowClose() {
        MicrospotUtil.onEvent("floatWindowClose");
    }

    public static void logInterUserSpace() {
        MicrospotUtil.onEvent("InterUserSpace");
    }

    /**
     * The plain, JZ and QA mail families record separate keys ("mailEnterVip", "JZMailEnterVip",
     * "QAMailEnterVip"), so their totals never mix.
     */
    public static void logJZMailEnterVip() {
        MicrospotUtil.onEvent("JZMailEnterVip");
    }

    public static void logJZMailSee() {
        MicrospotUtil.onEvent("JZMailSee");
    }

    public static void logMailEnterVip() {
        MicrospotUtil.onEvent("mailEnterVip");
    }

    public static void logMailSee() {
        MicrospotUtil.onEvent("mailSee");
    }

    public static void logMineBuyCoinSuccess() {
        MicrospotUtil.onEvent("MineBuyCoinSuccess");
    }

    /**
     * Counted apart from "MineBuyCoinSuccess"; for example name "30" gives
     * "MineBuyCoinSuccess_Money_30".
     */
    public static void logMineBuyCoinMoney(String name) {
        MicrospotUtil.onEvent("MineBuyCoinSuccess_Money_" + name);
    }

    public static void logMineCreateCoinOrder() {
        MicrospotUtil.onEvent("MineCreateCoinOrder");
    }

    public static void logMineRechargeStamp() {
        MicrospotUtil.onEvent("MineRechargeStamp");
    }

    public static void logMineToMyStamp() {
        MicrospotUtil.onEvent("MineToMyStamp");
    }

    public static void logOpenNotification() {
        MicrospotUtil.onEvent("OpenNotification");
    }

    public static void logOpenNotificationSuccess() {
        MicrospotUtil.onEvent("OpenNotificationSuccess");
    }

    /**
     * Follows the same pattern as the dialog click: status 0 gives "openWXMiniProgramDialog_0".
     */
    public static void logOpenWXMiniProgramDialog(int status) {
        MicrospotUtil.onEvent("openWXMiniProgramDialog_" + status);
    }

    /**
     * Only types 1, 3 and 4 record anything; type 2, or any other value, leaves the switch without
     * an event. The extra string arguments never become part of the id.
     */
    public static void logVideoRechargeEvent(int type, String... s) {
        switch (type) {
            case 1:
                MicrospotUtil.onEvent("ShowRechargeDialogInVideo");
                break;
            case 3:
                MicrospotUtil.onEvent("RechargeSuccessInVideo");
                break;
            case 4:
                MicrospotUtil.onEvent("RechargeFailInVideo");
                break;
        }
    }

    public static void logQAMailAnswer() {
        MicrospotUtil.onEvent("QAMailAnswer");
    }

    public static void logQAMailEnterVip() {
        MicrospotUtil.onEvent("QAMailEnterVip");
    }

    public static void logQAMailSee() {
        MicrospotUtil.onEvent("QAMailSee");
    }

    public static void logQAVideoEnterVip() {
        MicrospotUtil.onEvent("QAVideoEnterVip");
    }

    public static void logQAVideoPlusEnterVip() {
        MicrospotUtil.onEvent("QAVideoPlusEnterVip");
    }

    public static void logQAVideoPlusReceive() {
        MicrospotUtil.onEvent("QAVideoPlusReceive");
    }

    public static void logQAVideoPlusRefuse() {
        MicrospotUtil.onEvent("QAVideoPlusRefuse");
    }

    public static void logQAVideoPlusShow() {
        MicrospotUtil.onEvent("QAVideoPlusShow");
    }

    public static void logQAVideoReceive() {
        MicrospotUtil.onEvent("QAVideoReceive");
    }

    public static void logQAVideoRefuse() {
        MicrospotUtil.onEvent("QAVideoRefuse");
    }

    public static void logInitiateQA() {
        MicrospotUtil.onEvent("initiateQA");
    }

    public static void logQAVideoShow() {
        MicrospotUtil.onEvent("QAVideoShow");
    }

    public static void logStampBlock() {
        MicrospotUtil.onEvent("StampBlock");
    }

    /**
     * The plugin ids come in stage sets. Download has only begin and success, while install and
     * load each have begin, success and fail.
     */
    public static void logVideoPluginDownloadBegin() {
        MicrospotUtil.onEvent("VideoPluginDownloadBegin");
    }

    public static void logVideoPluginDownloadSuccess() {
        MicrospotUtil.onEvent("VideoPluginDownloadSuccess");
    }

    public static void logVideoPluginInstallBegin() {
        MicrospotUtil.onEvent("VideoPluginInstallBegin");
    }

    public static void logVideoPluginInstallFail() {
        MicrospotUtil.onEvent("VideoPluginInstallFail");
    }

    public static void logVideoPluginInstallSuccess() {
        MicrospotUtil.onEvent("VideoPluginInstallSuccess");
    }

    public static void logVideoPluginLoadBegin() {
        MicrospotUtil.onEvent("VideoPluginLoadBegin");
    }

    public static void logVideoPluginLoadFail() {
        MicrospotUtil.onEvent("VideoPluginLoadFail");
    }

    public static void logVideoPluginLoadSuccess() {
        MicrospotUtil.onEvent("VideoPluginLoadSuccess");
    }

    /**
     * Status is appended the same way as in the other mini-program ids; for example 1 gives
     * "WXMiniProgramReturnApp_1", which starts with an uppercase W unlike the dialog ids.
     */
    public static void logWXMiniProgramReturnApp(int status) {
        MicrospotUtil.onEvent("WXMiniProgramReturnApp_" + status);
    }

    public static void logAudioTalkMatchSucceeded() {
        // The literal is spelled "AudioTalkMatchSuccessed", unlike the method name, and counts
        // collect under that exact spelling.
        MicrospotUtil.onEvent("AudioTalkMatchSuccessed");
    }

    public static void logAudioTalkMatchFailed() {
        MicrospotUtil.onEvent("AudioTalkMatchFailed");
    }

    public static void logAudioTalkEnterCoinBlock() {
        MicrospotUtil.onEvent("AudioTalkEnterCoinBlock");
    }

    public static void logCreateDate() {
        MicrospotUtil.onEvent("createDate");
    }

    public static void logJZMailReceive() {
        MicrospotUtil.onEvent("JZMailReceive");
    }

    public static void logReceiveRelation() {
        MicrospotUtil.onEvent("receiveRelation");
    }

    public static void logSendRelation() {
        MicrospotUtil.onEvent("sendRelation");
    }

    public static void logNonAdminMailSee() {
        MicrospotUtil.onEvent("nonAdminMailSee");
    }

    /**
     * name must be non-null because replaceAll is called on it. The escaped pattern matches only a
     * literal dot, and every dot becomes an underscore, so "a.b.c" records "ADClick_a_b_c".
     */
    public static void logAdClick(String name) {
        MicrospotUtil.onEvent("ADClick_" + name.replaceAll("\\.", "_"));
    }

    /**
     * Uses the same dot rewrite as logAdClick, under the "ADDownloadRequest_" prefix.
     */
    public static void logAdDownloadRequest(String name) {
        MicrospotUtil.onEvent("ADDownloadRequest_" + name.replaceAll("\\.", "_"));
    }

    public static void logDateDetailReply() {
        MicrospotUtil.onEvent("dateDetailReply");
    }

    /**
     * Each code from 1 to 16 maps to one id, and any other code records nothing.
     */
    public static void logServiceFeedback(int status) {
        switch (status) {
            case 1:
                MicrospotUtil.onEvent("logo");
                break;
            case 2:
                MicrospotUtil.onEvent("VipRightService");
                break;
            case 3:
                MicrospotUtil.onEvent("Silver_coin_recharge_problem");
                break;
            case 4:
                MicrospotUtil.onEvent("Stamp_recharge_problem");
                break;
            case 5:
                MicrospotUtil.onEvent("Phone_bill_receipt_problem");
                break;
            case 6:
                MicrospotUtil.onEvent("Online_feedback");
                break;
            case 7:
                MicrospotUtil.onEvent("Unable_to_dial_voice_to_other_users");
                break;
            case 8:
                MicrospotUtil.onEvent("Reporting_user_fraud");
                break;
            case 9:
                MicrospotUtil.onEvent("Account_number_is_missing");
                break;
            case 10:
                MicrospotUtil.onEvent("Confirm");
                break;
            case 11:
                MicrospotUtil.onEvent("Click_to_receive");
                break;
            case 12:
                // Records the same id as code 6, so in the counts code 12 cannot be told apart
                // from it.
                MicrospotUtil.onEvent("Online_feedback");
                break;
            case 13:
                MicrospotUtil.onEvent("See_the_reply");
                break;
            case 14:
                MicrospotUtil.onEvent("Screenshot_feedback_confirmation");
                break;
            case 15:
                MicrospotUtil.onEvent("URL");
                break;
            case 16:
                MicrospotUtil.onEvent("Customer_Service_Phone");
                break;
        }
    }

    /**
     * Uses the same dot rewrite as the other ad ids: "x.y" gives "ADDownloadComplete_x_y".
     */
    public static void logAdDownloadComplete(String name) {
        MicrospotUtil.onEvent("ADDownloadComplete_" + name.replaceAll("\\.", "_"));
    }

    /**
     * These download, install and preload ids start lowercase, unlike the uppercase plugin ids
     * above.
     */
    public static void logAgoraDownloadComplete() {
        MicrospotUtil.onEvent("agoraDownloadComplete");
    }

    public static void logAgoraDownloadRequest() {
        MicrospotUtil.onEvent("agoraDownloadRequest");
    }

    public static void logAgoraInstallComplete() {
        MicrospotUtil.onEvent("agoraInstallComplete");
    }

    public static void logAgoraInstallStart() {
        MicrospotUtil.onEvent("agoraInstallStart");
    }

    public static void logAgoraPreloadComplete() {
        MicrospotUtil.onEvent("agoraPreloadComplete");
    }

    public static void logAppOpenWXMiniProgram(int status) {
        MicrospotUtil.onEvent("appOpenWXMiniProgram_" + status);
    }

    /**
     * The active-call and auto-call ids each have a separate Answer id, and
     * "AudioTalkAutoCallAnswerSuccess" is a further distinct key.
     */
    public static void logAudioTalkActiveCall() {
        MicrospotUtil.onEvent("AudioTalkActiveCall");
    }

    public static void logAudioTalkActiveCallAnswer() {
        MicrospotUtil.onEvent("AudioTalkActiveCallAnswer");
    }

    public static void logAudioTalkAutoCall() {
        MicrospotUtil.onEvent("AudioTalkAutoCall");
    }

    public static void logAudioTalkAutoCallAnswer() {
        MicrospotUtil.onEvent("AudioTalkAutoCallAnswer");
    }
}
