package com.norviza.pushchat.view;

/**
 * One slice of a pie chart: its value, its colour as "#AARRGGBB" text and its label.
 */
public interface IPieElement {
    float getValue();

    String getColor();

    String getDescription();
}
