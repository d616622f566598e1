/*
 * Holds one region entry: its own id and name, the parent's id, city and district codes with their
 * names, a coordinate pair and a radius kept as text. It is Serializable, so it can be written out
 * whole. Equality and hash go by region_id alone, so two entries with the same region_id but
 * different names or coordinates count as one in lists, sets and maps.
 */
package com.privavo.seller.vo;

import java.io.Serializable;

public class AddressVo implements Serializable {

	private String parent_id;
	private String region_id;
	private String region_name;
	private String city;
	private String cityName;
	private String district;
	private String districtName;
	/**
	 * These are primitive doubles, so an entry never given coordinates reads 0.0, not null.
	 */
	private double latitude;
	private double longitude;
	private String radius;

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	/**
	 * Equal when the region_id is the same: the screens look a region up in their lists (indexOf)
	 * with an object that has only region_id set.
	 */
	@Override
	public boolean equals(Object o) {
		// A null argument also fails this test, so equals(null) is false, while an object of a
		// subclass can still be equal.
		if (!(o instanceof AddressVo)) {
			return false;
		}
		String other = ((AddressVo) o).region_id;
		// The comparison is null-safe, and two entries that both lack a region_id compare equal.
		return region_id == null ? other == null : region_id.equals(other);
	}

	@Override
	public int hashCode() {
		// This uses the same field as equals, so equal entries hash alike; a null region_id hashes
		// to 0.
		return region_id == null ? 0 : region_id.hashCode();
	}
}
