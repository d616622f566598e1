/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves. No
 * Alipay client or account exists here, so nothing is paid: checkAccountIfExist() answers false
 * and pay() answers Alipay's reply format with status 6001 (the payment was not completed):
 *   resultStatus={6001};memo={用户中途取消};result={}
 * Only a test may ask for another answer, through setNextResultStatus, which holds for the next
 * pay() alone. A 9000 (paid) answer carries the order string back in result with
 * success="true", as Alipay's reply does.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static final String NOT_PAID = "6001";

	private static String nextResultStatus;

	public PayTask(Activity activity) {
	}

	/** For tests only: the status the next pay() answers, e.g. "9000" or "8000". */
	public static synchronized void setNextResultStatus(String resultStatus) {
		nextResultStatus = resultStatus;
	}

	private static synchronized String takeResultStatus() {
		String resultStatus = nextResultStatus != null ? nextResultStatus : NOT_PAID;
		nextResultStatus = null;
		return resultStatus;
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String pay(String orderInfo) {
		String resultStatus = takeResultStatus();
		String result = "9000".equals(resultStatus) ? orderInfo + "&success=\"true\"" : "";
		return "resultStatus={" + resultStatus + "};memo={" + memo(resultStatus) + "};result={"
				+ result + "}";
	}

	private static String memo(String resultStatus) {
		if ("9000".equals(resultStatus)) {
			return "支付成功";
		} else if ("8000".equals(resultStatus)) {
			return "正在处理中";
		} else if ("4000".equals(resultStatus)) {
			return "订单支付失败";
		} else if ("6002".equals(resultStatus)) {
			return "网络连接出错";
		}
		return "用户中途取消";
	}
}
