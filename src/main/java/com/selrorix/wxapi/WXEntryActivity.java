/*
 * Receives WeChat SDK callbacks. onCreate registers the app and passes the launching intent to the
 * API, with this activity as the handler. onResp turns the response's errCode into result strings.
 * When the share came from the lock screen, it logs an event and passes the result on as an
 * action. When a login is in progress, a successful SendAuth response starts a background task
 * that exchanges the code for a token and openid, fetches the profile, and sends a bind request
 * whose callback stores the user and notifies loginListener. onResp finishes the activity without
 * waiting for that task.
 */
package com.selrorix.wxapi;

import android.os.Bundle;

import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.local.SimpleUserBindBean;
import com.fenrovel.common.data.simple.protocol.SimpleUserBindProtocol;
import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.perference.UserInfoPreferences;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.Sentinel;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.planting.utils.SelrorixRootActivity;
import com.fenrovel.util.function.WallpaperSetting;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.ProtocolErrorPackage;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selrorix.R;
import com.selrorix.plugin.card.impl.action.ActionCreator;
import com.selrorix.plugin.card.impl.action.IActionMap;

import panel.Logger;
import panel.LoggerFactory;
import panel.WeixinShareManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class WXEntryActivity extends SelrorixRootActivity implements IWXAPIEventHandler{
    Logger logger = LoggerFactory.getLogger(getClass());
    private IWXAPI api;
    private String appId;
    /**
     * Set only by the token request. It stays null on any failure, which ends the login as failed.
     */
    private String accessToken = null;
    String openId = null;
    /**
     * Taken from the share provider in onCreate. It may be null, so it is checked before every
     * call.
     */
    Sentinel loginListener;
    String nickName;
    String headImageUrl;
    String headImagePath;
    String userId;
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.info("onCreate");

        // The same app id is used to register with WeChat and in the token URL.
        appId = ModuleProviders.getStatusProvider().getWeixinAppId();
        api = WXAPIFactory.createWXAPI(ModuleProviders.getContext(), appId, false);
        api.registerApp(appId);
        // The SDK dispatches the intent to this handler's onReq or onResp.
        api.handleIntent(getIntent(), this);

        loginListener = ModuleProviders.getShareProvider().getShareInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logger.info("onDestroy");

    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        String result;
        String calcResult;
        // Each errCode yields two strings. result picks the login branch and is sent in the
        // action, while calcResult is logged; for example, ERR_USER_CANCEL gives "send_cancel" and
        // "cancel".
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            result = "send_ok";
            calcResult = "success";
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            result = "send_cancel";
            calcResult = "cancel";
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            result = "send_denied";
            calcResult = "refuse";
            break;
        default:
            result = "send_error";
            calcResult = "unknown";
            break;
        }
        // The two flags are checked independently, so a single response can run both the lock
        // screen branch and the login branch.
        boolean isLogin = WeixinShareManager.getInstance().isLoggedIn();
        boolean isFromLockScreen = WeixinShareManager.getInstance().isFromLockScreen();
        logger.info("isFromLockScreen = {},isLogin = {},result = {}",isFromLockScreen,isLogin,result);
        if (isFromLockScreen) {
            String wallpaperId = WallpaperSetting.getWallpaper();
            IUaMap userActionMap = UaTracker.createUaMap();
            userActionMap.append("id", wallpaperId);
            userActionMap.append("ua_action", calcResult);
            UaTracker.log(UaEvent.lockscreen_share_result, userActionMap);

            // Passes the raw result string on to the cross provider as the result of the
            // "share_link_to_wx" event.
            final IActionMap actionMap = ActionCreator.createActionMap();
            actionMap.setEvent("share_link_to_wx");
            actionMap.setAction("share_result");
            actionMap.put("result", ActionCreator.createStringAction(result));
            ModuleProviders.getCrossProvider().setAction(actionMap);
        }
        if (isLogin) {
            SendAuth.Resp sendResp = null;
            try {
                // For a response that is not an auth response, the cast throws and is caught.
                // sendResp then stays null, which logs an error if the result was ok.
                sendResp = (SendAuth.Resp) resp;
            } catch (Exception e) {
                logger.verbose(e);
            }
            if ("send_ok".equals(result)) {
                if (sendResp != null) {
                    // Both web calls and the bind run off the main thread; the activity finishes meanwhile.
                    final SendAuth.Resp authResp = sendResp;
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Exchanges the authorization code, along with the app id and secret,
                            // for an access token and openid.
                            final String getAccessTokenURL = String.format("%s/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", WeixinShareManager.getApiUrl(), appId, WeixinShareManager.getAppSecret(), authResp.code);
                            HttpClient client = new DefaultHttpClient();
                            HttpGet getAccessTokenRequest = new HttpGet(getAccessTokenURL);
                            try {
                                HttpResponse response = client.execute(getAccessTokenRequest);
                                String accessTokenJson = EntityUtils.toString(response.getEntity(), "UTF-8");
                                JSONObject obj = new JSONObject(accessTokenJson);
                                // optString returns an empty string for a missing key, so any
                                // non-empty errcode marks an API error, and both fields stay null.
                                if (!"".equals(obj.optString("errcode"))) {
                                    logger.error("errcode = {}", obj.optString("errcode"));
                                } else {
                                    // get throws if the field is missing. The exception is caught
                                    // below, and the field is left null.
                                    accessToken = obj.get("access_token").toString();
                                    openId = obj.get("openid").toString();
                                }
                            } catch (Exception e) {
                                logger.verbose(e);
                            } finally {
                                // Shuts down this client's connections whether or not the request
                                // succeeded.
                                client.getConnectionManager().shutdown();
                            }
                            // The token itself is masked in the log, and only its presence is
                            // shown.
                            logger.info("accessToken = {}",accessToken != null ? "***" : null);
                            logger.info("openId = {}",openId);
                            // Without a token there is no profile to ask for: the sign-in failed.
                            if (accessToken == null || openId == null) {
                                if (null != loginListener) {
                                    loginListener.onLoginResult(false);
                                }
                                return;
                            }
                            // Requests the user profile with the token and openid just obtained.
                            final String getUserInfoURL = String.format("%s/sns/userinfo?access_token=%s&openid=%s", WeixinShareManager.getApiUrl(), accessToken, openId);
                             HttpClient userInfoClient = new DefaultHttpClient();
                             HttpGet getUserInfoRequest = new HttpGet(getUserInfoURL);
                            try {
                                HttpResponse response = userInfoClient.execute(getUserInfoRequest);
                                String userInfoJson = EntityUtils.toString(response.getEntity(), "UTF-8");
                                JSONObject obj = new JSONObject(userInfoJson);
                                if (!"".equals(obj.optString("errcode"))) {
                                    logger.error("errcode = {}", obj.optString("errcode"));
                                } else {
                                    logger.info("login success");
                                    SimpleUserBindProtocol protocol = new SimpleUserBindProtocol();
                                    protocol.setBindType(SimpleUserBindProtocol.BindType.weixin.name());
                                    protocol.setOpenId(openId);
                                    protocol.setAccessToken(accessToken);
                                    protocol.setUserInfo(userInfoJson);
                                    // The bind request carries the type weixin, the openid, the
                                    // token and the raw profile JSON.
                                    ModuleProviders.getServerProvider().sendProtocol(protocol, new IProtocolCallBack() {

                                        @Override
                                        public void handleSimpleData(SimpleData s) {
                                            logger.info("handleSimpleData");
                                            // The logged-in flags are set before any user data is
                                            // read from the reply.
                                            UserInfoPreferences.getInstance().setLoggedIn();
                                            UserInfoPreferences.getInstance().setThirdPartyLoggedIn();
                                            final SimpleUserBindProtocol protocol = (SimpleUserBindProtocol) s;
                                            SimpleUserBindBean userSimpleBindBean = protocol.getBindBean();
                                            userId = protocol.getUserId();
                                            password = protocol.getPassword();
                                            nickName = userSimpleBindBean.getNickName();
                                            headImageUrl = userSimpleBindBean.getHeadImage().getUrl();
                                            headImagePath = userSimpleBindBean.getHeadImage().getPath();
                                            // The nickname is stored only when the bind data
                                            // provides one.
                                            if(nickName!=null){
                                            	UserInfoPreferences.getInstance().setUserNickName(nickName);
                                            }
                                            logger.info("userId = {},nickName = {},headImageUrl = {},headImagePath = {}",userId,nickName,headImageUrl,headImagePath);
                                            String oldUid = UserInfoPreferences.getInstance().getUid();
                                            logger.info("oldUid = {}",oldUid);
                                            ModuleProviders.getDatabaseProvider().sync();
                                            // The uid and password are stored, and the user change
                                            // is signalled, only when no uid was stored or it
                                            // differs. A repeat login as the same user leaves the
                                            // stored password untouched.
                                            if(oldUid==null||!oldUid.equals(userId)){
        										logger.info("uid = {}",userId);
        										UserInfoPreferences.getInstance().setUid(userId);
        										UserInfoPreferences.getInstance().setPassword(password);
        										ModuleProviders.getServerProvider().notifyUserChanged();
                                            }
                                            logger.info("loginListener = {}",loginListener);
                                            if (null != loginListener) {
                                                // Success is reported after a delay of 1000 ms,
                                                // posted through TaskExecutor.
                                                TaskExecutor.getInstance().postDelayed(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        loginListener.onLoginResult(true);
                                                    }
                                                }, 1000L);
                                            }
                                        }

                                        @Override
                                        public void handleError(ProtocolErrorPackage pep) {
                                            // A bind error reports failure at once, with no delay.
                                            logger.error("error = {}",pep);
                                            if(null!= loginListener){
                                            	loginListener.onLoginResult(false);
                                            }
                                        }
                                    });

                                }
                            } catch (Exception e) {
                                logger.verbose(e);
                            } finally {
                                userInfoClient.getConnectionManager().shutdown();
                            }
                        }
                    });
                }else{
                    logger.error("resp == null?!");
                }
            }else if("send_cancel".equals(result)){
            	logger.info("user cancel");
            	// A cancelled login reports failure after 1000 ms. The denied and error results
            	// fall through with no report from this branch.
            	TaskExecutor.getInstance().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						logger.info("loginListener = {}",loginListener);
	                	if (loginListener != null) {
	                		loginListener.onLoginResult(false);
	                	}
					}
				},1000L);
            }
        }
        // Runs straight after the background task is queued, so the activity is finishing while
        // the web calls are still in flight.
        finish();
        overridePendingTransition(R.anim.anim_wx_req_in,R.anim.anim_wx_req_out);
    }
}
