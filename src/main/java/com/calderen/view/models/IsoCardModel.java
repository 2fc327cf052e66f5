/*
 * Epoxy model for the user card inflated from item_isos_card, built on FreshBunUserModel. Each
 * IsoCardModelBuilder setter forwards to an apply method. That method calls onMutation and then
 * writes one base-class property: user name, image URL, ISOs left, the ISO name list, the
 * fresh-bun flag or the item click listener. After addTo records the model's hashCode,
 * handlePreBind and handlePostBind check that none of these changed. equals and hashCode compare
 * the data values in full but the listeners only by whether they are set.
 */
package com.calderen.view.models;

import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.calderen.R;

import java.util.List;

public class IsoCardModel extends FreshBunUserModel implements IsoCardModelBuilder, com.airbnb.epoxy.GeneratedModel<FreshBunUserModel.FreshBunUserHolder> {
  private OnModelBoundListener<IsoCardModel, FreshBunUserHolder> boundListener;
  private OnModelUnboundListener<IsoCardModel, FreshBunUserHolder> unboundListener;
  private OnModelVisibilityStateChangedListener<IsoCardModel, FreshBunUserHolder> visibilityStateChangedListener;
  private OnModelVisibilityChangedListener<IsoCardModel, FreshBunUserHolder> visibilityChangedListener;

  /**
   * The public setters only delegate, and the onMutation call sits in the apply methods, so both
   * entry points trigger the same check.
   */
  @Override
  public IsoCardModelBuilder setUserName(String userName) {
    applyUserName(userName);
    return this;
  }

  @Override
  public IsoCardModelBuilder setFreshBun(boolean freshBun) {
    applyFreshBun(freshBun);
    return this;
  }

  @Override
  public IsoCardModelBuilder setUserISOsLeft(int userISOsLeft) {
    applyUserISOsLeft(userISOsLeft);
    return this;
  }

  @Override
  public IsoCardModelBuilder setOnISOItemClickListener(View.OnClickListener onISOItemClickListener) {
    applyOnISOItemClickListener(onISOItemClickListener);
    return this;
  }

  @Override
  public IsoCardModelBuilder setTopISOs(List<String> topISOs) {
    applyTopISOs(topISOs);
    return this;
  }

  @Override
  public IsoCardModelBuilder setUserImageUrl(String userImageUrl) {
    applyUserImageUrl(userImageUrl);
    return this;
  }

  /**
   * Must call super.id, because the id override calls setId and calling id here would never return.
   */
  public IsoCardModel setId(long id) {
    super.id(id);
    return this;
  }

  /**
   * The text pieces feed super.id, so they set the model id; text() below forwards here.
   */
  public IsoCardModel applyText(CharSequence text, CharSequence... textFormat) {
    super.id(text, textFormat);
    return this;
  }

  /**
   * The builder's freshBun flag maps onto setFreshBunVisible; equals and hashCode read it back
   * through getFreshBunVisible.
   */
  public IsoCardModel applyFreshBun(boolean freshBunVisible) {
    onMutation();
    super.setFreshBunVisible(freshBunVisible);
    return this;
  }

  /**
   * The listener becomes the base class's click listener, compared in equals only by null-ness.
   */
  public IsoCardModel applyOnISOItemClickListener(View.OnClickListener onISOItemClickListener) {
    onMutation();
    super.setClickListener(onISOItemClickListener);
    return this;
  }

  /**
   * The list goes to setIsoNames; equals compares it through List.equals, element by element, and
   * null matches only null.
   */
  public IsoCardModel applyTopISOs(List<String> topISOs) {
    onMutation();
    super.setIsoNames(topISOs);
    return this;
  }

  /**
   * The number of ISOs the user has left
   *
   * @param userISOsLeft The number of ISOs the user has left
   * @return This builder
   */
  public IsoCardModel applyUserISOsLeft(int userISOsLeft) {
    // The count is added raw into hashCode, so changing it after addTo makes the bind-time check
    // fail.
    onMutation();
    super.setIsosLeft(userISOsLeft);
    return this;
  }

  public IsoCardModel applyUserImageUrl(String userImageUrl) {
    onMutation();
    super.setImageUrl(userImageUrl);
    return this;
  }

  /**
   * The user name is written through setUserName2 after onMutation.
   */
  public IsoCardModel applyUserName(String userName) {
    onMutation();
    super.setUserName2(userName);
    return this;
  }

  @Override
  public com.airbnb.epoxy.EpoxyModel id(long id) {
    setId(id);
    return this;
  }

  /**
   * The CharSequence[] parameter overrides the interface's varargs text method, since Java treats
   * a varargs parameter as an array.
   */
  @Override
  public IsoCardModelBuilder text(CharSequence text, CharSequence[] keyFormat) {
    applyText(text,keyFormat);
    return this;
  }

  @Override
  public void addTo(com.airbnb.epoxy.EpoxyController epoxyController) {
    // Adds to the controller, then records the hashCode that the pre- and post-bind checks compare
    // against.
    super.addTo(epoxyController);
    addWithDebugValidation(epoxyController);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof IsoCardModel)) return false;
    if (!super.equals(o)) return false;
    IsoCardModel that = (IsoCardModel) o;
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    // Object fields use null-safe equality: both null match, one null does not, otherwise equals
    // decides.
    if (getIsoNames() != null ? !getIsoNames().equals(that.getIsoNames()) : that.getIsoNames() != null) {
      return false;
    }
    if (getImageUrl() != null ? !getImageUrl().equals(that.getImageUrl()) : that.getImageUrl() != null) {
      return false;
    }
    if (getUserName() != null ? !getUserName().equals(that.getUserName()) : that.getUserName() != null) {
      return false;
    }
    if (getIsosLeft() != that.getIsosLeft()) {
      return false;
    }
    if (getFreshBunVisible() != that.getFreshBunVisible()) {
      return false;
    }
    // The click listener counts only as set or unset, so replacing it alone leaves the models
    // equal.
    if ((getClickListener() == null) != (that.getClickListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (getIsoNames() != null ? getIsoNames().hashCode() : 0);
    result = 31 * result + (getImageUrl() != null ? getImageUrl().hashCode() : 0);
    result = 31 * result + (getUserName() != null ? getUserName().hashCode() : 0);
    // isosLeft is added raw and the fresh flag as 0 or 1; two more multiply-by-31 steps follow, so
    // going from 3 to 4 ISOs left raises the result by 31^2 = 961, modulo 2^32 once the int wraps.
    result = 31 * result + getIsosLeft();
    result = 31 * result + (getFreshBunVisible() ? 1 : 0);
    result = 31 * result + (getClickListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the data properties under the builder's names and then appends the base toString.
    return "ISOCardModel_{" +
        "topISOs=" + getIsoNames() +
        ", userImageURL=" + getImageUrl() +
        ", userName=" + getUserName() +
        ", userISOsLeft=" + getIsosLeft() +
        ", freshBun=" + getFreshBunVisible() +
        ", onISOItemClicked=" + getClickListener() +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_isos_card;
  }

  @Override
  protected FreshBunUserModel.FreshBunUserHolder createNewHolder(ViewParent parent) {
    // parent is not used; the holder gets its views when Epoxy binds it.
    return new FreshBunUserModel.FreshBunUserHolder();
  }

  @Override
  public void handlePostBind(FreshBunUserModel.FreshBunUserHolder holder, int position) {
    // The listener runs before validation, so changes it makes to the model are reported with this
    // position.
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(FreshBunUserModel.FreshBunUserHolder holder) {
    // The base unbind runs before the unbound listener is notified.
    super.unbind(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder viewHolder, FreshBunUserModel.FreshBunUserHolder holder, int position) {
    // Fails if the hashCode differs from the one recorded in addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
}
