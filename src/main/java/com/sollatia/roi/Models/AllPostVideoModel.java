/*
 * Plain holder of string fields for one post, each starting as "" so readers get an empty string,
 * not null, unless null is assigned.
 */
package com.sollatia.roi.Models;

public class AllPostVideoModel {

    public String id = "";
    public String user_id = "";
    public String title = "";
    public String details = "";
    public String number = "";
    public String image_id = "";
    public String date = "";
    public String likes = "";
    public String comments = "";
    public String image = "";
    public String whatsapp = "";
    public String type = "";
}
