/*
 * Holds one team member row as four text values behind getter and setter pairs. With no declared
 * constructor, the default one leaves every field null.
 */
package com.sollatia.roi.Models;

/**
 * A member of the genealogy (team) list. All values are Strings.
 */
public class GenealogyModel {
    String username;
    String name;
    String introducer;
    /**
     * The registration date is kept as text in whatever form it was written, so sorting on it
     * compares characters, not points in time.
     */
    String date_registration;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroducer() {
        return introducer;
    }

    public void setIntroducer(String introducer) {
        this.introducer = introducer;
    }

    public String getDate_registration() {
        return date_registration;
    }

    public void setDate_registration(String date_registration) {
        this.date_registration = date_registration;
    }
}
