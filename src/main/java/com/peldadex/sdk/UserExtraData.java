/*
 * Holds one role's data for the game to fill in and hand to the SDK. Every field is public, so the
 * getters and setters are a convenience rather than the only way in.
 */
package com.peldadex.sdk;

/**
 * Role data the game submits (submitExtraData, signInUser).
 */
public class UserExtraData {

    public int dataType;
    public String roleID;
    public String roleName;
    /**
     * The level is kept as text, while the server id and money count are ints.
     */
    public String roleLevel;
    public int serverID;
    public String serverName;
    public int moneyNum;
    /**
     * The two times are longs; this class does not fix their unit.
     */
    public long roleCreateTime;
    public long roleLevelUpTime;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * moneyNum, roleCreateTime and roleLevelUpTime have setters but no getters here, so they are
     * read through their public fields.
     */
    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }
}
