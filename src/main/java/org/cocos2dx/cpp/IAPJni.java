/*
 * Static bridge between the native game code (the native methods) and the Egame payment SDK, plus
 * a redeem-code service reached through Manager. setParam must run first: it stores the activity
 * and context, creates the main-looper IAPHandler, pushes initial values into the native side and
 * initializes EgamePay. Every later call relies on those shared statics. Payment results return to
 * native code through orderSuccess or orderFaild, and redeem-code results through
 * setDuihuanPackageStatus. test() reads a JSON config and feeds each key to a native setter. Work
 * that must show UI from other threads is posted to iapHandler with message codes such as 10005.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.wz.senddata.cj.Manager;
import com.wz.senddata.cj.ResultInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SimpleDateFormat", "InlinedApi" })
public class IAPJni {

    // 应用ID
    public static final String MM_APPID = "0";

    // Shared by all methods and assigned only in setParam; both stay null until it runs.
    private static AppActivity activity = null;
    private static Context context = null;

    // Built on the main looper, so messages posted from any thread are handled on the UI thread;
    // the what codes are interpreted by IAPHandler.
    private static IAPHandler iapHandler = null;

    public static int operator = 5;
    public static boolean isNetwork = true;
    public static native void networkError();

    // The native setters receive 0, 3 and 2 as initial values before EgamePay.init. Calling any
    // other method that uses activity, context or iapHandler before this one dereferences null.
    public static void setParam(AppActivity a, Context c) {
        activity = a;
        context = c;
        iapHandler = new IAPHandler(activity, Looper.getMainLooper());
        setAllPackage(0);
        setSdkPay(3);
        setQuitPackage(2);
        EgamePay.init(activity) ;
    }

    public static Context getContext() {
        return context;
    }
    public static void clickMoreGame() {
        EgamePay.moreGame(activity);
    }
    // cancel leaves the game running. exit finishes the activity and then ends the whole process
    // with System.exit(0).
    public static void showQuitDialog() {
        EgamePay.exit(activity, new EgameExitListener(){

            @Override
            public void cancel() {

            }

            @Override
            public void exit() {
                activity.finish();
                System.exit(0);
            }});
    }


    // 得到主Activity对象
    public static AppActivity getAppActivity() {
        return activity;
    }

    // 得到IAPHandler对象
    public static Handler getIAPHandler() {
        return iapHandler;
    }
    @SuppressWarnings("unused")
    public static void orderShop(int shopType, int shopId, int shopCnt, int shopSource) {
    	Log.e("shopType",String.valueOf(shopType));
    	Log.e("shopId",String.valueOf(shopId));
        Message msg = new Message();
        msg.what = 10002; // 收费道具
        msg.arg1 = shopType;
        msg.arg2 = shopId;
        iapHandler.sendMessage(msg);
    }

    // 0：暂停 1：开始
    public static void onPause(int type) {
        // Type 1 posts 10007, and any other value, not just 0, posts 10006.
        if (type == 1) {
            // 开始
            Message msg = new Message();
            msg.what = 10007;
            iapHandler.sendMessage(msg);
        } else {
            // 暂停
            Message msg = new Message();
            msg.what = 10006;
            iapHandler.sendMessage(msg);
        }
    }

    // Each failure is reported to the game as a status code. Empty gives 994. Non-numeric or
    // all-zero gives 995, because the pattern needs at least one nonzero digit, so "000" fails
    // while "0012" passes. Longer than 9 characters gives 996, so "123456789" passes and
    // "1234567890" does not. No network gives 997. Only a code passing every check goes to the
    // asynchronous verification. A null awardCode throws at isEmpty.
    public static void checkAwardCode(String awardCode, int codeType) {
        Log.e("awardCode",awardCode);
        // 不是空
        if(!awardCode.isEmpty() && awardCode != "" ) {
            // 是数字
            boolean isNum = awardCode.matches("^[0-9]*[1-9][0-9]*$");
            if(!isNum) {
                setDuihuanPackageStatus(995);
            } else {
                // 小于或等于9位数
                if(awardCode.length() > 9) {
                    setDuihuanPackageStatus(996);
                } else {
                    // 网络是否正常
                    if(!IAPUtil.isNetworkAvailable()) {
                        // 联网失败
                        setDuihuanPackageStatus(997);
                    } else {
                        pushVerifyTheCode(awardCode);
                    }
                }
            }

        } else {
            // 空
            setDuihuanPackageStatus(994);
        }
    }
    // The reply is expected to be a JSON array whose first object has an integer codeID. For
    // example, [{"codeID":5}] reports status 5 to the game. Server codes therefore share the
    // status channel with the local 992 to 997 values. A null reply reports 992.
    public static void pushVerifyTheCode(String redeemCode) {
    	Manager.sendRedeemcodeRequest(context, redeemCode, new ResultInterface(){
    		@Override
    		public void result(String result) {
    			if(result != null) {
    				try {
    					JSONObject resJson = new JSONArray(result).getJSONObject(0);
    					int code = resJson.getInt("codeID");
    					sendCodeIDtoGame(code);
    				} catch (JSONException e) {
    					// An unreadable reply reports status 992, as a null reply does.
    					e.printStackTrace();
    					setDuihuanPackageStatus(992);
    				}
    			} else {
    				setDuihuanPackageStatus(992);
    			}
    			
    		}
    	});
    }
    // 把兑换码ID传给游戏
    protected static void sendCodeIDtoGame(int code) {
        setDuihuanPackageStatus(code);
        Log.e("code->", String.valueOf(code));
    }
    // 显示消息
    private static void handleToast(String msg) {
        // Posting code 10005 with the text lets a caller on any thread request a toast, leaving it
        // to the handler to show it.
        Message m = iapHandler.obtainMessage();
        m.what = 10005;
        m.obj = msg;
        iapHandler.sendMessage(m);
    }

    public static native void orderSuccess();
    public static native void orderFaild();

    public static void showToast(String str) {
        // Calls Toast directly with the activity, so it must be called on a thread that has a
        // looper, normally the main thread.
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
    }

    public static void showAlreadyReceivedTips() {
        showToast("该兑换码已经领取过了！");
    }
    public static native void isShowPayFont(int payTip);
    public static native void setAuditPackageI1(int package_I1);
    public static native void sendDuihuanPackage(int animalId,int packageNum);
    // 兑换码状态
    public static native void setDuihuanPackageStatus(int duihuanPackage);
    public static native void setNowTime(int nowTime);

    public static native void setAllPackage(int eventPackage);
    public static native void setAuditPackageA1(int banPackageA1);
    public static native void setAuditPackageA2(int banPackageA2);
    public static native void setAuditPackageA3(int banPackageA3);
    public static native void setAuditPackageB1(int banPackageB1);
    public static native void setAuditPackageB2(int banPackageB2);
    public static native void setAuditPackageB3(int banPackageB3);
    public static native void setAuditPackageB4(int banPackageB4);
    public static native void setAuditPackageB5(int banPackageB5);
    public static native void setAuditPackageC1(int banPackageC1);
    public static native void setAuditPackageC2(int banPackageC2);
    public static native void setAuditPackageC3(int banPackageC3);
    public static native void setAuditPackageC4(int banPackageC4);
    public static native void setAuditPackageC5(int banPackageC5);
    public static native void setAuditPackageD1(int banPackageD1);
    public static native void setAuditPackageD2(int banPackageD2);
    public static native void setAuditPackageE1(int banPackageE1);
    public static native void setAuditPackageE2(int banPackageE2);
    public static native void setAuditPackageF1(int banPackageF1);
    public static native void setAuditPackageF2(int banPackageF2);
    public static native void setAuditPackageF3(int banPackageF3);
    // 金币礼包1
    public static native void setAuditPackageG1(String banPackageG1);
    // 金币礼包2
    public static native void setAuditPackageG2(String banPackageG2);
    // 钻石礼包1
    public static native void setAuditPackageH1(String banPackageH1);
    // 钻石礼包2
    public static native void setAuditPackageH2(String banPackageH2);

    // 退出界面显示包
    public static native void setQuitPackage(int package_quit);
    public static native void setShowFeiTiPackage(int type);
    public static native void setShowBtnPackage(int type);
    // 屏幕点击显示哪个界面
    public static native void setShowTouchPackage(int type);

    // 版本号
    public static native void setAuditVer(int setAuditVer);
 
    // 显示付费字
    public static native void setShowFirstPayFont(int PayFont);
    // 显示活动参与投票
    public static native void setShowAtivity(int Ativity);
    // 兑换码显示左右
    public static native void setShowCDkey(int CDkey);
    // 随机奖励显示左右
    public static native void setShowRandomAward(int RandomAward);
    

    
    // 设置计费类型
    public static native void setSdkPay(int payType);
    
    // Shows the toast with the stored context and then notifies the native side; it does not go
    // through EgamePay.
    public static void orderSuccessByIAP() {
        Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
        orderSuccess();
    }

    public static void orderFailedByIAP() {
        Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
        orderFaild();
    }
    
    
    
    // 统计
    public static void statData(String str) {
    }

    // 统计
    public static void Stat(int area, int type, int status, int id) {
    }
    // 兑换码
    public static void duihuanPackage() {
        Log.e("点击礼包","......");
    }
    // 输入框口令
    public static void clickCDkey() {

    }

    // 输入框口令
    public static void showInputBox(int broadcastId, int broadcastCount) 
    {
		
	}

    public static void order(int orderType,int orderId) {
    	// The pay code comes from IAPUtil.getMobilePayCode for this type and id pair and is sent
    	// under the "toolsAlias" key.
    	String truePayCode=IAPUtil.getMobilePayCode(orderType,orderId);
    	Log.e("truePayCode",truePayCode);
    	// 支付参数
        HashMap<String, String> params = new HashMap<String, String>();
        // 计费点类型
        params.put("toolsAlias", truePayCode);

        // Three outcomes map to two native calls: success calls orderSuccess, while both failure
        // and cancel call orderFaild, so the native side cannot tell a cancel from a failure; only
        // the toast text differs.
        EgamePay.pay(activity, params, new EgamePayListener(){

            @Override
            public void paySuccess(Map params) {
            	Toast.makeText(getContext(), "支付成功", Toast.LENGTH_LONG).show();
            	orderSuccess();
            }

            @Override
            public void payFailed(Map params, int errorInt) {
            	Toast.makeText(getContext(), "支付失败", Toast.LENGTH_LONG).show();
            	Log.e("errorInt",String.valueOf(errorInt));
            	orderFaild();
            }

            @Override
            public void payCancel(Map params) {
            	Toast.makeText(getContext(), "支付取消", Toast.LENGTH_LONG).show();
               orderFaild();
            }

        });
    }
    
    
    // 测试类
    public static String debugStr = "";
    public static String testName = "";
    public static void test() {
    	// httpSubmit runs on the calling thread, and its result is kept in debugStr. An empty
    	// result only posts a 10005 toast and leaves all native settings unchanged.
    	debugStr = DebugTest.httpSubmit();
    	Log.e("debugStr",debugStr);
    	if(debugStr.isEmpty()) {
    		Message m = iapHandler.obtainMessage();
            m.what = 10005;
            m.obj = "测试接口为空!";
            iapHandler.sendMessage(m);
    	} else {
    		// 解析JSON数据
            JSONObject resJson;
    		try {
    			// Keys are applied in order, and getInt throws if a key is missing or not an
    			// integer. The catch then stops the remaining setters while the ones already
    			// called keep their new values, so a partial config can be applied.
    			resJson = new JSONObject(debugStr);
    			testName = resJson.getString("name");
    			setAllPackage(resJson.getInt("ALL")); 
    			setAuditPackageA1(resJson.getInt("A1")); 
    			setAuditPackageA2(resJson.getInt("A2")); 
    			setAuditPackageA3(resJson.getInt("A3")); 
    			setAuditPackageB1(resJson.getInt("B1")); 
    			setAuditPackageB2(resJson.getInt("B2")); 
    			setAuditPackageB3(resJson.getInt("B3")); 
    			setAuditPackageB4(resJson.getInt("B4")); 
    			setAuditPackageB5(resJson.getInt("B5")); 
    			
    			setAuditPackageC1(resJson.getInt("C1")); 
    			setAuditPackageC2(resJson.getInt("C2")); 
    			setAuditPackageC3(resJson.getInt("C3")); 
    			setAuditPackageC4(resJson.getInt("C4")); 
    			setAuditPackageC5(resJson.getInt("C5")); 
    			
    			setAuditPackageD1(resJson.getInt("D1")); 
    			setAuditPackageD2(resJson.getInt("D2")); 
    			setAuditPackageE1(resJson.getInt("E1")); 
    			setAuditPackageE2(resJson.getInt("E2")); 
    			setAuditPackageF1(resJson.getInt("F1")); 
    			setAuditPackageF2(resJson.getInt("F2")); 
    			setAuditPackageF3(resJson.getInt("F3")); 
    			
    			// 获取金币计费点ID
    			if(resJson.getInt("G1") == 1)
    			{
    				setAuditPackageG1(IAPUtil.getDropFreeBoxByText());
    			}
    			else
    			{
    				setAuditPackageG1("");
    			}
    			
    			if(resJson.getInt("G2") == 1)
    			{
    				setAuditPackageG2(IAPUtil.getDropFreeBoxByText());
    			}
    			else
    			{
    				setAuditPackageG2("");
    			}
    			// 获取钻石计费点ID
    			if(resJson.getInt("H1") == 1)
    			{
    				setAuditPackageH1(IAPUtil.getDropFreeBoxByText());
    			}
    			else
    			{
    				setAuditPackageH1("");
    			}
    			
    			if(resJson.getInt("H2") == 1)
    			{
    				setAuditPackageH2(IAPUtil.getDropFreeBoxByText());
    			}
    			else
    			{
    				setAuditPackageH2("");
    			}
    			// These keys drive the quit, pay-font, button, touch, version, activity,
    			// redeem-code and random-award displays. Like the ones before, each must be
    			// present as an integer.
    			setAuditPackageI1(resJson.getInt("I1"));
    			// 组内逻辑功能包
    			setQuitPackage(resJson.getInt("QuitPackageId"));
    			setShowFeiTiPackage(resJson.getInt("PayFontType"));
    			setShowBtnPackage(resJson.getInt("BtnType"));
    			setShowTouchPackage(resJson.getInt("TouchType"));
    			setAuditVer(resJson.getInt("AuditVer"));
    			isShowPayFont(resJson.getInt("PayTip"));
    			// 活动参与投票
    			setShowAtivity(resJson.getInt("Ativity"));
    			// 兑换码显示左右
    			setShowCDkey(resJson.getInt("CDkey"));
    			// 随机奖励显示左右
    			setShowRandomAward(resJson.getInt("RandomAward"));
    			// 显示免费付费字
    			setShowFirstPayFont(resJson.getInt("FirstPayFont"));
    		} catch (JSONException e) {
    			e.printStackTrace();
    			// A parse error is reported the same way as an empty reply, through a 10005
    			// message with fixed text.
    			Message m = iapHandler.obtainMessage();
                m.what = 10005;
                m.obj = "测试数据读取错误!";
                iapHandler.sendMessage(m);
    		}
    	}
    	
    }
}
