/*
 * Shows a signed-in user's team counts for eight levels, loaded by one POST request keyed by the
 * user id stored in shared preferences. onCreate reads that id, binds a team text, a status text
 * and an icon for each level, wires each icon to an options dialog, and then starts the request.
 * The response handler writes each level's count into its team text and turns a status green with
 * "Completed" when the count equals that level's target. The options dialog leads to the genealogy
 * screen, an image dialog or, for levels 4 to 8 only, a benefit screen that receives the level
 * code.
 */
package com.sollatia.roi.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sollatia.roi.Helper.MySingleton;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelBonusActivity extends AppCompatActivity {


    ImageView levels_bonuses_back_iv;
    /**
     * Each level has a pair of texts: the team text gets the count from the response, and the
     * status text is changed only when the level is reached; otherwise it keeps whatever the
     * layout gave it.
     */
    TextView level_1_team,level_1_status;
    TextView level_2_team,level_2_status;
    TextView level_3_team,level_3_status;
    TextView level_4_team,level_4_status;
    TextView level_5_team,level_5_status;
    TextView level_6_team,level_6_status;
    TextView level_7_team,level_7_status;
    TextView level_8_team,level_8_status;

    /**
     * Shared between the request start and both Volley callbacks, each of which dismisses it.
     */
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    /**
     * Read from preferences in onCreate and sent as the "username" form field; a successful
     * response then overwrites it with the returned "id".
     */
    String userid;

    /**
     * Tapping any of these icons opens the options dialog for its level.
     */
    ImageView level_1_activity;
    ImageView level_2_activity;
    ImageView level_3_activity;
    ImageView level_4_activity;
    ImageView level_5_activity;
    ImageView level_6_activity;
    ImageView level_7_activity;
    ImageView level_8_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_bonus);

        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE);
        // An absent key yields the empty string, so a user with no stored id still triggers the
        // request, with an empty username.
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");
        System.out.println("UID :" + userid);

        levels_bonuses_back_iv = findViewById(R.id.levels_bonuses_back_iv);
        // Finishing pops this screen and returns to whichever activity started it.
        levels_bonuses_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        level_1_team = findViewById(R.id.level_1_team);
        level_1_status = findViewById(R.id.level_1_status);
        level_1_activity = findViewById(R.id.level_1_activity);

        level_2_team = findViewById(R.id.level_2_team);
        level_2_status = findViewById(R.id.level_2_status);
        level_2_activity = findViewById(R.id.level_2_activity);

        level_3_team = findViewById(R.id.level_3_team);
        level_3_status = findViewById(R.id.level_3_status);
        level_3_activity = findViewById(R.id.level_3_activity);

        level_4_team = findViewById(R.id.level_4_team);
        level_4_status = findViewById(R.id.level_4_status);
        level_4_activity = findViewById(R.id.level_4_activity);

        level_5_team = findViewById(R.id.level_5_team);
        level_5_status = findViewById(R.id.level_5_status);
        level_5_activity = findViewById(R.id.level_5_activity);

        level_6_team = findViewById(R.id.level_6_team);
        level_6_status = findViewById(R.id.level_6_status);
        level_6_activity = findViewById(R.id.level_6_activity);

        level_7_team = findViewById(R.id.level_7_team);
        level_7_status = findViewById(R.id.level_7_status);
        level_7_activity = findViewById(R.id.level_7_activity);

        level_8_team = findViewById(R.id.level_8_team);
        level_8_status = findViewById(R.id.level_8_status);
        level_8_activity = findViewById(R.id.level_8_activity);


        // Levels 1 to 3 pass "no" and levels 4 to 8 pass "yes", so only the higher levels offer
        // the benefit option; the codes "l1" to "l8" are forwarded to that screen.
        level_1_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog("l1","no");
            }
        });
        level_2_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog("l2","no");
            }
        });
        level_3_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog("l3","no");
            }
        });
        level_4_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog("l4","yes");

            }
        });
        level_5_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog("l5","yes");

            }
        });
        level_6_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog("l6","yes");

            }
        });
        level_7_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog("l7","yes");

            }
        });
        level_8_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog("l8","yes");

            }
        });

        // Started only after every view is bound, because the response handler writes straight
        // into these fields.
        getallSponserLevel();

    }

    /**
     * Builds a fresh dialog on every tap; lvl is captured by the benefit listener, and ishow
     * decides whether that option is visible.
     */
    public void openDialog(String lvl, String ishow) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(LevelBonusActivity.this);
        View mView = LayoutInflater.from(LevelBonusActivity.this).inflate(R.layout.level_user_dailogue, null);
        TextView gridview_users_tv = mView.findViewById(R.id.gridview_users_tv);
        TextView benefit_users_tv = mView.findViewById(R.id.benefit_users_tv);
        TextView task_users_tv = mView.findViewById(R.id.task_users_tv);

         // Only the exact string "yes" shows the benefit option; any other value, including "no",
         // removes it from the layout with GONE.
         if(ishow.equals("yes")){
             benefit_users_tv.setVisibility(View.VISIBLE);
        }else{
             benefit_users_tv.setVisibility(View.GONE);
         }

        mBuilder.setView(mView);
        // The inflated view is shown in a plain Dialog styled by NewDialog, and a tap outside it
        // closes it.
        final Dialog dialog = new Dialog(LevelBonusActivity.this, R.style.NewDialog);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Each option starts its target first and then dismisses, so returning from that screen
        // lands on the level list with no dialog open.
        gridview_users_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LevelBonusActivity.this, GenealogyActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        task_users_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayImage();
                dialog.dismiss();
            }
        });
        benefit_users_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LevelBonusActivity.this, LevelBeniftActivity.class);
                // The receiving screen reads the level code under the key "level", for example
                // "l5" when the fifth icon was tapped.
                intent.putExtra("level", lvl);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens a centred, cancelable dialog from the receipt-image layout each time the task option
     * is chosen.
     */
    public void displayImage() {
        final Dialog dialog = new Dialog(LevelBonusActivity.this);
        // A transparent window background leaves only the layout's own drawing visible; the width
        // and gravity are applied after setContentView so the window spans the full screen width.
        dialog.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
        dialog.setContentView(R.layout.recipt_img_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView recipt_thumbnail_iv = dialog.findViewById(R.id.recipt_thumbnail_iv);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Fetches the per-level counts for the stored user id and fills the eight team and status
     * texts.
     */
    private void getallSponserLevel(){
        // This overload is indeterminate and not cancelable by the user, so the spinner stays
        // until one of the callbacks below dismisses it.
        progressDialog = ProgressDialog.show(LevelBonusActivity.this, "", "Please wait...", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://roi-api.example/levelapi.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("API_levelapi : " + response);
                        // Dismissed before parsing, so a malformed body cannot leave the spinner
                        // on screen.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "id" key throws JSONException here, which skips every view
                            // update below.
                            userid=jsonObject.getString("id");

                            // All eight keys "Level 1" to "Level 8" are read before any text is
                            // set, so a single missing key leaves every team and status text
                            // unchanged.
                            JSONObject jdata=jsonObject.getJSONObject("data");
                           String Level1=jdata.getString("Level 1");
                            String Level2=jdata.getString("Level 2");
                            String Level3=jdata.getString("Level 3");
                            String Level4=jdata.getString("Level 4");
                            String Level5=jdata.getString("Level 5");
                            String Level6=jdata.getString("Level 6");
                            String Level7=jdata.getString("Level 7");
                            String Level8=jdata.getString("Level 8");

                            // Each count is shown followed by a slash, so a "Level 1" value of "3"
                            // appears as "3/".
                            level_1_team.setText(Level1+"/");
                            level_2_team.setText(Level2+"/");
                            level_3_team.setText(Level3+"/");
                            level_4_team.setText(Level4+"/");
                            level_5_team.setText(Level5+"/");
                            level_6_team.setText(Level6+"/");
                            level_7_team.setText(Level7+"/");
                            level_8_team.setText(Level8+"/");

                            // A level counts as completed once its team size reaches 5^level
                            if(Level1.equals("5")) {
                                level_1_status.setText("Completed");
                                level_1_status.setTextColor(getResources().getColor(R.color.parotgreen));
                            }
                            // The check compares exact strings: "25" marks level 2 complete, while
                            // "025" or "25.0" does not. The method runs only once per activity, so
                            // a status set here is never set back.
                            if(Level2.equals("25")) {
                                level_2_status.setText("Completed");
                                level_2_status.setTextColor(getResources().getColor(R.color.parotgreen));
                            }
                            if(Level3.equals("125")){
                                level_3_status.setText("Completed");
                                level_3_status.setTextColor(getResources().getColor(R.color.parotgreen));
                            }
                            if(Level4.equals("625")) {
                                level_4_status.setText("Completed");
                                level_4_status.setTextColor(getResources().getColor(R.color.parotgreen));
                            }
                            if(Level5.equals("3125")) {
                                level_5_status.setText("Completed");
                                level_5_status.setTextColor(getResources().getColor(R.color.parotgreen));
                            }
                            if(Level6.equals("15625")) {
                                level_6_status.setText("Completed");
                                level_6_status.setTextColor(getResources().getColor(R.color.parotgreen));
                            }
                            if(Level7.equals("78125")) {
                                level_7_status.setText("Completed");
                                level_7_status.setTextColor(getResources().getColor(R.color.parotgreen));
                            }
                            if(Level8.equals("390625")){
                                level_8_status.setText("Completed");
                                level_8_status.setTextColor(getResources().getColor(R.color.parotgreen));
                            }

                        } catch (JSONException e) {
                            // A parse failure is only printed, and the screen keeps its layout
                            // defaults.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the spinner is closed first, then a generic
                        // alert with an empty title is shown.
                        progressDialog.dismiss();
                        helper.makeAlert(LevelBonusActivity.this, "", getResources().getString(R.string.something_went_wrong));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("username", userid);
                return params;
            }
        };
        // The request runs on the queue held by MySingleton, and Volley delivers both callbacks on
        // the main thread, which is why they can touch views directly.
        MySingleton.getInstance(LevelBonusActivity.this).addToRequestQueue(stringRequest);
    }
}
