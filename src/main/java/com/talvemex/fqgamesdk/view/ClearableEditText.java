/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it has focus and
 * text, and empties the field when that icon is tapped. init picks the icon, sizes it to 13dp, and
 * adds a text watcher and a layout listener that together decide when it shows. onTouchEvent reads
 * the same slot to decide whether a tap hit the icon. Whether the icon shows depends only on
 * whether the right drawable is set, so the other three slots are carried over on every change.
 */
package com.talvemex.fqgamesdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * 带删除图标的输入框
 */

public class ClearableEditText extends EditText {
    /**
     * Kept even while hidden, so it can be put back into the right slot without loading it again.
     */
    private Drawable mRightDrawable;
    /**
     * The constructor's context, used to load the icon and to get the screen density in dip2px.
     */
    private Context mContext;
    private static final int RIGHT_DRAWABLE_SIZE = 13; //dp

    public ClearableEditText(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Runs from every constructor. It takes focus and, when no right drawable came from XML, loads
     * the drawable resource named clear_input. Bounds must be set because setCompoundDrawables
     * draws with the bounds the drawable already has.
     */
    private void init() {
        requestFocus();
        mRightDrawable = getCompoundDrawables()[2];
        if (mRightDrawable == null) {
            mRightDrawable = ContextCompat.getDrawable(mContext, AppUtils.getResourceId("clear_input", "drawable"));
        }
        mRightDrawable.setBounds(0, 0, dip2px(RIGHT_DRAWABLE_SIZE),
                dip2px(RIGHT_DRAWABLE_SIZE));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Hides the icon when the text becomes empty or the field has lost focus, and
                // shows it otherwise. A change of focus alone does not trigger this.
                setClearIconVisible(isFocused() && !TextUtils.isEmpty(editable));
            }
        });

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Shows the icon for prefilled text once: setting it again would request another
                // layout pass, endlessly. Hiding is left to the text watcher.
                if (getCompoundDrawables()[2] == null && !TextUtils.isEmpty(getText().toString().trim())) {
                    setClearIconVisible(true);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The tap area is the icon's width just inside the right padding, strictly between
                // both edges. With width 600px, right padding 20px and a 39px icon, x must be
                // above 541 and below 580.
                boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - dip2px
                        (RIGHT_DRAWABLE_SIZE))) && (event.getX()
                        < ((getWidth() - getPaddingRight())));
                if (isInnerWidth) {
                    // Clearing the text fires the watcher, which then hides the icon. Returning
                    // true keeps the base class from handling this release.
                    this.setText("");
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Keeps the left, top and bottom drawables and swaps only the right one.
     */
    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mRightDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. 13dp at density 3.0 gives 39.5,
     * truncated to 39; at density 1.5 it gives 20.0, so 20.
     */
    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
