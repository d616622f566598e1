/*
 * Groups branches (BranchManageVo) under one region, holding an id, a regionId and region_name;
 * only region_name and the branch list can be read back.
 */
package com.privavo.seller.vo;

import java.util.ArrayList;

public class BranchAddressVo {

	private String id;
	private String regionId;
	private String region_name;
	/**
	 * There is no initial list, so getBranchManageVos returns null until the setter is called.
	 */
	private ArrayList<BranchManageVo> branchManageVos;

	public void setId(String id) {
		this.id = id;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public ArrayList<BranchManageVo> getBranchManageVos() {
		return branchManageVos;
	}

	public void setBranchManageVos(ArrayList<BranchManageVo> branchManageVos) {
		this.branchManageVos = branchManageVos;
	}
}
