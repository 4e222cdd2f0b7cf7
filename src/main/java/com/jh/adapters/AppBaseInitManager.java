/*
 * Runs one shared, asynchronous SDK initialization for many callers. initSDK answers at once with
 * the cached success value once init is set. Otherwise the first caller starts initPlatforSDK, and
 * callers who arrive while that request is in flight are only queued. A subclass overrides
 * initPlatforSDK and must end in OnInitSuccess or OnInitFaile. Those two methods reset the flags,
 * notify each queued listener and then empty the queue.
 */
package com.jh.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.jh.utils.AgeRestrictionUtil;
import com.jh.utils.InitReporter;
import com.jh.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * sdk初始化管理
 */
public class AppBaseInitManager {


    public String TAG = "AppBaseInitManager";
    public boolean init = false;//是否初始化
    /**
     * Stays true until OnInitSuccess or OnInitFaile runs; until then, later initSDK calls only
     * join the queue.
     */
    public boolean isRequesting = false;//正在请求初始化
    public String FIRSTID = "";//第一个 appid
    public String SECONDID = "";//第二个 secodid
    /**
     * A copy-on-write list lets a listener be added while the success or failure loop is iterating
     * it.
     */
    public List<InitListener> listenerList = new CopyOnWriteArrayList<>();//监听集合
    public String initErrorMsg = "";//初始化失败的原因
    /**
     * Kept so that callers arriving after success get the same value that the queued listeners
     * got.
     */
    private Object mSuccessBack;

    public AppBaseInitManager() {
    }


    /**
     * 若广告当前是已初始化状态，直接回调，否则等待初始化成功
     * @param ctx
     * @param ids 目前使用到的  applid , secretid等
     * @param initListener
     */
    public void initSDK(Context ctx, String ids, InitListener initListener) {

        if(init){
            if(initListener!=null){
                initListener.onInitSucceed(mSuccessBack);
            }
        }else {
            if (!isRequesting) {
                isRequesting = true;
                if (initListener != null)
                    listenerList.add(initListener);
                // The ids are parsed before initPlatforSDK starts, so FIRSTID and SECONDID are
                // already set when it runs.
                setAppid(ids);
                initPlatforSDK(ctx);
                InitReporter.getInstance().addInitSDKInfo(TAG, "init");
            }else {
                if(initListener!=null){
                    listenerList.add(initListener);
                }
            }
        }
    }

    /**
     * "a,b,c" gives FIRSTID "a" and SECONDID "b", and the rest is dropped. "a" gives FIRSTID "a".
     * An empty or null string keeps the previous values. "a," splits to just ["a"], so SECONDID is
     * left unchanged.
     */
    private void setAppid(String ids){
        if(!TextUtils.isEmpty(ids)) {
            if (ids.contains(",")) {
                String [] idsArray = ids.split(",");
                FIRSTID = idsArray[0];
                if(idsArray.length>1){
                    SECONDID = idsArray[1];
                }
            } else {
                FIRSTID = ids;
            }
        }
    }



    public void initPlatforSDK(Context ctx) {

    }

    public void updatePrivacyStates(){

    }

    /**
     * 判断一个广告平台是否已初始化
     * @return
     */
    public boolean isInit(){
        return init;
    }

    /**
     * 初始化失败回调，清除监听
     */
    public void OnInitFaile(Object msg){
        // Clearing both flags lets the next initSDK call start a new attempt instead of queueing
        // forever.
        init = false;
        isRequesting = false;
        for (InitListener initListener : listenerList) {
            if(initListener!=null){
                initListener.onInitFail(msg);
            }
        }
        listenerList.clear();
        InitReporter.getInstance().addInitSDKInfo(TAG, "fail");
    }


    /**
     * 初始化成功回调， 并清除监听
     */
    public void OnInitSuccess(Object successBack){
        if (AgeRestrictionUtil.canReturnAge()){
            updatePrivacyStates();
        }

        // The value is stored and init is set before the loop runs, so a listener that calls
        // initSDK from its callback is answered directly rather than queued.
        mSuccessBack = successBack;
        init = true;
        isRequesting = false;
        for (InitListener initListener : listenerList) {
            if(initListener!=null){
                initListener.onInitSucceed(successBack);
            }
        }
        listenerList.clear();
        InitReporter.getInstance().addInitSDKInfo(TAG, "success");

    }


    public void log(String msg){
        LogUtil.LogDByDebug(TAG+"---"+msg);
    }


    /**
     * 初始化监听
     */
    public interface InitListener {
        public void onInitSucceed(Object msg);

        public void onInitFail(Object msg);
    }




}
