package com.pellevel.golf.model;

/**
 * Body of the sign-up, e-mail login and forgot-password requests (Gson; null fields are left out).
 */
public class RegisterModel {

    private String firstName;
    private String lastName;
    private String emailId;
    private String password;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
