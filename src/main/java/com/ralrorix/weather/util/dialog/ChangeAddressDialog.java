/*
 * Shows a confirmation dialog that offers to switch the weather view to the city named by the
 * title. The caller supplies that title and a LocationResult. The right button reports succeed()
 * and then closes the dialog, while the left button only closes it. The constructor calls init()
 * to store the Context, which onCreate needs for inflation and sizing.
 */
package com.ralrorix.weather.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrorix.weather.R;

public class ChangeAddressDialog extends Dialog {
    /**
     * Set only by init() and read in onCreate, so it must be assigned before the dialog is first
     * shown.
     */
    private Context context;
    private LocationResult mResult;
    private String mTitle;

    public interface LocationResult {
        void error();

        void succeed();
    }

    public ChangeAddressDialog(@NonNull Context context, LocationResult result, String title) {
        super(context, R.style.dialog);
        mTitle = title;
        mResult = result;
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_change_address, null));
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Takes 70% of the screen width: on a 1080 px wide display the dialog is 756 px wide. The
        // value only takes effect when setAttributes runs at the end of onCreate.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_subtitle = findViewById(R.id.tv_subtitle);
        tv_title.setText(mTitle);
        // The subtitle embeds mTitle, so a null title would show up as the text "null" inside the
        // sentence.
        tv_subtitle.setText("我们为您准备好了" + mTitle + "的详细天气信息，是否切换城市？");
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; without a result listener the button still closes the
                // dialog.
                if (mResult != null) {
                    mResult.succeed();
                }
                dismiss();
            }
        });
        window.setAttributes(params);
    }

    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
