/*
 * Event object posted on EventBus. Subscribers compare dataA to pick the event and read dataB and
 * dataC as its payload. The fields are set only through the constructors and have no setters, so
 * any value not given stays null.
 */
package com.example.dxmarketaide.custom;

/**
 * EventBus 事件：dataA 是事件名（如 "添加任务"、"err_ok"），dataB、dataC 是附带的值，未给出时为 null。
 */
public class AnyEventType {
    private String dataA;
    private String dataB;
    private String dataC;

    public AnyEventType(String dataA) {
        this.dataA = dataA;
    }

    public AnyEventType(String dataA, String dataB) {
        this.dataA = dataA;
        this.dataB = dataB;
    }

    public AnyEventType(String dataA, String dataB, String dataC) {
        this.dataA = dataA;
        this.dataB = dataB;
        this.dataC = dataC;
    }

    public String getDataA() {
        return dataA;
    }

    public String getDataB() {
        return dataB;
    }

    public String getDataC() {
        return dataC;
    }
}
