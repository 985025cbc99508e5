/*
 * Base fragment that drives task runs and app updates: each entry point asks RequestManager for
 * the app list, then reads AppInfo rows from AppDB and reports completion on the EventBus.
 * checkVersion falls back to these flows when the version request fails. scriptCycle repeats a
 * task through restartScriptTask until cycleTimes reaches cycleMax, sharing the taskType,
 * myTaskType and counter fields with checkVersion. Subclasses must implement updateData.
 */
package com.dorteto.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.core.base.fragment.BaseFragment;
import com.core.utils.log.ILogController;
import com.core.view.dialog.MessageDialog;
import com.core.view.dialog.version.VersionInfo;
import com.dorteto.module.app.App;
import com.dorteto.module.app.AppDB;
import com.dorteto.module.app.AppInfo;
import com.dorteto.module.app.UserDB;
import com.dorteto.module.common.EventBean;
import com.dorteto.net.RequestManager;
import com.dorteto.net.UpdateService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class YunFragment extends BaseFragment implements ILogController {

    private static final String TAG = YunFragment.class.getSimpleName();

    protected UserDB getUserDB() {
        return UserDB.getInstance(getContext());
    }
    protected AppDB getAppDB() {
        return AppDB.getInstance(getContext());
    }

    @Override
    public void printLog(String str) {
        Log.d(TAG, str);
    }

    public RequestManager getRequestManager() {
        return new RequestManager(getContext());
    }



    //记录任务类型和循环次数
    public int cycleMax = 1;//默认只执行一次
    public int myTaskType = 0;//1常规 2区块链
    public int cycleTimes = 0;

    /*检查版本，获取失败时 type=1 提示重新执行任务，type=2 一键版本更新*/
    private int taskType = 0;
    /**
     * Acts only when the version request fails: type 1 hides the progress view and asks whether to
     * rerun, with both buttons starting the same task again; type 2 runs the update-all flow; any
     * other type does nothing, and a successful reply does nothing in this callback.
     */
    public void checkVersion(int type,int taskType){
        this.taskType = taskType;
        getRequestManager().requestVersion(new RequestManager.RequestManagerCallback() {
            @Override
            public void onReceived(boolean success) {
                //TODO 如果获取数据不成功，暂时显示重新开始脚本任务
                if(!success){
                    switch (type){
                        case 1:
                            getUtils().progress(false);
                            getUtils().message("温馨提示", "是否重新执行任务？", "重新执行", "继续执行", false, new MessageDialog.OnDialogButtonClickListener() {
                                @Override
                                public void onCancel() {
                                    //和之前执行的任务一样
                                    oneKeyStartTask(taskType);
                                }

                                @Override
                                public void onConfirm() {
                                    //和之前执行的任务一样
                                    oneKeyStartTask(taskType);
                                }
                            });
                            break;
                        case 2:
                            oneKeyVersionUpdate();
                            break;
                    }
                }
            }
        });
    }

    /*重新开始脚本任务*/
    public void restartScriptTask(int type) {
        oneKeyStartTask(type);
    }


    /*一键运行任务*/
    public void oneKeyStartTask(int type) {
        getUtils().progress(true);
        getRequestManager().requestAppList(new RequestManager.RequestManagerCallback() {
            @Override
            public void onReceived(boolean success) {
                getUtils().progress(false);
                //执行操作

                List<AppInfo> appInfos = getAppDB().getAppInfos();
                for (AppInfo appInfo : appInfos) {
                    if (type == 1 && !"常规".equals(appInfo.getAppType()))//常规
                        continue;
                    if (type == 2 && !"区块链".equals(appInfo.getAppType()))//区块链
                        continue;
                    if (!appInfo.isCheck())//勾选才执行
                        continue;
                    if (appInfo.isEnable()) {//开启状态
                        appInfo.isExecuteSuccess();
                    }
                }
                // Posted after every reply, success or failure, so subscribers always learn that
                // the run finished.
                EventBus.getDefault().post(new EventBean("CAN_CLICK_TASK"));
            }
        });
    }

    /*一键版本更新*/
    public void oneKeyVersionUpdate() {
        getRequestManager().requestAppList(new RequestManager.RequestManagerCallback() {
            @Override
            public void onReceived(boolean success) {
                getUtils().progress(false);//隐藏加载视图
                //执行操作
                List<VersionInfo> vis = new ArrayList<VersionInfo>();
                List<AppInfo> appInfos = getAppDB().getAppInfos();
                for (AppInfo appInfo : appInfos) {
                    if (!appInfo.isUpdate())//需要更新才加入
                        continue;

                    VersionInfo versionInfo = new VersionInfo();
                    versionInfo.setAppName(appInfo.getAppName());
                    versionInfo.setUpdateVersion(appInfo.getUpdateVersion());
                    versionInfo.setUpdateUrl(appInfo.getUpdateUrl());
                    vis.add(versionInfo);
                }

                if(vis.isEmpty()){
                    getUtils().toast("APP已全部更新");
                    return;
                }
                Log.d(TAG, "onReceived: " + vis);
                EventBus.getDefault().post(new EventBean("CAN_CLICK_VERSION"));
            }
        });
    }

    /*指定app更新*/
    public void oneKeyVersionUpdate(final String name) {
        getRequestManager().requestAppList(new RequestManager.RequestManagerCallback() {
            @Override
            public void onReceived(boolean success) {
                getUtils().progress(false);
                //执行操作
                List<VersionInfo> vis = new ArrayList<VersionInfo>();
                List<AppInfo> appInfos = getAppDB().getAppInfos();
                for (AppInfo appInfo : appInfos) {
                    if (!appInfo.getAppName().equals(name))//匹配到就更新
                        continue;

                    VersionInfo versionInfo = new VersionInfo();
                    versionInfo.setAppName(appInfo.getAppName());
                    versionInfo.setUpdateVersion(appInfo.getUpdateVersion());
                    versionInfo.setUpdateUrl(appInfo.getUpdateUrl());
                    vis.add(versionInfo);
                    //下载安装包，完成后打开安装
                    getContext().startService(new Intent(getContext(), UpdateService.class)
                            .putExtra("apkUrl", versionInfo.getUpdateUrl())
                            .putExtra("filePath", App.DIR_ROOT + versionInfo.getAppName() + ".apk"));
                    break;
                }

                Log.d(TAG, "onReceived: " + vis);
                EventBus.getDefault().post(new EventBean("CAN_CLICK_VERSION"));
            }
        });
    }

    //更新数据
    public void updateDb() {
        updateData();
    }

    /*重写该方法，用于更新数据*/
    public abstract void updateData();


    //脚本任务停止后的回调
    public void scriptCycle() {
        //不等于停止的类型，直接返回
        if (taskType != myTaskType) {
            return;
        }
        Log.d("SCRIPTCYCLE", cycleTimes + "   " + cycleMax);

        //是否达到最大次数，达到则手动停止
        if (cycleMax == cycleTimes) {
            cycleTimes = 0;
            taskType = 0;
        } else {//未达到最大次数，循环次数+1
            restartScriptTask(myTaskType);
            cycleTimes += 1;
        }
    }

    //空任务回调
    public void scriptEmpty() {
        Log.d("SCRIPTEMPTY", cycleTimes + "   " + cycleMax);
        cycleTimes = 0;
    }

    public static final String TASK_CYCLE_MAX = "task_cycle_max";//循环次数
    public static final String TASK_PLAY_MAX = "task_play_max";//执行次数

    /**
     * The callback returns false for every message, so each message falls through to the Handler's
     * own handleMessage; the Handler binds to the looper of the thread that creates the fragment.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

}
