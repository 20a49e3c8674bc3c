/*
 * A column passed between screens as a Serializable extra. The style is kept as text, settable
 * from a number and read back as one. Equality and hash rest on columnId alone.
 */
package com.galvovex.product.bean;

import java.io.Serializable;

/**
 * A column (栏目). Its style decides the screen or fragment that shows it; two columns are the
 * same column when their ids are equal.
 */
public class Column implements Serializable {

    public int columnId;
    private String columnName;
    private String columnStyle;
    private String description;
    private String fullNodeName;
    private String linkUrl;
    private String padIcon;
    private String phoneIcon;
    private String columnImage;

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnStyle() {
        return columnStyle;
    }

    public void setColumnStyle(String columnStyle) {
        this.columnStyle = columnStyle;
    }

    /**
     * Stored as decimal text, e.g. 222 becomes "222".
     */
    public void setColumnStyle(int columnStyle) {
        this.columnStyle = String.valueOf(columnStyle);
    }

    /** The style as a number, 0 when it is missing or not a number. */
    public int getColumnStyleIndex() {
        // A null style fails at trim and lands in the catch. " 102 " gives 102 and "abc" gives 0.
        try {
            return Integer.parseInt(columnStyle.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getDescription() {
        return description;
    }

    public String getFullNodeName() {
        return fullNodeName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPadIcon() {
        return padIcon;
    }

    public String getPhoneIcon() {
        return phoneIcon;
    }

    public String getColumnImage() {
        return columnImage;
    }

    @Override
    public boolean equals(Object o) {
        // Names, styles and links are ignored, so two columns with the same id are equal. A
        // subclass instance can also be equal.
        return o instanceof Column && ((Column) o).columnId == columnId;
    }

    @Override
    public int hashCode() {
        // Matches equals, so hash sets and map keys treat same-id columns as one.
        return columnId;
    }
}
