/*
 * Serializable record describing one identified subject, holding its name, image path, taxonomy
 * and descriptive texts, mostly bound to JSON keys through fastjson annotations. Instances arrive
 * as the payload of InfoRes and SearchRes and as entries of an ImageMarker's identifies list.
 * Plain getters and setters expose each field, and setInfo copies one record into another field by
 * field.
 */
package com.telnono.iis.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Identifies implements Serializable {
    @JSONField(name = "recordId")
    private int recordId;
    @JSONField(name = "name")
    private String name;
    /**
     * The JSON key imagePath is stored in path and exposed through getPath.
     */
    @JSONField(name = "imagePath")
    private String path;
    /**
     * Has no explicit key, so fastjson matches it through its getter and setter by the property
     * name kernal.
     */
    private String kernal;

    @JSONField(name = "subjectName")
    private String subjectName;
    /**
     * subjectTypeId, like recordId, stays 0 when its key is absent from the JSON.
     */
    @JSONField(name = "subjectTypeId")
    private int subjectTypeId;
    @JSONField(name = "alias")
    private String alias;
    @JSONField(name = "latinName")
    private String latinName;
    @JSONField(name = "archives")
    private String archives;
    @JSONField(name = "habits")
    private String habits;
    @JSONField(name = "feature")
    private String feature;
    @JSONField(name = "area")
    private String area;
    @JSONField(name = "hostRange")
    private String hostRange;
    @JSONField(name = "controlProposals")
    private String controlProposals;

    public String getControlProposals() {
        return controlProposals;
    }

    public void setControlProposals(String controlProposals) {
        this.controlProposals = controlProposals;
    }

    public String getHostRange() {
        return hostRange;
    }

    public void setHostRange(String hostRange) {
        this.hostRange = hostRange;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getKernal() {
        return kernal;
    }

    public void setKernal(String kernal) {
        this.kernal = kernal;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectTypeId(int subjectTypeId) {
        this.subjectTypeId = subjectTypeId;
    }

    public int getSubjectTypeId() {
        return subjectTypeId;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public void setLatinName(String latinName) {
        this.latinName = latinName;
    }

    public String getLatinName() {
        return latinName;
    }

    public void setArchives(String archives) {
        this.archives = archives;
    }

    public String getArchives() {
        return archives;
    }

    public void setHabits(String habits) {
        this.habits = habits;
    }

    public String getHabits() {
        return habits;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getFeature() {
        return feature;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getRecordId() {
        return recordId;
    }

    /**
     * Copies all fourteen fields from i by assignment, so string values are shared between the two
     * records; i must not be null. Only Identifies fields are copied, so a confidence held by a
     * ResultIdentifies source is not carried over.
     */
    public void setInfo(Identifies i) {
        setAlias(i.getAlias());
        setName(i.getName());
        setLatinName(i.getLatinName());
        setFeature(i.getFeature());
        setArchives(i.getArchives());
        setHabits(i.getHabits());
        setKernal(i.getKernal());
        setPath(i.getPath());
        setSubjectName(i.getSubjectName());
        setRecordId(i.getRecordId());
        setArea(i.getArea());
        setSubjectTypeId(i.getSubjectTypeId());
        setHostRange(i.getHostRange());
        setControlProposals(i.getControlProposals());
    }
}
