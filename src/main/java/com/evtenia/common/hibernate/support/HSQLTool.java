package com.evtenia.common.hibernate.support;

import com.evtenia.common.object.StringTool;

import java.util.List;

/**
 * Builds Hibernate query strings. Values are written into the query, so a quoted value has its
 * quotes doubled.
 */
public final class HSQLTool {

	private HSQLTool() {
	}

	/**
	 * Builds "from table alias [where filter] [order by order]".
	 */
	public static String buildHSQL(String table, String alias, String filter, String order) {
		StringBuilder result = new StringBuilder("from ").append(table).append(' ').append(alias);
		if (!StringTool.isEmptyOrNull(filter)) {
			result.append(" where ").append(filter);
		}
		if (!StringTool.isEmptyOrNull(order)) {
			result.append(" order by ").append(order);
		}
		return result.toString();
	}

	/**
	 * Builds the query that loads the row with the given id.
	 */
	public static String buildLoadHSQL(Class implClass, String alias, long id) {
		return buildHSQL(implClass.getName(), alias, alias + ".rowId = " + id, null);
	}

	/**
	 * Builds "alias.field = value", with the value in single quotes when quoted is true.
	 */
	public static String buildHSQLClauseItem(String alias, String field, String value, boolean quoted) {
		String text = quoted ? "'" + value.replace("'", "''") + "'" : value;
		return alias + "." + field + " = " + text;
	}

	public static String joinHSQLClauses(List<String> clauses, String separator) {
		return String.join(separator, clauses);
	}
}
