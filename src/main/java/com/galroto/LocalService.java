/*
 * Background service that checks a shop-list endpoint about once a minute while a user is logged
 * in, then broadcasts the parsed flags. The broadcast uses action INTENT_ACTION with a string-list
 * extra named "newMsg". A worker thread started in onCreate loops until onDestroy sets the
 * volatile stop flag.
 */
package com.galroto;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galroto.bean.AppUserInfo;
import com.galroto.util.DataConvert;
import com.galroto.util.NetHelper;

import java.util.ArrayList;

public class LocalService extends Service {
    /**
     * volatile so that the worker thread sees the value written by onDestroy on the main thread.
     */
    private volatile boolean bStop = false;
    public static final String INTENT_ACTION = "com.wmw.c.broadcast";
    /**
     * A single intent is reused for every broadcast; each poll overwrites its "newMsg" extra.
     */
    private Intent intent;

    public static final int THREAD_WORK = 9999;

    private ArrayList<String> getShopNewMsg() {
        ArrayList<String> listMsg = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            listMsg.add(String.valueOf(i));
        }
        return listMsg;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        intent = new Intent(INTENT_ACTION);

        startMonitor();
    }

    // 登录状态下每分钟查询一次店铺新消息并广播
    public void startMonitor() {
        new Thread() {
            public void run() {
                // The flag is checked only between sleeps, so after onDestroy the thread can keep
                // running for up to one more interval.
                while (!bStop) {
                    if (AppUserInfo.getInstance().getLogin()) {
                        String strRet = NetHelper.httpStringGet(null, null, "http://203.0.113.10/service/WMWServlet/servlet/ShopListServlet?userId=" + AppUserInfo.getInstance().getID());
                        ArrayList<String> listRet = DataConvert.getShopFeedbackMsgFlag(strRet);

                        intent.putStringArrayListExtra("newMsg", listRet);
                        LocalService.this.sendBroadcast(intent);
                    }

                    try {
                        // 60000 ms is one minute between checks; an interrupt is only logged and
                        // the loop continues.
                        sleep(60000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keep running until explicitly stopped, so return sticky.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        bStop = true;
    }
}
