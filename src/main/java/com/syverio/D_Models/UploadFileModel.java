/*
 * Describes one attachment by its name, local path and remote path. All three are set only by the
 * constructor and have no setters, so an instance does not change once built.
 */
package com.syverio.D_Models;

/**
 * 互动作答时要上传（或已上传）的附件：文件名、本地路径、服务器上的路径。
 */
public class UploadFileModel {
    private String fileName;
    private String filePath;
    private String remoteFilePath;

    public UploadFileModel(String fileName, String filePath, String remoteFilePath) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.remoteFilePath = remoteFilePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getRemoteFilePath() {
        return remoteFilePath;
    }
}
