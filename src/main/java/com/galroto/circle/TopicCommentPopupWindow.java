/*
 * A full-width comment box that opens at the bottom of the screen. The constructor casts the given
 * Activity to OnCommentSendClickListener, so the host activity must implement it or construction
 * fails with ClassCastException. The send button trims the typed text. Non-blank text goes to
 * onSendClick, then the field is cleared and the popup closes. showPopupWindow toggles between
 * showing and dismissing.
 */
package com.galroto.circle;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.wmw.c.R;

public class TopicCommentPopupWindow extends PopupWindow {

    private View conentView;
    private EditText txtComment;
    private String strComment = "";
    private OnCommentSendClickListener listener;
    private InputMethodManager im;

    public TopicCommentPopupWindow(Activity context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_comment, null);
        listener = (OnCommentSendClickListener) context;

        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The width in pixels comes from the display metrics, so the popup spans the whole screen
        // width.
        int w = metric.widthPixels;

        setContentView(conentView);
        setWidth(w);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // ADJUST_RESIZE makes the window resize when the soft keyboard opens, so the input row
        // stays above it.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        ColorDrawable dw = new ColorDrawable();
        dw.setColor(0xFFFFFFFF);// 设置成白色
        // A non-null background lets the popup react to outside touches and the back key on older
        // Android versions.
        setBackgroundDrawable(dw);

        initEvent();
    }

    public void initEvent() {
        View textView_send = conentView.findViewById(R.id.textView_send);
        txtComment = (EditText) conentView.findViewById(R.id.txtComment);
        textView_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strComment = txtComment.getText().toString();
                strComment = strComment.trim();
                // Whitespace-only input trims to "" and does nothing, so the popup stays open with
                // its text.
                if (!strComment.equals("")) {
                    listener.onSendClick(strComment);
                    txtComment.setText("");
                    dismiss();
                }
            }

        });
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // This toggles the keyboard instead of forcing it open, so a keyboard that is already
            // visible would be hidden.
            im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }

    public interface OnCommentSendClickListener {
        void onSendClick(String strComment);
    }
}
