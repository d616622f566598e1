/*
 * Stand-in for the CC video cloud SDK's DreamwinException (com.bokecc.sdk.mobile.exception),
 * which no registry serves: a failed upload, with its ErrorCode.
 */
package com.bokecc.sdk.mobile.exception;

public class DreamwinException extends Exception {

	private final ErrorCode errorCode;

	public DreamwinException(ErrorCode errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
