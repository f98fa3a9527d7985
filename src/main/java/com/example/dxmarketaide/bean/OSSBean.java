/*
 * Carries five connection strings (endpoint, bucketName, accessKeyId, accessKeySecret and
 * securityToken) as one flat holder. Unlike most beans in this package, it has no code or msg
 * envelope.
 */
package com.example.dxmarketaide.bean;

public class OSSBean {

    private String endpoint;
    private String bucketName;
    private String accessKeyId;
    private String accessKeySecret;
    /**
     * Like the other fields, securityToken is null until set. Nothing here checks that the five
     * values are filled in together.
     */
    private String securityToken;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
