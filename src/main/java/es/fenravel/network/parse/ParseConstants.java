/*
 * Holds the JSON key names used by the parsers in this package; the public constants are also
 * usable outside it.
 */
package es.fenravel.network.parse;

public abstract class ParseConstants {

	public final static String ID = "id";

	final static String FIELDS = "fields";

	final static String TITLE = "title";
	final static String AD_ORDER = "ad_order";
	final static String AD_ID = "ad_id";
	final static String STATUS = "status";
	final static String IMAGE = "image";
	final static String BANANAS = "bananas";
	final static String TYPE = "type";

	public final static String ITEM_ID = "item_id";

	public final static String TYPE_TABLE_NAME = "table_name";
	public final static String ITEM_FIELD = "item_field";
	public final static String LANG_ID = "lang_id";
	public final static String VALUE = "value";
}
