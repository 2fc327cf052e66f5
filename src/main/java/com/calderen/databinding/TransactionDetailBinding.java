package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.Transaction;
import com.calderen.view.BtzTextView;

/**
 * Abstract binding holding the person, transaction and selected variables for subclasses.
 * avatarBackground, picture, balanceTempText and nameTempText are accepted by the constructor but
 * not stored.
 */
public abstract class TransactionDetailBinding extends ViewDataBinding {

    protected Person person;

    protected Transaction transaction;

    protected boolean selected;

    public final View dividerView;

    public final View footerView;

    public final View headerView;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final BtzTextView nameText;

    @NonNull
    public final TextView amountTempText;

    @NonNull
    public final TextView balanceText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView typeText;

    protected TransactionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider,
            View footer, View header, @NonNull ImageView avatarBackground, @NonNull ImageView picture,
            @NonNull ImageView avatar, @NonNull BtzTextView name, @NonNull TextView amountTemp,
            @NonNull TextView balanceTempText, @NonNull TextView balance, @NonNull TextView nameTempText,
            @NonNull TextView date, @NonNull TextView status, @NonNull TextView type) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerView = divider;
        this.footerView = footer;
        this.headerView = header;
        this.avatarImage = avatar;
        this.nameText = name;
        this.amountTempText = amountTemp;
        // balanceText takes balance, not balanceTempText.
        this.balanceText = balance;
        this.dateText = date;
        this.statusText = status;
        this.typeText = type;
    }
}
