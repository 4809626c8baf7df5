/*
 * Serializable holder for a VIP period and level: start and end times as longs and the level as an
 * int, each zero until set.
 */
package com.solmerel.future.framework.entities.user;

import java.io.Serializable;

public class VipInfo implements Serializable {
    //开通Vip的开始时间
    private long vipBeginTime;
    //Vip的到期时间
    private long vipEndTime;
    //Vip等级
    private int vipLevel;

    public long getVipBeginTime() {
        return vipBeginTime;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipBeginTime(long vipBeginTime) {
        this.vipBeginTime = vipBeginTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
