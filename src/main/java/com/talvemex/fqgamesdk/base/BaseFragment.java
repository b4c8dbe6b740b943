/*
 * A base fragment that looks up an optional back button and customer-service phone label by
 * resource name once the activity is created, and wires the button to pop the back stack. While
 * resumed it listens to global layout passes and compares the bottom of the window's visible frame
 * between passes, calling onKeyboardShown when that bottom moves up. Subclasses override
 * onKeyboardShown and use the show, hide and toast helpers.
 */
package com.talvemex.fqgamesdk.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvemex.fqgamesdk.sdkstate.AppConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastUtil;

public class BaseFragment extends Fragment implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    protected Activity activity;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment.
     */
    protected Handler handler = new Handler();
    public ImageView backButton;
    public TextView phoneText;

    //判断键盘的隐藏与显示
    private int prevBottom = 0;
    private int curBottom = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity, so attaching to a host whose context is not an Activity
        // throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is assumed non-null here; both views are optional, and a layout without these
        // ids leaves the fields null.
        backButton = getView().findViewById(AppUtils.getResourceId("back_iv", "id"));
        this.phoneText = getView().findViewById(AppUtils.getResourceId("customer_service_phone_tv", "id"));

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goBack();
                }
            });
        }

        if(phoneText != null){
            // An empty servicePhone clears the text. Otherwise the text comes from the formatted
            // string resource, using servicePhone as its argument.
            if(TextUtils.isEmpty(AppConfig.servicePhone)){
                phoneText.setText("");
            }else{
                String phone = AppUtils.getFormattedString(AppUtils.getResourceId("customer_service_phone", "string"), AppConfig.servicePhone);
                phoneText.setText(phone);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added on every resume and removed on every pause, so the listener is registered once per
        // visible period and is gone while paused.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN), so older devices use
        // the deprecated name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns true, so any view given this listener consumes every touch event and nothing
        // beneath it receives the touch.
        return true;
    }

    public void goBack() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onGlobalLayout() {
        //判断键盘是否显示
        Rect visibleFrame = new Rect();
        getView().getWindowVisibleDisplayFrame(visibleFrame);
        curBottom = visibleFrame.bottom;
        // The first pass only records a baseline. After that, a drop such as 1920 to 1100 calls
        // onKeyboardShown; a rise back to 1920 calls nothing, but still becomes the new baseline.
        if (prevBottom == 0) {
            prevBottom = curBottom;
        } else {
            if (curBottom <= prevBottom) {
                if (curBottom < prevBottom) {
                    onKeyboardShown();
                }
            }
            prevBottom = curBottom;
        }
    }

    public void showToast(String text){
        ToastUtil.showToast(text);
    }

    public void showFragment(){
        if(this.isHidden()){
            getFragmentManager().beginTransaction().show(this).commit();
        }
    }

    public void hideFragment(){
        if(!this.isHidden()){
            getFragmentManager().beginTransaction().hide(this).commit();
        }
    }

    protected void onKeyboardShown() {

    }

}
