/*
 * Stand-in for the CC video cloud SDK's ErrorCode (com.bokecc.sdk.mobile.exception), which no
 * registry serves: why an upload failed. Value() is what the app compares with the "errorCode"
 * broadcast extra (whose default is -1), so the values are distinct and never -1.
 */
package com.bokecc.sdk.mobile.exception;

public enum ErrorCode {
	NETWORK_ERROR(101), PROCESS_FAIL(102), INVALID_REQUEST(103);

	private final int value;

	ErrorCode(int value) {
		this.value = value;
	}

	public int Value() {
		return value;
	}
}
