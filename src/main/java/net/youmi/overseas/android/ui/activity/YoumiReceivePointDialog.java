package net.youmi.overseas.android.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.youmi.overseas.android.R;

/** 积分到账的提示（对话框样式的页面），extra "point" */
public class YoumiReceivePointDialog extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_youmi_receive_point);
        ((TextView) findViewById(R.id.tv_point)).setText(getString(R.string.youmi_receive_point_format, getIntent().getStringExtra("point")));
        findViewById(R.id.tv_confirm).setOnClickListener(v -> finish());
    }
}
