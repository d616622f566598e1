/*
 * Holds one branch: id, picture, title, address, phone, region_id, and a set-only add_time.
 * Equality and hash go by id alone, so two branch objects with the same id count as one whatever
 * their other fields hold.
 */
package com.privavo.seller.vo;

public class BranchManageVo {

	private String id;
	private String pic;
	private String add_time;
	private String title;
	private String address;
	private String tel;
	private String region_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	/**
	 * Equal when the id is the same: AddAdvertActivity looks a branch up in its list (indexOf)
	 * with an object that has only the id set.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BranchManageVo)) {
			return false;
		}
		String other = ((BranchManageVo) o).id;
		// The comparison is null-safe, and two branches that both lack an id compare equal.
		return id == null ? other == null : id.equals(other);
	}

	@Override
	public int hashCode() {
		// This stays in step with equals: the same id gives the same hash, and a null id hashes to
		// 0.
		return id == null ? 0 : id.hashCode();
	}
}
