/*
 * Carries one withdraw request as nine text values behind getter and setter pairs, with no logic
 * of its own. A new object starts with every field null and is filled one field at a time.
 */
package com.sollatia.roi.Admin.Model;

/**
 * A withdraw request under "PaymentReq". All values are Strings.
 */
public class PaymentReqModel {
    String id;
    String userid;
    String username;
    /**
     * The underscores carry into the bean property names; for example, getTotal_amount_WOT gives
     * total_amount_WOT. Renaming a getter therefore renames its property.
     */
    String withdraw_type;
    /**
     * Amounts are text, so adding or comparing them needs parsing first. For display,
     * helper.priceformat shows "1500" as "1,500" and returns text that is not a number unchanged.
     */
    String amount_withdraw;
    String total_amount_WOT;
    String wallet_topup;
    /**
     * status and level are Strings, so tests on them must use equals, because == compares
     * references.
     */
    String status;
    String level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWithdraw_type() {
        return withdraw_type;
    }

    public void setWithdraw_type(String withdraw_type) {
        this.withdraw_type = withdraw_type;
    }

    public String getAmount_withdraw() {
        return amount_withdraw;
    }

    public void setAmount_withdraw(String amount_withdraw) {
        this.amount_withdraw = amount_withdraw;
    }

    public String getTotal_amount_WOT() {
        return total_amount_WOT;
    }

    public void setTotal_amount_WOT(String total_amount_WOT) {
        this.total_amount_WOT = total_amount_WOT;
    }

    public String getWallet_topup() {
        return wallet_topup;
    }

    public void setWallet_topup(String wallet_topup) {
        this.wallet_topup = wallet_topup;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
