/*
 * A centered popup sized to its content that shows a status text, "正在发布" by default. setContent
 * only stores the text; it reaches the TextView when showPopupWindow is next called on a hidden
 * window.
 */
package com.galroto.circle;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wmw.c.R;

public class SendTopicPopupWindow extends PopupWindow {

    private View conentView;
    private int nMenuWidth = 300;
    private int nMenuHeight = 120;
    private String strContent = "正在发布";

    public SendTopicPopupWindow(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_updating, null);
        setContentView(conentView);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);
        // Outside touches are not set to dismiss the window, so it stays up until dismiss is
        // called.
        this.setOutsideTouchable(false);
    }

    public void setContent(String str) {
        // A null or empty string is ignored, and the previous text is kept.
        if (str == null || str.equals(""))
            return;
        strContent = str;
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        if (null != conentView) {
            // This works as a toggle: calling it while the window is showing dismisses it instead
            // of refreshing the text.
            if (!this.isShowing()) {
                TextView textView_content = (TextView) conentView
                        .findViewById(R.id.tv_content);
                textView_content.setText(strContent);

                this.showAtLocation(parent, Gravity.CENTER, 0, 0);
            } else {
                this.dismiss();
            }
        }
    }

}
