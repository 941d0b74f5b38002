/*
 * Connects the game SDK's channel interface to the HMS game, account and in-app purchase services.
 * Startup runs initSDK, called from onCreate unless config turns it off. It initialises the game
 * service, checks for updates and replays purchases that were never consumed. Login tries silent
 * sign-in and falls back to the sign-in activity, then loads the player and their real-name and
 * adult status, and passes an auth string to mUserCallBack. Payment creates a server order, checks
 * the purchase environment, finds the product and opens the purchase screen; the result returns
 * through onActivityResult. The current payment is kept in single fields that the async callbacks
 * share, so each new order replaces the previous one.
 */
package com.syverio.client.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.jos.games.player.PlayerRoleInfo;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.syverio.client.api.XGErrorCode;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.common.IAPSupport;
import com.syverio.client.common.IapApiCallback;
import com.syverio.client.common.IapRequestHelper;
import com.syverio.client.common.XGConstant;
import com.syverio.client.core.entity.CreateOrderResponse;
import com.syverio.client.core.service.AuthService;
import com.syverio.client.core.service.OrderCallBack;
import com.syverio.client.core.service.OrderService;
import com.syverio.client.huawei.channel.ReportUtil;
import com.syverio.client.huawei.dialog.UserCenterDialog;
import com.syverio.client.huawei.rankings.RankingsUtils;
import com.syverio.client.huawei.update.UpdateUtils;
import com.syverio.client.inner.XGChannel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance passes itself to the game-service init as its AntiAddictionCallback, which is how
 * onExit is reached.
 */
public class XGChannelImpl extends XGChannel implements AntiAddictionCallback {

    /**
     * Game callback for the payment in progress. It is set only after the server order exists;
     * while it is null, onPayFailCallback and the success and cancel branches send nothing.
     */
    private PayCallBack mPayCallBack = null;

    /**
     * Order details from the server for the current payment; every PayResult reads its game trade
     * number from here.
     */
    private PayInfo mPayInfo = null;

    /**
     * Trade number from the server order. It is passed with the product ID when the purchase
     * intent is created and is echoed in each PayResult.
     */
    private String xgTradeNo = null;

    /**
     * Set once getCurrentPlayer succeeds; getPlayerExtraInfo returns early while it is empty.
     */
    private String mPlayerId = null;

    /**
     * Activity from onCreate. It is the context for every HMS client here except in login and the
     * lifecycle methods, and it hosts startActivityForResult, so onCreate must run before initSDK,
     * pay or signInNewWay.
     */
    private Activity mActivity;

    /**
     * Role from the latest onEnterGame; openUserCenter needs its uid and skips the dialog while
     * this is null.
     */
    private RoleInfo currentRoleInfo;

    /**
     * Becomes true only in the init success listener and never returns to false;
     * showFloatWindowNewWay does nothing before then.
     */
    private boolean hasInitSucess = false;

    /**
     * Stops the floating window from being shown twice. onPause clears it so the next onResume
     * shows the window again.
     */
    private boolean hasShowFloatWindow = false;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds this object; it runs the
     * delayed release of lockLogin.
     */
    private Handler handler = new Handler();

    /**
     * Debounce flag for login, set on entry and cleared one second later.
     */
    private boolean lockLogin = false;

    @Override
    public String getChannelId() {
        return "huawei";
    }

    @Override
    public boolean isMethodSupported(String method) {
        // Only "initSDK" is reported as supported, which matches the public initSDK method below.
        if("initSDK".equals(method)){
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Activity activity) {
        this.mActivity = activity;
        // A missing key gives null, and "false".equalsIgnoreCase(null) is false, so init runs;
        // only the text "false" in any case, such as "FALSE", delays it.
        String initInOnCreate = XGInfo.getValue("initInOncreate");
        if (!"false".equalsIgnoreCase(initInOnCreate)) {
            initSDK();
        } else {
            XGLog.w("haven't init in onCreate");
        }
    }


    /**
     * Init is asynchronous. Its listeners report the outcome to mUserCallBack later, while the
     * update check and the purchase replay below start at once without waiting for init. On
     * failure, either of the two listed status codes re-runs this whole method; other ApiException
     * codes report init failure with code 1000, and non-ApiException failures produce no callback.
     */
    public String initSDK() {
        XGLog.i("initSDK");
        JosApps.getJosAppsClient(mActivity).init(new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME, this))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        XGLog.i("init huawei sdk success");
                        // The trial-process handler is registered before the game is told that
                        // init succeeded.
                        Games.getPlayersClient(mActivity).setGameTrialProcess(new XGGameTrialProc(mActivity));
                        mUserCallBack.onInitSuccess(XGErrorCode.SUCCESS,"Succes.","");
                        // Set before showFloatWindowNewWay, because that method returns early
                        // while the flag is false.
                        hasInitSucess = true;
                        showFloatWindowNewWay(mActivity);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            int rtnCode = ((ApiException) e).getStatusCode();
                            XGLog.w("init huawei sdk failure statusCode: "+ rtnCode);
                            // A retry calls initSDK itself, so the update check and
                            // queryPurchases(null) run again with each attempt.
                            if(rtnCode == 907135003 || rtnCode == 907135002){
                                XGLog.i("retry to init sdk");
                                initSDK();
                            }else{
                                mUserCallBack.onInitFail(1000,"Init failed","" + rtnCode);
                            }
                        }
                    }
                });
        // 检测当前更新
        UpdateUtils.checkUpdate(mActivity);
        // 查询历史交易信息
        queryPurchases(null);
        // The returned text is fixed and does not reflect the init outcome, which only the
        // callbacks report.
        return "success";
    }

    /**
     * Needs mPayInfo from pay, so it runs only inside the pay chain that queryIsReady starts. It
     * asks for one product ID and scans the answer for an exact ID match. A match goes to iapBuy;
     * no match, an empty or null list, or a failed request all end in onPayFailCallback with an
     * empty channel code.
     */
    protected void getObtainProductInfo() {
        XGLog.d("getObtainProductInfo--->start");
        List<String> productIdList = new ArrayList<>();
        productIdList.add(mPayInfo.getProductId());
        IapClient iapClient = Iap.getIapClient(mActivity);
        // 查询商品信息
        IapRequestHelper.obtainProductInfo(iapClient, productIdList, 0,
                new IapApiCallback<ProductInfoResult>() {
                    @Override public void onSuccess(ProductInfoResult result) {
                        XGLog.d("obtainProductInfo, success");
                        List<ProductInfo> productList = result.getProductInfoList();
                        if (null != productList && productList.size() > 0) {
                            // pos is declared outside the loop so its final value shows whether a
                            // match broke out early.
                            int pos = 0;
                            for (; pos < productList.size(); pos++) {
                                //若商品ID相同，则调接口发起支付
                                if (productList.get(pos).getProductId().equals(mPayInfo.getProductId())) {
                                    // 去支付
                                    iapBuy(productList.get(pos));
                                    break;
                                }
                            }
                            // A break leaves pos below the size; only a full scan with no match
                            // reaches it, for example two products with other IDs give pos 2 ==
                            // size 2.
                            if (pos == productList.size()) {
                                onPayFailCallback("", "请检查是否在华为后台是否配置了该商品信息");
                                XGLog.d("getObtainProductInfo--->请检查是否在华为后台是否配置了该商品信息");
                            }

                        } else { // 回调失败并提示
                            onPayFailCallback("", "请检查华为后台是否配置了商品信息列表");
                            XGLog.d("getObtainProductInfo--->请检查华为后台是否配置了商品信息列表");

                        }
                    }

                    // Every lookup failure gets the same message as an empty product list.
                    @Override public void onFail(Exception e) {
                        // 回调失败并提示
                        onPayFailCallback("", "请检查华为后台是否配置了商品信息列表");
                        XGLog.d("getObtainProductInfo--->请检查华为后台是否配置了商品信息列表");
                    }
                });
    }


    /**
     * Codes 60050 and 60055 open the HMS resolution screen under REQ_CODE_LOGIN, and its result
     * comes back to the REQ_CODE_LOGIN branch of onActivityResult. Code 60051 replays owned
     * purchases so an earlier paid item can be delivered.
     */
    private void dealIAPFailed(int returnCode, Status status) {
        XGLog.d("dealIAPFailed--->start statusCode:" + returnCode);
        // 60050: 未登录华为帐号, 60055: 未同意协议, 60051: 已拥有该商品
        if (returnCode == 60050 || returnCode == 60055) {
            XGLog.d("dealIAPFailed--->ORDER_HWID_NOT_LOGIN||ORDER_NOT_ACCEPT_AGREEMENT");
            // 可以拉起登录界面的进行登录授权或签署协议
            IapRequestHelper.startResolutionForResult(mActivity, status, XGConstant.REQ_CODE_LOGIN);
        } else if (returnCode == 60051) {
            // 检查是否存在掉单情况
            XGLog.d("dealIAPFailed--->ORDER_PRODUCT_OWNED");
            queryPurchases(null);
        } else {
            XGLog.e("getBuyIntentWithPrice failed,msg =" + status.getStatusMessage());
        }
        // Reached on every branch, so the game is told the payment failed even when a sign-in or
        // agreement screen has just been opened.
        onPayFailCallback(returnCode + "", status.getStatusMessage());
    }

    /**
     * A successful intent opens the payment screen under REQ_CODE_BUY, and its result goes to
     * handlePayResult through onActivityResult. A null result or status only logs and returns, so
     * no pay callback fires. Only IapApiException failures reach dealIAPFailed.
     */
    private void iapBuy(final ProductInfo productInfo) {
        XGLog.d("iapBuy--->start");
        IapRequestHelper.createPurchaseIntent(Iap.getIapClient(mActivity), productInfo.getProductId(),
                        0, xgTradeNo, new IapApiCallback<PurchaseIntentResult>() {
                            @Override public void onSuccess(PurchaseIntentResult result) {
                                XGLog.d("iapBuy--->createPurchaseIntent success");
                                if (result == null) {
                                    XGLog.d("result is null");
                                    return;
                                } else {
                                    Status status = result.getStatus();
                                    if (status == null) {
                                        XGLog.d("status is null");
                                        return;
                                    } else {
                                        // 拉起支付界面，继续购买流程
                                        IapRequestHelper.startResolutionForResult(mActivity, status, XGConstant.REQ_CODE_BUY);
                                    }
                                }
                            }

                            @Override public void onFail(Exception e) {
                                if (e instanceof IapApiException) {
                                    int returnCode = ((ApiException) e).getStatusCode();
                                    XGLog.e("iapBuy--->createPurchaseIntent fail,msg = " + e.getMessage());
                                    dealIAPFailed(returnCode, ((IapApiException) e).getStatus());
                                }
                            }
                        });
    }




    /**
     * Pages through owned, unconsumed purchases: null asks for the first page, and each returned
     * continuation token fetches the next page by recursion. It is called at init, after payment
     * failures, after code 60051 and when the server notification fails.
     */
    private void queryPurchases(String continuationToken) {// 获取未核销的消耗型商品列表
        XGLog.d("queryPurchases--->start");
        IapRequestHelper.obtainOwnedPurchases(Iap.getIapClient(mActivity), 0, continuationToken,
                        new IapApiCallback<OwnedPurchasesResult>() {
                            @Override public void onSuccess(OwnedPurchasesResult result) {
                                if (result == null) {
                                    XGLog.d("result is null");
                                    return;
                                }
                                XGLog.d("queryPurchases, success");
                                if (result.getInAppPurchaseDataList() != null) { // 获取商品购买信息
                                    List<String> purchaseDataList = result.getInAppPurchaseDataList();
                                    List<String> signatureList = result.getInAppSignature();
                                    // Each purchase record is matched to its signature by the same
                                    // index, so the two lists must line up.
                                    for (int i = 0; i < purchaseDataList.size(); i++) {
                                        deliverProduct(purchaseDataList.get(i), signatureList.get(i));
                                    }
                                }
                                // A non-empty token means more pages remain; an empty or null one
                                // ends the recursion.
                                if (!TextUtils.isEmpty(result.getContinuationToken()) ) {
                                    // 如果continuationToken不为空，调用obtainOwnedPurchases接口
                                    queryPurchases(result.getContinuationToken());
                                }
                            }

                            // Failures are only logged; nothing here retries, so leftover
                            // purchases wait for the next call.
                            @Override public void onFail(Exception e) {
                                if (e instanceof IapApiException) { // 错误码处理
                                    IapApiException apiException = (IapApiException) e;
                                    Status status = apiException.getStatus();
                                    int returnCode = apiException.getStatusCode();
                                    XGLog.d("queryPurchases--->查询需要补单的商品失败!! status:" + status + ",returnCode:" + returnCode);
                                }
                            }
                        });
    }


    /**
     * The signature is checked against the configured "payPubKey". Only a verified record with
     * purchaseState 0 is sent to the server. Server success leads to consumption; server failure
     * re-runs the whole owned-purchase query. Bad signatures, other states and unparsable JSON are
     * only logged.
     */
    private void deliverProduct(String inAppPurchaseData, String signature) {
        if (IAPSupport.doCheck(inAppPurchaseData, signature, XGInfo.getValue("payPubKey"))) {
            XGLog.d("deliverProduct--->验签成功 ");
            try {
                InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                if (purchaseState == 0) {// 购买成功
                    XGLog.d("deliverProduct--->payNotifyServer ");
                    IAPSupport.payNotifyServer(inAppPurchaseData, new IapApiCallback<Integer>() { // 通知后台，成功后消耗该商品，失败则重新查询
                        @Override public void onSuccess(Integer result) {
                            // Consumption waits for server confirmation, so an item the server has
                            // not recorded stays in the owned list for the next queryPurchases to
                            // deliver again.
                            doConsumeOwnedPurchase(inAppPurchaseData);
                        }
                        @Override public void onFail(Exception e) {
                            // Restarts from the first page, so every unconsumed purchase, not just
                            // this one, goes through deliverProduct again.
                            queryPurchases(null);
                        }
                    });
                }
            } catch (JSONException e) {
                XGLog.d("deliverProduct---> JSONException");
            }
        } else {
            XGLog.d("deliverProduct---> 验签失败 ");
        }
    }

    /**
     * Reads the purchase token from the record's JSON and asks HMS to consume it.
     */
    private void doConsumeOwnedPurchase(String inAppPurchaseData) {// 商品一次性发货完成后，消耗该商品
        // Starts as an empty string and keeps that value if the JSON cannot be parsed.
        String purchaseToken = "";
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
        } catch (JSONException e) {

        }

        IapRequestHelper.consumeOwnedPurchase(Iap.getIapClient(mActivity), purchaseToken);
    }

    /**
     * An environment check comes before the product lookup. Failures go to dealIAPFailed, which
     * may open the sign-in or agreement screen and then reports the payment as failed.
     */
    private void queryIsReady() { // 判断环境是否支持
        IapRequestHelper.isEnvReady(Iap.getIapClient(mActivity), new IapApiCallback<IsEnvReadyResult>() {
                    @Override public void onSuccess(IsEnvReadyResult result) {
                        getObtainProductInfo();
                    }

                    @Override public void onFail(Exception e) {
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            int returnCode = apiException.getStatusCode();
                            XGLog.e("checkEnvReady--->isEnvReady fail,msg = " + e.getMessage());
                            dealIAPFailed(returnCode, apiException.getStatus());
                        }
                    }
                });
    }

    @Override
    public void pay(final Activity act, final PayInfo payInfo, final PayCallBack payCallBack) {
        OrderCallBack orderCallBack = new OrderCallBack() {
            @Override
            public void onOrderCreated(PayInfo orderPayInfo, CreateOrderResponse createOrderResponse) {
                // The shared fields are filled before queryIsReady, so the later async callbacks
                // see this order and not an earlier one.
                mPayCallBack = payCallBack;
                // The PayInfo from the order callback is kept, not the payInfo argument, so
                // PayResults carry the order's data.
                mPayInfo = orderPayInfo;// 交易信息
                try {
                    xgTradeNo = createOrderResponse.getTradeNo();
                    queryIsReady();
                } catch (Throwable e) {
                    // 回调失败并提示
                    String msg = MessageFormat.format("error in pay. PayInfo={0}.Error={1}", payInfo, e.getMessage());
                    onPayFailCallback("", msg);
                    // Cleared after the failure report, so later results for this order reach no
                    // game callback.
                    mPayCallBack = null;
                }
            }
        };
        OrderService.createOrder(act, XGInfo.getValue("appId"), payInfo, orderCallBack, payCallBack);
    }

    /**
     * Reports failure with code 2000 and the channel code given, for example "60051" from
     * dealIAPFailed or "" for lookup errors. It does nothing when no payment callback is set.
     */
    private void onPayFailCallback(String channelCode, String msg) {
        if (mPayCallBack != null) {
            PayResult payResult = new PayResult(2000, "Pay failed", mPayInfo.getGameTradeNo(), xgTradeNo, channelCode,
                    msg);
            mPayCallBack.onPayFail(mPayInfo, payResult);
        }
    }


    private void hideFloatWindowNewWay(Activity activity) {
        //悬浮窗隐藏
        BuoyClient buoyClient = Games.getBuoyClient(activity);
        buoyClient.hideFloatWindow();
    }

    /**
     * Shows the floating window once init has succeeded, when it is not already showing and the
     * activity is alive. This happens at init success and on each onResume after onPause.
     */
    private void showFloatWindowNewWay(Activity activity) {
        if(!hasInitSucess){
            return;
        }
        if(hasShowFloatWindow){
            return;
        }

        // Showing the window on a destroyed or finishing activity is skipped, and
        // hasShowFloatWindow stays false so a later call can try again.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        BuoyClient buoyClient = Games.getBuoyClient(activity);
        buoyClient.showFloatWindow();
        hasShowFloatWindow = true;
        XGLog.i("showFloatWindow success");
    }

    @Override
    public void login(Activity activity, String ext) {
        // Calls within one second of an accepted call are ignored. For example, taps at 0 ms and
        // 400 ms start one login, and a tap at 1200 ms starts another.
        if(lockLogin){
            // do nothing
            return;
        }
        lockLogin = true;
        // The lock is released on a timer, not when login finishes, so a slow login can be started
        // again after one second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lockLogin = false;
            }
        },1000L);
        // The service is built from the activity argument here, while signInNewWay uses mActivity.
        HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(activity, IAPSupport.getHuaweiIdParams());
        // 登录静默失败后直接弹出登录弹出。
        authService.silentSignIn().addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiID) {
                XGLog.d("signIn success");
                XGLog.d("display:" + authHuaweiID.getDisplayName());
                doLoginSuccess(authHuaweiID);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Status 7018 triggers initSDK first, but every ApiException then falls through to
                // interactive sign-in. A non-ApiException failure produces no login callback.
                if (e instanceof ApiException) {
                    int statusCode = ((ApiException) e).getStatusCode();
                    if(statusCode == 7018){//需要重新初始化HMS
                        initSDK();
                    }
                    XGLog.e("signIn failed:" + statusCode);
                    XGLog.e("start getSignInIntent");
                    signInNewWay();
                }
            }
        });
    }

    /**
     * The result returns through onActivityResult under SIGN_IN_INTENT and is handled by
     * handleSignInResult.
     */
    public void signInNewWay() {
        Intent intent = HuaweiIdAuthManager.getService(mActivity, IAPSupport.getHuaweiIdParams()).getSignInIntent();
        //跳转到华为帐号登录页面
        mActivity.startActivityForResult(intent, XGConstant.SIGN_IN_INTENT);
    }

    //登录成功回调
    private void doLoginSuccess(AuthHuaweiId huaweiAccount) {

        //初始化排行榜，获取Client对象
        RankingsUtils.initRankingsClient(mActivity);

        //获取当前玩家信息
        getCurrentPlayer();
    }

    /**
     * 获取 getCurrentPlayer
     */
    public void getCurrentPlayer() {
        // The client is cast to PlayersClientImpl to call getGamePlayer. On success the player ID
        // is stored and login continues in getCertificateInfo. On failure, 7018 also re-runs
        // initSDK, and the game gets login failure 1100 with the status code.
        PlayersClientImpl client = (PlayersClientImpl) Games.getPlayersClient(mActivity);

        Task<Player> task = client.getGamePlayer(true);
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                // 获取玩家信息成功后回调
                //获取账号用户信息
                mPlayerId = player.getPlayerId();
                getCertificateInfo(player);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int rtnCode = ((ApiException) e).getStatusCode();
                    if(rtnCode == 7018){//需要重新初始化HMS
                        initSDK();
                    }
                    String result = "rtnCode:" + rtnCode;
                    // 1100 is the login-failure code used by every login failure in this class.
                    mUserCallBack.onLoginFail(1100,"login failed","getCurrentPlayer failed." + result);
                }
            }
        });
    }

    /**
     * Turns real-name data into a certification value: not real-name gives "0", real-name minor
     * gives "1", real-name adult gives "2". The null argument asks for extra info without a
     * transaction ID.
     */
    public void getCertificateInfo(final Player player) {
        if (TextUtils.isEmpty(player.getPlayerId())) {
            mUserCallBack.onLoginFail(1100,"login failed","mPlayerId is null GetCurrentPlayer first.");
            return;
        }
        PlayersClient client = Games.getPlayersClient(mActivity);

        Task<PlayerExtraInfo> task = client.getPlayerExtraInfo(null);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo result) {
                // 处理玩家实名认证信息回调信息
                if (result != null) {
                    XGLog.d("IsRealName: " + result.getIsRealName()
                            + ", IsAdult: " + result.getIsAdult() + ", PlayerId: "
                            + result.getPlayerId() + ", PlayerDuration: "
                            + result.getPlayerDuration());
                    boolean isAdult = result.getIsAdult();
                    // Example: getIsRealName true with getIsAdult false gives "1"; getIsRealName
                    // false gives "0" whatever getIsAdult returns.
                    String certification;
                    if(result.getIsRealName()){
                        certification = isAdult ? "2" : "1";
                    }else{
                        certification = "0";
                    }
                    doAuthInfo(player,certification);
                } else {
                    mUserCallBack.onLoginFail(1100,"login failed","Player extra info is empty.");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                String result;
                if (e instanceof ApiException) {
                    int rtnCode = ((ApiException) e).getStatusCode();
                    result = "getPlayerExtraInfo onFailure rtnCode:" + rtnCode;
                    XGLog.d("getCertificateInfo onFailure result = " + result);
                    // These codes let login continue as certification "2". For 7002 this applies
                    // only while the network is available; 7002 offline, or any other code, ends
                    // in login failure 1100.
                    if (rtnCode == 7022 || (rtnCode == 7002 && NetworkUtil.isNetworkAvailable(mActivity)) || rtnCode == 7006) {
                        doAuthInfo(player, "2");
                    } else {
                        mUserCallBack.onLoginFail(1100,"login failed","getPlayerExtraInfo fail" + result);
                    }
                }
            }
        });
    }

    /**
     * Queries extra info for a transaction ID and only logs the result. It returns early until
     * getCurrentPlayer has stored mPlayerId.
     */
    public void getPlayerExtraInfo(Player player, String transactionId) {
        if (TextUtils.isEmpty(mPlayerId)) {
            XGLog.d("GetCurrentPlayer first.");
            return;
        }
        PlayersClient client = Games.getPlayersClient(mActivity);

        Task<PlayerExtraInfo> task = client.getPlayerExtraInfo(transactionId);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo result) {
                if (result != null) {
                    XGLog.d("IsRealName: " + result.getIsRealName()
                            + ", IsAdult: " + result.getIsAdult() + ", PlayerId: "
                            + result.getPlayerId() + ", PlayerDuration: "
                            + result.getPlayerDuration());
                } else {
                    XGLog.d("Player extra info is empty.");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int rtnCode = ((ApiException) e).getStatusCode();
                    XGLog.d("rtnCode:" + rtnCode);
                }
            }
        });
    }

    /**
     * Builds a JSON block with version, certification, playerId and openId. AuthService.authInfo
     * combines it with the access token, union ID and level as text, and the string it returns
     * goes to onLoginSuccess. Any exception along the way becomes login failure 1100 with its
     * message.
     */
    private void doAuthInfo(Player player, String certification) {
        try {
            JSONObject object = new JSONObject();
            object.put("version","60v_6.10.0.300");
            object.put("certification", certification);
            object.put("playerId", player.getPlayerId());
            object.put("openId", player.getOpenId());

            String authInfo = AuthService.authInfo(player.getAccessToken(),
                    player.getUnionId(),
                    String.valueOf(player.getLevel()),
                    object.toString());
            mUserCallBack.onLoginSuccess(XGErrorCode.SUCCESS,authInfo);
        } catch (Exception e) {
            e.printStackTrace();
            mUserCallBack.onLoginFail(1100,"login failed",e.getMessage());
        }
    }


    @Override
    public void onEnterGame(RoleInfo roleInfo) {
        // roleInfo must not be null: toString is called on it before anything else.
        XGLog.d("start to onEnterGame. RoleInfo=" + roleInfo.toString());
        // Stored for openUserCenter, which needs the role's uid.
        this.currentRoleInfo = roleInfo;
        ReportUtil.reportChannelInfo(mActivity,roleInfo);
        savePlayerInfo(roleInfo);
    }

    @Override
    public void onCreateRole(RoleInfo roleInfo) {
        savePlayerInfo(roleInfo);
    }

    @Override
    public void onRoleLevelup(RoleInfo roleInfo) {
        savePlayerInfo(roleInfo);
    }

    /**
     * Uploads the role to the game service, with the role's uid used as the HMS player ID.
     */
    private void savePlayerInfo(RoleInfo roleInfo){
        //用于上传玩家游戏内信息，入参为游戏内部封装的玩家游戏内信息实体。
        PlayerRoleInfo info = new PlayerRoleInfo();
        info.setRoleId(roleInfo.getRoleId());
        info.setRoleName(roleInfo.getRoleName());
        info.setPlayerId(roleInfo.getUid());
        PlayersClient client = Games.getPlayersClient(mActivity);
        client.savePlayerRole(info);
    }


    /**
     * Anti-addiction callback. The game is told to log out with code 1800. The null check covers a
     * call that comes before the user callback is set.
     */
    @Override
    public void onExit() {
        //防沉迷回调：未成年人游戏时间到时通知游戏退出

        if(mUserCallBack != null){
            mUserCallBack.onLogoutFinish(1800,"当前账号为未成年人，游戏时间到");
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        XGLog.d("onActivityResult---->resultCode:" + resultCode);

        // Sign-in results are handled first and return, so they never reach the payment branches.
        if(XGConstant.SIGN_IN_INTENT == requestCode){
            handleSignInResult(data);
            return;
        }

        // For REQ_CODE_BUY a null intent is only logged. handlePayResult also checks for null, but
        // is not reached in that case.
        if (requestCode == XGConstant.REQ_CODE_BUY) {
            if (data == null) {
                XGLog.e("data is null");
                return;
            }
            handlePayResult(data);
        } else if (requestCode == XGConstant.REQ_CODE_LOGIN) { // 调起协议页面，同意协议后，处理流程
            // This intent comes from the resolution screen opened by dealIAPFailed; code 0 means
            // the user signed in or accepted, and the same intent is handed to handlePayResult.
            int errCode = IapClientHelper.parseRespCodeFromIntent(data);
            if (errCode == 0) {
                handlePayResult(data);
            } else { // 详细返回码处理可以参考IAP开发指南
                // Non-zero codes are only logged, because dealIAPFailed has already reported the
                // payment as failed.
                if (errCode == 60054) {
                    XGLog.e("This is unavailable in your country/region.");
                } else {
                    XGLog.e("User cancel login.");
                }
            }
        }

    }

    /**
     * Sorts the purchase result by return code. -1 reports failure and replays owned purchases. 0
     * verifies the signature, reports success and delivers the item. 60000 reports a cancel with
     * 2100. 60051 only replays. Any other code, or unparsable info with channel code "0", reports
     * failure.
     */
    private void handlePayResult(Intent data){
        String msg;
        if(data == null){
            onPayFailCallback("","onActivityResult data is null");
            return;
        }
        // 支付结果返回
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(mActivity).parsePurchaseResultInfoFromIntent(data);
        if (purchaseResultInfo != null) {
            // 获取支付订单返回码
            int iapRtnCode = purchaseResultInfo.getReturnCode();
            XGLog.d("handlePayResult-->iapRtnCode：" + iapRtnCode);
            switch (iapRtnCode) {
                case -1: // 支付失败，检查是否存在掉单情况
                    onPayFailCallback("-1", purchaseResultInfo.getErrMsg());
                    queryPurchases(null);
                    break;
                case 0: // 支付成功
                    XGLog.d(" handlePayResult-->ORDER_STATE_SUCCESS ");

                    // A bad signature is reported as failure, and the item is not delivered or
                    // consumed.
                    if (!IAPSupport.doCheck(purchaseResultInfo.getInAppPurchaseData(),
                            purchaseResultInfo.getInAppDataSignature(), XGInfo.getValue("payPubKey"))) {
                        XGLog.e(" handlePayResult-->验签失败 ");
                        onPayFailCallback("" + iapRtnCode, "purchase data signature check failed");
                        break;
                    }

                    // Success reaches the game before the server notification and consumption,
                    // which run asynchronously in deliverProduct.
                    if(mPayCallBack != null){
                        PayResult payResult = new PayResult(XGErrorCode.SUCCESS,"Succes.",
                                mPayInfo.getGameTradeNo(), xgTradeNo,"0", "ORDER_STATE_SUCCESS ");
                        mPayCallBack.onPaySuccess(mPayInfo, payResult);
                    }

                    // 验签成功后 需要发起消耗商品的网络请求，该处调异步接口。
                    deliverProduct(purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature());
                    break;
                case 60000: // 支付取消
                    XGLog.d(" handlePayResult-->ORDER_STATE_CANCEL ");
                    if(mPayCallBack != null){
                        PayResult payResult = new PayResult(2100,"Pay canceled",
                                mPayInfo.getGameTradeNo(), xgTradeNo,String.valueOf(iapRtnCode), purchaseResultInfo.getErrMsg());
                        mPayCallBack.onPayCancel(mPayInfo, payResult);
                    }

                    break;
                // No game callback fires here; queryPurchases only delivers any purchase that was
                // left unconsumed.
                case 60051:
                    XGLog.e(" handlePayResult-->ORDER_PRODUCT_OWNED 检查是否存在掉单情况 ");
                    queryPurchases(null);
                    // 检查是否存在掉单情况
                    break;
                default:
                    // 其他错误处理
                    msg = " 其他:iapRtnCode:" + iapRtnCode;
                    onPayFailCallback("" + iapRtnCode, msg);
                    break;
            }
        } else {
            XGLog.e("iap failed");
            msg = " purchaseResultInfo null";
            onPayFailCallback("0", msg);
        }

    }

    /**
     * Reads the sign-in JSON from the "HUAWEIID_SIGNIN_RESULT" extra. Status 0 continues login,
     * 2012 reports a cancel with 1200, and other codes, a missing intent, empty JSON or unparsable
     * JSON report failure 1100.
     */
    private void handleSignInResult(Intent data) {
        if (null == data) {
            XGLog.e("signIn intent is null");
            mUserCallBack.onLoginFail(1100,"Login failed","signIn intent is null");
            return;
        }
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            mUserCallBack.onLoginFail(1100,"Login failed","jsonSignInResult isEmpty.");
            return;
        }
        try {
            HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
            if (0 == signInResult.getStatus().getStatusCode()) {
                XGLog.d("Sign in success.");
                XGLog.d("Sign in result: " + signInResult.getStatus().getStatusCode());

                doLoginSuccess(signInResult.getHuaweiId());
            } else {
                if (2012 == signInResult.getStatus().getStatusCode()) {
                    XGLog.d("Sign in cancel: " + signInResult.getStatus().getStatusCode());
                    mUserCallBack.onLoginCancel(1200,"Sign in cancel.code:" + signInResult.getStatus().getStatusCode() );
                } else {
                    XGLog.d("Sign in failed: " + signInResult.getStatus().getStatusCode());
                    mUserCallBack.onLoginFail(1100,"Login failed","Sign in failed.code:" + signInResult.getStatus().getStatusCode());
                }
            }
        } catch (JSONException e) {
            XGLog.d("Failed to convert json from signInResult.");
            mUserCallBack.onLoginFail(1100,"Login failed","Failed to convert json from signInResult.");
        }
    }

    /**
     * The base method always runs first. The dialog opens only when "cancelAccountUrl" is
     * configured and a role has entered the game, and the role's uid is passed in the bundle.
     */
    @Override
    public void openUserCenter(Activity act,String ext){
        super.openUserCenter(act,ext);
        String url = XGInfo.getValue("cancelAccountUrl");
        if(TextUtils.isEmpty(url)){
            XGLog.i("cancelAccountUrl is empty, skip openUserCenter");
            return;
        }
        if(currentRoleInfo == null){
            XGLog.i("currentRoleInfo is null, skip openUserCenter");
            return;
        }
        Bundle bundle = new  Bundle();
        bundle.putString("uid",currentRoleInfo.getUid());
        UserCenterDialog dialog = new UserCenterDialog(act,bundle);
        dialog.show();
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // The window is shown again after onPause, or for the first time once init has succeeded.
        showFloatWindowNewWay(activity);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        hideFloatWindowNewWay(activity);
        // Cleared after hiding so the next onResume shows the window again.
        hasShowFloatWindow = false;
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Removes the pending lockLogin reset along with any other queued work on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void logout(Activity act,String ext){
        super.logout(act,ext);
    }

}
