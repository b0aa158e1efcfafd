/*
 * Carries an email string and a content string as one Serializable object, so the pair can go
 * through Java serialization together; it has no behaviour beyond getters and setters.
 */
package com.galnovel.fortune.beans;

import java.io.Serializable;

public class FeedbackBean implements Serializable {
    private String email;
    private String content;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
