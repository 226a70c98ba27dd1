/*
 * Runs a download queue in which task records are kept in two in-memory lists (not completed and
 * completed) mirrored in a database, while at most four DownloadTaskRunner instances run at once.
 * Public calls mostly post messages to a lazily created worker HandlerThread, which handles them
 * serially in handleMessage. Runners report back through onTaskStateChanged, which persists state,
 * moves tasks between lists and calls startTaskAsNeed to fill freed slots. UI updates and toasts
 * are posted to a main-looper handler, and observers registered per task id (or under
 * KEY_UI_OBSERVER) receive each state change. Subclasses supply the download directory and may
 * override the notification and logging hooks.
 */
package qrom.component.download;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import qrom.component.download.engine.DownloadDbHelper;
import qrom.component.download.engine.DownloadTaskRunner;
import qrom.component.download.util.DownloadFileUtils;
import qrom.component.download.util.DownloadLog;

public abstract class QRomDownloadManagerBase implements Handler.Callback, DownloadTaskObserver {
    public static final String TAG = "QRomDownloadManagerBase";
    public static final String PACKAGE_NAME_QUALIFY = "";
    /**
     * Observer-map key under which UI-wide observers are stored; MSG_UPDATE_UI messages are
     * delivered to this key on the main thread.
     */
    public static final int KEY_UI_OBSERVER = -100;

    /**
     * These three codes are posted to the UI handler and handed unchanged to notifyGlobalToast as
     * its what argument.
     */
    protected static final int MSG_SHOW_TOAST_REDOWNLOAD = 101;
    protected static final int MSG_SHOW_TOAST_START_DOWNLOAD = 102;
    protected static final int MSG_SHOW_TOAST_ERR_DOWNLOAD = 103;

    /**
     * Static counter shared by every instance; ids for non-resumable tasks or tasks without an id
     * are handed out from it in order, for example 10000, then 10001.
     */
    private static int gTaskId = 10000;
    /**
     * Number of messages posted to the worker but not yet handled, guarded by the instance
     * monitor; when it drops to zero a delayed quit is scheduled.
     */
    private int mWorkerMsgCount = 0;

    private static QRomDownloadManagerBase gInstance = null;

    private static final int MSG_UPDATE_UI = 2;
    private static final int MSG_QUIT_WORKER = 11;
    private static final int MSG_ADD_NEW_TASK_WORKER = 12;
    private static final int MSG_START_TASK_WORKER = 13;
    private static final int MSG_CANCEL_TASK_WORKER = 14;
    private static final int MSG_RESTART_TASK_WORKER = 15;
    private static final int MSG_RESUME_TASK_WORKER = 16;
    private static final int MSG_DELETE_TASK_WORKER = 17;
    private static final int MSG_DELETE_ALL_TASK_WORKER = 18;
    /**
     * Package-visible and decremented in handleMessage like the other worker codes, so it must be
     * posted through sendMsgToWorker to keep the message count balanced.
     */
    static final int MSG_HAS_FREE_THREAD = 19;

    private static final int MAX_ONGOING_TASK_COUNT = 4;

    /**
     * Idle time in milliseconds before the worker thread quits once no worker messages are
     * pending.
     */
    private final int QUIT_WORKER_DELAY = 30 * 1000;
    /**
     * Maps task id to its running DownloadTaskRunner; insertion order makes the first value the
     * oldest running task, which startDownloadAtOnce evicts.
     */
    LinkedHashMap mOngoingTaskMap = new LinkedHashMap();
    /**
     * Maps task id to a list of observers for that task; lists are removed once empty.
     */
    private SparseArray mObserverMap = new SparseArray();
    private DownloadThreadController mThreadController = null;

    private HandlerThread mWorkerThread;
    private Handler mWorkerHandler;

    private Context mContext = null;

    /**
     * Unfinished tasks in scheduling order; startTaskFromWorker scans this list from the front, so
     * front insertion means higher priority.
     */
    List mNotCompletedTaskDataList;
    /**
     * Completed tasks, newest first; only resumable tasks are stored here.
     */
    private List mCompletedTaskDataList;
    private Handler mUIHandler;

    /**
     * Both task lists are loaded from the database here, so state from earlier runs is available
     * before any call; the UI handler uses this object as its callback, so handleMessage serves
     * both the main and the worker thread.
     */
    public QRomDownloadManagerBase(Context context) {
        mContext = context;

        mThreadController = new DownloadThreadController(this);

        mNotCompletedTaskDataList = DownloadDbHelper.queryNotCompletedTasks(mContext);
        mCompletedTaskDataList = DownloadDbHelper.queryCompletedTasks(mContext);

        mUIHandler = new Handler(Looper.getMainLooper(), this);
    }

    public static QRomDownloadManagerBase getSubCls() {
        return gInstance;
    }

    /**
     * Posts to the main-thread handler; obj carries the task, or null for a general refresh.
     */
    private void sendMsgToUI(int what, int arg, Object obj) {
        Message msg = mUIHandler.obtainMessage(what);
        msg.arg1 = arg;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * Creates the worker thread on first use or after it has quit; on a live thread it cancels any
     * pending quit so the thread stays up while work arrives. Each successful post increments
     * mWorkerMsgCount, and handleMessage decrements it for every worker message code.
     */
    final synchronized void sendMsgToWorker(int what, int arg, Object obj) {
        try {
            if (mWorkerHandler == null) {
                mWorkerThread = new HandlerThread("DownloadManager_WorkerThread");
                mWorkerThread.start();
                mWorkerHandler = new Handler(mWorkerThread.getLooper(), this);
            } else {
                mWorkerHandler.removeMessages(MSG_QUIT_WORKER);
            }

            Message msg = mWorkerHandler.obtainMessage(what);
            msg.arg1 = arg;
            msg.obj = obj;
            msg.sendToTarget();
            mWorkerMsgCount++;
        } catch (Exception e) {
        }
    }

    /**
     * Called at the start of each worker message; when the count reaches zero the thread gets
     * QUIT_WORKER_DELAY milliseconds before the quit message is handled, and any new post in that
     * window removes it.
     */
    private synchronized void decreaseWorkerMsgCount() {
        mWorkerMsgCount--;
        if (mWorkerMsgCount == 0) {
            mWorkerHandler.sendEmptyMessageDelayed(MSG_QUIT_WORKER, QUIT_WORKER_DELAY);
        }
    }

    private int generateFakeId() {
        return gTaskId++;
    }

    /**
     * Works out the id on the calling thread and leaves list updates and scheduling to the worker.
     * Order matters: a URL match in the database gives the stored id, a non-resumable task then
     * always gets a fresh counter id instead, and only when the id is still -1 is a new database
     * row inserted. The id is returned before the worker has handled the task.
     */
    public int addNewTask(DownloadTask task) {
        int taskid = -1;
        if (task != null) {
            if (task.needsCheck()) {
                DownloadTask oldTask = DownloadDbHelper.queryTaskByUrl(mContext, task.getUrl());
                if (oldTask != null) {
                    taskid = oldTask.getTaskId();
                }
            }

            if (!task.isResumable()) {
                taskid = generateFakeId();
            }

            if (taskid < 0) {
                taskid = DownloadDbHelper.insertTask(mContext, task);
            }

            task.setTaskId(taskid);
            sendMsgToWorker(MSG_ADD_NEW_TASK_WORKER, 0, task);
        }

        return taskid;
    }

    /**
     * needsCheck decides whether an existing task with the same URL is reused or the task is added
     * as given; either way it then tries to start a download.
     */
    private void addNewTaskFromWorker(DownloadTask task) {
        if (task != null) {
            if (task.needsCheck()) {
                addTaskWithCheck(task);
            } else {
                addTaskNoCheck(task);
            }

            startTaskAsNeed();
        }
    }

    public void cancelTask(int taskid) {
        sendMsgToWorker(MSG_CANCEL_TASK_WORKER, taskid, null);
    }

    /**
     * A completed task keeps its status; any other task found in the list is marked canceled,
     * saved and announced. The runner is canceled whether or not the task was found in the list.
     */
    private void cancelTaskFromWorker(int taskid) {
        DownloadTask task = getNotCompletedTaskDataById(taskid);
        if (task != null) {
            // status 3: completed, 5: canceled
            if (task.getStatus() != 3) {
                task.setStatus(5);
                updateDownloadDataToDB(task);
                sendMsgToUI(MSG_UPDATE_UI, 0, task);

                fireObserverEvent(taskid, task);
            }
        }

        cancelRunningTask(taskid);
    }

    public void resumeTask(int taskid) {
        sendMsgToWorker(MSG_RESUME_TASK_WORKER, taskid, null);
    }

    /**
     * A task object passed in is used directly in the worker, so it needs an id; a negative id is
     * replaced with one from the counter.
     */
    public void resumeTask(DownloadTask task) {
        if (task.getTaskId() < 0) {
            task.setTaskId(generateFakeId());
        }
        sendMsgToWorker(MSG_RESUME_TASK_WORKER, 0, task);
    }

    /**
     * A task object in the message takes priority over a lookup by id. Any other status leaves the
     * task untouched and sends no notification.
     */
    private void resumeTaskFromWorker(int taskid, DownloadTask task) {
        if (task == null) {
            task = getNotCompletedTaskDataById(taskid);
        }

        // only canceled (5) or failed (4) tasks can be resumed
        if (task != null && (task.getStatus() == 5 || task.getStatus() == 4)) {
            addResumeTaskInfo(task);

            sendMsgToUI(MSG_UPDATE_UI, 0, task);
            fireObserverEvent(task.getTaskId(), task);
            startTaskAsNeed();
        }
    }

    public void restartTask(DownloadTask task) {
        if (task.getTaskId() < 0) {
            task.setTaskId(generateFakeId());
        }
        sendMsgToWorker(MSG_RESTART_TASK_WORKER, 0, task);
    }

    /**
     * Sends a UI refresh with a null task, so UI observers receive a general refresh rather than a
     * task-specific one.
     */
    private void restartTaskFromWorker(DownloadTask task) {
        if (task != null) {
            addRestartTaskInfo(task);

            sendMsgToUI(MSG_UPDATE_UI, 0, null);
            fireObserverEvent(task.getTaskId(), task);
            startTaskAsNeed();
        }
    }

    public void deleteTask(int taskid, boolean isDelFile) {
        sendMsgToWorker(MSG_DELETE_TASK_WORKER, taskid, isDelFile);
    }

    /**
     * Removes the task from memory and the database first, then notifies. Observers are fired
     * before their entries are removed so they see the removed status; a completed task keeps
     * status 3 and is not reported. Finally the runner, if any, is canceled and the freed slot is
     * offered to the next task.
     */
    private void deleteTaskFromWorker(int taskid, boolean isDelFile) {
        try {
            DownloadTask task = removeTaskDataById(taskid);
            DownloadDbHelper.deleteTask(mContext, taskid);

            if (isDelFile) {
                deleteDownloadFile(task);
            }

            sendMsgToUI(MSG_UPDATE_UI, 0, null);

            if (task != null && task.getStatus() != 3) {
                // status 6: removed
                task.setStatus(6);
                if (task.getTaskType() != 0) {
                    DownloadReporter.report(mContext, task);
                }

                fireObserverEvent(taskid, task);
            }

            removeTaskObserver(taskid);
            if (task != null) {
                notifyNotificationBar(task);
            }

            cancelRunningTask(taskid);
            startTaskAsNeed();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAllTask(boolean isDelFile) {
        sendMsgToWorker(MSG_DELETE_ALL_TASK_WORKER, 0, isDelFile);
    }

    /**
     * Each list is cleared while holding its own lock. Only unfinished resumable tasks are removed
     * from the lists, but every database row is deleted. Observers are pruned last by
     * removeAllExtraObserver, after the removed status has been fired.
     */
    private void deleteAllTaskFromWorker(boolean isDelFile) {
        try {
            synchronized (mNotCompletedTaskDataList) {
                deleteListData(mNotCompletedTaskDataList, isDelFile);
            }

            synchronized (mCompletedTaskDataList) {
                deleteListData(mCompletedTaskDataList, isDelFile);
            }

            DownloadDbHelper.deleteAllTasks(mContext);
            sendMsgToUI(MSG_UPDATE_UI, 0, null);
            notifyRemoveAllDownloadNotification();

            cancelAllRunningTask();
            removeAllExtraObserver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the calling thread rather than through the worker. A task that already has an id and
     * is started (1) or processing (2) is returned as is; one without a positive id is first
     * inserted to get an id. The task is put at the front of the queue, and if all four slots are
     * busy the oldest runner is canceled and set back to status 0 so it is queued again.
     */
    public int startDownloadAtOnce(DownloadTask inputTask, boolean isCheck, DownloadTaskObserver observer) {
        if (inputTask == null) {
            return -1;
        }

        DownloadTask newTask = null;
        if (isCheck) {
            newTask = addTaskWithCheck(inputTask);
        } else {
            newTask = addTaskNoCheck(inputTask);
        }

        int taskid = newTask.getTaskId();
        // Example: with addTaskWithCheck finding an existing task with id 42 in status 2, this
        // returns 42 at once without touching the queue or observers.
        if (taskid > 0) {
            // already started (1) or processing (2)
            if (newTask.getStatus() == 1
                    || newTask.getStatus() == 2) {
                return taskid;
            }
        } else {
            taskid = DownloadDbHelper.insertTask(mContext, newTask);
            newTask.setTaskId(taskid);
        }

        addNotCompletedDownloadData(newTask, true);
        addTaskObserver(taskid, observer);

        // make room by stopping the oldest ongoing task
        DownloadTaskRunner ongoingTask = null;
        synchronized (mOngoingTaskMap) {
            // The map size is checked and the oldest entry removed under one lock, so the slot
            // count cannot change in between; the runner itself is canceled after the lock is
            // released.
            if (mOngoingTaskMap.size() >= MAX_ONGOING_TASK_COUNT) {
                ongoingTask = (DownloadTaskRunner)mOngoingTaskMap.values().iterator().next();
                removeOngoingTaskById(ongoingTask.getTask().getTaskId());
            }
        }

        if (ongoingTask != null) {
            ongoingTask.cancel();
            DownloadTask task = getNotCompletedTaskDataById(ongoingTask.getTask().getTaskId());
            if (task != null) {
                task.setStatus(0);
                updateDownloadDataToDB(task);
                sendMsgToUI(MSG_UPDATE_UI, 0, task);
            }
        }

        startTaskAsNeed();

        return taskid;
    }

    /**
     * Looks up the URL in both in-memory lists. An existing task is handled by its status and
     * returned instead of the argument; otherwise leftover files are deleted unless the task asks
     * to keep them.
     */
    private DownloadTask addTaskWithCheck(DownloadTask task) {
        if (task == null) {
            return null;
        }

        DownloadTask oldTask = getTaskDataByUrl(task.getUrl());
        if (oldTask != null) {
            return processExistDownloadData(oldTask);
        } else {
            if (!task.isKeepFile()) {
                deleteDownloadFile(task);
            }

            return addTaskNoCheck(task);
        }
    }

    /**
     * Fixes the save path and file name and creates the placeholder file before the task is
     * queued; only a task that already has a positive id is written to the database here.
     */
    private DownloadTask addTaskNoCheck(DownloadTask task) {
        if (task == null) {
            return null;
        }

        createDownloadFile(task);
        if (task.getTaskId() > 0) {
            updateDownloadDataToDB(task);
        }
        addNotCompletedDownloadData(task, false);

        return task;
    }

    /**
     * Reads the database on each call rather than returning the in-memory list, so callers get a
     * separate list that the worker does not modify.
     */
    public List getNotCompletedTaskDataList() {
        return DownloadDbHelper.queryNotCompletedTasks(mContext);
    }

    public List getCompletedTaskDataList() {
        return DownloadDbHelper.queryCompletedTasks(mContext);
    }

    /**
     * Checks the unfinished list first, so a task id present in both lists resolves to the
     * unfinished entry.
     */
    public DownloadTask getTaskDataById(int taskid) {
        DownloadTask task = getNotCompletedTaskDataById(taskid);
        if (task == null) {
            task = getCompletedTaskDataById(taskid);
        }

        return task;
    }

    public DownloadTask getNotCompletedTaskDataById(int taskid) {
        synchronized (mNotCompletedTaskDataList) {
            for (Iterator iterator = mNotCompletedTaskDataList.iterator(); iterator.hasNext();) {
                DownloadTask task = (DownloadTask)iterator.next();
                if (task.getTaskId() == taskid) {
                    return task;
                }
            }
        }

        return null;
    }

    public DownloadTask getCompletedTaskDataById(int taskid) {
        synchronized (mCompletedTaskDataList) {
            for (Iterator iterator = mCompletedTaskDataList.iterator(); iterator.hasNext();) {
                DownloadTask task = (DownloadTask)iterator.next();
                if (task.getTaskId() == taskid) {
                    return task;
                }
            }
        }

        return null;
    }

    private DownloadTaskRunner getOngoingTaskById(int taskid) {
        synchronized (mOngoingTaskMap) {
            return (DownloadTaskRunner)mOngoingTaskMap.get(taskid);
        }
    }

    /**
     * A task with the same id is replaced. With isFront false it goes back to its old index, or to
     * the end when absent, because after the loop i equals size. Example: in [A, B, C] re-adding B
     * gives i = 1, so the order stays A, B, C, while a new D lands at index 3.
     */
    private void addNotCompletedDownloadData(DownloadTask task, boolean isFront) {
        if (task != null) {
            synchronized (mNotCompletedTaskDataList) {
                int size = mNotCompletedTaskDataList.size();
                int i = 0;
                for (i = 0; i < size; ++i) {
                    if (((DownloadTask)mNotCompletedTaskDataList.get(i)).getTaskId() == task.getTaskId()) {
                        mNotCompletedTaskDataList.remove(i);
                        break;
                    }
                }

                DownloadLog.debug(TAG, "addNotCompletedDownloadData, taskid="+task.getTaskId()+" isFront="+isFront);
                if (isFront) {
                    mNotCompletedTaskDataList.add(0, task);
                } else {
                    mNotCompletedTaskDataList.add(i, task);
                }
            }
        }
    }

    /**
     * Any older entry with the same id is removed first; the lock is taken again inside the remove
     * call, which Java allows because monitors are reentrant.
     */
    private void addCompletedDownloadData(DownloadTask task) {
        if (task != null) {
            synchronized (mCompletedTaskDataList) {
                removeCompletedTaskDataById(task.getTaskId());

                if (task.isResumable()) {
                    mCompletedTaskDataList.add(0, task);
                }
            }
        }
    }

    /**
     * Fails and returns false when four runners are already registered. The old entry is removed
     * before put because putting an existing key into a LinkedHashMap keeps its original position,
     * and the new runner must count as the newest.
     */
    private boolean addOngoingTask(DownloadTaskRunner task) {
        if (task != null) {
            synchronized (mOngoingTaskMap) {
                if (mOngoingTaskMap.size() < MAX_ONGOING_TASK_COUNT) {
                    removeOngoingTaskById(task.getTask().getTaskId());
                    DownloadLog.debug(TAG, "addOngoingTask, taskid="+task.getTask().getTaskId()+"mOngoingTaskMap.size="+mOngoingTaskMap.size());
                    mOngoingTaskMap.put(task.getTask().getTaskId(), task);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Tries the unfinished list first and the completed list only when the id is not there.
     */
    private DownloadTask removeTaskDataById(int taskid) {
        DownloadTask task = removeNotCompletedTaskDataById(taskid);
        if (task == null) {
            task = removeCompletedTaskDataById(taskid);
        }

        return task;
    }

    private DownloadTask removeNotCompletedTaskDataById(int taskid) {
        synchronized (mNotCompletedTaskDataList) {
            int size = mNotCompletedTaskDataList.size();
            for (int i = 0; i < size; ++i) {
                if (((DownloadTask)mNotCompletedTaskDataList.get(i)).getTaskId() == taskid) {
                    return (DownloadTask)mNotCompletedTaskDataList.remove(i);
                }
            }
        }

        return null;
    }

    private DownloadTask removeCompletedTaskDataById(int taskid) {
        synchronized (mCompletedTaskDataList) {
            int size = mCompletedTaskDataList.size();
            for (int i = 0; i < size; ++i) {
                if (((DownloadTask)mCompletedTaskDataList.get(i)).getTaskId() == taskid) {
                    return (DownloadTask)mCompletedTaskDataList.remove(i);
                }
            }
        }

        return null;
    }

    private void removeOngoingTaskById(int taskid) {
        synchronized (mOngoingTaskMap) {
            if (mOngoingTaskMap.remove(taskid) != null) {
                DownloadLog.debug(TAG, "removeOngoingTaskById, taskid="+taskid+"mOngoingTaskMap.size="+mOngoingTaskMap.size());
            }
        }
    }

    /**
     * The runner is looked up and unregistered under the map lock but canceled outside it, so
     * cancel does not run while the lock is held.
     */
    private void cancelRunningTask(int taskid) {
        DownloadTaskRunner task = null;
        synchronized (mOngoingTaskMap) {
            task = (DownloadTaskRunner)mOngoingTaskMap.get(taskid);
            if (task != null) {
                removeOngoingTaskById(taskid);
            }
        }

        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Takes a snapshot of the running runners so that cancelTaskFromWorker can change the map
     * while this loop goes through the copy; only unfinished resumable tasks are canceled.
     */
    private void cancelAllRunningTask() {
        List list = null;
        synchronized (mOngoingTaskMap) {
            if (mOngoingTaskMap.size() > 0) {
                list = new ArrayList(mOngoingTaskMap.values());
            }
        }

        if (list != null) {
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                DownloadTaskRunner task = (DownloadTaskRunner)iterator.next();
                if (!task.getTask().isFinished()) {
                    if (task.getTask().isResumable()) {
                        cancelTaskFromWorker(task.getTask().getTaskId());
                    }
                }
            }
        }
    }

    /**
     * Walks backwards so that removing entry i does not shift entries not yet visited. Tasks that
     * report isFinished, or that are not resumable, stay in the list.
     */
    private void deleteListData(List taskDataList, boolean isDelFile) {
        DownloadTask task;
        for (int i = taskDataList.size() - 1; i >= 0; --i) {
            if (!((DownloadTask)taskDataList.get(i)).isFinished()) {
                if (((DownloadTask)taskDataList.get(i)).isResumable()) {
                    task = (DownloadTask)taskDataList.remove(i);
                    if (isDelFile) {
                        deleteDownloadFile(task);
                    }

                    if (task != null && task.getStatus() != 3) {
                        task.setStatus(6);

                        if (task.getTaskType() != 0) {
                            DownloadReporter.report(mContext, task);
                        }

                        fireObserverEvent(task.getTaskId(), task);
                    }
                }
            }
        }
    }

    /**
     * Clears the task completely: it leaves both lists and its files are deleted. Status 5 is set
     * briefly so the notification hook shows the old download as canceled, then status and sizes
     * are reset to 0 and saved. Finally addTaskNoCheck creates a new placeholder and appends the
     * task to the unfinished list.
     */
    private void addRestartTaskInfo(DownloadTask task) {
        if (task != null) {
            removeTaskDataById(task.getTaskId());
            deleteDownloadFile(task);

            task.setStatus(5);
            notifyNotificationBar(task);

            task.setStatus(0);
            task.setDownloadedSize(0);
            task.setFileSize(0);
            updateDownloadDataToDB(task);

            addTaskNoCheck(task);
        }
    }

    /**
     * The notification, database and progress helpers below act only on resumable tasks, so
     * non-resumable downloads never reach the notification hook or the database through them.
     */
    private void notifyNotificationBar(DownloadTask task) {
        if (task.isResumable()) {
            notifyUpdateNotification(task);
        }
    }

    private void updateDownloadDataToDB(DownloadTask task) {
        if (task.isResumable()) {
            DownloadDbHelper.updateTask(mContext, task);
        }
    }

    private void updateProcessToDB(DownloadTask task) {
        if (task.isResumable()) {
            DownloadDbHelper.updateProcess(mContext, task);
        }
    }

    /**
     * If the temporary file is gone, any stored progress is useless: a task with downloaded size
     * 5000 gets a redownload toast and restarts from 0, while a task at 0 is reset without a
     * toast. Either way it is set to status 0 and requeued at its old position.
     */
    private void addResumeTaskInfo(DownloadTask task) {
        if (task != null) {
            File file = new File(task.getSavePath(), task.getFileName() + ".qdltmp");
            if (!file.exists()) {
                if (task.getDownloadedSize() > 0) {
                    sendMsgToUI(MSG_SHOW_TOAST_REDOWNLOAD, 0, task);
                }

                task.setDownloadedSize(0);
            }

            task.setStatus(0);
            updateDownloadDataToDB(task);
            addNotCompletedDownloadData(task, false);
        }
    }

    /**
     * Status 0, 1 and 2 only show a toast that the download is under way, 3 restarts it, and 4 or
     * 5 resumes it; any other status, such as 6, leaves the task unchanged. The existing task is
     * returned in every case.
     */
    private DownloadTask processExistDownloadData(DownloadTask task) {
        if (task == null) {
            return null;
        }

        switch (task.getStatus()) {
            case 0:
            case 1:
            case 2:
                sendMsgToUI(MSG_SHOW_TOAST_START_DOWNLOAD, 0, task);
                break;

            case 3:
                addRestartTaskInfo(task);
                break;

            case 4:
            case 5:
                addResumeTaskInfo(task);
                break;
        }

        return task;
    }

    /**
     * Compares each stored URL with equals, searching unfinished tasks before completed ones;
     * returns the first match or null.
     */
    public DownloadTask getTaskDataByUrl(String url) {
        synchronized (mNotCompletedTaskDataList) {
            for (Iterator iterator = mNotCompletedTaskDataList.iterator(); iterator.hasNext();) {
                DownloadTask task = (DownloadTask)iterator.next();
                if (task.getUrl().equals(url)) {
                    return task;
                }
            }
        }

        synchronized (mCompletedTaskDataList) {
            for (Iterator iterator = mCompletedTaskDataList.iterator(); iterator.hasNext();) {
                DownloadTask task = (DownloadTask)iterator.next();
                if (task.getUrl().equals(url)) {
                    return task;
                }
            }
        }

        return null;
    }

    /**
     * Filters on getTaskType() against the given value.
     */
    public List getTaskDataByTaskType(int taskType) {
        // The result is a new list holding the shared task objects, with unfinished tasks before
        // completed ones.
        List dataList = new ArrayList();

        synchronized (mNotCompletedTaskDataList) {
            for (Iterator iterator = mNotCompletedTaskDataList.iterator(); iterator.hasNext();) {
                DownloadTask task = (DownloadTask)iterator.next();
                if (task.getTaskType() == taskType) {
                    dataList.add(task);
                }
            }
        }

        synchronized (mCompletedTaskDataList) {
            for (Iterator iterator = mCompletedTaskDataList.iterator(); iterator.hasNext();) {
                DownloadTask task = (DownloadTask)iterator.next();
                if (task.getTaskType() == taskType) {
                    dataList.add(task);
                }
            }
        }

        return dataList;
    }

    /**
     * The manager registers itself as the runner's observer, so every runner state change arrives
     * in onTaskStateChanged.
     */
    private DownloadTaskRunner createDownloadTask(DownloadTask task) {
        DownloadTaskRunner newTask = new DownloadTaskRunner(mContext, task);
        newTask.setTaskObserver(this);
        return newTask;
    }

    /**
     * Only posts a start request: nothing happens when all four slots are busy or the queue is
     * empty, and each start message launches at most one task.
     */
    final void startTaskAsNeed() {
        synchronized (mOngoingTaskMap) {
            if (mOngoingTaskMap.size() >= MAX_ONGOING_TASK_COUNT) {
                return;
            }
        }

        synchronized (mNotCompletedTaskDataList) {
            if (mNotCompletedTaskDataList.size() > 0) {
                sendMsgToWorker(MSG_START_TASK_WORKER, 0, null);
            }
        }
    }

    /**
     * Picks the first status-0 task, in list order, for which the thread controller grants a
     * thread; when it refuses, the scan moves on to later status-0 tasks. The runner is started
     * only if the ongoing map accepts it.
     */
    private void startTaskFromWorker() {
        DownloadTaskRunner newTask = null;
        synchronized (mNotCompletedTaskDataList) {
            for (Iterator iterator = mNotCompletedTaskDataList.iterator(); iterator.hasNext();) {
                DownloadTask task = (DownloadTask)iterator.next();
                // status 0: not started yet
                if (task.getStatus() == 0) {
                    DownloadLog.debug(TAG, "startTaskFromWorker requestOneTaskThread, taskid="+task.getTaskId());
                    if (mThreadController.tryAcquireThread()) {
                        newTask = createDownloadTask(task);
                        newTask.setThreadController(mThreadController);
                        break;
                    }
                }
            }
        }

        if (newTask != null) {
            if (addOngoingTask(newTask)) {
                newTask.start();
            }
        }
    }

    @Override
    public void onTaskStateChanged(DownloadTask task) {
        if (task != null) {
            if (task.getStatus() == 2) {
                updateProcessToDB(task);
            } else {
                updateDownloadDataToDB(task);
            }

            if (task.getStatus() == 3) {
                DownloadLog.debug(TAG, "onTaskStateChanged TASK_STATUS_COMPLETED, taskid="+task.getTaskId());
                removeOngoingTaskById(task.getTaskId());

                removeNotCompletedTaskDataById(task.getTaskId());
                addCompletedDownloadData(task);

                startTaskAsNeed();
            } else if (task.getStatus() == 4) {
                DownloadLog.debug(TAG, "onTaskStateChanged TASK_STATUS_FAILED, taskid="+task.getTaskId());
                sendMsgToUI(MSG_SHOW_TOAST_ERR_DOWNLOAD, 0, task);
                notifyDownloadErrStatistic(task.getErrorCode());

                removeOngoingTaskById(task.getTaskId());

                if (!task.isResumable()) {
                    removeNotCompletedTaskDataById(task.getTaskId());
                }

                startTaskAsNeed();
            } else if (task.getStatus() == 1) {
                DownloadLog.debug(TAG, "onTaskStateChanged TASK_STATUS_STARTED, taskid="+task.getTaskId());
            } else if (task.getStatus() == 5) {
                DownloadLog.debug(TAG, "onTaskStateChanged TASK_STATUS_CANCELED, taskid="+task.getTaskId());
            }

            // Unfinished resumable tasks refresh the notification and the UI on each change.
            if (!task.isFinished() && task.isResumable()) {
                notifyNotificationBar(task);
                sendMsgToUI(MSG_UPDATE_UI, 0, task);
            }

            if (task.getStatus() == 3) {
                // Media scanning is skipped for task types 7 and 11.
                if (!task.isDownloadFinished() && task.getTaskType() != 7 && task.getTaskType() != 11) {
                    if (DownloadFileUtils.isMediaFile(task.getFileName())) {
                        if (task.isResumable()) {
                            DownloadFileUtils.scanMediaFile(mContext, task.getSavePath() + File.separator + task.getFileName());
                        }
                    }
                }
            }

            // Typed tasks are reported for every status except progress, so frequent progress
            // updates are not reported.
            if (task.getTaskType() != 0 && task.getStatus() != 2) {
                DownloadReporter.report(mContext, task);
            }

            fireObserverEvent(task.getTaskId(), task);
            // Observers for a completed task are removed only after they have received the
            // completion event.
            if (task.getStatus() == 3) {
                removeTaskObserver(task.getTaskId());
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_UI:
                fireObserverEvent(KEY_UI_OBSERVER, (DownloadTask)msg.obj);
                break;

            case MSG_QUIT_WORKER:
                // Checks the count again under the monitor, because a message posted after the
                // quit was scheduled means the worker must keep running; clearing the handler
                // makes the next sendMsgToWorker start a new thread.
                synchronized (this) {
                    if (mWorkerHandler != null && mWorkerMsgCount == 0) {
                        mWorkerHandler.getLooper().quit();
                        mWorkerHandler = null;
                    }
                }
                break;

            case MSG_START_TASK_WORKER:
                decreaseWorkerMsgCount();
                startTaskFromWorker();
                break;

            case MSG_ADD_NEW_TASK_WORKER:
                decreaseWorkerMsgCount();

                addNewTaskFromWorker((DownloadTask)msg.obj);
                break;

            case MSG_CANCEL_TASK_WORKER:
                decreaseWorkerMsgCount();

                int taskid = msg.arg1;
                cancelTaskFromWorker(taskid);
                // Cancellation frees a slot, so another queued task is offered the chance to
                // start.
                startTaskAsNeed();
                break;

            case MSG_RESUME_TASK_WORKER:
                decreaseWorkerMsgCount();

                resumeTaskFromWorker(msg.arg1, (DownloadTask)msg.obj);
                break;

            case MSG_RESTART_TASK_WORKER:
                decreaseWorkerMsgCount();

                restartTaskFromWorker((DownloadTask)msg.obj);
                break;

            case MSG_DELETE_TASK_WORKER:
                decreaseWorkerMsgCount();

                int deletetaskid = msg.arg1;
                // The boolean was auto-boxed into obj by deleteTask or deleteAllTask and is
                // unboxed here.
                boolean isDelFile = (Boolean)msg.obj;
                deleteTaskFromWorker(deletetaskid, isDelFile);
                break;

            case MSG_DELETE_ALL_TASK_WORKER:
                decreaseWorkerMsgCount();

                isDelFile = (Boolean)msg.obj;
                deleteAllTaskFromWorker(isDelFile);
                break;

            case MSG_HAS_FREE_THREAD:
                decreaseWorkerMsgCount();

                mThreadController.notifyFreeThread();
                break;

            case MSG_SHOW_TOAST_REDOWNLOAD:
            case MSG_SHOW_TOAST_START_DOWNLOAD:
            case MSG_SHOW_TOAST_ERR_DOWNLOAD:
                DownloadTask task = (DownloadTask)msg.obj;
                // Toasts are shown only for resumable tasks; the retry count is passed to the hook
                // with the message code.
                if (task.isResumable()) {
                    notifyGlobalToast(msg.what, task.getRetryCount());
                }
                break;
        }

        return true;
    }

    /**
     * A blank save path falls back to the subclass's download directory and a blank name is
     * generated from the URL. getUniquePath then settles the final name in that directory, and an
     * empty file with the ".qdltmp" suffix is created; addResumeTaskInfo later checks for this
     * file.
     */
    private void createDownloadFile(DownloadTask task) {
        if (task != null) {
            String savePath = task.getSavePath();
            if (DownloadFileUtils.isBlank(savePath)) {
                savePath = getDownloadDir().getAbsolutePath();
                task.setSavePath(savePath);
            }

            File file = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            }

            String fileName = task.getFileName();
            if (DownloadFileUtils.isBlank(fileName)) {
                fileName = DownloadFileUtils.generateFileName(task.getUrl(), null, null);
            }

            fileName = DownloadFileUtils.getUniquePath(task.getSavePath(), fileName);
            task.setFileName(fileName);

            try {
                new File(file, fileName + ".qdltmp").createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the finished file when it exists, and otherwise the ".qdltmp" temporary file; the
     * hidden ".qstmp" file is removed in both cases.
     */
    private void deleteDownloadFile(DownloadTask task) {
        if (task != null) {
            String savePath = task.getSavePath();
            String fileName = task.getFileName();
            File file = new File(savePath, fileName);
            if (file.exists()) {
                file.delete();
            } else {
                file = new File(savePath, fileName + ".qdltmp");
                if (file.exists()) {
                    file.delete();
                }
            }

            file = new File(savePath, "." + fileName + ".qstmp");
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Duplicate registrations of the same observer for one id are ignored; a null observer is not
     * added.
     */
    public void addTaskObserver(int taskid, DownloadTaskObserver observer) {
        if (observer != null) {
            synchronized (mObserverMap) {
                List observerList = (List)mObserverMap.get(taskid);
                if (observerList == null) {
                    observerList = new ArrayList();
                    mObserverMap.put(taskid, observerList);
                }

                if (!observerList.contains(observer)) {
                    observerList.add(observer);
                }
            }
        }
    }

    public void removeTaskObserver(int taskid, DownloadTaskObserver observer) {
        synchronized (mObserverMap) {
            List observerList = (List)mObserverMap.get(taskid);
            if (observerList != null) {
                observerList.remove(observer);
                if (observerList.isEmpty()) {
                    mObserverMap.remove(taskid);
                }
            }
        }
    }

    /**
     * Drops every observer registered for the id at once.
     */
    public void removeTaskObserver(int taskid) {
        synchronized (mObserverMap) {
            mObserverMap.remove(taskid);
        }
    }

    /**
     * Keeps the UI observers and the observers of finished, non-resumable tasks that are still in
     * a list; all other task entries are dropped.
     */
    private void removeAllExtraObserver() {
        synchronized (mObserverMap) {
            // Walks backwards so that remove does not shift entries not yet visited.
            for (int i = mObserverMap.size() - 1; i >= 0; --i) {
                int taskid = mObserverMap.keyAt(i);
                if (taskid != KEY_UI_OBSERVER) {
                    DownloadTask task = getTaskDataById(taskid);
                    if (task == null || !task.isFinished() || task.isResumable()) {
                        mObserverMap.remove(taskid);
                    }
                }
            }
        }
    }

    /**
     * Copies the observer list under the lock and calls the observers outside it, so callbacks can
     * add or remove observers without changing the list being walked.
     */
    public void fireObserverEvent(int taskid, DownloadTask task) {
        List observerList = new ArrayList();

        synchronized (mObserverMap) {
            List list = (List)mObserverMap.get(taskid);
            if (list != null) {
                observerList.addAll(list);
            }
        }

        if (observerList.size() != 0) {
            for (Iterator iterator = observerList.iterator(); iterator.hasNext();) {
                DownloadTaskObserver observer = (DownloadTaskObserver) iterator.next();
                observer.onTaskStateChanged(task);
            }
        }
    }

    /**
     * Stores the instance returned by getSubCls; until this is called getSubCls returns null.
     */
    public static void registerSubclsInstance(QRomDownloadManagerBase inst) {
        gInstance = inst;
    }

    /**
     * Empty logging hooks for subclasses to override.
     */
    public void logv(String tag, String msg) {}
    public void logd(String tag, String msg) {}
    public void logi(String tag, String msg) {}
    public void logw(String tag, String msg) {}
    public void loge(String tag, String msg) {}

    /**
     * Used by createDownloadFile whenever a task has no save path.
     */
    public abstract File getDownloadDir();
    /**
     * The notification hooks do nothing by default; subclasses override them to show toasts and
     * notifications or to record errors.
     */
    public void notifyGlobalToast(int what, int retryCount) {}
    public void notifyUpdateNotification(DownloadTask task) {}
    public void notifyRemoveAllDownloadNotification() {}
    public void notifyDownloadErrStatistic(int errCode) {}
}
