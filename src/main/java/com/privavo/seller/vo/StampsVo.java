/*
 * Pairs a tax_rate with a list of StampsItemVo, created empty; callers fill it through
 * getStampsItemVos, as it has no setter.
 */
package com.privavo.seller.vo;

import java.util.ArrayList;

public class StampsVo {

	private double tax_rate;
	private ArrayList<StampsItemVo> stampsItemVos = new ArrayList<>();

	public double getTax_rate() {
		return tax_rate;
	}

	public void setTax_rate(double tax_rate) {
		this.tax_rate = tax_rate;
	}

	public ArrayList<StampsItemVo> getStampsItemVos() {
		return stampsItemVos;
	}
}
