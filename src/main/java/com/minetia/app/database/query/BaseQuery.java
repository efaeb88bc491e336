package com.minetia.app.database.query;

import com.minetia.app.database.entity.BaseQueryResult;
import com.minetia.app.database.entity.Table;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * This class should be the superclass of any class having queries stuff,<br/>
 * please notice that this class only supports queries by {@link Table} and a single<br/>
 * object of {@link BaseQueryResult}.<br/>
 * <br/>
 * In order to implement a custom Query, you need to annotate this class with the<br/>
 * the annotation {@link Table}, along with {@link QueryResultEntity} which defines the query result.<br/>
 * <br/>
 * Please extends this class by custom classes when implementing custom queries.
 */
public abstract class BaseQuery {
	/**
	 * Keyed by column plus operator, so a second where() with the same column and operator
	 * replaces the earlier value instead of adding a clause.
	 */
	private HashMap<String, String> selections = new HashMap<String, String>();
	private String groupBy;
	private String orderBy;
	
	/**
	 * Get the corresponding Result class, you might att to cast the result class to your entities class.
	 * @return The result class defined by the {@link QueryResultEntity} annotation, OR <code>null</code> if this object did not have the corresponding {@link QueryResultEntity} annotation defined.
	 */
	public Class<? extends BaseQueryResult> getResultClass() {
		QueryResultEntity annotation = getClass().getAnnotation(QueryResultEntity.class);
		return annotation != null ? annotation.resultClass() : null;
	}

	/**
	 * Get the corresponding table name for this query.
	 * @return The table name, OR an empty string if no table is defined.
	 */
	public String getTableName() {
		Table table = getClass().getAnnotation(Table.class);
		// An empty string, not null, when the subclass has no Table annotation.
		return table != null ? table.tableName() : "";
	}
	
	/**
	 * Adding group by argument.
	 * @param groupBy A string contains the columns in the group by clause.
	 * @return Current Query instance.
	 */
	public BaseQuery groupBy(String groupBy) {
		this.groupBy = groupBy;
		return this;
	}
	
	/**
	 * Adding having argument.<br/>
	 * <br/>
	 * <em>NOT IMPLEMENTED YET</em>
	 * @param having A string contains the condition.
	 * @return Current Query instance.
	 */
	public BaseQuery having(String having) {
		return this;
	}
	
	public String groupBy() {return groupBy;}
	public String having() {return null;}
	
	/**
	 * Adding order by argument.
	 * @param column The column name.
	 * @param ascend <code>true</code>: ascend. <code>false</code>: descend.
	 * @return Current Query instance.
	 */
	public BaseQuery orderBy(String column, boolean ascend) {
		// Each call replaces the previous ordering, e.g. orderBy("ctime", false) gives "ctime
		// DESC".
		orderBy = column + (ascend ? " ASC" : " DESC");
		return this;
	}
	
	public String orderBy() {return orderBy;}

	/**
	 * Adding a where statement; the selection and the selectionArgs method
	 * return their parts in the same order.
	 * @param column The column name.
	 * @param operator The operator: =, !=, >, <, etc.
	 * @param value The corresponding value.
	 * @return Current Query instance.
	 * @see #selectionArgs()
	 */
	public BaseQuery where(String column, String operator, String value) {
		// No space is added, e.g. where("age", ">", "18") stores key "age>", which becomes "age>?"
		// in selection().
		selections.put(column + operator, value);
		return this;
	}
	
	public String selection() {
		Set<String> columns = selections.keySet();
		// Null rather than an empty string when there are no conditions.
		if (columns.isEmpty())
			return null;
		StringBuilder builder = new StringBuilder();
		Iterator<String> iterator = columns.iterator();
		while (iterator.hasNext()) {
			// Each key gets one "?" placeholder, e.g. "age>? and title=?".
			builder.append(iterator.next()).append("?");
			if (iterator.hasNext())
				builder.append(" and ");
		}
		return builder.toString();
	}
	
	public String[] selectionArgs() {
		Set<String> columns = selections.keySet();
		if (columns.isEmpty())
			return null;
		String[] args = new String[columns.size()];
		// This walks the same keySet as selection(), so args[i] fills the i-th placeholder as long
		// as no where() call comes between the two.
		String[] columnArr = columns.toArray(new String[0]);
		for (int i=0; i<args.length; i++) {
			args[i] = selections.get(columnArr[i]);
		}
		return args;
	}
}
