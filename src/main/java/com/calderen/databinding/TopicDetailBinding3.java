/*
 * Abstract binding exposing an action button, an avatar image and three text views, with protected
 * title, subtitle, creator, topic, enabled flag and TopicShareViewModel variables for a subclass
 * to read when it binds.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.community.topic.viewmodel.TopicShareViewModel;
import com.calderen.core.api.communities.model.Topic;
import com.calderen.core.api.main.model.SimplePerson;

public abstract class TopicDetailBinding3 extends ViewDataBinding {
    public final Button actionButton;
    public final ImageView avatarImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;
    // variables
    protected String mTitle;
    protected String mSubtitle;
    protected SimplePerson mCreator;
    protected Topic mTopic;
    protected boolean mEnabled;
    protected TopicShareViewModel mViewModel;

    protected TopicDetailBinding3(Object _bindingComponent, View _root, int _localFieldCount
            , Button actionButton
            , ImageView avatarImage
            , TextView titleText
            , TextView subtitleText
            , TextView detailText
    ) {
        // After ViewDataBinding is set up with the component, root and local field count, each
        // view parameter is stored in the public field of the same name.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
    }
}
