package com.unicom.android.game.log.db;

/**
 * 表的一列：列名、类型，是否主键
 */
public class Column {

    public enum Type {
        STRING, INTEGER
    }

    private String name;
    private Type type;
    private boolean primaryKey = false;

    public Column(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    /**
     * For example "Id integer primary key" or "eventKey text".
     */
    public String getCreateString() {
        String ret = name + (type == Type.INTEGER ? " integer" : " text");
        if (primaryKey) {
            ret += " primary key";
        }
        return ret;
    }

    public Column setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
        return this;
    }
}
