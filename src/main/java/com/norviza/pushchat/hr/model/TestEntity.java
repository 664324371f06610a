package com.norviza.pushchat.hr.model;

import com.norviza.pushchat.view.IPieElement;

/**
 * One pie slice and legend row: value, colour ("#AARRGGBB"), label, and whether the legend row is
 * checked (1, the start state) or not (0).
 */
public class TestEntity implements IPieElement {
    private float value;
    private String color;
    private String description;
    private int isCheck = 1;

    public TestEntity(float value, String color, String description) {
        this.value = value;
        this.color = color;
        this.description = description;
    }

    @Override
    public float getValue() {
        return value;
    }

    @Override
    public String getColor() {
        return color;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }
}
