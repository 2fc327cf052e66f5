/*
 * Derives every displayed value from one community LiveData that is fetched from the repository at
 * construction. Each field is a Transformations.map of that source, so all of them update together
 * whenever the repository emits a new community. A null community, as before loading, maps to
 * empty text, a null image and creator, true loading and false membership. Subclasses read
 * community and isJoined directly and add their own derived values.
 */
package com.calderen.community.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.calderen.core.api.communities.model.Community;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.core.repository.communities.CommunityRepo;

/**
 * Holds one community of the community screens and the values their layouts bind to.
 */
public abstract class BaseCommunityViewModel extends ViewModel {

    protected final LiveData<Community> community;

    /** Membership of the current user; false until the community loads. */
    protected final LiveData<Boolean> isJoined;

    private final LiveData<Boolean> loading;
    private final LiveData<String> name;
    private final LiveData<String> subtitle;
    private final LiveData<Image> image;
    private final LiveData<SimplePerson> creator;

    protected BaseCommunityViewModel(CommunityRepo repo, int communityId) {
        community = repo.getCommunity(communityId);
        // The c != null check covers the case where nothing has loaded yet, so a missing community
        // gives false just like a loaded one the user has not joined.
        isJoined = Transformations.map(community, c -> c != null && c.isJoined());
        // Loading is true exactly while the community value is null. It turns false on the first
        // emitted community and would turn true again if the repository emitted null.
        loading = Transformations.map(community, c -> c == null);
        name = Transformations.map(community, c -> c == null ? "" : c.getTitle());
        subtitle = Transformations.map(community, c -> c == null ? "" : c.getMemberCountTxt());
        image = Transformations.map(community, c -> c == null ? null : c.getBannerImage());
        creator = Transformations.map(community, c -> c == null ? null : c.getOwner());
    }

    public LiveData<Community> getCommunityLiveData() {
        return community;
    }

    /** Whether the user is a member, which is what the screens wait on before showing member actions. */
    public LiveData<Boolean> getLoadingLiveData() {
        return isJoined;
    }

    public LiveData<Boolean> getJoined() {
        return isJoined;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<String> getName() {
        return name;
    }

    public LiveData<String> getSubtitle() {
        return subtitle;
    }

    public LiveData<Image> getImage() {
        return image;
    }

    public LiveData<SimplePerson> getCreator() {
        return creator;
    }
}
