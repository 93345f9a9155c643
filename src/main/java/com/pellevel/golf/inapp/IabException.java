package com.pellevel.golf.inapp;

/**
 * 
 * @Summary 인앱처리 예외관리
 *
 */
public class IabException extends Exception {
	IabResult mResult;

	public IabException(IabResult r) {
		this(r, null);
	}
	public IabException(int response, String message) {
		this(new IabResult(response, message));
	}
	/**
	 * All constructors end here; the exception message is taken from the result, so it already
	 * includes the response description.
	 */
	public IabException(IabResult r, Exception cause) {
		super(r.getMessage(), cause);
		mResult = r;
	}
	public IabException(int response, String message, Exception cause) {
		this(new IabResult(response, message), cause);
	}

	/** Returns the IabResult (and status code) that was involved in this error. */
	public IabResult getResult() { return mResult; }
}
