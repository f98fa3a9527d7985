/*
 * ORMLite-mapped row of the TaskDetail table holding one phone number in a task, plus its call,
 * mark and order state. The constructor fills thirteen columns. name and stickOrder are left null
 * and 0 and change only through their setters, and ORMLite fills id on create.
 */
package com.example.dxmarketaide.dao.beandao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 任务中的一个号码。num = 近期网内被叫次数（服务器给出）, gray = 是否已标记（"是"/"否"）,
 * dial = 是否已拨打（0 = 未拨打; column "dial", accessors getIsDial/setIsDial）,
 * stickOrder = 排序（stickToBottom 置底时加大）, lastCallLong = 通话秒数（数字字符串）.
 */
@DatabaseTable(tableName = "TaskDetail")
public class TaskDetail {

    @DatabaseField(generatedId = true)
    private int id;
    /**
     * An int, the same type as Task's generated id.
     */
    @DatabaseField
    private int taskId;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String name;
    /**
     * isCall and isCalled are separate columns with separate accessors; the constructor takes
     * isCall second and isCalled last.
     */
    @DatabaseField
    private String isCall;
    @DatabaseField
    private String isCollect;
    @DatabaseField
    private String isWechat;
    @DatabaseField
    private String isMsg;
    @DatabaseField
    private String lastCallTime;
    /**
     * A numeric string of seconds, for example "75" for a call of one minute fifteen, so parse it
     * before summing.
     */
    @DatabaseField
    private String lastCallLong;
    /**
     * Also a string, so ordering by this column as text puts "10" before "9".
     */
    @DatabaseField
    private String num;
    @DatabaseField
    private String gray;
    /**
     * An int here, while Task keeps taskIdCompany as a String.
     */
    @DatabaseField
    private int taskIdCompany;
    /**
     * An int flag where 0 means not dialled; a new row gets whatever the constructor's dial
     * argument is.
     */
    @DatabaseField
    private int dial;
    @DatabaseField
    private String isCalled;
    /**
     * Stays 0 for rows built by the constructor, so they tie until a setter raises one; under
     * ascending order a larger value sorts later.
     */
    @DatabaseField
    private int stickOrder;

    /**
     * ORMLite uses this constructor for the rows it reads from the table.
     */
    public TaskDetail() {
    }

    public TaskDetail(String phone, String isCall, String isCollect, String isWechat, String isMsg, String lastCallTime, String lastCallLong, String num, String gray, int taskId, int taskIdCompany, int dial, String isCalled) {
        this.phone = phone;
        this.isCall = isCall;
        this.isCollect = isCollect;
        this.isWechat = isWechat;
        this.isMsg = isMsg;
        this.lastCallTime = lastCallTime;
        this.lastCallLong = lastCallLong;
        this.num = num;
        this.gray = gray;
        this.taskId = taskId;
        this.taskIdCompany = taskIdCompany;
        this.dial = dial;
        this.isCalled = isCalled;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsCall() {
        return isCall;
    }

    public void setIsCall(String isCall) {
        this.isCall = isCall;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getIsWechat() {
        return isWechat;
    }

    public void setIsWechat(String isWechat) {
        this.isWechat = isWechat;
    }

    public String getIsMsg() {
        return isMsg;
    }

    public void setIsMsg(String isMsg) {
        this.isMsg = isMsg;
    }

    public String getLastCallTime() {
        return lastCallTime;
    }

    public void setLastCallTime(String lastCallTime) {
        this.lastCallTime = lastCallTime;
    }

    public String getLastCallLong() {
        return lastCallLong;
    }

    public void setLastCallLong(String lastCallLong) {
        this.lastCallLong = lastCallLong;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getGray() {
        return gray;
    }

    public void setGray(String gray) {
        this.gray = gray;
    }

    public int getTaskIdCompany() {
        return taskIdCompany;
    }

    public void setTaskIdCompany(int taskIdCompany) {
        this.taskIdCompany = taskIdCompany;
    }

    /**
     * The accessor names differ from the field. ORMLite maps the annotated field itself, so
     * renaming these methods does not change the column.
     */
    public int getIsDial() {
        return dial;
    }

    public void setIsDial(int dial) {
        this.dial = dial;
    }

    public String getIsCalled() {
        return isCalled;
    }

    public void setIsCalled(String isCalled) {
        this.isCalled = isCalled;
    }

    public int getStickOrder() {
        return stickOrder;
    }

    public void setStickOrder(int stickOrder) {
        this.stickOrder = stickOrder;
    }
}
