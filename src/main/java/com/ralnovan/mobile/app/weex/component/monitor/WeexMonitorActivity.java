package com.ralnovan.mobile.app.weex.component.monitor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.ralnovan.mobile.R;
import com.ralnovan.mobile.app.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import unnamed.MessageToaster;

public class WeexMonitorActivity extends BaseActivity {
    private TextView highlightButton;
    private EditText filterEdit;
    private TextView logView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WeexMonitorActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);

        highlightButton = findViewById(R.id.highlight);
        filterEdit = findViewById(R.id.filterEdit);

        final String log = MonitorLogStore.getInstance().readLog();
        logView = findViewById(R.id.logView);
        logView.setText(log);

        findViewById(R.id.titleBack).setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.clear).setOnClickListener(v -> {
            // The view is emptied and the toast shown only when the log file is deleted.
            if (MonitorLogStore.getInstance().deleteLog()) {
                MessageToaster.show("日志清除成功");
                logView.setText("");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        highlightButton.setOnClickListener(v -> {
            // Highlighting always starts from the log read in onCreate, so after a clear it shows
            // that earlier text again.
            SpannableString spannableString = new SpannableString(log);
            // The filter text is compiled as a regular expression, not a plain substring, so
            // characters like . or * act as patterns. An empty filter matches only zero-length
            // spots and colours nothing. A filter that is no valid pattern is told in a toast.
            Pattern pattern;
            try {
                pattern = Pattern.compile(filterEdit.getText().toString());
            } catch (PatternSyntaxException e) {
                MessageToaster.show("过滤条件不是有效的正则表达式");
                return;
            }
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                //创建ForegroundColorSpan()设置颜色
                spannableString.setSpan(new ForegroundColorSpan(Color.RED),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            logView.setText(spannableString);
        });
    }
}
