/*
 * Holds market figures: the card, card-use and read numbers kept as strings, plus a list of
 * entries and a list of per-time counts.
 */
package com.privavo.seller.vo;

import java.util.ArrayList;

public class MarketVo {

	private String cardNum;
	private String cardUseNum;
	private String readNum;
	/**
	 * Both lists start empty and have no setters, so callers fill them through the getters and
	 * they are never null.
	 */
	private ArrayList<MarketItemVo> marketItemVos = new ArrayList<>();
	private ArrayList<MarketCountVo> marketCountVos = new ArrayList<>();

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getCardUseNum() {
		return cardUseNum;
	}

	public void setCardUseNum(String cardUseNum) {
		this.cardUseNum = cardUseNum;
	}

	public String getReadNum() {
		return readNum;
	}

	public void setReadNum(String readNum) {
		this.readNum = readNum;
	}

	public ArrayList<MarketItemVo> getMarketItemVos() {
		return marketItemVos;
	}

	public ArrayList<MarketCountVo> getMarketCountVos() {
		return marketCountVos;
	}
}
