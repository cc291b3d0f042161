/*
 * Holds one member's sign-up details as eight text values behind getter and setter pairs. The
 * default constructor leaves every field null until a setter fills it.
 */
package com.sollatia.roi.Admin.Model;

/**
 * A joining member under "usersinfo". All values are Strings.
 */
public class SponsorModel {
    /**
     * The fields are package-private, so code in this package can set them directly without going
     * through the setters.
     */
    String uid;
    String name;
    String email;
    String phone;
    String password;
    /**
     * sponsor_id is plain text, and nothing here checks that it names an existing member.
     */
    String sponsor_id;
    /**
     * payment and status are Strings, so comparisons on them need equals rather than ==.
     */
    String payment;
    String status;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSponsor_id() {
        return sponsor_id;
    }

    public void setSponsor_id(String sponsor_id) {
        this.sponsor_id = sponsor_id;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
