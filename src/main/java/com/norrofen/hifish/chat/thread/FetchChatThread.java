/*
 * Keeps one background thread that posts a sticky ReceiveUserEntity on the default EventBus, built
 * from the "ownId" value in SharedPreferences. Before the loop it posts one request
 * unconditionally. Inside the loop it compares the current time with the stored "fetchTime" and
 * posts again once more than 30 minutes (1,800,000 ms) have passed, or while no time is stored.
 * The overTime field carries the last computed gap from one pass to the next and decides whether
 * the pass ends with a 10-minute pause.
 */
package com.norrofen.hifish.chat.thread;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.norrofen.hifish.chat.entity.ReceiveUserEntity;

import org.greenrobot.eventbus.EventBus;

public class FetchChatThread extends Thread {
    private static FetchChatThread uniqueInstance;
    private String fetchTime;
    private Long overTime;

    /**
     * The first call creates and starts the thread; later calls return the same instance, so run
     * is entered only by that one thread.
     */
    public static FetchChatThread getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new FetchChatThread();
            uniqueInstance.start();
        }
        return uniqueInstance;
    }


    @Override
    public void run() {
        super.run();

        // Sticky events stay on the bus until replaced, so a subscriber that registers after this
        // post still receives the request.
        ReceiveUserEntity receiveNewMsgEntity1 = new ReceiveUserEntity(SPUtils.getInstance().getString("ownId"));
        EventBus.getDefault().postSticky(receiveNewMsgEntity1);
        while (true) {
            fetchTime = SPUtils.getInstance().getString("fetchTime");
            if (fetchTime != null && fetchTime.length() > 0) {
                // Example: a fetchTime stored 40 minutes ago gives 2,400,000 ms, which is above
                // 1,800,000, so a request is posted. A non-numeric stored value makes Long.valueOf
                // throw NumberFormatException, which nothing here catches.
                overTime = TimeUtils.getNowMills() - Long.valueOf(fetchTime);
                if (overTime > 30 * 60 * 1000) {

                    ReceiveUserEntity receiveNewMsgEntity = new ReceiveUserEntity(SPUtils.getInstance().getString("ownId"));
                    EventBus.getDefault().postSticky(receiveNewMsgEntity);

                }
            } else {
                try {
                    // With no stored time, this waits 10 seconds and reads again. If the value is
                    // still empty, a request is posted. If a value has appeared and it is over 30
                    // minutes old, a request is also posted. Each post is followed by another
                    // 10-second wait.
                    Thread.sleep(10 * 1000);
                    fetchTime = SPUtils.getInstance().getString("fetchTime");
                    if (fetchTime != null && fetchTime.length() > 0) {
                        overTime = TimeUtils.getNowMills() - Long.valueOf(fetchTime);
                        if (overTime > 30 * 60 * 1000) {

                            ReceiveUserEntity receiveNewMsgEntity = new ReceiveUserEntity(SPUtils.getInstance().getString("ownId"));
                            EventBus.getDefault().postSticky(receiveNewMsgEntity);
                            try {
                                Thread.sleep(10 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }else {

                        ReceiveUserEntity receiveNewMsgEntity = new ReceiveUserEntity(SPUtils.getInstance().getString("ownId"));
                        EventBus.getDefault().postSticky(receiveNewMsgEntity);
                        try {
                            Thread.sleep(10 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                // overTime keeps its value from earlier passes. While it is null or not positive,
                // the loop starts over without this 10-minute pause.
                if (overTime != null && overTime > 0)
                    Thread.sleep(10 * 60 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
