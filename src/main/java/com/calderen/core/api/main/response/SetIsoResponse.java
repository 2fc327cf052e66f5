/*
 * Carries a list of ISO strings read by Gson from the reply.
 */
package com.calderen.core.api.main.response;

import java.util.ArrayList;

public class SetIsoResponse extends BaseResponse {

    private ArrayList<String> isoList;

    public ArrayList<String> getIsoList() {
        return isoList;
    }
}
