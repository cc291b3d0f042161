/*
 * Server endpoint strings, each built by appending a script name to the one shared base, plus an
 * admin identifier and the file name used for the poster output.
 */
package com.sollatia.roi.Helper;

public class Constants {
    public static final String BASE_URL2 = "https://app-server.example/";
    public static final String ADMIN_ID= "3KROI11337799";
    /**
     * The API constants are joined once at class load, so changing BASE_URL2 changes every
     * endpoint together.
     */
    public static final String API_REG_Api = BASE_URL2 + "api.php";
    public static final String API_Login_Api = BASE_URL2 + "loginapi.php";
    public static final String API_Userinfo = BASE_URL2 + "infoapi.php";
    public static final String API_Update_Api = BASE_URL2 + "editapi.php";
    public static final String API_levelapi = BASE_URL2 + "levelapi.php";
    public static final String API_getAllUsers = BASE_URL2 + "infoallapi.php";
    public static final String API_getlevelinfoapi = BASE_URL2 + "levelinfoapi.php";
    public static final String API_gridapi = BASE_URL2 + "gridapi.php";


    /**
     * Unlike the other constants this one is not final, so any code may reassign it at runtime.
     */
    public static String OUTPUT_FILE_POSTER = "final_send_poster.png";
}
