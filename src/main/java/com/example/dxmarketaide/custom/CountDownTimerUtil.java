/*
 * Runs a pausable countdown on the main thread's Handler. start() sets an absolute stop time on
 * the elapsed-realtime clock and posts one message. Each handled message either finishes or calls
 * onTick and schedules the next message. pause(true) turns the stop time into a remaining duration
 * and drops queued messages, and pause(false) rebuilds the stop time from that duration and posts
 * again. The instance lock guards all state, which the public methods and the handler share.
 */
package com.example.dxmarketaide.custom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 可暂停的倒计时（连续拨打的间隔）。用法同 android.os.CountDownTimer：
 * start() 从 millisInFuture 开始，每 countDownInterval 回调 onTick，到点回调 onFinish；
 * pause(true) 暂停并记下剩余时间，pause(false) 从剩余时间继续；
 * setMillisInFuture 改的是下一次 start() 的总时长。回调都在主线程。
 */
public abstract class CountDownTimerUtil {
    private static final int MSG = 1;

    private long mMillisInFuture;
    private final long mCountdownInterval;
    /**
     * Absolute deadline on SystemClock.elapsedRealtime, which keeps counting through deep sleep
     * and ignores wall-clock changes. While running, millisLeft is always derived from it.
     */
    private long mStopTimeInFuture;
    private long mRemaining;
    /**
     * Starts true so that pause() is ignored before the first start(). It is also set again on
     * finish and on cancel.
     */
    private boolean mCancelled = true;
    private boolean mPaused = false;

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public void setMillisInFuture(long millisInFuture) {
        mMillisInFuture = millisInFuture;
    }

    public final synchronized void cancel() {
        mCancelled = true;
        mPaused = false;
        mHandler.removeMessages(MSG);
    }

    public final synchronized CountDownTimerUtil start() {
        mCancelled = false;
        mPaused = false;
        mHandler.removeMessages(MSG);
        // A zero or negative duration calls onFinish at once, inside start(), with no onTick.
        if (mMillisInFuture <= 0) {
            mCancelled = true;
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    /**
     * @param pause true 暂停，false 继续；未在计时时（未开始、已结束或已取消）不起作用
     */
    public final synchronized void pause(Boolean pause) {
        if (pause == null || mCancelled) return;
        if (pause) {
            if (mPaused) return;
            mPaused = true;
            // Clamped at 0, so a pause taken just after the deadline resumes straight into
            // onFinish.
            mRemaining = Math.max(0, mStopTimeInFuture - SystemClock.elapsedRealtime());
            mHandler.removeMessages(MSG);
        } else {
            if (!mPaused) return;
            mPaused = false;
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mRemaining;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimerUtil.this) {
                if (mCancelled || mPaused) return;
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    mCancelled = true;
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // onTick may call cancel() or pause(). Checking again here keeps a new message
                    // from being queued after either.
                    if (mCancelled || mPaused) return;
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;
                    // In the last interval the wait is aimed at the deadline, not a full interval.
                    // Example: with 400 ms left and a 30 ms tick, delay is 370; a tick longer than
                    // the time left gives 0.
                    if (millisLeft < mCountdownInterval) {
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) delay = 0;
                    } else {
                        // Example: with a 1000 ms interval and a 30 ms tick, delay is 970. If
                        // onTick ran 2300 ms, the result -1300 gets whole intervals added (-300,
                        // then 700), which skips the missed ticks.
                        delay = mCountdownInterval - lastTickDuration;
                        while (delay < 0) delay += mCountdownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
