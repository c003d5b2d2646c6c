/*
 * Holds the settings of one route calculation request: whether to calculate, whether the task is
 * self-created and must not be interrupted, the route index, an offline flag, a task id and the
 * online/offline mode. The two index-taking constructors stamp taskid with the current millisecond
 * time, and toString prints every field except uflag.
 */
package com.belbetra.nv.hy.base;

public class CalRParam {
    /**
     * 控制是否算路
     */
    public int condition;
    /**
     * 参数条件, 控制是否是自己创建的新任务(不被打断)
     */
    public int option;
    /**
     * 所算路线的idx
     */
    public int idx;
    /**
     * 标记离线时的离线算路
     */
    public int uflag = 0;
    /**
     * 任务标识，唯一即可。
     */
    public long taskid;
    /**
     * 算路的在线/离线模式, 默认-1
     */
    public int olmode = -1;

    public CalRParam() {
    };

    public CalRParam(int isnew, int opt, int calcidx) {
        condition = isnew;
        option = opt;
        idx = calcidx;
        // Two requests built in the same millisecond get equal task ids, and the no-argument
        // constructor leaves taskid at 0.
        taskid = System.currentTimeMillis();
    }

    public CalRParam(int idx) {
        this.idx = idx;
        taskid = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        StringBuilder sBuffer = new StringBuilder(128);
        sBuffer.append("idx=").append(idx);
        sBuffer.append(",taskid=").append(taskid);
        sBuffer.append(",condition=").append(condition);
        sBuffer.append(",option=").append(option);
        sBuffer.append(",olmode=").append(olmode);
        
        return sBuffer.toString();
    }
}
