/*
 * Shows the admin the same eight-level team lists as GenealogyActivity, using this layout's own
 * RecyclerViews and count labels with LevelAdapter rows. The data path is shared: for each level
 * it calls GenealogyActivity.getLevel with the stored user id. That call posts to the grid API and
 * fills the level's list and count. The lists therefore show the team of whichever account is
 * stored as logged in.
 */
package com.sollatia.roi.Admin.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Activities.GenealogyActivity;
import com.sollatia.roi.Admin.Adapters.LevelAdapter;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Models.GenealogyModel;
import com.sollatia.roi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The admin's view of the team below the logged-in account, level 1 to 8, one list each from
 * gridapi.php.
 */
public class LevelViewActivity extends AppCompatActivity {

    /**
     * Index i holds level i+1's RecyclerView, and LEVEL_COUNTS pairs with it at the same index;
     * both need eight entries in level order.
     */
    static final int[] LEVEL_RVS = {R.id.admin_level_view_one_rv, R.id.admin_level_view_2_rv, R.id.admin_level_view_3_rv,
            R.id.admin_level_view_4_rv, R.id.admin_level_view_5_rv, R.id.admin_level_view_6_rv,
            R.id.admin_level_view_7_rv, R.id.admin_level_view_8_rv};
    static final int[] LEVEL_COUNTS = {R.id.admin_level_view_1_tv, R.id.admin_level_view_2_tv, R.id.admin_level_view_3_tv,
            R.id.admin_level_view_4_tv, R.id.admin_level_view_5_tv, R.id.admin_level_view_6_tv,
            R.id.admin_level_view_7_tv, R.id.admin_level_view_8_tv};

    ImageView allgenealogy_back_iv;
    SharedPreferences sharedPreferences;
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_view);

        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, 0);
        // userid is the id stored at sign-in, or empty if none. It is sent unchanged as the
        // username for every level.
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");

        allgenealogy_back_iv = findViewById(R.id.allgenealogy_back_iv);
        allgenealogy_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each level gets its own list and adapter. getLevel appends rows to the list and
        // refreshes the adapter, which it takes as RecyclerView.Adapter so that LevelAdapter fits.
        for (int level = 1; level <= 8; level++) {
            List<GenealogyModel> list = new ArrayList<>();
            LevelAdapter adapter = new LevelAdapter(list, this);
            RecyclerView recyclerView = findViewById(LEVEL_RVS[level - 1]);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            // Passing this activity lets getLevel show its snackbar and alerts on this screen and
            // reach the shared request queue.
            GenealogyActivity.getLevel(this, userid, level, list, adapter, findViewById(LEVEL_COUNTS[level - 1]));
        }
    }
}
