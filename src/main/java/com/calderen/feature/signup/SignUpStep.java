/*
 * Steps implement this to fill, or react to clearing of, shared sign-up info.
 */
package com.calderen.feature.signup;

import com.calderen.core.api.main.model.SignUpInfo;

interface SignUpStep {
    void submitInfo(SignUpInfo info);
    void onInfoCleared(SignUpInfo info);
}
