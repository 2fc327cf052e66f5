/*
 * Epoxy model with no fields; its holder binds no views, so bind sets nothing.
 */
package com.calderen.view.models

import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class SpacerModel : EpoxyModelWithHolder<SpacerModel.SpacerHolder>() {
    class SpacerHolder : BindableHolder()
}
