/*
 * Holds one string flag behind a getter; with no setter or constructor, only reflection-based
 * mapping can fill it, and otherwise it stays null.
 */
package com.peltavan.fc.ui.lend.bean;

public class CouponDiscountBean {
    /** "1" 时弹出优惠券 */
    private String is_discount_coupon;

    public String getIs_discount_coupon() {
        return is_discount_coupon;
    }
}
