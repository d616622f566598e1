package com.privavo.seller.pay;

/**
 * Alipay's reply to a payment, e.g. resultStatus={9000};memo={...};result={...}.
 */
public class Result {

	private String rawResult;

	/**
	 * The bare status code, e.g. "9000" (paid) or "8000" (being confirmed); set by parseResult().
	 */
	public String resultStatus;

	public Result(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parseResult() {
		int start = rawResult.indexOf("resultStatus={");
		int end = rawResult.indexOf("}", start);
		if (start != -1 && end != -1) {
			resultStatus = rawResult.substring(start + "resultStatus={".length(), end);
		}
	}
}
