/*
 * ORMLite-mapped row of the task table describing one local call task, with every column except
 * the generated id set through the constructor. Counters and positions are stored as text, so
 * arithmetic on them means parsing to a number and writing a string back.
 */
package com.example.dxmarketaide.dao.beandao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地任务（号码列表）。calledNum = 号码总数, graySize = 已标记数, sign = 当前拨打位置（从"0"开始）,
 * time = 创建时间, taskIdCompany = 服务器任务id（"0" = 未归档）, taskCompanyType = 公司任务类型
 * （"否" = 平均分配, "" = 本地任务）, mission = 公司任务标识（null = 本地任务）.
 * collectSize/msgSize/wechatSize are the three further "0" counters the callers pass; nothing reads them.
 */
@DatabaseTable(tableName = "task")
public class Task {

    /**
     * Assigned by ORMLite when the row is created; a freshly constructed Task reports 0 until
     * then.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String timeMillis;
    @DatabaseField
    private String taskName;
    @DatabaseField
    private String actName;
    /**
     * Stored as text, not int. A task of 120 numbers holds "120", and comparing sign against it
     * needs parsing first, because "9" sorts after "120" as a string.
     */
    @DatabaseField
    private String calledNum;
    @DatabaseField
    private String graySize;
    /**
     * Zero-based as text: "0" points at the first number, so "119" is the last of 120.
     */
    @DatabaseField
    private String sign;
    @DatabaseField
    private String time;
    /**
     * These three columns have no getters or setters, so only the constructor writes them.
     */
    @DatabaseField
    private String collectSize;
    @DatabaseField
    private String msgSize;
    @DatabaseField
    private String wechatSize;
    /**
     * An int, unlike the string counters, so it can be compared without parsing.
     */
    @DatabaseField
    private int userId;
    @DatabaseField
    private String taskCompanyType;
    /**
     * A String here but an int in TaskDetail and Upload, so matching them across tables needs a
     * conversion.
     */
    @DatabaseField
    private String taskIdCompany;
    @DatabaseField
    private String mission;

    /**
     * Needed by ORMLite to create objects for the rows it reads.
     */
    public Task() {
    }

    /**
     * Argument order follows field order after id. Swapping two adjacent String arguments still
     * compiles, but stores the values in the wrong columns.
     */
    public Task(String timeMillis, String taskName, String actName, String calledNum, String graySize, String sign, String time, String collectSize, String msgSize, String wechatSize, int userId, String taskCompanyType, String taskIdCompany, String mission) {
        this.timeMillis = timeMillis;
        this.taskName = taskName;
        this.actName = actName;
        this.calledNum = calledNum;
        this.graySize = graySize;
        this.sign = sign;
        this.time = time;
        this.collectSize = collectSize;
        this.msgSize = msgSize;
        this.wechatSize = wechatSize;
        this.userId = userId;
        this.taskCompanyType = taskCompanyType;
        this.taskIdCompany = taskIdCompany;
        this.mission = mission;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(String timeMillis) {
        this.timeMillis = timeMillis;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getCalledNum() {
        return calledNum;
    }

    public void setCalledNum(String calledNum) {
        this.calledNum = calledNum;
    }

    public String getGraySize() {
        return graySize;
    }

    public void setGraySize(String graySize) {
        this.graySize = graySize;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTaskCompanyType() {
        return taskCompanyType;
    }

    public void setTaskCompanyType(String taskCompanyType) {
        this.taskCompanyType = taskCompanyType;
    }

    public String getTaskIdCompany() {
        return taskIdCompany;
    }

    public void setTaskIdCompany(String taskIdCompany) {
        this.taskIdCompany = taskIdCompany;
    }

    public String getMission() {
        return mission;
    }

    public void setMission(String mission) {
        this.mission = mission;
    }
}
