package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;

import cn.pelderix.meetoftuhao.activity.PlainActivity;

/**
 * The places a user wants to go (its job is not in this app's source). Extras:
 * "wantgo_person_id", "wantgo_sex".
 */
public class WantGoActivity extends PlainActivity {
    private long personId;
    private int sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras default to 0 when the caller leaves them out.
        personId = getIntent().getLongExtra("wantgo_person_id", 0);
        sex = getIntent().getIntExtra("wantgo_sex", 0);
    }

    @Override
    protected String title() {
        return "想去";
    }
}
