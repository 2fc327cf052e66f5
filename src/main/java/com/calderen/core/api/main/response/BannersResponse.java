/*
 * Server response that carries a list of Banner objects; it is null if the key is absent.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Banner;

import java.util.ArrayList;

public class BannersResponse extends BaseResponse {

	private ArrayList<Banner> banners;

	public ArrayList<Banner> getBanners() {
		return banners;
	}

}
