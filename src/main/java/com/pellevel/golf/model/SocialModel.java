package com.pellevel.golf.model;

/**
 * Body of a Google or Facebook login (Gson): the provider and the one token it gave.
 */
public class SocialModel {

    private String oAuthToken;
    private String idToken;
    private String provider;

    public void setoAuthToken(String oAuthToken) {
        this.oAuthToken = oAuthToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
