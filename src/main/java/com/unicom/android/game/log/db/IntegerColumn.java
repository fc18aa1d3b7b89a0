/*
 * Integer-typed Column that can append " autoincrement" to its definition. Its setter returns
 * this, so calls can be chained as in DatabaseHelper.initTable.
 */
package com.unicom.android.game.log.db;

public class IntegerColumn extends Column {
    private boolean autoIncrement = false;
	
	public IntegerColumn(String name) {
		super(name, Column.Type.INTEGER);
	}
	
	@Override
	public String getCreateString() {
	    String ret = super.getCreateString();
	    // SQLite accepts autoincrement only on an INTEGER PRIMARY KEY, so the column must also be
	    // marked as primary key, as DatabaseHelper does.
	    if (autoIncrement) {
	    	return ret + " autoincrement";
	    }
		return ret;
	}
	
	public IntegerColumn setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
		return this;
	}
}
