/*
 * Wraps a single UUID string, set through the constructor, the setter, or directly from inside the
 * package.
 */
package com.syverio.D_Models;

public class RQMessageModel {

    public RQMessageModel(String UUID) {
        this.UUID = UUID;
    }

    public RQMessageModel() {

    }

    String UUID;

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }
}
