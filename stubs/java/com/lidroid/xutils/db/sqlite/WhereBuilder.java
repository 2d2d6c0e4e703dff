// Stand-in for xUtils 2's WhereBuilder: one "column op ?" condition with its value.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
	private final String clause;
	private final Object value;

	private WhereBuilder(String clause, Object value) {
		this.clause = clause;
		this.value = value;
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder("\"" + columnName + "\" " + op + " ?", value);
	}

	public String getClause() {
		return clause;
	}

	public String[] getArgs() {
		return new String[] { String.valueOf(value) };
	}
}
