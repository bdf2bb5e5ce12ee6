/*
 * Mutable entity for one filterCount row: keyId is the primary key, data a raw byte payload and
 * lastModified a stamp. FilterCountDao builds new instances with the three-argument constructor
 * and refills existing ones through the setters.
 */
package com.sankuai.meituan.model.dao;

public class FilterCount {
    private byte[] data;
    private Long lastModified;
    private String keyId;
    public FilterCount(String keyId, byte[] data, Long lastModified) {
        this.keyId = keyId;
        this.data = data;
        this.lastModified = lastModified;
    }

    public FilterCount() {}

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    /**
     * Returns the stored array itself, so a caller that changes its bytes changes this entity.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }
}
