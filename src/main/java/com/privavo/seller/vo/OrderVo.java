package com.privavo.seller.vo;

/**
 * A row of the order list: an order (ProductOrderVo) or one of its products (ProductOrderItemVo).
 */
public class OrderVo {
}
