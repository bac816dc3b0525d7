package com.rv.version.bean;

/**
 * What the update dialog shows: the new version's name, its release notes and whether it is forced.
 */
public class UpdateBean {
    private final String serverVersionName;
    private final String updateInfo;
    private final boolean force;

    public UpdateBean(String serverVersionName, String updateInfo, boolean force) {
        this.serverVersionName = serverVersionName;
        this.updateInfo = updateInfo;
        this.force = force;
    }

    public String getServerVersionName() {
        return serverVersionName;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public boolean getForce() {
        return force;
    }
}
