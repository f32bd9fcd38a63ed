/*
 * Runs Renwu tasks in two phases: data work on a background HandlerThread, then UI work on the
 * thread that built this object. loadIcon adds a task to a shared pending set and posts a loading
 * request. The main handler starts the loader thread on the first request. The loader processes a
 * snapshot, moving tasks with zhuangtai 0 to 1 after chulishuju and posting a loaded message for
 * each one. The main side then calls chulijiemian on tasks in state 1, removes them, and requests
 * another round while any remain; pause and resume gate both message types.
 */
package com.talbenia;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Iterator;

public class Tubiaojiazaiqi {

    private static final int MESSAGE_REQUEST_LOADING = 1;
    private static final int MESSAGE_ICON_LOADED = 2;

    /**
     * Tasks waiting for either phase, shared by both threads and guarded by this object's lock;
     * being a set, adding the same task twice keeps one entry.
     */
    private final HashSet<Renwu> mPendingRequests = new HashSet<Renwu>();
    private boolean mPaused;
    /**
     * Handler(Callback) binds to the looper of the thread constructing this object, so the UI
     * phase runs on that thread.
     */
    private final Handler mMainThreadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = true;
            switch (msg.what) {
                case MESSAGE_REQUEST_LOADING:
                    // Requests arriving while paused are dropped; resume reposts a message if
                    // tasks are still pending.
                    if (!mPaused) {
                        if (mLoaderThread == null) {
                            mLoaderThread = new LoaderThread();
                            mLoaderThread.start();
                        }
                        mLoaderThread.requestLoading();
                    }
                    break;
                case MESSAGE_ICON_LOADED:
                    if (!mPaused) {
                        processLoadedIcons();
                    }
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    });

    /**
     * True from the first loadIcon until processLoadedIcons empties the set, so later loadIcon
     * calls only add to the set.
     */
    private boolean mLoadingRequest;
    private final Context mContext;
    private LoaderThread mLoaderThread;
    public Tubiaojiazaiqi(Zhuhuodong context) {
        mContext = context;
    }
    
    public synchronized void loadIcon(Renwu view) {
        mPendingRequests.add(view);
        if (!mLoadingRequest) {
            mLoadingRequest = true;
            if (!mPaused) {
                requestLoading();
            }
        }
    }
    /**
     * A task already copied into the loader's snapshot is still processed in that round.
     */
    public synchronized void quxiaoRequest(Renwu view) {
        mPendingRequests.remove(view);
    }
    public void stop() {
        pause();

        if (mLoaderThread != null) {
            mLoaderThread.quit();
            mLoaderThread = null;
        }
        clear();
    }

    public synchronized void clear() {
        mPendingRequests.clear();
    }
    /**
     * Temporarily stops processing pending requests.
     */
    public void pause() {
        mPaused = true;
    }

    /**
     * Resumes processing and requests loading if any requests are pending.
     */
    public synchronized void resume() {
        mPaused = false;
        if (!mPendingRequests.isEmpty()) {
            // Applies tasks whose loaded message was dropped while paused, then requests
            // loading for any still waiting.
            mMainThreadHandler.sendEmptyMessage(MESSAGE_ICON_LOADED);
        }
    }

    /**
     * Asks the main-thread handler to start loading the pending requests.
     */
    private void requestLoading() {
        mMainThreadHandler.sendEmptyMessage(MESSAGE_REQUEST_LOADING);
    }

    /**
     * Background thread that loads the data of pending requests.
     */
    private class LoaderThread extends HandlerThread {
        private Handler mLoaderThreadHandler;
        public LoaderThread() {
            super("Tubiaojiazaiqi");
        }

        public void requestLoading() {
            if (mLoaderThreadHandler == null) {
                // The handler is created on first use on the loader's looper; the thread has
                // already been started by the main handler, so getLooper has a looper to return.
                mLoaderThreadHandler = new Handler(getLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        HashSet<Renwu> snapshot;
                        // Copying under the lock keeps chulishuju outside the lock and keeps
                        // concurrent loadIcon calls from disturbing the iteration.
                        synchronized (Tubiaojiazaiqi.this) {
                            snapshot = new HashSet<Renwu>(mPendingRequests);
                        }
                    	for (Renwu id : snapshot) {
                            // Tasks already in state 1 but not yet applied are skipped, so
                            // chulishuju runs once per task.
                            if (id.zhuangtai == 0) {
                                id.chulishuju();
                                id.zhuangtai = 1;
                                mMainThreadHandler.sendEmptyMessage(MESSAGE_ICON_LOADED);
                            }
                        }
                        return true;
                    }
                });
            }
            mLoaderThreadHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Runs on the main handler's thread, applying and removing every task whose data is ready; if
     * any remain, another loading round is requested, otherwise loading is marked idle.
     */
    private synchronized void processLoadedIcons() {
    	for (Iterator<Renwu> iterator = mPendingRequests.iterator(); iterator.hasNext();) {
            final Renwu jumbledRenwu = iterator.next();
            if (jumbledRenwu.zhuangtai == 1) {
            	System.out.println("chulijiemian");
            	jumbledRenwu.chulijiemian();
                iterator.remove();
            }
        }
        if (!mPendingRequests.isEmpty()) {
            requestLoading();
        } else {
            mLoadingRequest = false;
        }
    }
    /**
     * Holds a type string, a path and an id; the ImageView constructor leaves all three at their
     * defaults.
     */
    public static class FileId {
        public String mPath;
        public long mId;
        public String leixing;
        public FileId(String lx,String path, long id) {
            mPath=path;
            this.leixing=lx;
            mId=id;
        }
        public FileId(ImageView view, int shitu) {
        	
        }
    }

}
