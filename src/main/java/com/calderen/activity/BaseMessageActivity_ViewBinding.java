/*
 * Binds BaseMessageActivity's views, listeners and colors: it finds the required views by id,
 * assigns the fields, and forwards text changes to afterTextChanged and send clicks to
 * onCommentSendClick. unbind reverses the field and listener wiring and may be called only once.
 */
package com.calderen.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;

public class BaseMessageActivity_ViewBinding implements Unbinder {
    private BaseMessageActivity target;

    private View commentView;
    private TextWatcher commentTextWatcher;
    private View sendView;

    public BaseMessageActivity_ViewBinding(BaseMessageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given description if the layout lacks the view.
        view = Utils.findRequiredView(source, R.id.edt_comment, "field 'mEdtComment' and method 'afterTextChanged'");
        target.mEdtComment = Utils.castView(view, R.id.edt_comment, "field 'mEdtComment'", MultiAutoCompleteTextView.class);
        commentView = view;
        commentTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The activity's handler is driven from onTextChanged, not afterTextChanged, with
                // the CharSequence cast to Editable; the other two callbacks do nothing.
                target.afterTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(commentTextWatcher);
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onCommentSendClick'");
        target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", ImageView.class);
        sendView = view;
        // Butter Knife's debouncing listener ignores rapid repeat clicks, so one tap submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCommentSendClick();
            }
        });

        Context context = source.getContext();
        // Colors are resolved once at bind time, and unbind does not reset them.
        target.mColorGreyMild = ContextCompat.getColor(context, R.color.grey_mild);
        target.mColorGreyDark = ContextCompat.getColor(context, R.color.grey_dark);
    }

    @Override
    public void unbind() {
        BaseMessageActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Clears the view fields and detaches the watcher and click listener, so the views no
        // longer reference the activity.
        target.mEdtComment = null;
        target.mBtnSend = null;

        ((TextView) commentView).removeTextChangedListener(commentTextWatcher);
        commentTextWatcher = null;
        commentView = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
