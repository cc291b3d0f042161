/*
 * Holds one member as eight text values, set through the eight-argument constructor. There are no
 * setters, so after construction only code in this package can change the fields.
 */
package com.sollatia.roi.Models;

/**
 * A member as the admin screens list them, made from the server's member data.
 */
public class UserModel {
    String username;
    String name;
    String email;
    String introducer;
    String sponsor;
    String phone;
    String id;
    String password;

    /**
     * Leaves all eight fields null.
     */
    public UserModel() {
    }

    /**
     * Every parameter is a String, in the order username, name, email, introducer, sponsor, phone,
     * id, password, so swapping two of them compiles without any warning.
     */
    public UserModel(String username, String name, String email, String introducer, String sponsor, String phone,
                     String id, String password) {
        this.username = username;
        this.name = name;
        this.email = email;
        this.introducer = introducer;
        this.sponsor = sponsor;
        this.phone = phone;
        this.id = id;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getIntroducer() {
        return introducer;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }
}
