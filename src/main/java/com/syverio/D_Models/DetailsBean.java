/*
 * Plain holder for connection settings: web, FTP and TCP addresses for a local and a remote side,
 * more web addresses in the n and m groups, a host name, and FTP and TCP login details. Each
 * address string has a matching list of port strings, so one address can carry several ports. No
 * field is checked or defaulted, and every value stays null until its setter runs. The class has
 * no logic beyond accessors.
 */
package com.syverio.D_Models;

import java.util.List;

public class DetailsBean {
    /**
     * Local-side addresses; each pairs by name with a port list below, for example localWebIp with
     * localWebPort.
     */
    private String localWebIp;
    private String localFTPIp;
    private String localTCPIp;
    /**
     * Remote-side counterparts of the three local addresses, paired the same way with
     * remoteWebPort, remoteFTPPort and remoteTCPPort.
     */
    private String remoteWebIp;
    private String remoteFTPIp;
    private String remoteTCPIp;
    private String hostName;//域名
    /**
     * The n and m groups hold only web addresses, each in a local and a remote form with matching
     * port lists.
     */
    private String nLocalWebIp;
    private String nRemoteWebIp;
    private String mLocalWebIp;
    private String mRemoteWebIp;
    /**
     * Kept as a free-form string; nothing here limits it to a fixed set of values.
     */
    private String ftpType;
    /**
     * Login names and passwords are held as plain strings and returned unchanged by their getters.
     */
    private String ftpUserName;
    private String ftpPassword;
    private String tcpUserName;
    private String tcpPassword;

    /**
     * Ports are strings rather than numbers, so any conversion or range check has to happen where
     * they are used.
     */
    private List<String> localWebPort;
    private List<String> localFTPPort;
    private List<String> localTCPPort;
    private List<String> remoteWebPort;
    private List<String> remoteFTPPort;
    private List<String> remoteTCPPort;
    private List<String> nLocalWebPort;
    private List<String> nRemoteWebPort;
    private List<String> mLocalWebPort;
    private List<String> mRemoteWebPort;

    /**
     * Accessors only read or write the field; none of them trims, validates or converts the value.
     */
    public String getLocalWebIp() {
        return localWebIp;
    }

    public void setLocalWebIp(String localWebIp) {
        this.localWebIp = localWebIp;
    }

    public String getLocalFTPIp() {
        return localFTPIp;
    }

    public void setLocalFTPIp(String localFTPIp) {
        this.localFTPIp = localFTPIp;
    }

    public String getLocalTCPIp() {
        return localTCPIp;
    }

    public void setLocalTCPIp(String localTCPIp) {
        this.localTCPIp = localTCPIp;
    }

    public String getRemoteWebIp() {
        return remoteWebIp;
    }

    public void setRemoteWebIp(String remoteWebIp) {
        this.remoteWebIp = remoteWebIp;
    }

    public String getRemoteFTPIp() {
        return remoteFTPIp;
    }

    public void setRemoteFTPIp(String remoteFTPIp) {
        this.remoteFTPIp = remoteFTPIp;
    }

    public String getRemoteTCPIp() {
        return remoteTCPIp;
    }

    public void setRemoteTCPIp(String remoteTCPIp) {
        this.remoteTCPIp = remoteTCPIp;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * The accessor names put a capital N or M after get or set, as in getNLocalWebIp for
     * nLocalWebIp; anything that matches properties by accessor name sees them in that form.
     */
    public String getNLocalWebIp() {
        return nLocalWebIp;
    }

    public void setNLocalWebIp(String nLocalWebIp) {
        this.nLocalWebIp = nLocalWebIp;
    }

    public String getNRemoteWebIp() {
        return nRemoteWebIp;
    }

    public void setNRemoteWebIp(String nRemoteWebIp) {
        this.nRemoteWebIp = nRemoteWebIp;
    }

    public String getMLocalWebIp() {
        return mLocalWebIp;
    }

    public void setMLocalWebIp(String mLocalWebIp) {
        this.mLocalWebIp = mLocalWebIp;
    }

    public String getMRemoteWebIp() {
        return mRemoteWebIp;
    }

    public void setMRemoteWebIp(String mRemoteWebIp) {
        this.mRemoteWebIp = mRemoteWebIp;
    }

    public String getFtpType() {
        return ftpType;
    }

    public void setFtpType(String ftpType) {
        this.ftpType = ftpType;
    }

    public String getFtpUserName() {
        return ftpUserName;
    }

    public void setFtpUserName(String ftpUserName) {
        this.ftpUserName = ftpUserName;
    }

    public String getFtpPassword() {
        return ftpPassword;
    }

    public void setFtpPassword(String ftpPassword) {
        this.ftpPassword = ftpPassword;
    }

    public String getTcpUserName() {
        return tcpUserName;
    }

    public void setTcpUserName(String tcpUserName) {
        this.tcpUserName = tcpUserName;
    }

    public String getTcpPassword() {
        return tcpPassword;
    }

    public void setTcpPassword(String tcpPassword) {
        this.tcpPassword = tcpPassword;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this object's
     * ports.
     */
    public List<String> getLocalWebPort() {
        return localWebPort;
    }

    /**
     * Stores the caller's list by reference, so later edits to that list show through the getter.
     */
    public void setLocalWebPort(List<String> localWebPort) {
        this.localWebPort = localWebPort;
    }

    public List<String> getLocalFTPPort() {
        return localFTPPort;
    }

    public void setLocalFTPPort(List<String> localFTPPort) {
        this.localFTPPort = localFTPPort;
    }

    public List<String> getLocalTCPPort() {
        return localTCPPort;
    }

    public void setLocalTCPPort(List<String> localTCPPort) {
        this.localTCPPort = localTCPPort;
    }

    public List<String> getRemoteWebPort() {
        return remoteWebPort;
    }

    public void setRemoteWebPort(List<String> remoteWebPort) {
        this.remoteWebPort = remoteWebPort;
    }

    public List<String> getRemoteFTPPort() {
        return remoteFTPPort;
    }

    public void setRemoteFTPPort(List<String> remoteFTPPort) {
        this.remoteFTPPort = remoteFTPPort;
    }

    public List<String> getRemoteTCPPort() {
        return remoteTCPPort;
    }

    public void setRemoteTCPPort(List<String> remoteTCPPort) {
        this.remoteTCPPort = remoteTCPPort;
    }

    public List<String> getNLocalWebPort() {
        return nLocalWebPort;
    }

    public void setNLocalWebPort(List<String> nLocalWebPort) {
        this.nLocalWebPort = nLocalWebPort;
    }

    public List<String> getNRemoteWebPort() {
        return nRemoteWebPort;
    }

    public void setNRemoteWebPort(List<String> nRemoteWebPort) {
        this.nRemoteWebPort = nRemoteWebPort;
    }

    public List<String> getMLocalWebPort() {
        return mLocalWebPort;
    }

    public void setMLocalWebPort(List<String> mLocalWebPort) {
        this.mLocalWebPort = mLocalWebPort;
    }

    public List<String> getMRemoteWebPort() {
        return mRemoteWebPort;
    }

    public void setMRemoteWebPort(List<String> mRemoteWebPort) {
        this.mRemoteWebPort = mRemoteWebPort;
    }
}
