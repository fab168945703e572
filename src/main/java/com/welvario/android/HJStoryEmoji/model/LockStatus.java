/*
 * Pairs a pack id with its lock status, both kept as strings; the accessor names carry an m prefix
 * that the fields lack.
 */
package com.welvario.android.HJStoryEmoji.model;

public class LockStatus {
    private String packId;
    private String lockStatus;

    public String getmPackId() {
        return packId;
    }

    public void setmPackId(String mPackId) {
        this.packId = mPackId;
    }

    public String getmLockStatus() {
        return lockStatus;
    }

    public void setmLockStatus(String mLockStatus) {
        this.lockStatus = mLockStatus;
    }
}
