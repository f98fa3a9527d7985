/*
 * ORMLite-mapped row of the Calendars table that links a collect id string to a calendar event id,
 * so either can be found from the other.
 */
package com.example.dxmarketaide.dao.beandao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 收藏客户（collect = 收藏id）与系统日历提醒事件（eventId）的对应关系.
 */
@DatabaseTable(tableName = "Calendars")
public class Calendars {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String collect;
    /**
     * Held as a long, the type the Android calendar provider uses for event ids.
     */
    @DatabaseField
    private long eventId;

    /**
     * Required by ORMLite to instantiate the rows it reads back.
     */
    public Calendars() {
    }

    public Calendars(String collect, long eventId) {
        this.collect = collect;
        this.eventId = eventId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }
}
