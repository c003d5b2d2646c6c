/*
 * Runs program startup in up to two stages, chosen by a bit mask that the caller's task listener
 * writes for task 18: bit 1 asks for user-object initialization and bit 2 for map initialization
 * through HPInitAPI. mInitType remembers which stages succeeded, so a repeat call skips them. A
 * failed stage calls uninit and returns its nonzero result. The caller's listeners are stored in
 * the shared HPGlobalVars, and the two inner classes given to HPInitAPI.init look them up there on
 * each callback and forward to them. Finally the global vars go to task 19 and progress 12 is
 * reported.
 */
package hmi.mapctrls;

import hmi.packages.HPDefine;
import hmi.packages.HPInitAPI;
import hmi.packages.HPSysEnv;

public class HPMainEntry {
    /**
     * 初始化类型
     */
    private int mInitType;

    public HPMainEntry() {
        mInitType = 0;
    }

    /**
     * 用户程序初始化
     *
     * @param context
     *            应用程序上下文
     * @param sysEnv
     *            系统环境
     * @param index
     *            未使用
     * @param onInitProgressListener
     *            程序初始化,初始化进度回调
     * @param onInitTaskListener
     *            程序初始化,获取任务信息
     * @return 程序初始化是否成功
     */
    public int appInit(Object context, HPSysEnv sysEnv,
                       int index, HPInitAPI.HPOnInitProgressInterface onInitProgressListener,
                       HPInitAPI.HPOnInitTaskInterface onInitTaskListener) {
        // 创建初始化接口
        HPInitAPI initAPI = new HPInitAPI();
        // Stays 0 when every requested stage is already done, so such a call still reaches task 19
        // and progress 12 and returns 0.
        int result = 0;

        // 定义程序初始化参数
        HPInitAPI.HPInitParams initParams = new HPInitAPI.HPInitParams();

        // 语言组对应路线文件描述
        HPDefine.HPArrayList<String> arrayList = new HPDefine.HPStringResult();

        // 获取全局变量
        HPGlobalVars gv = (HPGlobalVars) sysEnv.getObject(HPSysEnv.HPObjectType.eHPObjectType_HPApi);
        // Created with 3 before task 18 writes the mask into it. The listeners are stored in gv
        // first because the forwarding classes passed to initAPI.init read them back from gv.
        HPDefine.HPIntResult intResult = new HPDefine.HPIntResult(3);

        // 记录程序初始化任务接口
        gv.setOnInitTaskListener(onInitTaskListener);

        // 记录程序初始化进度接口
        gv.setOnInitProgressListener(onInitProgressListener);

        // 获取初始化类型
        onInitTaskListener.OnInitTask(18, sysEnv, intResult);
        // Example: with mask 3, a first call runs both stages and a repeat call skips straight to
        // task 19; with mask 2, only the map stage runs.
        int initType = intResult.getData();

        // 如果需要初始化对象
        if (((initType & 1) == 1) && ((mInitType & 1) != 1)) {
            // 初始化前的模块任务
            onInitTaskListener.OnInitTask(1, sysEnv, null);
            // Tasks 1, 2 and 3 run in that order before the objects are initialized, and their
            // return values are ignored.
            onInitTaskListener.OnInitTask(2, sysEnv, null);
            onInitTaskListener.OnInitTask(3, sysEnv, null);

            // 初始化用户对象
            result = initAPI.initObjectsBeforeInitialization(sysEnv, 0, null);

            // 如果初始化失败
            if (result != 0) {
                // 反初始化用户程序对象
                initAPI.uninit(sysEnv);

                // Bit 1 stays clear on this path, so a later call retries the object stage.
                return result;
            }

            // 记录已经初始化对象
            mInitType |= 1;

            // 获取路线文件
            onInitTaskListener.OnInitTask(17, sysEnv, arrayList);

            // 从对象中获取路线文件
            gv.setProjectFilePathName(arrayList.getArrayList().toString());
        }

        // 如果需要初始地图
        if (((initType & 2) == 2) && ((mInitType & 2) != 2)) {

            // Task 5 runs before task 4 fills initParams, then tasks 6, 8 and 16 run; only the
            // result of initAPI.init decides whether this stage succeeds.
            onInitTaskListener.OnInitTask(5, sysEnv, null);

            // 填充程序初始化参数
            onInitTaskListener.OnInitTask(4, sysEnv, initParams);

            onInitTaskListener.OnInitTask(6, sysEnv, null);

            onInitTaskListener.OnInitTask(8, sysEnv, null);

            onInitTaskListener.OnInitTask(16, sysEnv, null);

            // 初始化MAK
            result = initAPI.init(sysEnv, initParams, new HPOnInitProgressListener(),
                    new HPOnInitTaskListener());

            // 如果初始化失败
            if (result != 0) {
                // 反初始化用户程序对象
                initAPI.uninit(sysEnv);
                mInitType &= ~1;

                // Failure leaves bit 2 clear and clears bit 1, since uninit tore down the objects.
                return result;
            }

            // 记录已经初始化地图
            mInitType |= 2;
        }

        // 将全局变量交给任务接口
        onInitTaskListener.OnInitTask(19, sysEnv, gv);

        // 通知初始化进度
        onInitProgressListener.OnInitProgress(12, sysEnv, null);

        return result;
    }

    /**
     * Given to initAPI.init; it reads the caller's listener from the HPGlobalVars in the context
     * and silently drops the event when the context, gv or listener is null.
     */
    public class HPOnInitProgressListener implements HPInitAPI.HPOnInitProgressInterface {
        @Override
        public void OnInitProgress(int progressID, Object context, Object appObject) {
            HPSysEnv sysEnv;
            HPGlobalVars gv;
            HPInitAPI.HPOnInitProgressInterface listener;

            if (null == context) {
                return;
            }

            sysEnv = (HPSysEnv) context;

            gv = (HPGlobalVars) sysEnv.getObject(HPSysEnv.HPObjectType.eHPObjectType_HPApi);

            if (null == gv) {
                return;
            }

            listener = gv.getOnInitProgressListener();

            if (null == listener) {
                return;
            }

            listener.OnInitProgress(progressID, context, appObject);
        }
    }

    /**
     * Same lookup as the progress forwarder, but it answers 1 when the context, gv or listener is
     * missing.
     */
    public class HPOnInitTaskListener implements HPInitAPI.HPOnInitTaskInterface {
        @Override
        public int OnInitTask(int taskID, Object context, Object appObject) {
            HPSysEnv sysEnv;
            HPGlobalVars gv;
            HPInitAPI.HPOnInitTaskInterface listener;

            if (null == context) {
                return 1;
            }

            sysEnv = (HPSysEnv) context;

            gv = (HPGlobalVars) sysEnv.getObject(HPSysEnv.HPObjectType.eHPObjectType_HPApi);

            if (null == gv) {
                return 1;
            }

            listener = gv.getOnInitTaskListener();

            if (null == listener) {
                return 1;
            }

            // 将MAK任务编号映射为应用任务编号
            switch (taskID) {
                // Init API tasks 0 to 6 map in order to caller tasks 9 to 15, and task 7 maps to
                // 21, with appObject passed through; for example, task 4 reaches the caller as
                // task 13. Other IDs are not forwarded and get 1.
                case 0:
                    return listener.OnInitTask(9, context, appObject);

                case 1:
                    return listener.OnInitTask(10, context, appObject);

                case 2:
                    return listener.OnInitTask(11, context, appObject);

                case 3:
                    return listener.OnInitTask(12, context, appObject);

                case 4:
                    return listener.OnInitTask(13, context, appObject);

                case 5:
                    return listener.OnInitTask(14, context, appObject);

                case 6:
                    return listener.OnInitTask(15, context, appObject);

                case 7:
                    return listener.OnInitTask(21, context, appObject);

                default:
                    return 1;
            }
        }
    }
}
