/*
 * Holds an integer response code with a message; a null or blank message is replaced by
 * IabHelper.getResponseDesc for the code, any other gets that description appended, and only code
 * zero counts as success.
 */
package com.pellevel.golf.inapp;

/**
 * 
 * @Summary 구매/추가 등록/사용자구매 이력 등 예외관리
 *
 */
public class IabResult {
	int response;
	String message;
	public IabResult(int response, String message) {
		this.response = response;
		if (message == null || message.trim().length() == 0) {
			this.message = IabHelper.getResponseDesc(response);
		}
		else {
			this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
		}
	}
	public int getResponse() { return response; }
	public String getMessage() { return message; }
	public boolean isSuccess() { return response == 0; }
	public boolean isFailure() { return !isSuccess(); }
	public String toString() { return "IabResult: " + getMessage(); }
}
