/*
 * ORMLite-mapped row of the area table that pairs a phone-number prefix with a city code; AreaDao
 * replaces the whole set and looks rows up by phone.
 */
package com.example.dxmarketaide.dao.beandao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 当前地区的号段：phone = 手机号前7位, cityCode = 所属城市编码.
 * AreaDao.queryAreaPhoneId(前7位) 找不到时返回"无"（号码优化据此清除外地号码）.
 */
@DatabaseTable(tableName = "area")
public class Area {

    /**
     * Filled by ORMLite when the row is created; a new Area object reports 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String cityCode;

    /**
     * ORMLite needs this no-argument constructor to build rows read from the table.
     */
    public Area() {
    }

    public Area(String phone, String cityCode) {
        this.phone = phone;
        this.cityCode = cityCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
