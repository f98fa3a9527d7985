/*
 * ORMLite-mapped row of the upload table recording one call that is waiting to be sent. It records
 * who was called, for how long, when the call ended, how it was dialled, its task keys and the
 * recording's object name. The constructor sets eighteen columns. sessionId, blacklist and remark
 * start null and are filled only through their setters, and ORMLite assigns id on create.
 * Durations and times are kept as text, and the task keys as ints.
 */
package com.example.dxmarketaide.dao.beandao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 一条待上传的通话记录。calledLong = 通话秒数, lastCallTime = 拨打时间, endTime = 挂断时间（"0" 未挂断）,
 * type = "异常"/"正常", dialMode = "本机"/"线路"/"键盘", audio = 录音在OSS上的对象名（rec）,
 * sessionId = 本次呼叫标识, blacklist = 是否拉黑, remark = 通话备注.
 */
@DatabaseTable(tableName = "upload")
public class Upload {

    /**
     * Zero on a fresh object; ORMLite writes the generated key back when the row is created.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String phone;
    /**
     * Seconds as a numeric string, for example "95" for one minute thirty-five, so parse it before
     * doing arithmetic.
     */
    @DatabaseField
    private String calledLong;
    @DatabaseField
    private String lastCallTime;
    /**
     * isCalled and isCall are distinct columns; the constructor takes isCalled fifth and isCall
     * sixteenth.
     */
    @DatabaseField
    private String isCalled;
    @DatabaseField
    private String isCollect;
    @DatabaseField
    private String isWechat;
    @DatabaseField
    private String isMsg;
    @DatabaseField
    private String gray;
    /**
     * Holds "0" until the call is hung up, so test for that value before reading it as a time.
     */
    @DatabaseField
    private String endTime;
    /**
     * Three int keys follow. taskIdCompany is an int here but a String in Task, so comparing the
     * two needs a conversion.
     */
    @DatabaseField
    private int taskId;
    @DatabaseField
    private int taskDetailId;
    @DatabaseField
    private int taskIdCompany;
    @DatabaseField
    private String type;
    @DatabaseField
    private String dialMode;
    @DatabaseField
    private String isCall;
    @DatabaseField
    private String audio;
    @DatabaseField
    private int userId;
    /**
     * Not part of the constructor, so it stays null unless setSessionId is called before saving.
     */
    @DatabaseField
    private String sessionId;
    /**
     * Also outside the constructor, so null means never set, which is distinct from any stored
     * label.
     */
    @DatabaseField
    private String blacklist;
    @DatabaseField
    private String remark;

    /**
     * ORMLite builds the rows it reads through this constructor.
     */
    public Upload() {
    }

    /**
     * Eighteen arguments, many of them adjacent Strings. The order must match the assignments
     * below, or values land in the wrong columns with no compile error.
     */
    public Upload(String name, String phone, String calledLong, String lastCallTime, String isCalled, String isCollect, String isWechat, String isMsg, String gray, String endTime, int taskId, int taskDetailId, int taskIdCompany, String type, String dialMode, String isCall, String audio, int userId) {
        this.name = name;
        this.phone = phone;
        this.calledLong = calledLong;
        this.lastCallTime = lastCallTime;
        this.isCalled = isCalled;
        this.isCollect = isCollect;
        this.isWechat = isWechat;
        this.isMsg = isMsg;
        this.gray = gray;
        this.endTime = endTime;
        this.taskId = taskId;
        this.taskDetailId = taskDetailId;
        this.taskIdCompany = taskIdCompany;
        this.type = type;
        this.dialMode = dialMode;
        this.isCall = isCall;
        this.audio = audio;
        this.userId = userId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCalledLong() {
        return calledLong;
    }

    public void setCalledLong(String calledLong) {
        this.calledLong = calledLong;
    }

    public String getLastCallTime() {
        return lastCallTime;
    }

    public void setLastCallTime(String lastCallTime) {
        this.lastCallTime = lastCallTime;
    }

    public String getIsCalled() {
        return isCalled;
    }

    public void setIsCalled(String isCalled) {
        this.isCalled = isCalled;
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

    public String getGray() {
        return gray;
    }

    public void setGray(String gray) {
        this.gray = gray;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskDetailId() {
        return taskDetailId;
    }

    public void setTaskDetailId(int taskDetailId) {
        this.taskDetailId = taskDetailId;
    }

    public int getTaskIdCompany() {
        return taskIdCompany;
    }

    public void setTaskIdCompany(int taskIdCompany) {
        this.taskIdCompany = taskIdCompany;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDialMode() {
        return dialMode;
    }

    public void setDialMode(String dialMode) {
        this.dialMode = dialMode;
    }

    public String getIsCall() {
        return isCall;
    }

    public void setIsCall(String isCall) {
        this.isCall = isCall;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(String blacklist) {
        this.blacklist = blacklist;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
