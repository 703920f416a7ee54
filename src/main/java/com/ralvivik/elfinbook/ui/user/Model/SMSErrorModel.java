/*
 * Holds an error response as description, error and detail strings plus two int codes, status and
 * httpStatus.
 */
package com.ralvivik.elfinbook.ui.user.Model;

public class SMSErrorModel {

    /**
     * The fields are package-private, so classes in this package can read or write them without
     * the accessors.
     */
    String description;
    /**
     * Both codes are ints and read as 0 when never set.
     */
    int status;
    int httpStatus;
    String error;
    String detail;

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public String getError() {
        return error;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
