/*
 * Abstract base for a transaction detail layout; subclasses bind the protected person, transaction
 * and sent fields to the public views assigned here.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.Transaction;
import com.calderen.view.BtzTextView;

public abstract class TransactionDetailBinding extends ViewDataBinding {

    protected Person person;

    protected Transaction transaction;

    /**
     * Protected state for subclasses; false until set.
     */
    protected boolean sent;

    public final View dividerView;

    public final View footerView;

    public final View headerView;

    @NonNull
    public final ImageView imgProfile;

    @NonNull
    public final BtzTextView txtAmount;

    @NonNull
    public final TextView txtDisplayName;

    @NonNull
    public final TextView txtTotalLabel;

    @NonNull
    public final TextView txtTime;

    @NonNull
    public final TextView txtUsername;

    @NonNull
    public final TextView txtDescription;

    /**
     * Parameters map to fields as follows: name to txtAmount, amountTemp to txtDisplayName,
     * balance to txtTotalLabel, date to txtTime, status to txtUsername and type to txtDescription.
     * avatarBackground, picture, balanceTempText and nameTempText are not kept.
     */
    protected TransactionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider,
            View footer, View header, @NonNull ImageView avatarBackground, @NonNull ImageView picture,
            @NonNull ImageView avatar, @NonNull BtzTextView name, @NonNull TextView amountTemp,
            @NonNull TextView balanceTempText, @NonNull TextView balance, @NonNull TextView nameTempText,
            @NonNull TextView date, @NonNull TextView status, @NonNull TextView type) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerView = divider;
        this.footerView = footer;
        this.headerView = header;
        this.imgProfile = avatar;
        this.txtAmount = name;
        this.txtDisplayName = amountTemp;
        this.txtTotalLabel = balance;
        this.txtTime = date;
        this.txtUsername = status;
        this.txtDescription = type;
    }
}
