/*
 * Plain bean holding a record id, a leader user id and level, and seven numbered slots, l1 to l7,
 * that each pair a user id with a level string. The fields are package-private and start null.
 * Outside the package, values enter only through the setters, and nothing checks or links them.
 */
package com.sollatia.roi.Models;

public class UserSponsorModel {

    /**
     * Fields default to null, so a getter returns null for any value that was never set.
     */
    String id;
    String leader_userid;
    String leader_lvl;

    /**
     * Each lN_userid pairs with the lN_lvl of the same number; set both together so a slot's id
     * and level stay consistent.
     */
    String l1_userid;
    String l1_lvl;
    String l2_userid;
    String l2_lvl;
    String l3_userid;
    String l3_lvl;
    String l4_userid;
    String l4_lvl;
    String l5_userid;
    String l5_lvl;
    String l6_userid;
    String l6_lvl;
    String l7_userid;
    String l7_lvl;

    /**
     * Accessors store and return the reference as given, with no trimming, parsing or validation.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeader_userid() {
        return leader_userid;
    }

    public void setLeader_userid(String leader_userid) {
        this.leader_userid = leader_userid;
    }

    public String getL1_userid() {
        return l1_userid;
    }

    public void setL1_userid(String l1_userid) {
        this.l1_userid = l1_userid;
    }

    public String getL2_userid() {
        return l2_userid;
    }

    public void setL2_userid(String l2_userid) {
        this.l2_userid = l2_userid;
    }

    public String getL3_userid() {
        return l3_userid;
    }

    public void setL3_userid(String l3_userid) {
        this.l3_userid = l3_userid;
    }

    public String getL4_userid() {
        return l4_userid;
    }

    public void setL4_userid(String l4_userid) {
        this.l4_userid = l4_userid;
    }

    public String getL5_userid() {
        return l5_userid;
    }

    public void setL5_userid(String l5_userid) {
        this.l5_userid = l5_userid;
    }

    public String getL6_userid() {
        return l6_userid;
    }

    public void setL6_userid(String l6_userid) {
        this.l6_userid = l6_userid;
    }

    public String getL7_userid() {
        return l7_userid;
    }

    public void setL7_userid(String l7_userid) {
        this.l7_userid = l7_userid;
    }

    /**
     * Levels are strings, so numeric comparison needs the caller to parse them, for example "3"
     * against "10".
     */
    public String getLeader_lvl() {
        return leader_lvl;
    }

    public void setLeader_lvl(String leader_lvl) {
        this.leader_lvl = leader_lvl;
    }

    public String getL1_lvl() {
        return l1_lvl;
    }

    public void setL1_lvl(String l1_lvl) {
        this.l1_lvl = l1_lvl;
    }

    public String getL2_lvl() {
        return l2_lvl;
    }

    public void setL2_lvl(String l2_lvl) {
        this.l2_lvl = l2_lvl;
    }

    public String getL3_lvl() {
        return l3_lvl;
    }

    public void setL3_lvl(String l3_lvl) {
        this.l3_lvl = l3_lvl;
    }

    public String getL4_lvl() {
        return l4_lvl;
    }

    public void setL4_lvl(String l4_lvl) {
        this.l4_lvl = l4_lvl;
    }

    public String getL5_lvl() {
        return l5_lvl;
    }

    public void setL5_lvl(String l5_lvl) {
        this.l5_lvl = l5_lvl;
    }

    public String getL6_lvl() {
        return l6_lvl;
    }

    public void setL6_lvl(String l6_lvl) {
        this.l6_lvl = l6_lvl;
    }

    public String getL7_lvl() {
        return l7_lvl;
    }

    /**
     * Passing null returns a slot to its unset state.
     */
    public void setL7_lvl(String l7_lvl) {
        this.l7_lvl = l7_lvl;
    }
}
