/*
 * AsyncTask wrapper that forwards each lifecycle step to a listener set through build. The
 * callbacks read the listener without a check, so build must run before execute. init ignores its
 * context and only returns the task for chaining.
 */
package com.example.dxmarketaide.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 异步任务：回调交给 MyAsyncTaskListener
 */
public class MyAsyncTask extends AsyncTask<Object, Integer, Object> {

    private MyAsyncTaskListener<Object, Object, Object> listener;

    public MyAsyncTask init(Context context) {
        return this;
    }

    public MyAsyncTask build(MyAsyncTaskListener<Object, Object, Object> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 后台线程中发布进度
     */
    public void onPublishProgress(int progress) {
        // Meant to be called from doInBackground. The value reaches onProgressUpdate, but the
        // listener's hook takes no arguments, so the value goes no further.
        publishProgress(progress);
    }

    @Override
    protected void onPreExecute() {
        listener.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... objects) {
        return listener.doInBackground(objects);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgressUpdate();
    }

    @Override
    protected void onPostExecute(Object o) {
        listener.onPostExecute(o);
    }

    public interface MyAsyncTaskListener<A, B, C> {
        void onPreExecute();

        C doInBackground(A... params);

        void onProgressUpdate();

        void onPostExecute(C result);
    }
}
